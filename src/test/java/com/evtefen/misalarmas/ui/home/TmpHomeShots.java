package com.evtefen.misalarmas.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import app.alarm3.AlarmUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpHomeShots {
    @Test
    public void shots() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shot(a, "h-home");
        AlarmUtils.setAlarmEnabled(a, 3, true);
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(R.id.proximosEventos);
        idle();
        shot(a, "h-proximos");
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(R.id.simpleFragment);
        idle();
        shot(a, "h-simple");
    }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static void shot(Activity a, String n) throws Exception {
        idle();
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}

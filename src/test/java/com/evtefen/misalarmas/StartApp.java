package com.evtefen.misalarmas;

import static com.evtefen.misalarmas.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.startup.InitializationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (README): MainStart on a first run, its start button, then the main
 * screen; a later run goes straight there. Each screen is saved as a PNG under target/screens and its
 * visible texts are printed. The app is installed by hand, and the manifest's content providers start
 * first, as the system starts them with the app: Firebase's, then androidx.startup's (WorkManager). Run it with:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        installedBy(null);
        nativeGraphicsReady();
        startFirebase();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.evtefen.misalarmas.androidx-startup");
        Activity start = Robolectric.buildActivity(MainStart.class).setup().get();
        show(start, "1-first-run");
        start.findViewById(R.id.btn_completa).performClick();
        Activity main = next(start);
        show(main, "2-main-screen");

        Activity later = Robolectric.buildActivity(MainStart.class).setup().get();
        System.out.println("later run: MainStart finishing=" + later.isFinishing());
        show(next(later), "3-later-run");
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println(from.getClass().getSimpleName() + " started " + intent.getComponent().getShortClassName());
        Activity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void show(Activity a, String name) throws Exception {
        idle();
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ", target/screens/" + name + ".png):\n  "
                + String.join("\n  ", texts(root)));
    }
}

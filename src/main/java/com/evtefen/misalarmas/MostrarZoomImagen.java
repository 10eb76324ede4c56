/*
 * Shows one alarm's image enlarged, loaded from the extras through AppHelper.loadBitmap at the
 * view's maximum size. The activity finishes when there are no extras or the image does not load,
 * and the title follows the same three type groups as the alarm screen.
 */
package com.evtefen.misalarmas;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import app.alarm.ButtonClickListener;
import app.alarm.AppHelper;

import androidx.appcompat.app.AppCompatActivity;

public class MostrarZoomImagen extends AppCompatActivity {
    public static final int DEFAULT_TIPO_ALARMA = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mostrar_zoom_imagen);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            int tipoAlarma = bundle.getInt("tipoAlarma", DEFAULT_TIPO_ALARMA);
            ImageView imageView = findViewById(R.id.imageViewZoom);
            Bitmap bitmap = AppHelper.loadBitmap(this, bundle.getString("imagenAlarma", null)
                    , bundle.getLong("alarmaID", 0)
                    , bundle.getBoolean("isImgModified", false)
                    , false
                    , imageView.getMaxWidth(), imageView.getMaxHeight());
            // finish does not return, so the title and tap listener below are still set when no
            // bitmap was loaded.
            if (bitmap == null) {
                finish();
            } else {
                imageView.setImageBitmap(bitmap);
            }
            // Type numbers outside 0 to 7 leave the default title.
            switch (tipoAlarma) {
                case 0:
                case 2:
                case 4:
                    setTitle(getString(R.string.msg_tit_dialog_alarm));
                    break;
                case 1:
                case 3:
                case 5:
                    setTitle(getString(R.string.msg_tit_dialog_remain));
                    break;
                case 6:
                case 7:
                    setTitle(getString(R.string.msg_tit_dialog_birthday));
                    break;
            }
            imageView.setOnClickListener(new ButtonClickListener(MostrarZoomImagen.this));
        }
    }
}

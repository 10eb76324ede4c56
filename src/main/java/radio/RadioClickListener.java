package radio;

import android.view.View;

import com.evtefen.misalarmas.ui.sonido.SonidoFragment;

/**
 * Sound chooser clicks: kind 0 on the radio buttons opens the file picker for the third (own
 * file) choice, kind 1 on the file name always opens it.
 */
public class RadioClickListener implements View.OnClickListener {
    public final SonidoFragment fragment;
    public final int kind;

    public RadioClickListener(SonidoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1 || fragment.radioGroup.indexOfChild(v) == 2) {
            fragment.openFilePicker();
        }
    }
}

/*
 * Turns the checked radio button into a sound choice in SonidoFragment's view model and shows or
 * hides the file name text.
 */
package radio;

import android.view.View;
import android.widget.RadioGroup;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.sonido.SonidoFragment;

/**
 * Sound chooser choice: silence, default sound or own file, in the order SonidoFragment adds the
 * buttons.
 */
public class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final SonidoFragment fragment;

    public RadioCheckedListener(SonidoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Goes by the button's position in the group, not its id, so it relies on SonidoFragment
        // adding silence, default and own file in that order. An index outside 0 to 2 does
        // nothing.
        switch (group.indexOfChild(group.findViewById(checkedId))) {
            case 0:
                fragment.viewModel.setSound(fragment.getString(R.string.sonido_silencio));
                fragment.viewModel.setSoundUri("###000###");
                fragment.soundText.setVisibility(View.GONE);
                break;
            case 1:
                fragment.viewModel.setSound(fragment.getString(R.string.sonido_defecto));
                fragment.viewModel.setSoundUri("###001###");
                fragment.soundText.setVisibility(View.GONE);
                break;
            // Only shows soundText; no sound name or URI is set here for the own-file choice.
            case 2:
                fragment.soundText.setVisibility(View.VISIBLE);
                break;
        }
    }
}

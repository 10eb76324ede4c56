/*
 * Handles clicks in the birthday editor of a CumpleanosFragment, with kind choosing the action: a
 * date picker, a time picker, navigation to the sound screen, an image picker, or a message
 * dialog. While groupBirthday is set, the time action and kinds 2 and 3 show a message dialog
 * instead. Otherwise kinds 2 and 3 do nothing. Results of launched screens return through the
 * fragment's hora and foto launchers.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.navigation.Navigation;

import app.alarm.DatePickerListener;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;
import com.evtefen.misalarmas.utils.DatePickerFragment;
import com.evtefen.misalarmas.utils.SelectHora;

import java.util.Objects;

public final class BirthdayClickListener implements View.OnClickListener {
    public final int kind;
    public final CumpleanosFragment fragment;

    public BirthdayClickListener(CumpleanosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Objects.requireNonNull(fragment);
                Bundle bundle = new Bundle();
                // The picker receives the current start date under "fecha" and reports back
                // through a DatePickerListener bound to this fragment.
                bundle.putLong("fecha", fragment.viewModel.startDate);
                DatePickerFragment datePicker = DatePickerFragment.newInstance(new DatePickerListener(fragment));
                datePicker.setArguments(bundle);
                datePicker.show(fragment.requireActivity().getSupportFragmentManager(), "datePicker");
                return;
            }
            case 1: {
                if (fragment.groupBirthday) {
                    fragment.showMessageDialog(6);
                    return;
                }
                Bundle bundle = new Bundle();
                // SelectHora is started with the current hour and minute, passed under "hora" and
                // "minuto".
                bundle.putInt("hora", fragment.viewModel.hour);
                bundle.putInt("minuto", fragment.viewModel.minute);
                Intent intent = new Intent(fragment.requireActivity(), SelectHora.class);
                intent.putExtras(bundle);
                fragment.hora.launch(intent, null);
                return;
            }
            case 2: {
                if (fragment.groupBirthday) {
                    fragment.showMessageDialog(7);
                    return;
                }
                return;
            }
            case 3: {
                if (fragment.groupBirthday) {
                    fragment.showMessageDialog(7);
                    return;
                }
                return;
            }
            case 4: {
                Navigation.findNavController(fragment.requireActivity().findViewById(R.id.nav_host_fragment)).navigate(R.id.action_cumpleanosFragment_to_sonidoFragment, null, null);
                // The view model is marked ready once navigation to the sound screen has been
                // requested.
                fragment.viewModel.ready = true;
                return;
            }
            case 5: {
                Objects.requireNonNull(fragment);
                // The document picker is limited to openable images of the three listed MIME
                // types.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/x-ms-bmp"});
                String imagePath = fragment.viewModel.imageUri;
                // a leading '#' marks a value that is not a document uri
                if (!(imagePath == null || imagePath.charAt(0) == '#' || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, fragment.viewModel.getImageUri());
                }
                fragment.foto.launch(Intent.createChooser(intent, ""), null);
                return;
            }
            default: {
                fragment.showMessageDialog(8);
                return;
            }
        }
    }
}

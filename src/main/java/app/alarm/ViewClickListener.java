package app.alarm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.navigation.Navigation;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;
import com.evtefen.misalarmas.utils.DatePickerFragment;

/**
 * kind picks the click action: 0 opens the end date picker, 1 clears the end date, 2 opens the
 * sound screen, 3 picks an image, any other value asks to delete the image.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final AlarmCompletaFragment fragment;
    public final int kind;

    public ViewClickListener(final AlarmCompletaFragment fragment, final int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                final Bundle bundle = new Bundle();
                // Passes the current end date as "fecha". After case 1 this is 0L.
                bundle.putLong("fecha", fragment.viewModel.endDate);
                final DatePickerFragment datePicker = DatePickerFragment.newInstance(new DatePickerListener(fragment));
                datePicker.setArguments(bundle);
                datePicker.show(fragment.requireActivity().getSupportFragmentManager(), "datePicker");
                break;
            }
            case 1: {
                fragment.viewModel.setEndDate(0L);
                // DatePickerListener shows the button again once a date is chosen.
                fragment.clearEndDateView.setVisibility(View.GONE);
                break;
            }
            case 2: {
                Navigation.findNavController(fragment.requireActivity().findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_alarmCompletaFragment_to_sonidoFragment, null, null);
                fragment.viewModel.ready = true;
                break;
            }
            case 3: {
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES,
                        new String[]{"image/jpeg", "image/png", "image/x-ms-bmp"});
                // Paths starting with '#' are not image files, so no initial location is given
                final String imagePath = fragment.viewModel.imageUri;
                // The null check must come first, since charAt(0) runs only on a non-null path. An
                // empty path throws here. INITIAL_URI is only added on API 26 and up.
                if (imagePath != null && imagePath.charAt(0) != '#' && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, fragment.viewModel.getImageUri());
                }
                // The chooser title is empty.
                fragment.activityLauncher.launch(Intent.createChooser(intent, ""), null);
                break;
            }
            default: {
                // Error 8 asks to confirm the image deletion.
                fragment.showErrorDialog(8);
                break;
            }
        }
    }
}

/*
 * Dispatches clicks on the reminder editing screen by kind. Each kind either shows a dialog or
 * picker, launches another activity through one of the fragment's result launchers, or updates the
 * fragment's view model directly. Pickers and launched activities are primed with the view model's
 * current values through Bundle extras, and picked dates come back through RemainDateSetListener.
 * Kinds 0 through 7 have their own cases, and any other kind opens the image chooser.
 */
package listeners;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;
import com.evtefen.misalarmas.utils.DatePickerFragment;
import com.evtefen.misalarmas.utils.SelectHora;
import com.evtefen.misalarmas.utils.SelectRepiteHora;

public final class RemainClickListener implements View.OnClickListener {

    public final RemainCompletoFragment fragment;
    /**
     * Selects the branch in onClick; values outside 0 to 7 fall through to the image chooser.
     */
    public final int kind;

    public RemainClickListener(RemainCompletoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.showErrorDialog(8);
                break;
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(),
                        R.style.MyAlertDialogStyle);
                String[] options = fragment.getResources().getStringArray(R.array.opc_repite);
                // The repeat options list is answered by RemainDialogClickListener kind 3, which
                // falls to its default branch and treats the tapped index as the repeat period.
                builder.setItems(options, new RemainDialogClickListener(fragment, 3));
                // No dialog is shown on a finishing activity, so a click during teardown does
                // nothing.
                if (!fragment.requireActivity().isFinishing()) {
                    builder.show();
                }
                break;
            }
            case 2: {
                Bundle bundle = new Bundle();
                // periodDetail must hold a decimal integer here, or parseInt throws
                // NumberFormatException.
                bundle.putInt("horas", Integer.parseInt(fragment.viewModel.periodDetail));
                Intent intent = new Intent(fragment.requireActivity(), SelectRepiteHora.class);
                intent.putExtras(bundle);
                // The horas key sent here is also the key that RemainResultListener's default kind
                // reads back, with 8 when it is absent.
                fragment.repeatHoursLauncher.launch(intent, null);
                break;
            }
            case 3: {
                Bundle bundle = new Bundle();
                bundle.putLong("fecha", fragment.viewModel.startDate);
                // Listener kind 0 stores the pick as midnight at the start of the chosen day.
                DatePickerFragment picker = DatePickerFragment.newInstance(new RemainDateSetListener(fragment, 0));
                picker.setArguments(bundle);
                picker.show(fragment.requireActivity().getSupportFragmentManager(), "datePicker");
                break;
            }
            case 4: {
                Bundle bundle = new Bundle();
                bundle.putInt("hora", fragment.viewModel.hour);
                bundle.putInt("minuto", fragment.viewModel.minute);
                Intent intent = new Intent(fragment.requireActivity(), SelectHora.class);
                intent.putExtras(bundle);
                // RemainResultListener kind 2 reads back the same hora and minuto keys.
                fragment.timePickerLauncher.launch(intent, null);
                break;
            }
            case 5: {
                Bundle bundle = new Bundle();
                bundle.putLong("fecha", fragment.viewModel.endDate);
                // Listener kind 1 stores the pick as the end date and shows its clear button.
                DatePickerFragment picker = DatePickerFragment.newInstance(new RemainDateSetListener(fragment, 1));
                picker.setArguments(bundle);
                picker.show(fragment.requireActivity().getSupportFragmentManager(), "datePicker");
                break;
            }
            case 6:
                // An end date of 0 means none, and its clear button is hidden to match.
                fragment.viewModel.setEndDate(0L);
                fragment.clearEndDateButton.setVisibility(View.GONE);
                break;
            case 7:
                Navigation.findNavController(fragment.requireActivity().findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_remainCompletoFragment_to_sonidoFragment, null, null);
                fragment.viewModel.ready = true;
                break;
            default: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES,
                        new String[]{"image/jpeg", "image/png", "image/x-ms-bmp"});
                String image = fragment.viewModel.imageUri;
                // Values starting with '#' are colours, not documents
                if (image != null && image.charAt(0) != '#' && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, fragment.viewModel.getImageUri());
                }
                fragment.imagePickerLauncher.launch(Intent.createChooser(intent, ""), null);
                break;
            }
        }
    }
}

/*
 * Shows and edits one reminder held in the activity-scoped AlarmViewModel, which the data binding
 * reads as its model. onAttach takes the host as RemainActionListener and registers three result
 * launchers. onViewCreated loads options and the reminder, finds the controls in the activity and
 * wires listeners that carry numeric codes back into this fragment. Save, delete and toggle go
 * through the view model and AlarmUtils, then refreshAdAndNav navigates up and the host is told
 * the action with type 2. If none of those ran, onDetach reports action 5 with id 0 instead.
 */
package com.evtefen.misalarmas.ui.recordatoriocompleto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.google.android.material.chip.ChipGroup;

import app.alarm.binding.AlarmRepeatBindingBase;
import app.alarm.AlarmDbAdapter;
import app.alarm.DismissClickListener;
import app.alarm.DismissDialogListener;
import app.alarm.ZoomImageClickListener;
import app.alarm.AlarmUtils;
import app.alarm.AppHelper;
import app.alarm.OnBackPressListener;
import app.alarm.OverlayPermissionActivity;
import app.ui.listeners.FocusHideListener;
import listeners.RemainClickListener;
import listeners.RemainDialogClickListener;
import listeners.RemainResultListener;

import app.alarm.AlarmViewModel;

import androidx.activity.result.contract.ActivityResultContracts;

public class RemainCompletoFragment extends Fragment implements OnBackPressListener {
    /**
     * Set in onAttach from the host context and set to null in onDetach; it stays null if the host
     * does not implement RemainActionListener.
     */
    public RemainActionListener        actionListener;
    /**
     * While true, onDetach sends action 5 to the host; saveAlarm and the delete and toggle menu
     * actions clear it because they have already reported their own action.
     */
    public boolean                     notifyOnDetach = true;
    /**
     * Assigned in onCreateView and set to null in onDestroyView, so it is only usable between
     * those two callbacks.
     */
    public AlarmRepeatBindingBase      binding;
    /**
     * Obtained through requireActivity's ViewModelProvider, so it outlives this fragment's view
     * and is the same instance for anything else in the activity that asks for AlarmViewModel.
     */
    public AlarmViewModel              viewModel;
    /**
     * Registered in onAttach; their results reach RemainResultListener with codes 1, 2 and 3 in
     * the order declared here.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher, timePickerLauncher, repeatHoursLauncher;
    /**
     * Snapshot of the chip group's checked chip, refreshed only when updateDateVisibility runs
     * with period 2.
     */
    public int                         checkedChipId;
    /**
     * These views are found in the activity during onViewCreated and reused by
     * updateDateVisibility each time it runs.
     */
    public LinearLayout                cycleRow;
    public ChipGroup                   chipGroup;
    public ConstraintLayout            endDateRow;
    public ImageView                   clearEndDateButton;

    public interface RemainActionListener {
        /**
         * The action is the view model state after a save, 1 after a delete, 2 after a toggle, or
         * 5 when leaving without any of those; every call in this fragment passes type 2.
         */
        void onRemainAction(int action, long alarmID, byte type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping to the activity keeps the loaded reminder across view recreation, and the
        // binding is given that same instance as its model.
        this.viewModel = new ViewModelProvider(requireActivity()).get(AlarmViewModel.class);
        this.binding = AlarmRepeatBindingBase.inflate(inflater, container, false);
        this.binding.setModel(this.viewModel);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Runs on every view creation, before any load: the repeat option labels, the
        // immediate-reminder preference (default true), the sound name and path with their
        // fallbacks, and fixed literals go into the view model.
        this.viewModel.setOptions(getResources().getStringArray(R.array.opc_repite),
                sharedPreferences.getBoolean("isInmediateRemain", true),
                0, 0,
                sharedPreferences.getString("sonidoRecordatorio", getString(R.string.sonido_defecto)),
                sharedPreferences.getString("sonidoRecordatorioPath", "###001###"),
                3, getString(R.string.lit_cada), getString(R.string.lit_cadaHora), getString(R.string.msg_horas), getString(R.string.lit_ilimitado));
        // Reset each time the view is created, whatever value was loaded earlier.
        this.viewModel.birthdayGroup = 0L;
        // creamos un DAO local!
        if (this.viewModel.dao == null) {
            // The adapter is created and opened only when the shared view model has none, so a
            // recreated view keeps using the one already open.
            final AlarmDbAdapter dao = new AlarmDbAdapter(requireContext());
            if (this.viewModel.dao == null) {
                this.viewModel.dao = dao;
                this.viewModel.dao.open();
            }
        }

        // si ya se ha cargado, solo se reinicia el indicador
        if (this.viewModel.ready) {
            // Load is skipped when ready is set, and the flag is cleared, so a later onViewCreated
            // with no saved state loads again.
            this.viewModel.ready = false;
        } else {
            // primera carga: si no hay estado guardado, se toman la acción y el id de los argumentos
            if (savedInstanceState == null) {
                // recogemos datos de la instancia llamadora
                final Bundle args = getArguments();
                if (args == null) {
                    // hemos entrado al nuevo
                    this.viewModel.setState(3);
                    // State 3 with id 0 is one of the two states for which onCreateOptionsMenu
                    // hides delete and activate.
                    this.viewModel.setAlarmId(0L);
                } else {
                    // acción e id indicados por el llamador
                    this.viewModel.setState(args.getInt("accion", 3));
                    this.viewModel.setAlarmId(args.getLong("alarmaID", 0L));
                }
                // carga los datos
                this.viewModel.load();
            }
        }

        // ocultamos FabMenu
        AppHelper.hideFabMenu(requireActivity());

        // datos básicos avisador básico
        final EditText    txtMensaje     = requireActivity().findViewById(R.id.txt_mensajeAlarma);
        // Views are looked up through the activity rather than the binding root, so these ids must
        // be reachable in the activity's view hierarchy.
        final Button      btnRepeticion  = requireActivity().findViewById(R.id.btn_repite);
        this.chipGroup                   = requireActivity().findViewById(R.id.chpGroupCalendar);
        this.cycleRow                    = requireActivity().findViewById(R.id.fila_ciclo);
        final LinearLayout   btnFecha       = requireActivity().findViewById(R.id.fila_fecha);
        final LinearLayout   btnHora        = requireActivity().findViewById(R.id.fila_hora);
        this.endDateRow                  = requireActivity().findViewById(R.id.fila_fechaFin);
        this.clearEndDateButton          = requireActivity().findViewById(R.id.borra_fin);
        final Button      btnSonido      = requireActivity().findViewById(R.id.btn_sonido);
        final Button      btnImagen      = requireActivity().findViewById(R.id.btn_imagen);
        final ImageView   imgBorrarImagen= requireActivity().findViewById(R.id.borra_imagen);
        final ImageView   imgImagen      = requireActivity().findViewById(R.id.imgRemain);

        // Enables onCreateOptionsMenu, which reads viewModel.state and viewModel.active to decide
        // which items to show.
        setHasOptionsMenu(true);
        // Must run after the view fields above are assigned, since it uses chipGroup, cycleRow,
        // endDateRow and clearEndDateButton.
        updateDateVisibility();

        // se actualiza imagen
        updateImage();

        // listeners
        txtMensaje.setOnFocusChangeListener(new FocusHideListener(this));
        // Each RemainClickListener gets this fragment and its own code from 0 to 8, one per
        // control, and that code is what tells the controls apart.
        btnRepeticion.setOnClickListener(new RemainClickListener(this, 1));
        // Chip changes use RemainResultListener code 0, separate from the codes 1 to 3 given to
        // the result launchers.
        this.chipGroup.setOnCheckedChangeListener(new RemainResultListener(this, 0));
        this.cycleRow.setOnClickListener(new RemainClickListener(this, 2));
        btnFecha.setOnClickListener(new RemainClickListener(this, 3));
        btnHora.setOnClickListener(new RemainClickListener(this, 4));
        this.endDateRow.setOnClickListener(new RemainClickListener(this, 5));
        this.clearEndDateButton.setOnClickListener(new RemainClickListener(this, 6));
        btnSonido.setOnClickListener(new RemainClickListener(this, 7));
        btnImagen.setOnClickListener(new RemainClickListener(this, 8));
        imgBorrarImagen.setOnClickListener(new RemainClickListener(this, 0));
        imgImagen.setOnClickListener(new ZoomImageClickListener(this, imgImagen));
    }

    /**
     * Shows only the rows that apply to viewModel.period: the chips for 2, the cycle row for 5,
     * and the end date row for 1, 2, 3 and 5. For example period 4 hides all three and titles the
     * date row as a single date. Call again whenever the period or the end date changes.
     */
    public final void updateDateVisibility() {
        // el grupo de días solo se muestra con periodo 2 y la fila de ciclo con periodo 5
        if (this.viewModel.period == 2) {
            // Captured while the group is being shown, so checkedChipId holds the selection at
            // this moment.
            this.checkedChipId = this.chipGroup.getCheckedChipId();
            this.chipGroup.setVisibility(View.VISIBLE);
            this.cycleRow.setVisibility(View.GONE);
        } else {
            this.chipGroup.setVisibility(View.GONE);
            if (this.viewModel.period == 5) {
                this.cycleRow.setVisibility(View.VISIBLE);
            } else {
                this.cycleRow.setVisibility(View.GONE);
            }
        }
        final TextView   txtFecha   = requireActivity().findViewById(R.id.txt_fechaInicio);
        switch (this.viewModel.period) {
            case 1:
            case 2:
            case 3:
            case 5:
                // ponemos nombre fecha inicio
                txtFecha.setText(requireActivity().getText(R.string.lit_fecha_inicio));
                // mostrar fecha fin
                if (this.viewModel.endDate == 0L) {
                    this.clearEndDateButton.setVisibility(View.GONE);
                } else {
                    this.clearEndDateButton.setVisibility(View.VISIBLE);
                }
                this.endDateRow.setVisibility(View.VISIBLE);
                break;
            default:
                txtFecha.setText(requireActivity().getText(R.string.lit_fecha));
                this.endDateRow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads viewModel.imageUri into imgRemain, bounded by that view's maximum width and height. A
     * null bitmap clears the image from the view model and shows error 5. The delete-image button
     * ends up visible only when a drawable was actually set.
     */
    public final void updateImage() {
        final ImageView imgImagen      = requireActivity().findViewById(R.id.imgRemain);
        final ImageView imgBorrarImagen= requireActivity().findViewById(R.id.borra_imagen);

        if (this.viewModel.imageUri == null) {
            imgImagen.setImageDrawable(null);
        } else {
            final Bitmap bitmap = AppHelper.loadBitmap(requireContext(), this.viewModel.imageUri, this.viewModel.alarmId,
                    this.viewModel.imageChanged, false, imgImagen.getMaxWidth(), imgImagen.getMaxHeight());
            if (bitmap == null) {
                imgImagen.setImageDrawable(null);
                // Clearing the image here stops the same failing uri from being loaded again on
                // the next update.
                this.viewModel.clearImage(null);
                showErrorDialog(5);
            } else {
                imgImagen.setImageBitmap(bitmap);
            }
        }
        // update visibilidad de la imagen de borrar imagen
        imgBorrarImagen.setVisibility(imgImagen.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks run in order: non-empty message, then an end date (if set) that is neither in the
     * past nor before the start, then at least one day for period 2. The first failure shows its
     * dialog and returns without saving. Example: an endDate of yesterday gives error 4 even when
     * startDate is older still.
     */
    public final void saveAlarm() {
        // comprobamos que la alarma se puede guardar
        // 1) si mensaje en blanco no se guarda
        if (this.viewModel.message == null || this.viewModel.message.isEmpty()) {
            showErrorDialog(2);
            return;
        }
        // 2) si hay fecha de fin, no puede ser inferior a la de hoy ni a la de inicio
        if (this.viewModel.endDate > 0L) {
            // Both end date checks use error code 4, so the same dialog is shown for either case.
            if (this.viewModel.endDate < System.currentTimeMillis()) {
                showErrorDialog(4);
                return;
            } else if (this.viewModel.endDate < this.viewModel.startDate) {
                showErrorDialog(4);
                return;
            }
        }
        // 3) no guardo si el periodo es 2 y no hay ningún día de la semana marcado
        if (this.viewModel.period == 2 && this.viewModel.periodDetail.equals("0000000")) {
            showErrorDialog(1);
            return;
        }
        // si se llega hasta aquí, quiere decir que los datos son correctos
        final ImageView imgView = requireActivity().findViewById(R.id.imgRemain);
        // Saving always marks the reminder active, including one that had been deactivated.
        this.viewModel.active = true;
        // The drawable currently shown in imgRemain is handed to save together with the context.
        this.viewModel.save(requireContext(), imgView.getDrawable());
        refreshAdAndNav();
        // The host receives the state the fragment was opened with as its action code; clearing
        // notifyOnDetach afterwards keeps onDetach from also sending 5.
        this.actionListener.onRemainAction(this.viewModel.state, this.viewModel.alarmId, (byte) 2);
        notifyOnDetach = false;
    }

    /**
     * Asks whether to keep or drop the changes: the positive button goes to
     * RemainDialogClickListener code 1 and the negative to code 2. Nothing is shown while the
     * activity is finishing. It returns false in every case, and the calls shown here ignore the
     * result.
     */
    public final boolean showDiscardDialog() {
        final View titleView = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);

        ((TextView) titleView.findViewById(R.id.txt_title_dialog))
                .setText(getString(R.string.msg_tit_dialog_remain));
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCustomTitle(titleView);
        alertDialogBuilder.setMessage(getString(R.string.msg_cancelamodif));
        alertDialogBuilder.setPositiveButton(R.string.mnu_guardar, new RemainDialogClickListener(this, 1));
        alertDialogBuilder.setNegativeButton(R.string.mnu_descartar, new RemainDialogClickListener(this, 2));
        // create alert dialog
        if (!requireActivity().isFinishing()) {
            alertDialogBuilder.show();
        }
        return false;
    }

    /**
     * Builds an alert for the given code. Codes 1, 2, 4 and 5 are those raised by saveAlarm and
     * updateImage. Code 8 adds a cancel button and sends OK to RemainDialogClickListener code 0. A
     * code outside the switch still shows a dialog that has only the title.
     */
    public final void showErrorDialog(final int code) {
        final View titleView = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);
        ((TextView) titleView.findViewById(R.id.txt_title_dialog))
                .setText(getString(R.string.msg_tit_dialog_remain));
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCustomTitle(titleView);
        switch (code) {
            case 1:
                alertDialogBuilder.setMessage(getString(R.string.msg_dialog_remain_sin_dia_sem));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, DismissDialogListener.remainDialogOne);
                break;
            case 2:
                alertDialogBuilder.setMessage(getString(R.string.msg_dialog_remain_sin_mensaje));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, DismissClickListener.remainDismissOne);
                break;
            case 3:
                alertDialogBuilder.setMessage(getString(R.string.msg_dialog_alarm_cargando_sonido));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, DismissDialogListener.remainDialogTwo);
                break;
            case 4:
                alertDialogBuilder.setMessage(getString(R.string.msg_dialog_fecha_fin_menor_remain));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, DismissClickListener.remainDismissTwo);
                break;
            case 5:
                alertDialogBuilder.setMessage(getString(R.string.msg_errorimagen));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, DismissDialogListener.remainDialogThree);
                break;
            case 8:
                alertDialogBuilder.setMessage(getString(R.string.msg_borradoimagen));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new RemainDialogClickListener(this, 0));
                alertDialogBuilder.setNegativeButton(android.R.string.cancel, DismissClickListener.remainDismissThree);
                break;
        }
        // create alert dialog
        if (!requireActivity().isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement RemainActionListener leaves actionListener null; the
        // failed cast is only logged.
        try {
            this.actionListener = (RemainActionListener) context;
        } catch (Exception e) {
            Log.v("pruebas", "RemainCompletoFragment.onAttach -> Error, no se ha podido llevar a cabo la comunicación");
        }
        // The launchers are registered here, before the fragment is created, as the Activity
        // Result API requires. Each listener gets its own code to tell image, time and repeat
        // hours results apart.
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RemainResultListener(this, 1));
        this.timePickerLauncher  = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RemainResultListener(this, 2));
        this.repeatHoursLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RemainResultListener(this, 3));
    }

    @Override
    public void onDetach() {
        // Sends action 5 with id 0 only if no save, delete or toggle has already reported, and
        // only while a host is attached.
        if (this.notifyOnDetach && this.actionListener != null) {
            this.actionListener.onRemainAction(5, 0L, (byte) 2);
        }
        // Dropped so the fragment keeps no reference to the host activity after detach.
        this.actionListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released because the view hierarchy is gone; nothing may use binding after this point.
        this.binding = null;
    }

    // Menú
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_alarm_completa, menu);
        // recuperamos drawable y le damos color
        final Resources resources = getResources();
        final Resources.Theme theme = requireContext().getTheme();
        // The floppy drawable is tinted with the on-primary colour from the current theme before
        // it is set as the save item's icon.
        final Drawable drawable = resources.getDrawable(R.drawable.floppy, theme);
        drawable.setTint(getResources().getColor(R.color.design_default_color_on_primary, requireContext().getTheme()));
        menu.findItem(R.id.mnu_guardar).setIcon(drawable);

        // States 3 and 4 hide delete, activate and deactivate. Any other state shows exactly one
        // of activate and deactivate, matching viewModel.active. Example: state 1 with active true
        // hides activate, shows deactivate and returns.
        final MenuItem itmBorrar     = menu.findItem(R.id.mnu_borrar);
        final MenuItem itmActivar    = menu.findItem(R.id.mnu_activar);
        final MenuItem itmDesactivar = menu.findItem(R.id.mnu_desactivar);
        // en los estados 3 y 4 se ocultan borrar y activar;
        // en el resto, según el estado de la alarma se muestra activar o desactivar
        if (this.viewModel.state == 3 || this.viewModel.state == 4) {
            itmBorrar.setVisible(false);
            itmActivar.setVisible(false);
        } else if (this.viewModel.active) {
            itmActivar.setVisible(false);
            itmDesactivar.setVisible(true);
            // The return keeps the final line, which hides deactivate for the other two branches,
            // from undoing what this branch just set.
            return;
        } else {
            itmActivar.setVisible(true);
        }
        itmDesactivar.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Save and home return early without touching notifyOnDetach, so leaving through home
        // without changes still lets onDetach send 5. Delete and toggle fall through and clear it.
        // Unknown items go to the superclass.
        final int    itemId = item.getItemId();
        final FragmentActivity activity = requireActivity();

        if (itemId == R.id.mnu_guardar) {
            saveAlarm();
            return true;
        } else if (itemId == android.R.id.home) {
            // botón back
            if (this.viewModel.dirty) {
                // 1.- Algo se ha modificado -> diálogo
                showDiscardDialog();
            } else {
                // 2.- No se ha modificado nada -> exit
                Navigation.findNavController(activity.findViewById(R.id.nav_host_fragment)).navigateUp();
                // With nothing changed and an active reminder, the overlay permission prompt
                // follows the navigation, the same as onBackPressed does.
                if (this.viewModel.active) {
                    OverlayPermissionActivity.showOverlayPermissionDialog(activity);
                }
            }
            return true;
        } else if (itemId == R.id.mnu_borrar) {
            // The id is read before delete runs, and this copy is what the host receives.
            final long alarmId = this.viewModel.alarmId;
            // The scheduled alarm is cancelled first, then the reminder is deleted through the
            // view model.
            AlarmUtils.cancelAlarm(activity, this.viewModel.alarmId, 0L);
            this.viewModel.delete();
            refreshAdAndNav();
            this.actionListener.onRemainAction(1, alarmId, (byte) 2);
        } else if (itemId == R.id.mnu_activar || itemId == R.id.mnu_desactivar) {
            // Flips active and passes the new value to AlarmUtils, so one branch serves both the
            // activate and the deactivate items.
            this.viewModel.active = !this.viewModel.active;
            AlarmUtils.setAlarmEnabled(activity, this.viewModel.alarmId, this.viewModel.active);
            refreshAdAndNav();
            this.actionListener.onRemainAction(2, this.viewModel.alarmId, (byte) 2);
        } else {
            return super.onOptionsItemSelected(item);
        }
        this.notifyOnDetach = false;

        return true;
    }

    /**
     * Shared exit path for save, delete and toggle. It calls navigateUp after any interstitial
     * call, so the host callback that each caller sends next runs with navigation already
     * requested.
     */
    public final void refreshAdAndNav() {
        final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // The ad fragment is matched by simple class name. If the container is empty or holds
        // another class, no interstitial is shown, and navigateUp() is still called.
        final Fragment        fragment = fragmentManager.findFragmentById(R.id.ad_fragment_container);
        if (fragment != null) {
            switch (fragment.getClass().getSimpleName()) {
                case "AdMoPubFragment":
                    ((AdMoPubFragment)fragment).showInterstitial();
                    break;
                case "AdAdColonyFragment":
                    ((AdAdColonyFragment)fragment).showInterstitialAd();
                    break;
                case "AdFacebookFragment":
                    ((AdFacebookFragment)fragment).showInterstitial();
                    break;
            }
        }
        Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
    }

    /**
     * Returns false while the discard dialog is shown and true otherwise. With no changes and an
     * active reminder, it also prompts for the overlay permission before returning true.
     */
    @Override
    public boolean onBackPressed() {
        // si hay cambios se pregunta antes de salir
        if (this.viewModel.dirty) {
            showDiscardDialog();
            return false;
        } else {
            // compruebo concesión permiso dibujar
            if (this.viewModel.active) {
                OverlayPermissionActivity.showOverlayPermissionDialog(requireActivity());
            }
        }
        return true;
    }
}

/*
 * Edits one birthday alarm through an activity-scoped AlarmViewModel bound to the layout.
 * onViewCreated gives the model its defaults from shared preferences and opens the database
 * adapter when the model has none. On first creation it also loads the alarm, then wires the form
 * rows to BirthdayClickListener by index. The menu saves, deletes or toggles the alarm; each path
 * calls refreshAds, which navigates up and may show an interstitial, then reports to the host
 * through OnAlarmActionListener and clears notifyOnDetach. If the fragment detaches without any of
 * these, onDetach reports action 5 instead.
 */
package com.evtefen.misalarmas.ui.cumpleanos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;

import java.util.Calendar;

import app.alarm.AlarmDbAdapter;

import app.alarm.binding.SettingsFormBinding;

import app.alarm.AlarmViewModel;
import app.alarm.DismissClickListener;
import app.alarm.DismissDialogListener;
import app.alarm.ZoomImageClickListener;

import app.alarm.AlarmUtils;
import app.alarm.AppHelper;
import app.alarm.OnBackPressListener;
import app.alarm.OverlayPermissionActivity;

import app.ui.listeners.BirthdayClickListener;
import app.ui.listeners.BirthdayDialogListener;
import app.ui.listeners.BirthdayResultCallback;
import app.ui.listeners.FocusHideListener;

public class CumpleanosFragment extends Fragment implements OnBackPressListener {
    /**
     * Read from "isGroupBirthday" with default true. While it is set, the sound button and the
     * immediate switch are disabled.
     */
    public boolean groupBirthday;
    /**
     * Split from "horaBirthday", which is stored as minutes after midnight. The default 720 gives
     * 12:00, and 450 would give hour 7, minute 30.
     */
    public int hour;
    public int minute;
    /**
     * Registered in onAttach for BirthdayResultCallback indexes 0 and 1.
     */
    public ActivityResultLauncher<Intent> foto;
    public ActivityResultLauncher<Intent> hora;

    public SettingsFormBinding binding;
    public OnAlarmActionListener listener;
    public AlarmViewModel viewModel;
    /**
     * Cleared once save, delete or toggle has already reported an action, so onDetach does not
     * also send its action 5.
     */
    public boolean notifyOnDetach = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Delete reports action 1 and toggle reports action 2. Save, in saveBirthday, reports the
     * model state. Every report uses type 3.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mnu_guardar) {
            saveBirthday();
            return true;
        } else if (id == android.R.id.home) {
            // With unsaved edits the user is asked first. Otherwise the screen closes and, for an
            // active alarm, the overlay permission dialog is offered.
            if (viewModel.dirty) {
                showDiscardDialog();
            } else {
                Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
                if (viewModel.active) {
                    OverlayPermissionActivity.showOverlayPermissionDialog(requireActivity());
                }
            }
            return true;
        } else if (id == R.id.mnu_borrar) {
            // Id and group are copied before delete(), so the cancel and the report use the values
            // the alarm had, whatever delete() leaves in the model.
            long alarmId = viewModel.alarmId;
            long birthdayGroup = viewModel.birthdayGroup;
            FragmentActivity activity = requireActivity();
            viewModel.delete();
            // Once the row is gone, the group's alarm is cancelled, or set again without it.
            AlarmUtils.cancelAlarm(activity, alarmId, birthdayGroup);
            refreshAds();
            listener.notifyAction(1, alarmId, (byte) 3);
            notifyOnDetach = false;
            return true;
        } else if (id != R.id.mnu_activar) {
            if (id != R.id.mnu_desactivar) {
                return super.onOptionsItemSelected(item);
            }
        }
        // XOR with true flips the flag, so true becomes false and false becomes true. The stored
        // enabled state is then set to match.
        viewModel.active ^= true;
        FragmentActivity activity = this.requireActivity();
        AlarmUtils.setAlarmEnabled(activity, this.viewModel.alarmId, this.viewModel.active);
        this.refreshAds();
        this.listener.notifyAction(2, this.viewModel.alarmId, (byte) 3);
        this.notifyOnDetach = false;
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The save icon is loaded and tinted with the theme's on-primary colour before it is
        // attached to its item.
        inflater.inflate(R.menu.menu_alarm_completa, menu);
        Resources resources = getResources();
        Resources.Theme theme = requireContext().getTheme();
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = resources.getDrawable(R.drawable.floppy, theme);
        drawable.setTint(getResources().getColor(R.color.design_default_color_on_primary, requireContext().getTheme()));
        menu.findItem(R.id.mnu_guardar).setIcon(drawable);
        MenuItem mnuBorrar = menu.findItem(R.id.mnu_borrar);
        MenuItem mnuActivar = menu.findItem(R.id.mnu_activar);
        MenuItem mnuDesactivar = menu.findItem(R.id.mnu_desactivar);
        // States 3 and 4 hide delete and both toggles, leaving only save; state 3 is what
        // onViewCreated sets when no arguments arrive. Otherwise an active alarm shows deactivate
        // and an inactive one shows activate.
        if (viewModel.state != 3 && viewModel.state != 4) {
            if (viewModel.active) {
                mnuActivar.setVisible(false);
                mnuDesactivar.setVisible(true);
                return;
            } else {
                mnuActivar.setVisible(true);
            }
        } else {
            mnuBorrar.setVisible(false);
            mnuActivar.setVisible(false);
        }
        mnuDesactivar.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(AlarmViewModel.class);
        binding = DataBindingUtil.inflate(
                inflater, R.layout.cumpleanos_fragment, container, false, null
        );
        // Gives the layout's binding expressions access to the shared model.
        binding.setModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.requireActivity());
        this.groupBirthday = sharedPreferences.getBoolean("isGroupBirthday", true);
        // Both parts come from the same stored minutes value: integer division gives the hour and
        // the remainder gives the minute.
        this.hour = sharedPreferences.getInt("horaBirthday", 720) / 60;
        this.minute = sharedPreferences.getInt("horaBirthday", 720) % 60;
        // Preference defaults reach the model before the alarm is loaded below. The sound name
        // falls back to the default sound string.
        this.viewModel.setOptions(
                this.getResources().getStringArray(R.array.opc_repite),
                sharedPreferences.getBoolean("isInmediateBirthday", true),
                this.hour,
                this.minute,
                sharedPreferences.getString("sonidoBirthday", this.getString(R.string.sonido_defecto)),
                sharedPreferences.getString("sonidoBirthdayPath", "###001###"), 6,
                this.getString(R.string.lit_cada),
                this.getString(R.string.lit_cadaHora),
                this.getString(R.string.msg_horas),
                this.getString(R.string.lit_ilimitado));
        // The adapter is created and opened only when the model has none. Held by the
        // activity-scoped model, it outlives this view and is reused when the view is recreated.
        AlarmDbAdapter dao = this.viewModel.dao;
        if (dao == null) {
            dao = new AlarmDbAdapter(this.requireContext());
            if (this.viewModel.dao == null) {
                this.viewModel.dao = dao;
                dao.open();
            }
        }

        // Arguments are read and data loaded only on first creation. On recreation the shared view
        // model already holds the edits, and reloading would overwrite them.
        // Back from the sound screen the flag is only reset, so the edits and the chosen sound
        // are kept.
        if (this.viewModel.ready) {
            this.viewModel.ready = false;
        } else if (savedInstanceState == null) {
            Bundle args = this.getArguments();
            // Without arguments the form opens in state 3 with alarm id 0. Otherwise "accion" and
            // "alarmaID" supply them, with those same fallbacks.
            if (args == null) {
                this.viewModel.setState(3);
                this.viewModel.setAlarmId(0L);
            } else {
                this.viewModel.setState(args.getInt("accion", 3));
                this.viewModel.setAlarmId(args.getLong("alarmaID", 0L));
            }

            this.viewModel.load();
        }

        AppHelper.hideFabMenu(this.requireActivity());
        EditText mensajeAlarma = this.requireActivity().findViewById(R.id.txt_mensajeAlarma);
        LinearLayout fechaLayout = this.requireActivity().findViewById(R.id.fila_fecha);
        LinearLayout horaLayout = this.requireActivity().findViewById(R.id.fila_hora);
        LinearLayout sonidoLayout = this.requireActivity().findViewById(R.id.fila_sonido);
        LinearLayout inmediataLayout = this.requireActivity().findViewById(R.id.fila_inmediate);
        SwitchCompat inmediataSwitch = this.requireActivity().findViewById(R.id.sw_isInmediate);
        Button btnSonido = this.requireActivity().findViewById(R.id.btn_sonido);
        Button btnImagen = this.requireActivity().findViewById(R.id.btn_imagen);
        ImageView borraImagen = this.requireActivity().findViewById(R.id.borra_imagen);
        ImageView imgCumple = this.requireActivity().findViewById(R.id.imgCumple);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called.
        this.setHasOptionsMenu(true);
        if (this.groupBirthday) {
            btnSonido.setEnabled(false);
            inmediataSwitch.setEnabled(false);
        }

        // Runs before the listeners are wired, so the image and its delete icon match the model as
        // loaded.
        this.updateImage();
        mensajeAlarma.setOnFocusChangeListener(new FocusHideListener(this));
        // One listener class, told apart by index: 0 date row, 1 hour row, 2 sound row, 3
        // immediate row, 4 sound button, 5 image button, 6 image delete.
        fechaLayout.setOnClickListener(new BirthdayClickListener(this, 0));
        horaLayout.setOnClickListener(new BirthdayClickListener(this, 1));
        sonidoLayout.setOnClickListener(new BirthdayClickListener(this, 2));
        inmediataLayout.setOnClickListener(new BirthdayClickListener(this, 3));
        btnSonido.setOnClickListener(new BirthdayClickListener(this, 4));
        btnImagen.setOnClickListener(new BirthdayClickListener(this, 5));
        borraImagen.setOnClickListener(new BirthdayClickListener(this, 6));
        imgCumple.setOnClickListener(new ZoomImageClickListener(this, imgCumple));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnAlarmActionListener. If it does not, the failed cast is
            // only logged and listener stays null.
            listener = (OnAlarmActionListener) context;
        } catch (Exception e) {
            Log.v("pruebas","CumpleanosFragment.onAttach -> Error, no se ha podido llevar a cabo la comunicación");
        }
        // Registered here, before the fragment is created, as the Activity Result API requires.
        foto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BirthdayResultCallback(this, 0));
        hora = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BirthdayResultCallback(this, 1));
    }

    @Override
    public void onDetach() {
        // Action 5 with id 0 reports a leave without save, delete or toggle. The listener is
        // cleared afterwards, so the detached host gets no further calls.
        if (notifyOnDetach) {
            if (listener != null) {
                listener.notifyAction(5, 0L, (byte) 3);
            }
        }

        this.listener = null;
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while the discard dialog is shown and true when leaving may go on. An
        // active alarm triggers the overlay permission dialog, as the home button does.
        if (viewModel.dirty) {
            showDiscardDialog();
            return false;
        } else {
            if (viewModel.active) {
                OverlayPermissionActivity.showOverlayPermissionDialog(requireActivity());
            }
            return true;
        }
    }

    /**
     * A null or empty message shows dialog 2 and saves nothing. Otherwise the alarm is stored
     * active, with its start date at midnight and the image currently displayed, then reported
     * with the model state as the action.
     */
    public final void saveBirthday() {
        String message = viewModel.message;
        if (message != null) {
            if (!message.isEmpty()) {
                ImageView imgCumple = requireActivity().findViewById(R.id.imgCumple);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(this.viewModel.startDate);
                // The start date is cut to local midnight. For example, 15 March 17:42:10.500
                // becomes 15 March 00:00:00.000.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                this.viewModel.setStartDate(calendar.getTimeInMillis());
                // Saving always turns the alarm on, whatever its previous state.
                this.viewModel.active = true;
                this.viewModel.save(this.requireContext(), imgCumple.getDrawable());
                this.refreshAds();
                this.listener.notifyAction(this.viewModel.state, this.viewModel.alarmId, (byte) 3);
                this.notifyOnDetach = false;
                return;
            }
        }

        this.showMessageDialog(2);
    }

    public final void refreshAds() {
        // Navigation up happens first, whatever ad fragment is found.
        Navigation.findNavController(this.requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
        Fragment fragment = this.requireActivity().getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container);

        if (fragment != null) {
            String fragmentName = fragment.getClass().getSimpleName();
            // Matching is by simple class name, so a fragment with any other name shows nothing.
            switch (fragmentName) {
                case "AdFacebookFragment":
                    ((AdFacebookFragment) fragment).showInterstitial();
                    break;

                case "AdMoPubFragment":
                    ((AdMoPubFragment) fragment).showInterstitial();
                    break;

                case "AdAdColonyFragment":
                    ((AdAdColonyFragment) fragment).showInterstitialAd();
                    break;
            }
        }
    }

    public final void updateImage() {
        ImageView imgCumple = requireActivity().findViewById(R.id.imgCumple);

        ImageView borraImagen = requireActivity().findViewById(R.id.borra_imagen);

        // A null URI clears the image. A failed load also clears the model's image and shows
        // dialog 5.
        if (viewModel.imageUri == null) {
            imgCumple.setImageDrawable(null);
        } else {
            // The bitmap is requested at the view's maximum width and height.
            Bitmap bitmap = AppHelper.loadBitmap(this.requireContext(), this.viewModel.imageUri, this.viewModel.alarmId, this.viewModel.imageChanged, false, imgCumple.getMaxWidth(), imgCumple.getMaxHeight());
            if (bitmap == null) {
                imgCumple.setImageDrawable(null);
                this.viewModel.clearImage(null);
                this.showMessageDialog(5);
            } else {
                imgCumple.setImageBitmap(bitmap);
            }
        }

        Drawable drawable = imgCumple.getDrawable();
        int visibility;
        // The delete icon shows only while an image is displayed.
        if (drawable == null) {
            visibility = View.GONE;
        } else {

            visibility = View.VISIBLE;
        }

        borraImagen.setVisibility(visibility);
    }

    /**
     * Positive uses BirthdayDialogListener index 1 and negative index 2. The return value is
     * always false.
     */
    public final boolean showDiscardDialog() {
        int themeResId = R.style.MyAlertDialogStyle;
        View titleView = View.inflate(this.requireActivity(), R.layout.admob_title_dialog, null);
        TextView titleText = titleView.findViewById(R.id.txt_title_dialog);

        titleText.setText(this.getString(R.string.msg_tit_dialog_birthday));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext(), themeResId);
        builder.setCustomTitle(titleView);
        builder.setMessage(this.getString(R.string.msg_cancelamodif));
        builder.setPositiveButton(R.string.mnu_guardar, new BirthdayDialogListener(this, 1));
        builder.setNegativeButton(R.string.mnu_descartar, new BirthdayDialogListener(this, 2));
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if (!this.requireActivity().isFinishing()) {
            builder.show();
        }

        return false;
    }

    /**
     * Codes 2 and 5 come from saveBirthday and updateImage. Code 8 is the only one with a Cancel
     * button and the only one whose OK runs BirthdayDialogListener (index 0). Any other code still
     * shows a dialog, with just the custom title.
     */
    public final void showMessageDialog(int event) {
        int themeResId = R.style.MyAlertDialogStyle;
        View titleView = View.inflate(this.requireActivity(), R.layout.admob_title_dialog, null);
        TextView titleText = titleView.findViewById(R.id.txt_title_dialog);

        titleText.setText(this.getString(R.string.msg_tit_dialog_birthday));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext(), themeResId);
        builder.setCustomTitle(titleView);
        String msg;
        DialogInterface.OnClickListener okListener;
        switch (event) {
            case 2:
                msg = this.getString(R.string.msg_dialog_birthday_sin_mensaje);
                builder.setMessage(msg);
                okListener = DismissDialogListener.birthdayDialogOne;
                builder.setPositiveButton(android.R.string.ok, okListener);
                break;

            case 7:
                msg = this.getString(R.string.msg_inmediateSetting);
                builder.setMessage(msg);
                okListener = DismissDialogListener.birthdayDialogThree;
                builder.setPositiveButton(android.R.string.ok, okListener);
                break;

            case 5:
                msg = this.getString(R.string.msg_errorimagen);
                builder.setMessage(msg);
                okListener = DismissDialogListener.birthdayDialogTwo;
                builder.setPositiveButton(android.R.string.ok, okListener);
                break;

            case 3:
                msg = this.getString(R.string.msg_dialog_alarm_cargando_sonido);
                builder.setMessage(msg);
                okListener = DismissClickListener.birthdayDismissOne;
                builder.setPositiveButton(android.R.string.ok, okListener);
                break;

            case 8:
                msg = this.getString(R.string.msg_borradoimagen);
                builder.setMessage(msg);
                builder.setPositiveButton(android.R.string.ok, new BirthdayDialogListener(this, 0));
                builder.setNegativeButton(android.R.string.cancel, DismissClickListener.birthdayDismissThree);
                break;

            case 6:
                msg = this.getString(R.string.msg_horaSetting);
                builder.setMessage(msg);
                okListener = DismissClickListener.birthdayDismissTwo;
                builder.setPositiveButton(android.R.string.ok, okListener);
                break;

            default:
                break;
        }

        if (!this.requireActivity().isFinishing()) {
            builder.show();
        }
    }

    /**
     * Receives the actions taken on the birthday alarm.
     */
    public interface OnAlarmActionListener {

        /**
         * Actions sent from this fragment are 1 on delete, 2 on toggle, the model state on save,
         * and 5 with id 0 on a plain leave. The type is always 3 here.
         */
        void notifyAction(int action, long alarmId, byte type);
    }
}

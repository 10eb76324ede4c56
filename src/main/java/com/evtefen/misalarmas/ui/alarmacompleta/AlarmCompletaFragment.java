/*
 * Drives a full alarm edit form: the activity-scoped AlarmViewModel holds the alarm's data, bound
 * to the layout through AlarmFormBinding, while this fragment loads it, wires the pickers and
 * buttons, and runs the options menu. The model is obtained in onCreateView, filled in
 * onViewCreated, and then checked in save before prepareAlarm stores it. Each finishing action
 * shows an interstitial from whichever ad fragment is present, navigates up, and reports an action
 * code to the host through AlarmActionListener. The notifyOnDetach flag keeps onDetach from
 * sending a second, generic report after one of those actions.
 */
package com.evtefen.misalarmas.ui.alarmacompleta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;

import app.alarm.AlarmDialogClickListener;
import app.alarm.AlarmViewModel;
import app.alarm.DismissClickListener;
import app.alarm.DismissDialogListener;
import app.alarm.FocusHideKeyboardListener;
import app.alarm.ViewClickListener;
import app.alarm.ZoomImageClickListener;
import app.alarm.binding.AlarmFormBinding;
import app.alarm.AlarmUtils;
import app.alarm.AppHelper;
import app.alarm.OnBackPressListener;
import app.alarm.OverlayPermissionActivity;
import app.alarm.MultiResultCallback;

public class AlarmCompletaFragment extends Fragment implements OnBackPressListener {
	public AlarmFormBinding binding;
	public ImageView clearEndDateView;
	public EditText messageText;
	/**
	 * Registered in onAttach, because activity result launchers must be registered before the
	 * fragment is created.
	 */
	public ActivityResultLauncher<Intent> activityLauncher;
	/**
	 * Scoped to the activity, so its data survives the fragment's view being destroyed and
	 * rebuilt.
	 */
	public AlarmViewModel viewModel;
	/**
	 * Stays null when the host context does not implement this interface (see onAttach).
	 */
	public AlarmActionListener listener;
	/**
	 * Cleared by save, delete and enable or disable so that onDetach does not also send its action
	 * 5 report.
	 */
	public boolean notifyOnDetach = true;
	/**
	 * Passed as the last argument of AlarmUtils.cancelAlarm when deleting.
	 */
	public static final int NONE = 0;

	public interface AlarmActionListener {
		void onAlarmAction(int action, long alarmId, byte alertType);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

		viewModel.setOptions(getResources().getStringArray(R.array.opc_repite), true, 0, 0,
				preferences.getString("sonidoAlarma", getString(R.string.sonido_defecto)),
				preferences.getString("sonidoAlarmaPath", "###001###"), 0, getString(R.string.lit_cada),
				getString(R.string.lit_cadaHora), getString(R.string.msg_horas),
				getString(R.string.lit_ilimitado));

		viewModel.birthdayGroup = 0L;

		viewModel.initDao(requireContext());

		// The ready flag is consumed once: when set, the model already holds data and is not
		// reloaded. Otherwise a load happens only on a fresh start, since after recreation the
		// activity-scoped model still has its state.
		if (viewModel.ready) {
			viewModel.ready = false;
		} else if (savedInstanceState == null) {
			Bundle args = getArguments();
			if (args == null) {
				// Without arguments the defaults are state 3 and alarm id 0, the same fallbacks
				// used for missing keys below.
				viewModel.setState(3);
				viewModel.setAlarmId(0L);
			} else {
				viewModel.setState(args.getInt("accion", 3));
				viewModel.setAlarmId(args.getLong("alarmaID", 0L));
			}
			viewModel.load();
		}

		AppHelper.hideFabMenu(requireActivity());

		// Views are looked up through the activity rather than the fragment's root view, so these
		// ids must be found in the activity's view hierarchy.
		final NumberPicker hourPicker = requireActivity().findViewById(R.id.number_hora);
		final NumberPicker minutePicker = requireActivity().findViewById(R.id.number_minuto);
		final ConstraintLayout endDateLayout = requireActivity().findViewById(R.id.fila_fechaFin);
		clearEndDateView = requireActivity().findViewById(R.id.borra_fin);
		messageText = requireActivity().findViewById(R.id.txt_mensajeAlarma);
		final Button soundButton = requireActivity().findViewById(R.id.btn_sonido);
		final Button imageButton = requireActivity().findViewById(R.id.btn_imagen);
		final ImageView clearImageView = requireActivity().findViewById(R.id.borra_imagen);
		final ImageView imageView = requireActivity().findViewById(R.id.imgAlarma);

		setHasOptionsMenu(true);

		// Hora
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);

		// Minuto
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);

		// An end date of 0 means none is set, so the clear icon is hidden.
		if (viewModel.endDate == 0) {
			clearEndDateView.setVisibility(View.GONE);
		} else {
			clearEndDateView.setVisibility(View.VISIBLE);
		}

		updateImage();

		// The int passed to each listener selects which branch the shared listener class runs for
		// this view.
		hourPicker.setOnFocusChangeListener(new FocusHideKeyboardListener(this, 0));
		minutePicker.setOnFocusChangeListener(new FocusHideKeyboardListener(this, 1));
		endDateLayout.setOnClickListener(new ViewClickListener(this, 0));
		clearEndDateView.setOnClickListener(new ViewClickListener(this, 1));
		messageText.setOnFocusChangeListener(new FocusHideKeyboardListener(this, 2));
		soundButton.setOnClickListener(new ViewClickListener(this, 2));
		imageButton.setOnClickListener(new ViewClickListener(this, 3));
		clearImageView.setOnClickListener(new ViewClickListener(this, 4));
		imageView.setOnClickListener(new ZoomImageClickListener(this, imageView));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewModel = new ViewModelProvider(requireActivity()).get(AlarmViewModel.class);

		binding = AlarmFormBinding.inflate(inflater, container, false);
		binding.setModel(viewModel);

		return binding.getRoot();
	}

	@Override
	public void onDetach() {
		// Reports action 5 with id 0 when the fragment leaves without one of the actions that
		// clear notifyOnDetach.
		if (notifyOnDetach && listener != null)
			listener.onAlarmAction(5, 0L, (byte) 1);
		listener = null;
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_alarm_completa, menu);

		final Drawable drawable = getResources().getDrawable(R.drawable.floppy, requireContext().getTheme());
		drawable.setTint(getResources().getColor(R.color.design_default_color_on_primary, requireContext().getTheme()));
		menu.findItem(R.id.mnu_guardar).setIcon(drawable);

		final MenuItem deleteItem = menu.findItem(R.id.mnu_borrar);
		final MenuItem enableItem = menu.findItem(R.id.mnu_activar);
		final MenuItem disableItem = menu.findItem(R.id.mnu_desactivar);

		// Traces: in states 3 and 4, delete, enable and disable are all hidden. When the alarm is
		// active, only enable is hidden, and the early return leaves disable shown. When it is
		// inactive, enable is shown and disable hidden. Delete stays as the menu resource defines
		// it except in states 3 and 4.
		if (viewModel.state == 3 || viewModel.state == 4) {
			deleteItem.setVisible(false);
			enableItem.setVisible(false);
		} else if (viewModel.active) {
			enableItem.setVisible(false);
			disableItem.setVisible(true);
			return;
		} else {
			enableItem.setVisible(true);
		}

		disableItem.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
		final int itemId = item.getItemId();

		if (itemId == R.id.mnu_guardar) {
			// Returns before notifyOnDetach is touched, because save clears it itself and only
			// when validation passes.
			save();
			return true;

		} else if (itemId == android.R.id.home) {
			// With unsaved changes, the user is asked to save or discard instead of leaving
			// straight away.
			if (viewModel.dirty) {
				showCancelDialog();

			} else {
				Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();

				if (viewModel.active)
					OverlayPermissionActivity.showOverlayPermissionDialog(requireActivity());
			}
			return true;

		} else if (itemId == R.id.mnu_borrar) {
			// The id is read before delete so the listener receives the id the alarm had before
			// deletion.
			final long alarmId = viewModel.alarmId;
			AlarmUtils.cancelAlarm(requireActivity(), viewModel.alarmId, NONE);
			viewModel.delete();
			closeAdsAndNavigate();
			listener.onAlarmAction(1, alarmId, (byte) 1);

		} else if (itemId == R.id.mnu_activar || itemId == R.id.mnu_desactivar) {
			// One branch serves both items: it flips the flag, applies it through AlarmUtils, and
			// reports action 2.
			viewModel.active = !viewModel.active;
			AlarmUtils.setAlarmEnabled(requireActivity(), viewModel.alarmId, viewModel.active);
			closeAdsAndNavigate();
			listener.onAlarmAction(2, viewModel.alarmId, (byte) 1);

		} else {
			return super.onOptionsItemSelected(item);
		}

		// Reached only by the delete and toggle branches, since the others return early.
		notifyOnDetach = false;

		return true;
	}

	@Override
	public boolean onBackPressed() {
		if (viewModel.dirty) {
			// Returns false whenever the dialog path is taken, true otherwise.
			return showCancelDialog();
		}
		if (viewModel.active) {
			OverlayPermissionActivity.showOverlayPermissionDialog(requireActivity());
		}
		return true;
	}

	public final boolean showCancelDialog() {
		final View titleView = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);
		((TextView) titleView.findViewById(R.id.txt_title_dialog)).setText(getString(R.string.msg_tit_dialog_alarm));

		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);
		builder.setCustomTitle(titleView);
		String message = getString(R.string.msg_cancelamodif);
		builder.setMessage(message).setPositiveButton(R.string.mnu_guardar, new AlarmDialogClickListener(this, 2))
				.setNegativeButton(R.string.mnu_descartar, new AlarmDialogClickListener(this, 3));

		// Skipped while the activity is finishing, since showing a dialog then would fail. The
		// method still returns false.
		if (!requireActivity().isFinishing()) {
			builder.show();
		}
		return false;
	}

	public final void save() {
		// The checks run in order and only the first failure is shown: a missing or empty message
		// gives error 2, an end date already past gives 4, and a periodDetail of "0000000" gives
		// 1. For example, with a message set and an end date of 0, the date check is skipped
		// because 0 is not greater than 0.
		if (viewModel.message == null || viewModel.message.isEmpty()) {
			showErrorDialog(2);

		} else if (viewModel.endDate > 0 && viewModel.endDate < System.currentTimeMillis()) {
			showErrorDialog(4);

		} else if (viewModel.periodDetail.equals("0000000")) {
			showErrorDialog(1);

		} else {
			prepareAlarm();
			closeAdsAndNavigate();

			// Reports the model's state as the action code, then suppresses the onDetach report.
			listener.onAlarmAction(viewModel.state, viewModel.alarmId, (byte) 1);
			notifyOnDetach = false;
		}
	}

	// Graba la alarma activada antes de cerrar los anuncios y volver atrás.
	public final void prepareAlarm() {
		final ImageView imageView = requireActivity().findViewById(R.id.imgAlarma);
		// An all-zero periodDetail selects alarm type 2 with period 0. Any other value selects
		// type 0 with period 2.
		if (viewModel.periodDetail.equals("0000000")) {
			viewModel.setAlarmType(2);
			viewModel.setPeriod(0);
		} else {
			viewModel.setAlarmType(0);
			viewModel.setPeriod(2);
		}
		viewModel.active = true;
		// The image is saved from the drawable currently shown, not from the model's URI, so it
		// reflects the picture updateImage loaded.
		viewModel.save(requireContext(), imageView.getDrawable());
	}

	public final void closeAdsAndNavigate() {
		final Fragment adFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container);

		if (adFragment != null) {
			final String adClassName = adFragment.getClass().getSimpleName();

			// Matches on the simple class name. A missing ad fragment or any other class shows no
			// interstitial, but navigation still happens in every case.
			switch (adClassName) {
				case "AdFacebookFragment":
					((AdFacebookFragment) adFragment).showInterstitial();
					break;

				case "AdMoPubFragment":
					((AdMoPubFragment) adFragment).showInterstitial();
					break;

				case "AdAdColonyFragment":
					((AdAdColonyFragment) adFragment).showInterstitialAd();
					break;

			}
		}
		Navigation.findNavController(requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
	}

	public final void showErrorDialog(int errorType) {
		final View titleView = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);
		((TextView) titleView.findViewById(R.id.txt_title_dialog)).setText(getString(R.string.msg_tit_dialog_alarm_unica));


		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);
		builder.setCustomTitle(titleView);
		String message;

		// Code 1 is not cancelable, so the user must choose OK or Cancel. Codes 1 and 8 pass this
		// fragment to AlarmDialogClickListener for their positive button, while the other buttons
		// use shared static dismiss listeners.
		switch (errorType) {
			case 1:
				message = getString(R.string.msg_dialog_alarm_unica) + "\n\n" + getString(R.string.es_correcto);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new AlarmDialogClickListener(this, 0))
						.setNegativeButton(android.R.string.cancel, DismissClickListener.alarmDismissOne);
				break;

			case 2:
				message = getString(R.string.msg_dialog_alarm_sin_mensaje);
				builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, DismissDialogListener.alarmDialogOne);
				break;

			case 3:
				message = getString(R.string.msg_dialog_alarm_cargando_sonido);
				builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, DismissClickListener.alarmDismissTwo);
				break;

			case 4:
				message = getString(R.string.msg_dialog_fecha_fin_menor_alarm);
				builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, DismissDialogListener.alarmDialogTwo);
				break;

			case 5:
				message = getString(R.string.msg_errorimagen);
				builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, DismissClickListener.alarmDismissThree);
				break;

			case 8:
				message = getString(R.string.msg_borradoimagen);
				builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, new AlarmDialogClickListener(this, 1))
						.setNegativeButton(android.R.string.cancel, DismissDialogListener.alarmDialogThree);
				break;
		}

		if (!requireActivity().isFinishing()) {
			builder.show();
		}
	}

	public final void updateImage() {
		final ImageView imageView = requireActivity().findViewById(R.id.imgAlarma);
		final ImageView clearImageView = requireActivity().findViewById(R.id.borra_imagen);

		Bitmap bitmap;

		// A null URI clears the picture, which also hides the clear icon below.
		if (viewModel.getImageUri() == null) {
			imageView.setImageDrawable(null);

		} else {
			// The bitmap is requested at no more than the view's maximum width and height, using
			// the alarm id and the imageChanged flag from the model.
			bitmap = AppHelper.loadBitmap(requireContext(), viewModel.imageUri, viewModel.alarmId, viewModel.imageChanged, false, imageView.getMaxWidth(), imageView.getMaxHeight());

			// When loading fails, the model's image is cleared too, so a later save does not keep
			// a URI that cannot be shown, and error 5 tells the user.
			if (bitmap == null) {
				imageView.setImageDrawable(null);
				viewModel.clearImage(null);
				showErrorDialog(5);

			} else {
				imageView.setImageBitmap(bitmap);
			}
		}

		// The clear icon is shown only while a picture is displayed.
		clearImageView.setVisibility(imageView.getDrawable() == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the binding so the destroyed view is not held. The view model lives on with the
		// activity.
		binding = null;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		try {
			// If the cast fails, the error is only logged and listener stays null.
			listener = (AlarmActionListener) context;

		} catch (Exception e) {
			Log.v("pruebas", "AlarmCompletaFragment.onAttach -> Error, no se ha podido llevar a cabo la comunicación");
		}

		activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiResultCallback(this));
	}
}

/*
 * Routes button clicks from six screens through one listener. Each constructor records its screen
 * in kind and keeps that screen as target, and onClick casts target back to run that screen's
 * action. The actions are: leaving the start screen for the full interface, closing the image
 * zoom, saving and then scheduling or cancelling the simple interface's single alarm, resetting a
 * date picker to today, and cancelling the two time-picker screens.
 */
package app.alarm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import model.AlarmModel;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.MainStart;
import com.evtefen.misalarmas.MostrarZoomImagen;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.evtefen.misalarmas.ui.simple.SimpleFragment;
import com.evtefen.misalarmas.utils.SelectHora;
import com.evtefen.misalarmas.utils.SelectRepiteHora;

import java.util.Calendar;

/** Button click listener shared by several screens; {@code kind} selects the action to run. */
public final class ButtonClickListener implements View.OnClickListener {
  /**
   * Set only by the constructors, 0 to 5. Each case in onClick casts target to the type its
   * constructor took, so a new constructor needs its own case.
   */
  public final int kind;
  public final Object target;

  public ButtonClickListener(MainStart activity) {
    kind = 0;
    target = activity;
  }

  public ButtonClickListener(MostrarZoomImagen caller) {
    kind = 1;
    target = caller;
  }

  public ButtonClickListener(SimpleFragment fragment) {
    kind = 2;
    target = fragment;
  }

  public ButtonClickListener(DatePickerDialog dialog) {
    kind = 3;
    target = dialog;
  }

  public ButtonClickListener(SelectHora activity) {
    kind = 4;
    target = activity;
  }

  public ButtonClickListener(SelectRepiteHora activity) {
    kind = 5;
    target = activity;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0: {
        MainStart activity = (MainStart) target;
        // All flags go into one editor with a single apply. "convierteImagen" is written only on
        // API 29 (Q) and later.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor
            .putBoolean("interfaceSimple", false)
            .putBoolean("primeraVez", false)
            .putBoolean("convierteSonido", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          editor.putBoolean("convierteImagen", false);
        }
        editor.apply();
        // Finishing after the start call keeps MainStart out of the back stack, so Back from
        // MainActivity does not return to it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        break;
      }
      case 1: {
        MostrarZoomImagen activity = (MostrarZoomImagen) target;
        activity.finish();
        break;
      }
      case 2: {
        SimpleFragment fragment = (SimpleFragment) target;
        // The first chip gives type 0 with isInmediate true; any other state gives type 1 with
        // isInmediate false.
        if (fragment.viewModel.firstChipChecked) {
          fragment.viewModel.tipoAlarma = 0;
          fragment.viewModel.isInmediate = true;
        } else {
          fragment.viewModel.tipoAlarma = 1;
          fragment.viewModel.isInmediate = false;
        }

        AlarmModel viewModel = fragment.viewModel;
        // The simple interface always uses alarm id 1. The same fixed arguments go to
        // setAlarm below, so the stored and scheduled alarm agree.
        viewModel.database.updateAlarm(1, viewModel.hour, viewModel.minute, viewModel.label,
                viewModel.tipoAlarma, viewModel.repeatChecked, 1,
                "1111111", viewModel.fechaInicio, 0, viewModel.sonido, viewModel.sonidoPath, null,
                viewModel.isInmediate, true, 0, 0);

        // When repeatChecked is on, the alarm receivers are enabled, alarm 1 is scheduled with the
        // same arguments just stored, and the button shows its on background. When it is off,
        // alarm 1 is cancelled and the button shows its off background.
        if (fragment.viewModel.repeatChecked) {
          // Hay que programar la alarma
          AlarmUtils.enableAlarmReceivers(view.getContext());
          AlarmUtils.setAlarm(
                  view.getContext(), 1, fragment.viewModel.hour,
                  fragment.viewModel.minute, fragment.viewModel.label, fragment.viewModel.tipoAlarma,
                  1, "1111111", fragment.viewModel.fechaInicio, 0, fragment.viewModel.sonido,
                  fragment.viewModel.sonidoPath, null, fragment.viewModel.isInmediate, true, 0, 0, true);

          view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.boton_redondo));
        } else {
          // Hay que cancelar la alarma
          AlarmUtils.cancelAlarm(view.getContext(), 1, 0);
          // Runs after the cancel, so it sees the alarm already removed.
          AlarmUtils.checkNoEventsNotification(view.getContext());

          view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.boton_redondo_off));
        }

        // Si se ha programado la alarma se comprueba si es necesario
        // pedir el permiso de sobreposición
        if (fragment.viewModel.repeatChecked) {
          // Reached only on the scheduling path, so turning the alarm off never asks for the
          // overlay permission.
          OverlayPermissionActivity.showOverlayPermissionDialog(fragment.requireActivity());
        }

        // Se muestra el anuncio
        Fragment adFragment = fragment.requireActivity().getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container);
        // The interstitial is picked by the fragment's simple class name. An empty container or
        // any other fragment class shows no ad. The AdColony fragment uses a differently named
        // method.
        if (adFragment != null) {
          switch (adFragment.getClass().getSimpleName()) {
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
        break;
      }
      case 3: {
        DatePickerDialog dialog = (DatePickerDialog) target;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as updateDate expects, so the picker jumps straight to
        // today's date.
        dialog.updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        break;
      }
      case 4: {
        SelectHora activity = (SelectHora) target;
        // Both time pickers report a cancel with an empty Intent, so the caller gets no extras.
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
        break;
      }
      case 5: {
        SelectRepiteHora activity = (SelectRepiteHora) target;
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
        break;
      }
    }
  }
}

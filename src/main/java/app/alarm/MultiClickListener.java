/*
 * Handles four unrelated clicks through one listener. Each constructor stores its kind, the owning
 * screen as target, and one extra view or holder as argument. The actions are: opening the notices
 * screen from a card, starting a flexible app update, opening an alarm's image in the zoom screen,
 * and returning the picked hour count to the caller.
 */
package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;

import com.evtefen.misalarmas.MainActivity;
import com.evtefen.misalarmas.MostrarZoomImagen;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.avisos.AvisosFragment;
import com.evtefen.misalarmas.ui.home.AlarmAdapter;
import com.evtefen.misalarmas.utils.SelectRepiteHora;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Click listener shared by several screens; {@code kind} selects the action to run.
 */
public final class MultiClickListener implements View.OnClickListener {
  /**
   * Fixed per constructor, 0 to 3. For each kind, target and argument hold the types its
   * constructor took, and onClick casts them back.
   */
  public final int kind;
  public final Object target;
  public final Object argument;

  public MultiClickListener(MainActivity activity, CardView cvAviso) {
    kind = 0;
    target = activity;
    argument = cvAviso;
  }

  public MultiClickListener(AvisosFragment fragment, View view) {
    kind = 1;
    target = fragment;
    argument = view;
  }

  public MultiClickListener(AlarmAdapter adapter, AlarmAdapter.AlarmViewHolder holder) {
    kind = 2;
    target = adapter;
    argument = holder;
  }

  public MultiClickListener(
      SelectRepiteHora activity, NumberPicker numberPicker) {
    kind = 3;
    target = activity;
    argument = numberPicker;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0: {
        MainActivity activity = (MainActivity) target;
        CardView cvAviso = (CardView) argument;
        // The FAB menu is marked closed before any navigation, even when no navigation happens.
        activity.fabMenuOpen = false;
        // The null check guards the chained getId(). If it fails, or the id is already
        // avisosFragment, nothing navigates, but the card is hidden either way.
        if (activity.navController.getCurrentDestination() != null && activity.navController.getCurrentDestination().getId() != R.id.avisosFragment) {
          activity.navController.navigate(R.id.avisosFragment, null, null);
        }
        cvAviso.setVisibility(View.GONE);
        break;
      }
      case 1: {
        AvisosFragment fragment =
            (AvisosFragment) target;
        View view = (View) argument;
        try {
          // Uses request code 400. If sending the intent throws, the stack trace is printed and
          // the view is still hidden, with the back-navigation check still run.
          fragment.viewModel.updateManager.startUpdateFlowForResult(fragment.viewModel.updateInfo, AppUpdateType.FLEXIBLE, fragment.requireActivity(), 400);
        } catch (IntentSender.SendIntentException e) {
          e.printStackTrace();
        }
        view.setVisibility(View.GONE);
        // Si no quedan avisos pendientes se vuelve atrás
        if (!fragment.viewModel.overlayPermissionMissing && !fragment.viewModel.batteryOptimized) {
          Navigation.findNavController(fragment.requireActivity().findViewById(R.id.nav_host_fragment)).navigateUp();
        }
        break;
      }
      case 2: {
        AlarmAdapter adapter = (AlarmAdapter) target;
        AlarmAdapter.AlarmViewHolder holder = (AlarmAdapter.AlarmViewHolder) argument;
        // The zoom screen gets the alarm's type, image and id, with isImgModified starting false.
        Bundle argumentos = new Bundle();
        argumentos.putInt("tipoAlarma", holder.item.type);
        argumentos.putString("imagenAlarma", holder.item.image);
        argumentos.putLong("alarmaID", holder.item.id);
        argumentos.putBoolean("isImgModified", false);
        Intent intent = new Intent(adapter.context, MostrarZoomImagen.class);
        intent.putExtras(argumentos);
        adapter.context.startActivity(intent);
        break;
      }
      case 3: {
        SelectRepiteHora activity = (SelectRepiteHora) target;
        NumberPicker repeatTimesNumber = (NumberPicker) argument;
        Bundle bundle = new Bundle();
        // The chosen value goes back under "horas" with RESULT_OK, so the caller tells it apart
        // from the cancel button's RESULT_CANCELED.
        bundle.putInt("horas", repeatTimesNumber.getValue());
        Intent result = new Intent();
        result.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        break;
      }
    }
  }
}

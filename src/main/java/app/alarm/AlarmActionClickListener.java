package app.alarm;

import android.view.View;

import com.evtefen.misalarmas.MostrarAlarmaActivity;

/** Click listener for the alarm screen buttons; {@code kind} selects snooze or dismiss. */
public final class AlarmActionClickListener implements View.OnClickListener {
  /**
   * kind 0 snoozes the alarm and kind 1 only dismisses it.
   */
  public final int kind;
  public final MostrarAlarmaActivity activity;

  public AlarmActionClickListener(final MostrarAlarmaActivity activity, final int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    switch (kind) {
      case 0: {
        MostrarAlarmaActivity a = activity;
        // The current alarm is dismissed before the snooze is scheduled.
        a.dismissAlarm();
        int minSnoze = a.minSnoze;
        // Types 0 and 2 snooze as type 4, types 1 and 3 as type 5, and type 6 as type 7, each
        // under the negated id (alarm 12 gives -12). Types 4, 5 and 7 reuse their own id and type,
        // so snoozing again replaces the same entry. Hour is 0 and minutes is minSnoze.
        switch (a.tipoAlarma) {
          case 0:
          case 2:
            AlarmUtils.setAlarm(
                a, a.alarmaId * -1L, 0, minSnoze,
                a.messageView.getText().toString(), 4, 99999,
                null, 0, 0, a.sonido, a.sonidoPath,
                a.imagenPath, a.isInmediate, a.isVibrate, 0, 0, false);
            break;
          case 1:
          case 3:
            AlarmUtils.setAlarm(
                a, a.alarmaId * -1L, 0, minSnoze,
                a.messageView.getText().toString(), 5, 99999,
                null, 0, 0, a.sonido, a.sonidoPath,
                a.imagenPath, a.isInmediate, a.isVibrate, 0, 0, false);
            break;
          case 4:
          case 5:
            AlarmUtils.setAlarm(
                a, a.alarmaId, 0, minSnoze,
                a.messageView.getText().toString(), a.tipoAlarma,
                99999, null, 0, 0, a.sonido,
                a.sonidoPath, a.imagenPath, a.isInmediate,
                a.isVibrate, 0, 0, false);
            break;
          case 6:
            AlarmUtils.setAlarm(
                a, a.alarmaId * -1L, 0, minSnoze,
                a.messageView.getText().toString(), 7, 99999,
                null, 0, 0, a.sonido, a.sonidoPath,
                a.imagenPath, a.isInmediate, a.isVibrate, 0, a.grupoBirthday,
                false);
            break;
          case 7:
            AlarmUtils.setAlarm(
                a, a.alarmaId, 0, minSnoze,
                a.messageView.getText().toString(), a.tipoAlarma,
                99999, null, 0, 0, a.sonido,
                a.sonidoPath, a.imagenPath, a.isInmediate,
                a.isVibrate, 0, a.grupoBirthday, false);
            break;
          // Other types close the screen without a snooze.
          default:
            // No hay que hacer nada
            break;
        }
        a.finish();
        break;
      }
      case 1: {
        MostrarAlarmaActivity a = activity;
        // Dismisses and closes without scheduling anything.
        a.dismissAlarm();
        a.finish();
        break;
      }
    }
  }
}

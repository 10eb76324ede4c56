/*
 * Handles the two buttons of the alarm screen. Both dismiss the alarm and close
 * MostrarAlarmaActivity. Kind 0 first schedules a follow-up alarm through AlarmUtils.setAlarm,
 * built from the activity's fields and the message currently shown.
 */
package app.alarm;

import android.view.View;

import com.evtefen.misalarmas.MostrarAlarmaActivity;

/** Click listener for the alarm screen buttons; {@code kind} selects snooze or dismiss. */
public final class AlarmActionClickListener implements View.OnClickListener {
  /**
   * Kind 0 runs dismiss, reschedule and close; kind 1 only dismisses and closes. Any other value
   * makes onClick do nothing.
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
        activity.dismissAlarm();
        // minSnoze goes in the minute position with 0 as the hour, the same positions
        // ButtonClickListener uses for hour and minute.
        int minSnoze = activity.minSnoze;
        // Each source type maps to a target type: 0 and 2 give 4, 1 and 3 give 5, 6 gives 7. Types
        // 4, 5 and 7 keep their own type.
        switch (activity.tipoAlarma) {
          case 0:
          case 2:
            // The id is negated, so an alarm with id 12 is rescheduled as -12, apart from the
            // original entry.
            AlarmUtils.setAlarm(
                activity, activity.alarmaId * -1L, 0, minSnoze,
                activity.messageView.getText().toString(), 4, 99999,
                null, 0, 0, activity.sonido, activity.sonidoPath,
                activity.imagenPath, activity.isInmediate, activity.isVibrate, 0, 0, false);
            break;
          case 1:
          case 3:
            AlarmUtils.setAlarm(
                activity, activity.alarmaId * -1L, 0, minSnoze,
                activity.messageView.getText().toString(), 5, 99999,
                null, 0, 0, activity.sonido, activity.sonidoPath,
                activity.imagenPath, activity.isInmediate, activity.isVibrate, 0, 0, false);
            break;
          case 4:
          case 5:
            // Types 4 and 5 keep both the original id and type, so a repeat reschedule does not
            // negate the id again.
            AlarmUtils.setAlarm(
                activity, activity.alarmaId, 0, minSnoze,
                activity.messageView.getText().toString(), activity.tipoAlarma,
                99999, null, 0, 0, activity.sonido,
                activity.sonidoPath, activity.imagenPath, activity.isInmediate,
                activity.isVibrate, 0, 0, false);
            break;
          // Only types 6 and 7 pass grupoBirthday; every other branch passes 0 in that position.
          case 6:
            AlarmUtils.setAlarm(
                activity, activity.alarmaId * -1L, 0, minSnoze,
                activity.messageView.getText().toString(), 7, 99999,
                null, 0, 0, activity.sonido, activity.sonidoPath,
                activity.imagenPath, activity.isInmediate, activity.isVibrate, 0, activity.grupoBirthday,
                false);
            break;
          case 7:
            AlarmUtils.setAlarm(
                activity, activity.alarmaId, 0, minSnoze,
                activity.messageView.getText().toString(), activity.tipoAlarma,
                99999, null, 0, 0, activity.sonido,
                activity.sonidoPath, activity.imagenPath, activity.isInmediate,
                activity.isVibrate, 0, activity.grupoBirthday, false);
            break;
          default:
            // No hay que hacer nada
            break;
        }
        // Reached for every tipoAlarma, including the default case that schedules nothing.
        activity.finish();
        break;
      }
      case 1: {
        activity.dismissAlarm();
        activity.finish();
        break;
      }
    }
  }
}

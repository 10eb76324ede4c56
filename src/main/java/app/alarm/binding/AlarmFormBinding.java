/*
 * Declares the alarm form's binding type: the AlarmViewModel it shows, held in mModel, the widgets
 * its subclass reads and writes, and an inflate factory. The seven day chips, the hour and minute
 * pickers, the switch, the summary, sound and message views and the scroll view are exposed as
 * final fields, set once in the constructor. inflate goes through DataBindingUtil with
 * R.layout.alarm_completa_fragment, which returns the concrete subclass for that layout. setModel
 * is left abstract so that the subclass can register the model and schedule a rebind.
 */
package app.alarm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.alarm.AlarmViewModel;
import com.evtefen.misalarmas.R;

public abstract class AlarmFormBinding extends ViewDataBinding {
  public static final int NONE;

  /**
   * Current model, null until setModel is called; the subclass's listeners and bind pass check it
   * for null before touching it.
   */
  public AlarmViewModel mModel;

  @NonNull
  public final Chip chipSunday;

  @NonNull
  public final Chip chipThursday;

  @NonNull
  public final Chip chipMonday;

  @NonNull
  public final Chip chipTuesday;

  @NonNull
  public final Chip chipWednesday;

  @NonNull
  public final Chip chipSaturday;

  @NonNull
  public final Chip chipFriday;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchCompat alarmSwitch;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView txtSound;

  @NonNull
  public final EditText txtMensaje;

  static {
    NONE = 0;
  }

  /**
   * Receives every view of the layout in the slot order fixed by the subclass, but only fourteen
   * are stored. The image views, buttons, chip group, divider, row, linear layout and plain text
   * views are accepted and then dropped. linearLayout is the only view allowed to be null.
   */
  public AlarmFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView delEndDate, @NonNull ImageView delImage, @NonNull Button btnImage,
      @NonNull Button btnSound, @NonNull Chip chipSunday, @NonNull ChipGroup chpGroupCalendar,
      @NonNull Chip chipThursday, @NonNull Chip chipMonday, @NonNull Chip chipTuesday,
      @NonNull Chip chipWednesday, @NonNull Chip chipSaturday, @NonNull Chip chipFriday,
      @NonNull View divider, @NonNull ConstraintLayout endDateRow, @NonNull ImageView imgAlarma,
      @Nullable LinearLayout linearLayout, @NonNull NumberPicker hourPicker,
      @NonNull NumberPicker minutePicker, @NonNull NestedScrollView scrollView,
      @NonNull SwitchCompat alarmSwitch, @NonNull TextView textView,
      @NonNull TextView summaryText, @NonNull TextView txtSound, @NonNull TextView textView6,
      @NonNull TextView txtFechaFin, @NonNull EditText txtMensaje) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipSunday = chipSunday;
    this.chipThursday = chipThursday;
    this.chipMonday = chipMonday;
    this.chipTuesday = chipTuesday;
    this.chipWednesday = chipWednesday;
    this.chipSaturday = chipSaturday;
    this.chipFriday = chipFriday;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.scrollView = scrollView;
    this.alarmSwitch = alarmSwitch;
    this.summaryText = summaryText;
    this.txtSound = txtSound;
    this.txtMensaje = txtMensaje;
  }

  public abstract void setModel(@Nullable AlarmViewModel model);

  /**
   * attachToRoot follows LayoutInflater rules: with true the inflated tree is added to root, with
   * false root only supplies layout parameters. The generic result of DataBindingUtil.inflate
   * takes its type from this method's return type.
   */
  @NonNull
  public static AlarmFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.alarm_completa_fragment, root, attachToRoot);
  }
}

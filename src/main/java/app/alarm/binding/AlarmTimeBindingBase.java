/*
 * Declares the abstract binding for a layout holding an hour and a minute NumberPicker, a
 * ToggleButton, two chips and a message field, tied to an AlarmModel. The constructor receives ten
 * views and keeps six of them in final fields under names of its own; for example,
 * proxremaindAlarm is stored as repeatToggle and npHour as hourPicker. setViewModel is left to a
 * concrete subclass.
 */
package app.alarm.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import model.AlarmModel;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public abstract class AlarmTimeBindingBase  extends ViewDataBinding {

   public static final int DEFAULT_VALUE;

   static {
      DEFAULT_VALUE = 0;
   }

   public AlarmTimeBindingBase(final Object bindingComponent, final View root, final int localFieldCount
      , final ConstraintLayout constraintLayout3, final ToggleButton proxremaindAlarm, final ChipGroup chpGroupNotifyTo
      , final Chip first, final Chip second, final LinearLayout layoutTime, final NumberPicker npHour
      , final NumberPicker npMinute, final TextView tvAlarmTitle, final EditText txtMessage) {
      super(bindingComponent, root, localFieldCount);
      this.repeatToggle = proxremaindAlarm;
      this.chipFirst = first;
      this.chipSecond = second;
      this.hourPicker = npHour;
      this.minutePicker = npMinute;
      this.editText = txtMessage;
   }

   public AlarmModel viewModel;

   public abstract void setViewModel(final AlarmModel viewModel) ;

   public final ToggleButton repeatToggle;
   public final Chip chipFirst;
   public final Chip chipSecond;
   public final NumberPicker hourPicker;
   public final NumberPicker minutePicker;
   public final EditText editText;

}

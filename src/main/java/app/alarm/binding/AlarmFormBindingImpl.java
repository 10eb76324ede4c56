/*
 * Keeps the alarm form's widgets and an AlarmViewModel in step in both directions. Model to view:
 * setModel and onChangeModel set bits in mDirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits, reads only the model properties whose bits are set, and pushes
 * them into the chips, pickers, switch and text views. View to model: the InverseBindingListener
 * fields are attached to the widgets during the first full pass, and each reads its widget and
 * writes the value back into mModel. The constructor ends with invalidateAll so that this first
 * pass both attaches the listeners and fills every widget.
 */
package app.alarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.NumberPickerBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtefen.misalarmas.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.alarm.AlarmViewModel;

public class AlarmFormBindingImpl extends AlarmFormBinding {

  /**
   * Maps layout view IDs to slots 14 to 25 of the bindings array. These views get no value in
   * executeBindings, but the constructor still hands them to the base class.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linearLayout, 14);
    sViewsWithIds.put(R.id.textView, 15);
    sViewsWithIds.put(R.id.chpGroupCalendar, 16);
    sViewsWithIds.put(R.id.fila_fechaFin, 17);
    sViewsWithIds.put(R.id.txt_fechaFin, 18);
    sViewsWithIds.put(R.id.borra_fin, 19);
    sViewsWithIds.put(R.id.divider, 20);
    sViewsWithIds.put(R.id.btn_sonido, 21);
    sViewsWithIds.put(R.id.textView6, 22);
    sViewsWithIds.put(R.id.btn_imagen, 23);
    sViewsWithIds.put(R.id.imgAlarma, 24);
    sViewsWithIds.put(R.id.borra_imagen, 25);
  }
  // Inverse Binding Event Handlers
  public InverseBindingListener sundayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.sunday
      boolean modelSunday = chipSunday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        // The model is written only when the chip and vm.sunday differ. When executeBindings sets
        // the chip to the model's own value, nothing is written back and updateDetail does not run
        // a second time.
        boolean sundayDiff = (modelSunday != vm.sunday);
        if (sundayDiff) {
          vm.sunday = modelSunday;
          vm.updateDetail();
          // 5 is the same fieldId that onChangeModel turns into the Sunday bit 0x400, whose mask
          // 0x4401 sets the chip again on the next pass.
          vm.notifyChange(5);
        }
      }
    }
  };
  /**
   * Same compare-then-write pattern as the Sunday listener; 6 is the Thursday fieldId, mapped to
   * bit 0x80 in onChangeModel.
   */
  public InverseBindingListener thursdayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.thursday
      boolean modelThursday = chipThursday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        boolean thursdayDiff = (modelThursday != vm.thursday);
        if (thursdayDiff) {
          vm.thursday = modelThursday;
          vm.updateDetail();
          vm.notifyChange(6);
        }
      }
    }
  };
  /**
   * Monday uses fieldId 7 and bit 0x10, Tuesday 8 and 0x20, Wednesday 9 and 0x40.
   */
  public InverseBindingListener mondayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.monday
      boolean modelMonday = chipMonday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        boolean mondayDiff = (modelMonday != vm.monday);
        if (mondayDiff) {
          vm.monday = modelMonday;
          vm.updateDetail();
          vm.notifyChange(7);
        }
      }
    }
  };
  public InverseBindingListener tuesdayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.tuesday
      boolean modelTuesday = chipTuesday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        boolean tuesdayDiff = (modelTuesday != vm.tuesday);
        if (tuesdayDiff) {
          vm.tuesday = modelTuesday;
          vm.updateDetail();
          vm.notifyChange(8);
        }
      }
    }
  };
  public InverseBindingListener wednesdayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.wednesday
      boolean modelWednesday = chipWednesday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        boolean wednesdayDiff = (modelWednesday != vm.wednesday);
        if (wednesdayDiff) {
          vm.wednesday = modelWednesday;
          vm.updateDetail();
          vm.notifyChange(9);
        }
      }
    }
  };
  /**
   * Saturday uses fieldId 11 and bit 0x200, while Friday below uses 12 and 0x100, so the ids do
   * not follow weekday order.
   */
  public InverseBindingListener saturdayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.saturday
      boolean modelSaturday = chipSaturday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        boolean saturdayDiff = (modelSaturday != vm.saturday);
        if (saturdayDiff) {
          vm.saturday = modelSaturday;
          vm.updateDetail();
          vm.notifyChange(11);
        }
      }
    }
  };
  public InverseBindingListener fridayListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.friday
      boolean modelFriday = chipFriday.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        boolean fridayDiff = (modelFriday != vm.friday);
        if (fridayDiff) {
          vm.friday = modelFriday;
          vm.updateDetail();
          vm.notifyChange(12);
        }
      }
    }
  };
  /**
   * Unlike the day chips, no comparison with the model is made here: each value the picker reports
   * goes straight to vm.setHour.
   */
  public InverseBindingListener hourListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.hour
      int modelHour = hourPicker.getValue();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        vm.setHour(modelHour);
      }
    }
  };
  /**
   * Same as the hour listener, handing the minute picker's value to vm.setMinute without
   * comparing.
   */
  public InverseBindingListener minuteListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.minute
      int modelMinute = minutePicker.getValue();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        vm.setMinute(modelMinute);
      }
    }
  };
  public InverseBindingListener alarmSwitchandroidCheckedAttrChangedListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.vibrate; also marks the model as dirty
      boolean modelVibrate = alarmSwitch.isChecked();
      AlarmViewModel vm = mModel;
      if (vm != null) {
        // The compare keeps a rebind that sets the switch to the model's value from writing it
        // back; 23 is the vibrate fieldId, which maps to bit 0x2000.
        boolean vibrateDiff = (modelVibrate != vm.vibrate);
        if (vibrateDiff) {
          vm.vibrate = modelVibrate;
          vm.dirty = true;
          vm.notifyChange(23);
        }
      }
    }
  };
  /**
   * Receives the sound view's text through the TextWatcher attached in executeBindings and passes
   * it to vm.setSound unchecked.
   */
  public InverseBindingListener txtSoundandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.sound
      java.lang.String modelSound = TextViewBindingAdapter.getTextString(txtSound);
      AlarmViewModel vm = mModel;
      if (vm != null) {
        vm.setSound(modelSound);
      }
    }
  };
  /**
   * The message EditText works the same way, feeding its text to vm.setMessage.
   */
  public InverseBindingListener txtMensajeandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of model.message
      java.lang.String modelMessage = TextViewBindingAdapter.getTextString(txtMensaje);
      AlarmViewModel vm = mModel;
      if (vm != null) {
        vm.setMessage(modelMessage);
      }
    }
  };
  /**
   * Bit set of pending work, always read and written under the lock on this. 0x1 means the model
   * object changed. 0x2 through 0x2000 each mark one property: message, hour, minute, Monday to
   * Sunday, dateText, sound and vibrate. 0x4000 asks for a full rebind including listener setup.
   * Starting at -1 makes hasPendingBindings report true before invalidateAll runs.
   */
  public long mDirtyFlags = -1L;
  public AlarmFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 26-slot array. Slot 0 is the root scroll view, slots 1 to 13 are the
    // views this class binds, and slots 14 to 25 are the views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
  }
  private AlarmFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed objects: only the model, registered at local field 0 in
    // setModel. The casts fix the slot meaning; for example, slots 4 to 10 run Monday through
    // Sunday, and slots 2 and 3 are the hour and minute pickers.
    super(bindingComponent, root, 1
        , (ImageView) bindings[19]
        , (ImageView) bindings[25]
        , (Button) bindings[23]
        , (Button) bindings[21]
        , (Chip) bindings[10]
        , (ChipGroup) bindings[16]
        , (Chip) bindings[7]
        , (Chip) bindings[4]
        , (Chip) bindings[5]
        , (Chip) bindings[6]
        , (Chip) bindings[9]
        , (Chip) bindings[8]
        , (View) bindings[20]
        , (ConstraintLayout) bindings[17]
        , (ImageView) bindings[24]
        , (LinearLayout) bindings[14]
        , (NumberPicker) bindings[2]
        , (NumberPicker) bindings[3]
        , (NestedScrollView) bindings[0]
        , (SwitchCompat) bindings[13]
        , (TextView) bindings[15]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[22]
        , (TextView) bindings[18]
        , (EditText) bindings[1]
        );
    // Each chip carries its day as a tag, from Monday "0" to Sunday "6"; the other bound views get
    // a null tag.
    this.chipSunday.setTag("6");
    this.chipThursday.setTag("3");
    this.chipMonday.setTag("0");
    this.chipTuesday.setTag("1");
    this.chipWednesday.setTag("2");
    this.chipSaturday.setTag("5");
    this.chipFriday.setTag("4");
    this.hourPicker.setTag(null);
    this.minutePicker.setTag(null);
    this.scrollView.setTag(null);
    this.alarmSwitch.setTag(null);
    this.summaryText.setTag(null);
    this.txtSound.setTag(null);
    this.txtMensaje.setTag(null);
    setRootTag(root);
    // Schedules the first pass with only bit 0x4000. Every property mask includes that bit, so
    // each widget is filled and all twelve listeners are attached.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns rather than ORs, because 0x4000 alone already covers every property and the listener
    // setup.
    synchronized(this) {
        mDirtyFlags = 0x4000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including a leftover from the initial -1, counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 33 is the model variable id, the same id setModel passes to notifyPropertyChanged. Any other
    // id returns false and changes nothing, and a non-null object that is not an AlarmViewModel
    // fails the cast.
    if (33 == variableId) {
      setModel((AlarmViewModel) variable);
      return true;
    }
    return false;
  }

  public void setModel(@Nullable AlarmViewModel Model) {
    // Registering at local field 0 replaces any earlier model's registration, so only the current
    // model's property changes reach onFieldChange.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 is part of every property mask, so swapping the model refreshes every widget but
      // leaves the listeners as they are. With a null model, the widgets receive the defaults
      // false, 0 and null.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only observed object; other ids fall through and report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeModel((AlarmViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Turns a property id coming from the model into one dirty bit, and returns true so a rebind is
   * scheduled. fieldId 0 means every property changed and sets 0x1; an unknown id returns false
   * and schedules nothing. For example, fieldId 18 (hour) sets 0x4, and executeBindings then
   * updates only the hour picker, whose mask 0x4005 contains that bit.
   */
  private boolean onChangeModel(AlarmViewModel Model, int fieldId) {
    if (fieldId == 0) {
      // any property
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 24) {
      // model.message
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 18) {
      // model.hour
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 25) {
      // model.minute
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 7) {
      // model.monday
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 8) {
      // model.tuesday
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 9) {
      // model.wednesday
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 6) {
      // model.thursday
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 12) {
      // model.friday
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 11) {
      // model.saturday
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 5) {
      // model.sunday
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 15) {
      // model.dateText
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 30) {
      // model.sound
      synchronized(this) {
          mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 23) {
      // model.vibrate
      synchronized(this) {
          mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means changes that arrive during this pass set fresh bits
    // for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are what the widgets receive when the model is null.
    java.lang.String modelDateText = null;
    java.lang.String modelMessage = null;
    int modelHour = 0;
    boolean modelSaturday = false;
    boolean modelMonday = false;
    boolean modelSunday = false;
    boolean modelWednesday = false;
    boolean modelTuesday = false;
    java.lang.String modelSound = null;
    int modelMinute = 0;
    boolean modelFriday = false;
    boolean modelThursday = false;
    boolean modelVibrate = false;
    AlarmViewModel model = mModel;

    // 0x7fff covers all fifteen bits, so the reads are skipped only when nothing is pending. Each
    // inner mask is one property bit plus 0x1 and 0x4000; for hour, 0x4005 = 0x4000 | 0x4 | 0x1.
    if ((dirtyFlags & 0x7fffL) != 0) {
        // dateText is the only value read through a getter; the rest are read straight from the
        // model's fields.
        if ((dirtyFlags & 0x4801L) != 0) {
            if (model != null) {
              // read model.dateText
              modelDateText = model.getDateText();
            }
        }
        if ((dirtyFlags & 0x4003L) != 0) {
            if (model != null) {
              // read model.message
              modelMessage = model.message;
            }
        }
        if ((dirtyFlags & 0x4005L) != 0) {
            if (model != null) {
              // read model.hour
              modelHour = model.hour;
            }
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            if (model != null) {
              // read model.saturday
              modelSaturday = model.saturday;
            }
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            if (model != null) {
              // read model.monday
              modelMonday = model.monday;
            }
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            if (model != null) {
              // read model.sunday
              modelSunday = model.sunday;
            }
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            if (model != null) {
              // read model.wednesday
              modelWednesday = model.wednesday;
            }
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            if (model != null) {
              // read model.tuesday
              modelTuesday = model.tuesday;
            }
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            if (model != null) {
              // read model.sound
              modelSound = model.sound;
            }
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            if (model != null) {
              // read model.minute
              modelMinute = model.minute;
            }
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            if (model != null) {
              // read model.friday
              modelFriday = model.friday;
            }
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            if (model != null) {
              // read model.thursday
              modelThursday = model.thursday;
            }
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            if (model != null) {
              // read model.vibrate
              modelVibrate = model.vibrate;
            }
        }
    }
    // Writes use the same masks as the reads, so a widget is set only when its value was actually
    // read above.
    if ((dirtyFlags & 0x4401L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipSunday, modelSunday);
    }
    // Listeners are attached only on a full rebind. The null first argument means the inverse
    // listener is the only change callback installed on each widget.
    if ((dirtyFlags & 0x4000L) != 0) {
        CompoundButtonBindingAdapter.setListeners(this.chipSunday, (CompoundButton.OnCheckedChangeListener)null, sundayListener);
        CompoundButtonBindingAdapter.setListeners(this.chipThursday, (CompoundButton.OnCheckedChangeListener)null, thursdayListener);
        CompoundButtonBindingAdapter.setListeners(this.chipMonday, (CompoundButton.OnCheckedChangeListener)null, mondayListener);
        CompoundButtonBindingAdapter.setListeners(this.chipTuesday, (CompoundButton.OnCheckedChangeListener)null, tuesdayListener);
        CompoundButtonBindingAdapter.setListeners(this.chipWednesday, (CompoundButton.OnCheckedChangeListener)null, wednesdayListener);
        CompoundButtonBindingAdapter.setListeners(this.chipSaturday, (CompoundButton.OnCheckedChangeListener)null, saturdayListener);
        CompoundButtonBindingAdapter.setListeners(this.chipFriday, (CompoundButton.OnCheckedChangeListener)null, fridayListener);
        NumberPickerBindingAdapter.setListeners(this.hourPicker, (NumberPicker.OnValueChangeListener)null, hourListener);
        NumberPickerBindingAdapter.setListeners(this.minutePicker, (NumberPicker.OnValueChangeListener)null, minuteListener);
        CompoundButtonBindingAdapter.setListeners(this.alarmSwitch, (CompoundButton.OnCheckedChangeListener)null, alarmSwitchandroidCheckedAttrChangedListener);
        TextViewBindingAdapter.setTextWatcher(this.txtSound, null, null, null, txtSoundandroidTextAttrChanged);
        TextViewBindingAdapter.setTextWatcher(this.txtMensaje, null, null, null, txtMensajeandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x4081L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipThursday, modelThursday);
    }
    if ((dirtyFlags & 0x4011L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipMonday, modelMonday);
    }
    if ((dirtyFlags & 0x4021L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipTuesday, modelTuesday);
    }
    if ((dirtyFlags & 0x4041L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipWednesday, modelWednesday);
    }
    if ((dirtyFlags & 0x4201L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipSaturday, modelSaturday);
    }
    if ((dirtyFlags & 0x4101L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.chipFriday, modelFriday);
    }
    if ((dirtyFlags & 0x4005L) != 0) {
        // Hour and minute go to the pickers as read, without any range check here.
        NumberPickerBindingAdapter.setValue(this.hourPicker, modelHour);
    }
    if ((dirtyFlags & 0x4009L) != 0) {
        NumberPickerBindingAdapter.setValue(this.minutePicker, modelMinute);
    }
    if ((dirtyFlags & 0x6001L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.alarmSwitch, modelVibrate);
    }
    // The summary text shows the model's dateText, refreshed through bit 0x800.
    if ((dirtyFlags & 0x4801L) != 0) {
        TextViewBindingAdapter.setText(this.summaryText, modelDateText);
    }
    if ((dirtyFlags & 0x5001L) != 0) {
        TextViewBindingAdapter.setText(this.txtSound, modelSound);
    }
    if ((dirtyFlags & 0x4003L) != 0) {
        TextViewBindingAdapter.setText(this.txtMensaje, modelMessage);
    }
  }
}

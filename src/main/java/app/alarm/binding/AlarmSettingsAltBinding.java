/*
 * Keeps an AlarmModel and the alarm settings widgets in step in both directions: the repeat
 * toggle, two chips, the hour and minute pickers and the label text field. Each
 * InverseBindingListener copies one widget's value into the model and calls notifyFieldChanged
 * with that field's ID. onFieldChange turns the ID into one bit of dirtyFlags, and
 * executeBindings, run after requestRebind, pushes the flagged model fields back into the widgets.
 * After construction, every method that reads or writes dirtyFlags holds the binding's own lock.
 * Bit 0x80 also makes executeBindings attach the listeners, so the pass after construction or
 * invalidateAll wires up the views.
 */
package app.alarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.NumberPickerBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import model.AlarmModel;

import com.evtefen.misalarmas.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public class AlarmSettingsAltBinding extends AlarmTimeBindingBase {

    /**
     * Maps four view IDs to slots 7 to 10 of the 11-slot array that mapBindings fills. The private
     * constructor picks its views from that array by slot number, so the numbers here and there
     * must agree.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        VIEW_INDEXES.put(R.id.Layout_Simple, 7);
        VIEW_INDEXES.put(R.id.linearLayout, 8);
        VIEW_INDEXES.put(R.id.textView, 9);
        VIEW_INDEXES.put(R.id.chipGroup, 10);
    }

    // Bit 0x80 requests a full rebind; the lower bits mark changed model fields.
    public long dirtyFlags = -1L;

    /**
     * With no model set yet, the toggle change is simply dropped, because there is nothing to
     * write into.
     */
    public InverseBindingListener toggleButtonListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = AlarmSettingsAltBinding.this.repeatToggle.isChecked();
            AlarmModel model = AlarmSettingsAltBinding.this.viewModel;
            // The write-back is skipped when the value matches, which stops a model-driven widget
            // update from notifying field 3 again. Field 3 sets bit 0x40 in onFieldChange().
            if ((model != null) && (checked != model.repeatChecked)) {
                model.repeatChecked = checked;
                model.notifyFieldChanged(3);
            }
        }
    };

    /**
     * Writes firstChipChecked and notifies field 4, which onFieldChange maps to bit 0x10, so the
     * next pass refreshes only chipFirst (mask 0x91 = 0x80 | 0x10 | 0x1).
     */
    public InverseBindingListener chipOneListener = new InverseBindingListener() {

        @Override
        public void onChange() {

            boolean checked = AlarmSettingsAltBinding.this.chipFirst.isChecked();
            AlarmModel model = AlarmSettingsAltBinding.this.viewModel;
            if ((model != null) && (checked != model.firstChipChecked)) {
                model.firstChipChecked = checked;
                model.notifyFieldChanged(4);
            }
        }
    };

    /**
     * Writes secondChipChecked and notifies field 10, which becomes bit 0x20, so only chipSecond
     * is refreshed (mask 0xa1).
     */
    public InverseBindingListener chipTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = AlarmSettingsAltBinding.this.chipSecond.isChecked();
            AlarmModel model = AlarmSettingsAltBinding.this.viewModel;
            if ((model != null) && (checked != model.secondChipChecked)) {
                model.secondChipChecked = checked;
                model.notifyFieldChanged(10);
            }
        }
    };

    /**
     * Example: the hour picker moves from 6 to 7. model.hour becomes 7 and field 18 sets bit 0x2.
     * In executeBindings, 0x2 & 0x83 is nonzero, so setValue(hourPicker, 7) runs, while every
     * other mask ANDs to 0 and leaves its widget alone.
     */
    public InverseBindingListener pickerOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int value = AlarmSettingsAltBinding.this.hourPicker.getValue();
            AlarmModel model = AlarmSettingsAltBinding.this.viewModel;
            if ((model != null) && (value != model.hour)) {
                model.hour = value;
                model.notifyFieldChanged(18);
            }
        }
    };

    /**
     * Writes model.minute and notifies field 25, which becomes bit 0x4 and matches only the minute
     * picker's mask 0x85.
     */
    public InverseBindingListener pickerTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int value = AlarmSettingsAltBinding.this.minutePicker.getValue();
            AlarmModel model = AlarmSettingsAltBinding.this.viewModel;
            if ((model != null) && value != model.minute) {
                model.minute = value;
                model.notifyFieldChanged(25);
            }
        }
    };

    /**
     * Compares with equals, so retyping the same label does not notify field 24 (bit 0x8, mask
     * 0x89). When model.label is null, equals returns false and the text is always written.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(AlarmSettingsAltBinding.this.editText);
            AlarmModel model = AlarmSettingsAltBinding.this.viewModel;
            if ((model != null) && !text.equals(model.label)) {
                model.label = text;
                model.notifyFieldChanged(24);
            }
        }
    };

    /**
     * mapBindings walks the root view into an 11-slot array, using VIEW_INDEXES for slots 7 to 10,
     * and hands the array to the private constructor.
     */
    public AlarmSettingsAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_INDEXES));
    }

    /**
     * Gives the slot-mapped views to the superclass, which exposes them as repeatToggle,
     * chipFirst, hourPicker and so on. localFieldCount 1 reserves the single observed slot that
     * setViewModel registers at index 0.
     */
    private AlarmSettingsAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (ConstraintLayout) bindings[7],
                (ToggleButton) bindings[6],
                (ChipGroup) bindings[10],
                (Chip) bindings[4],
                (Chip) bindings[5],
                (LinearLayout) bindings[8],
                (NumberPicker) bindings[1],
                (NumberPicker) bindings[2],
                (TextView) bindings[9],
                (EditText) bindings[3]);
        // Clears the tag on each bound view and on the scroll root. The root then stores this
        // binding under R.id.dataBinding, so the binding can be looked up from its view.
        repeatToggle.setTag(null);
        chipFirst.setTag(null);
        chipSecond.setTag(null);

        NestedScrollView nestedScrollView = (NestedScrollView) bindings[0];
        nestedScrollView.setTag(null);
        hourPicker.setTag(null);
        minutePicker.setTag(null);
        editText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Bit 0x80 makes the first executeBindings attach every listener and write every widget.
        // With no model yet, the widgets get 0, false and null.
        synchronized (this) {
            dirtyFlags = 0x80;
        }
        requestRebind();
    }

    /**
     * Takes and clears dirtyFlags in one locked step, so a bit set while this pass runs stays for
     * the next pass instead of being lost. All model values are read first and the widgets are
     * written afterwards. Each widget's mask is 0x80 | 0x1 | its own field bit, so it refreshes on
     * a full rebind, on a new model, or on its own change.
     */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        String labelText = null;
        AlarmModel model = this.viewModel;
        int hours = 0;
        int minutes = 0;
        boolean checkedRepeat = false;
        boolean checkedFirst = false;
        boolean checkedSecond = false;

        // When no bit is set, every read is skipped. With a null model, the defaults of 0, false
        // and null are what the widgets receive.
        if ((flags & 0xff) != 0) {

            if (((flags & 0x91) != 0)) {
                if (model != null) {
                    checkedFirst = model.firstChipChecked;
                }
            }

            if (((flags & 0xa1) != 0)) {
                if (model != null) {
                    checkedSecond = model.secondChipChecked;
                }
            }

            if (((flags & 0xc1) != 0)) {
                if (model != null) {
                    checkedRepeat = model.repeatChecked;
                }
            }

            if (((flags & 0x85) != 0)) {
                if (model != null) {
                    minutes = model.minute;
                }
            }

            if (((flags & 0x89) != 0)) {
                if (model != null) {
                    labelText = model.label;
                }
            }

            if (((flags & 0x83) != 0)) {
                if (model != null) {
                    hours = model.hour;
                }
            }
        }

        if ((flags & 0xc1) != 0)
            CompoundButtonBindingAdapter.setChecked(repeatToggle, checkedRepeat);

        // Listeners are attached only on a full rebind. setViewModel sets just 0x1, so replacing
        // the model keeps the same listeners, and they read viewModel when called, so they follow
        // the new model.
        if ((flags & 0x80) != 0) {
            CompoundButtonBindingAdapter.setListeners(repeatToggle, null, toggleButtonListener);
            CompoundButtonBindingAdapter.setListeners(chipFirst, null, chipOneListener);
            CompoundButtonBindingAdapter.setListeners(chipSecond, null, chipTwoListener);
            NumberPickerBindingAdapter.setListeners(hourPicker, null, pickerOneListener);
            NumberPickerBindingAdapter.setListeners(minutePicker, null, pickerTwoListener);
            TextViewBindingAdapter.setTextWatcher(editText, null, null, null, textListener);
        }
        // The chips are written after their listeners exist, so a setChecked that flips a chip can
        // run chipOneListener or chipTwoListener. The listener then finds the model already
        // holding that value and does not notify again.
        if ((flags & 0x91) != 0)
            CompoundButtonBindingAdapter.setChecked(chipFirst, checkedFirst);

        if ((flags & 0xa1) != 0)
            CompoundButtonBindingAdapter.setChecked(chipSecond, checkedSecond);

        if ((flags & 0x83) != 0)
            NumberPickerBindingAdapter.setValue(hourPicker, hours);

        if ((flags & 0x85) != 0)
            NumberPickerBindingAdapter.setValue(minutePicker, minutes);

        if ((flags & 0x89) != 0)
            TextViewBindingAdapter.setText(editText, labelText);
    }

    /**
     * Index 0 is the only observed object, the model registered by setViewModel. The bits are: 18
     * hour 0x2, 25 minute 0x4, 24 label 0x8, 4 first chip 0x10, 10 second chip 0x20, 3 repeat
     * 0x40. Returning true tells the framework a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        if (index != 0)
            return false;

        // Field 0 sets bit 0x1, which all masks in executeBindings() include, so every widget refreshes. Any
        // field ID not listed returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;

            }

        } else if (fieldId == 18) {
            synchronized (this) {
                dirtyFlags |= 0x2;

            }

        } else if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x4;

            }

        } else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x8;

            }

        } else if (fieldId == 4) {
            synchronized (this) {
                dirtyFlags |= 0x10;

            }

        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x20;

            }

        } else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x40;

            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Any set bit counts as pending, so after construction this reports true until the first
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;

            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough, because 0x80 alone triggers every update in executeBindings().
            dirtyFlags = 0x80;

        }
        requestRebind();
    }

    /**
     * updateRegistration moves observed slot 0 to the new model, so the model's notifyFieldChanged
     * calls reach onFieldChange with index 0. Bit 0x1 then rereads every widget from the new
     * model, or resets the widgets to defaults when it is null. notifyPropertyChanged(33) reports
     * the variable change to observers of this binding.
     */
    @Override
    public void setViewModel(AlarmModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }

    /**
     * Any other variable ID is ignored and reported as false. Passing a value that is not an
     * AlarmModel for ID 33 fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 33 is the viewModel variable.
        if (variableId == 33) {
            setViewModel((AlarmModel) variable);
            return true;
        }
        return false;
    }
}

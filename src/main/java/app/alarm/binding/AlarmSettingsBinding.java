/*
 * Holds all pending work in one long, dirtyFlags. Bit 0x1 stands for a new or wholly changed
 * model, 0x80 for a full rebind, and 0x2 through 0x40 for hour, minute, label, first chip, second
 * chip and repeat. onFieldChange and setViewModel only set bits and request a rebind.
 * executeBindings later takes and clears the bits in one locked step and touches only the widgets
 * whose mask meets them. The constructor sets 0x80 before its first rebind, because the listeners
 * are attached only on that bit.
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

/**
 * Two-way binding between an AlarmModel and the alarm settings views. Each widget listener writes
 * its value into the model, and executeBindings() copies the dirty model fields back into the widgets.
 */
public class AlarmSettingsBinding extends AlarmTimeBindingBase {

    /**
     * Gives four view IDs fixed slots 7 to 10 in the 11-slot array built by mapBindings. The
     * private constructor reads views from that array by these numbers, so both must change
     * together.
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
     * If viewModel is still null, the toggle state is not stored anywhere.
     */
    public InverseBindingListener toggleButtonListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = repeatToggle.isChecked();
            AlarmModel model = AlarmSettingsBinding.this.viewModel;
            // The model is written only when the value differs. A widget update that came from the
            // model therefore does not notify the same field again. Field 3 maps to bit 0x40 in
            // onFieldChange().
            if ((model != null) && (checked != model.repeatChecked)) {
                model.repeatChecked = checked;
                model.notifyFieldChanged(3);
            }
        }
    };

    /**
     * Stores firstChipChecked and notifies field 4, which is bit 0x10. In the next pass only
     * chipFirst matches (mask 0x91 = 0x80 | 0x10 | 0x1).
     */
    public InverseBindingListener chipOneListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean checked = chipFirst.isChecked();
            AlarmModel model = AlarmSettingsBinding.this.viewModel;
            if ((model != null) && (checked != model.firstChipChecked)) {
                model.firstChipChecked = checked;
                model.notifyFieldChanged(4);
            }
        }
    };

    /**
     * Stores secondChipChecked under field 10, which is bit 0x20. That bit is met only by
     * chipSecond's mask 0xa1.
     */
    public InverseBindingListener chipTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = chipSecond.isChecked();
            AlarmModel model = AlarmSettingsBinding.this.viewModel;
            if ((model != null) && (checked != model.secondChipChecked)) {
                model.secondChipChecked = checked;
                model.notifyFieldChanged(10);
            }
        }
    };

    /**
     * Example: the hour picker moves from 9 to 10. model.hour is set to 10 and field 18 raises bit
     * 0x2. executeBindings finds 0x2 & 0x83 nonzero and calls setValue(hourPicker, 10), while all
     * other masks give 0.
     */
    public InverseBindingListener pickerOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int value = hourPicker.getValue();
            AlarmModel model = AlarmSettingsBinding.this.viewModel;
            if ((model != null) && (value != model.hour)) {
                model.hour = value;
                model.notifyFieldChanged(18);
            }
        }
    };
    /**
     * Stores model.minute under field 25, which is bit 0x4. That bit is met only by mask 0x85.
     */
    public InverseBindingListener pickerTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int value = minutePicker.getValue();
            AlarmModel model = AlarmSettingsBinding.this.viewModel;
            if ((model != null) && value != model.minute) {
                model.minute = value;
                model.notifyFieldChanged(25);
            }
        }
    };

    /**
     * equals keeps an unchanged label from notifying field 24 (bit 0x8). A null model.label never
     * equals the text, so the text is stored.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(editText);
            AlarmModel model = AlarmSettingsBinding.this.viewModel;
            if ((model != null) && !text.equals(model.label)) {
                model.label = text;
                model.notifyFieldChanged(24);
            }
        }
    };

    /**
     * Builds the 11-slot view array from the root, placing the VIEW_INDEXES views in slots 7 to
     * 10, then delegates.
     */
    public AlarmSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_INDEXES));
    }

    /**
     * The superclass receives the views in a fixed order and exposes them as repeatToggle,
     * chipFirst, chipSecond, hourPicker, minutePicker and editText. The count 1 is the single
     * observed field, at index 0.
     */
    private AlarmSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Removes the tags from the bound views and the scroll root. The root is then tagged with
        // this binding under R.id.dataBinding, so the binding can be found from the view.
        repeatToggle.setTag(null);
        chipFirst.setTag(null);
        chipSecond.setTag(null);

        NestedScrollView nestedScrollView = (NestedScrollView) bindings[0];
        nestedScrollView.setTag(null);
        hourPicker.setTag(null);
        minutePicker.setTag(null);
        editText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The first pass runs with only 0x80 set. It attaches all listeners and writes all
        // widgets, using 0, false and null when no model is set yet.
        synchronized (this) {
            dirtyFlags = 0x80;
        }
        requestRebind();
    }

    /**
     * Snapshots and zeroes dirtyFlags under the lock, so a change flagged mid-pass is kept for a
     * later pass. Values are read from the model first and written to the widgets afterwards.
     * Every mask is 0x80 | 0x1 | the field's own bit, so a widget updates on a full rebind, a new
     * model, or its own field.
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

        // Nothing is read when no bit is set. A null model leaves the defaults, which are then
        // pushed to the widgets.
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

        // Only a full rebind attaches the listeners. Because they look up viewModel when they
        // fire, a later setViewModel needs no new listeners.
        if ((flags & 0x80) != 0) {
            CompoundButtonBindingAdapter.setListeners(repeatToggle, null, toggleButtonListener);
            CompoundButtonBindingAdapter.setListeners(chipFirst, null, chipOneListener);
            CompoundButtonBindingAdapter.setListeners(chipSecond, null, chipTwoListener);
            NumberPickerBindingAdapter.setListeners(hourPicker, null, pickerOneListener);
            NumberPickerBindingAdapter.setListeners(minutePicker, null, pickerTwoListener);
            TextViewBindingAdapter.setTextWatcher(editText, null, null, null, textListener);
        }
        // The chips are set after their listeners are attached, so a flipped chip may run its
        // listener. The equality check there stops a repeat notification.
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
     * Only index 0, the model registered by setViewModel, is observed. The mapping is hour 18 to
     * 0x2, minute 25 to 0x4, label 24 to 0x8, chips 4 and 10 to 0x10 and 0x20, and repeat 3 to
     * 0x40. Returning true asks the framework for a rebind.
     */
    @Override
    protected boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        if (index != 0)
            return false;

        // Field 0 sets bit 0x1, which every mask in executeBindings() includes, so all widgets refresh. Unknown
        // field IDs set nothing and return false.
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
     * Any nonzero flag counts as pending. That includes the 0x80 set by the constructor, until the
     * first executeBindings runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;

            return false;
        }
    }

    /**
     * Plain assignment is enough here, because 0x80 alone makes executeBindings update every
     * widget and attach the listeners again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80;

        }
        requestRebind();
    }

    /**
     * Moves observed slot 0 to the new model, so its notifyFieldChanged calls reach onFieldChange
     * with index 0. Bit 0x1 then refreshes every widget, or resets them to defaults for null.
     * Property 33 is announced to observers of this binding.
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
     * Any other ID returns false without changes. A value for 33 that is not an AlarmModel throws
     * ClassCastException at the cast.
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

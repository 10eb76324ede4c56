/*
 * Binds the label dialog's title text view to the sound string of an AlarmViewModel in both
 * directions. textListener hands edited text to model.setSound, and executeBindings writes
 * model.sound back into the view. dirtyFlags has three bits: 0x1 for a new model, 0x2 for model
 * field 30, and 0x4 for a full rebind. Only a 0x4 pass, from the constructor or invalidateAll,
 * attaches textListener.
 */
package app.alarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.alarm.AlarmViewModel;

import com.evtefen.misalarmas.R;

public class LabelDialogBindingImpl extends LabelDialogBinding {

    /**
     * Puts the radio group in slot 2 of the 3-slot array. Slots 0 and 1 hold the scroll root and
     * the title view.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        VIEW_INDEXES.put(R.id.radioGroup, 2);
    }

    // Bit 0x4 requests a full rebind; the lower bits mark changed model fields.
    public long dirtyFlags = -1L;

    /**
     * Every text change goes to setSound without a comparison against model.sound. With no model
     * set, the edit is dropped.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String titleText = TextViewBindingAdapter.getTextString(titleView);
            AlarmViewModel model = LabelDialogBindingImpl.this.viewModel;
            if ((model != null)) {
                model.setSound(titleText);
            }
        }
    };


    public LabelDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_INDEXES));
    }

    private LabelDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RadioGroup) bindings[2],
                (NestedScrollView) bindings[0],
                (TextView) bindings[1]);
        this.scrollView.setTag(null);
        this.titleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The first pass has 0x4 set, so it writes the title text and attaches textListener.
        synchronized (this) {
            this.dirtyFlags = 0x4;
        }
        requestRebind();
    }

    /**
     * Clears dirtyFlags under the lock before working. Mask 0x7 covers all three bits, so any
     * flagged change rereads model.sound. A null model writes null into the view.
     */
    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AlarmViewModel model = this.viewModel;
        String soundText = null;
        if ((flags & 0x7) != 0) {
            if (model != null) {
                soundText = model.sound;
            }
        }
        if ((flags & 0x7) != 0) {
            TextViewBindingAdapter.setText(titleView, soundText);
        }
        if ((flags & 0x4) != 0) {
            TextViewBindingAdapter.setTextWatcher(titleView, null, null, null, textListener);
        }
    }

    /**
     * Only field 0 (bit 0x1) and field 30 (bit 0x2) of the observed model flag a rebind. Any other
     * index or ID returns false.
     */
    @Override
    public boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        if (index != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4;

        }
        requestRebind();
    }

    /**
     * 33 is the viewModel variable. Any other ID is left unhandled and returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 33) {
            setViewModel((AlarmViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Observes the new model at slot 0 and sets 0x1, so the next pass reloads the title text from
     * it. It then announces property 33 and requests a rebind.
     */
    @Override
    public void setViewModel(AlarmViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }
}

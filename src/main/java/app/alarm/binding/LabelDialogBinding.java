/*
 * Declares what a label dialog binding exposes: the scroll root, the title text view, and the
 * AlarmViewModel that a subclass stores through setViewModel.
 */
package app.alarm.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.alarm.AlarmViewModel;

public abstract class LabelDialogBinding extends ViewDataBinding {

    public final NestedScrollView scrollView;

    public final TextView titleView;

    public AlarmViewModel viewModel;

    public LabelDialogBinding(Object bindingComponent, View root, int localFieldCount, RadioGroup radioGroup, NestedScrollView scrollView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

    /**
     * LabelDialogBindingImpl implements this by observing the model at slot 0 and flagging a
     * rebind.
     */
    public abstract void setViewModel(AlarmViewModel model);

    static {
        DEFAULT_VALUE = 0;
    }

    public static final int DEFAULT_VALUE;
}

/*
 * Binds the warnings screen, whose layout declares no variables. With no model to observe, the
 * only dirty state is the full-rebind bit 0x1. The constructor collects the views, wraps four
 * ViewStubs in ViewStubProxy objects linked back to this binding, and calls invalidateAll. Each
 * executeBindings pass then runs the pending bindings of whichever stubs have already been
 * inflated.
 */
package app.alarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.evtefen.misalarmas.R;

public class WarningsBindingImpl extends WarningsBinding {

  /**
   * Fills slots 1 to 7 of the eight-slot bindings array; slot 0 is the root scroll view.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView16, 1);
    sViewsWithIds.put(R.id.txtAvisosExplicacion, 2);
    sViewsWithIds.put(R.id.textView20, 3);
    sViewsWithIds.put(R.id.stub_ventanas, 4);
    sViewsWithIds.put(R.id.stub_bateria, 5);
    sViewsWithIds.put(R.id.stub_autostart, 6);
    sViewsWithIds.put(R.id.stub_nueva_version, 7);
  }
  public long mDirtyFlags = -1L;
  public WarningsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private WarningsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed objects, so onFieldChange never has a field to handle. Slots 4 to 7 hold the
    // ventanas, bateria, autostart and nueva version stubs, wrapped here in proxies.
    super(bindingComponent, root, 0
        , (NestedScrollView) bindings[0]
        , new ViewStubProxy((ViewStub) bindings[6])
        , new ViewStubProxy((ViewStub) bindings[5])
        , new ViewStubProxy((ViewStub) bindings[7])
        , new ViewStubProxy((ViewStub) bindings[4])
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.scrollView.setTag(null);
    // Each proxy is linked to this binding before any stub is inflated; until a stub inflates, its
    // getBinding returns null.
    this.autostartStub.setContainingBinding(this);
    this.bateriaStub.setContainingBinding(this);
    this.nuevaVersionStub.setContainingBinding(this);
    this.ventanasStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this class uses; executeBindings does the same work whatever bits
        // are set.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Stubs not yet inflated have no binding and are skipped. Inflated ones run their own pending
   * bindings now, so they are brought up to date in the same pass as this binding.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    ViewDataBinding bateriaStubBinding = null;
    ViewDataBinding autostartStubBinding = null;
    ViewDataBinding nuevaVersionStubBinding = null;
    ViewDataBinding ventanasStubBinding = null;

    autostartStubBinding = autostartStub.getBinding();
    if (autostartStubBinding != null) {
        autostartStubBinding.executePendingBindings();
    }

    bateriaStubBinding = bateriaStub.getBinding();
    if (bateriaStubBinding != null) {
        bateriaStubBinding.executePendingBindings();
    }

    nuevaVersionStubBinding = nuevaVersionStub.getBinding();
    if (nuevaVersionStubBinding != null) {
        nuevaVersionStubBinding.executePendingBindings();
    }

    ventanasStubBinding = ventanasStub.getBinding();
    if (ventanasStubBinding != null) {
        ventanasStubBinding.executePendingBindings();
    }
  }
}

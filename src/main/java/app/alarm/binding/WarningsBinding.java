/*
 * Holds the warnings screen's scroll view and four ViewStubProxy wrappers, one per stub in the
 * layout; the concrete subclass supplies them. No model field or setModel exists, since this
 * binding has no variable.
 */
package app.alarm.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class WarningsBinding extends ViewDataBinding {
  public static final int NONE;

  @NonNull
  public final ViewStubProxy autostartStub;

  @NonNull
  public final ViewStubProxy bateriaStub;

  @NonNull
  public final ViewStubProxy nuevaVersionStub;

  @NonNull
  public final ViewStubProxy ventanasStub;

  @NonNull
  public final NestedScrollView scrollView;

  static {
    NONE = 0;
  }

  /**
   * Three TextViews are accepted but not kept; only the scroll view and the four stub proxies
   * become fields.
   */
  public WarningsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull NestedScrollView scrollView, @NonNull ViewStubProxy autostartStub,
      @NonNull ViewStubProxy bateriaStub, @NonNull ViewStubProxy nuevaVersionStub,
      @NonNull ViewStubProxy ventanasStub, @NonNull TextView textView16,
      @NonNull TextView textView20, @NonNull TextView txtAvisos_Explicacion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.autostartStub = autostartStub;
    this.bateriaStub = bateriaStub;
    this.nuevaVersionStub = nuevaVersionStub;
    this.ventanasStub = ventanasStub;
  }
}

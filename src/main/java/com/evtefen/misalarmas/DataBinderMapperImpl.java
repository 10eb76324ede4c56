/*
 * Finds the binding class for an inflated layout from the BINDINGS table. getDataBinder matches
 * the layout id first and then the root view's tag, and builds the binding with that entry's
 * factory. getLayoutId does the reverse lookup by tag alone. The lookups for several views and for
 * BR ids always return null.
 */
package com.evtefen.misalarmas;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Arrays;
import java.util.List;

import app.alarm.binding.AlarmFormBindingImpl;
import app.alarm.binding.AlarmRepeatBinding;
import app.alarm.binding.AlarmSettingsAltBinding;
import app.alarm.binding.AlarmSettingsBinding;
import app.alarm.binding.AlarmSimpleBinding;
import app.alarm.binding.LabelDialogBindingImpl;
import app.alarm.binding.WarningsBindingImpl;

/**
 * The app's data-binding mapper: each bound layout with the tag of its root view and the binding
 * class that wraps it. Add one line to BINDINGS per layout (a layout with several configurations
 * gets one line per root tag, e.g. "layout-land/NAME_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Order matters only among entries with the same layout id; simple_fragment has two, and the
   * view's tag picks between them.
   */
  private static final List<Binding> BINDINGS = Arrays.asList(
      new Binding(R.layout.alarm_completa_fragment, "layout/alarm_completa_fragment_0", AlarmFormBindingImpl::new),
      new Binding(R.layout.sonido_fragment, "layout/sonido_fragment_0", LabelDialogBindingImpl::new),
      new Binding(R.layout.simple_fragment, "layout/simple_fragment_0", AlarmSettingsBinding::new),
      new Binding(R.layout.simple_fragment, "layout-land/simple_fragment_0", AlarmSettingsAltBinding::new),
      new Binding(R.layout.remain_completo_fragment, "layout/remain_completo_fragment_0", AlarmRepeatBinding::new),
      new Binding(R.layout.cumpleanos_fragment, "layout/cumpleanos_fragment_0", AlarmSimpleBinding::new),
      new Binding(R.layout.avisos_fragment, "layout/avisos_fragment_0", WarningsBindingImpl::new)
  );

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // These stay null and false when no entry has the layout id, so an unknown layout returns null
    // instead of throwing.
    Object tag = null;
    boolean known = false;
    for (Binding binding : BINDINGS) {
      if (binding.layoutId != layoutId) {
        continue;
      }
      // The tag is read only after the layout id matches, so an untagged view of an unknown layout
      // gets null rather than an exception.
      tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      known = true;
      // For example, a simple_fragment view tagged "layout-land/simple_fragment_0" fails the first
      // simple_fragment entry and gets AlarmSettingsAltBinding from the second.
      if (binding.tag.equals(tag)) {
        return binding.factory.create(component, view);
      }
    }
    // Reached when the layout is known but no entry's tag matched, e.g. a simple_fragment view
    // tagged "layout/simple_fragment_1".
    if (known) {
      throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Bindings whose layout has several root views are never created here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (Binding binding : BINDINGS) {
      if (binding.tag.equals(tag)) {
        return binding.layoutId;
      }
    }
    // An unknown or null tag gives 0, since equals(null) is false for every entry.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  private interface Factory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  private static final class Binding {
    final int layoutId;
    final String tag;
    final Factory factory;

    Binding(int layoutId, String tag, Factory factory) {
      this.layoutId = layoutId;
      this.tag = tag;
      this.factory = factory;
    }
  }
}

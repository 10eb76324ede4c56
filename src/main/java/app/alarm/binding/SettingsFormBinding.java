/*
 * Declares the settings form's binding: an AlarmViewModel variable held in model and set through
 * setModel, plus the scroll view, the switch, three text views and the name EditText as fields.
 * The constructor is given nineteen views but keeps only those six; the buttons, rows, dividers,
 * icons and titles are passed in and dropped. setModel is abstract, and this type itself never
 * writes the model field.
 */
package app.alarm.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.alarm.AlarmViewModel;

public abstract class SettingsFormBinding extends ViewDataBinding {
  public static final int NONE;

  public AlarmViewModel model;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final EditText nameEdit;

  static {
    NONE = 0;
  }

  /**
   * The first three arguments go to ViewDataBinding; _localFieldCount is the number of observable
   * objects the subclass tracks.
   */
  public SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView backButton, @NonNull Button deleteButton, @NonNull Button saveButton,
      @NonNull View divider, @NonNull View divider2, @NonNull LinearLayout firstRow,
      @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow,
      @NonNull LinearLayout linearLayout, @NonNull ImageView optionsButton,
      @NonNull NestedScrollView scrollView, @NonNull SwitchCompat switchView,
      @NonNull TextView title, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView settingsTitle, @NonNull TextView thirdText,
      @NonNull TextView label, @NonNull EditText nameEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.switchView = switchView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.nameEdit = nameEdit;
  }

  public abstract void setModel(@Nullable AlarmViewModel model);
}

/*
 * Declares the abstract view binding for the repeating-alarm layout: it fixes which views the
 * concrete binding can reach and how the layout is inflated. The constructor receives all 36 views
 * from the subclass in one fixed parameter order and keeps 17 of them in final fields: the seven
 * weekday chips, the scroll container, two switches, six text views and the title edit field. The
 * model field is written by setModel in the subclass and read by its binding and listener code.
 * inflate builds the binding from the remain_completo_fragment layout with the default binding
 * component.
 */
package app.alarm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.alarm.AlarmViewModel;

import com.evtefen.misalarmas.R;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public abstract class AlarmRepeatBindingBase  extends ViewDataBinding {

   public static final int DEFAULT_VALUE;

   static {
      DEFAULT_VALUE = 0;
   }

   /**
    * The subclass's casts rely on this parameter order. Reordering parameters of the same type,
    * such as the chips, would bind the wrong view without any error. localFieldCount goes to
    * ViewDataBinding as the number of observed fields.
    */
   public AlarmRepeatBindingBase(final Object bindingComponent, final View root, final int localFieldCount
      , final ImageView borraFin, final ImageView borraImagen, final Button btnImagen, final Button btnRepite
      , final Button btnSonido, final Chip chipDay6, final ChipGroup chpGroupCalendar, final Chip chipDay3
      , final Chip chipDay0, final Chip chipDay1, final Chip chipDay2, final Chip chipDay5, final Chip chipDay4
      , final View divider, final View divider2, final LinearLayout filaCiclo, final LinearLayout filaFecha
      , final ConstraintLayout filaFechaFin, final LinearLayout filaHora, final ImageView imgRemain, final NestedScrollView scrollContainer
      , final SwitchCompat switchFirst, final SwitchCompat switchSecond, final TextView textView10, final TextView textView11
      , final TextView textView3, final TextView textView9, final TextView textView4, final TextView textView6
      , final TextView textView8, final TextView txtHora, final TextView textView7, final TextView txtCiclo
      , final TextView txtFechaFin, final TextView txtFechaInicio, final EditText txtTitulo) {
      super(bindingComponent, root, localFieldCount);
      this.chipDay0 = chipDay0;
      this.chipDay1 = chipDay1;
      this.chipDay2 = chipDay2;
      this.chipDay3 = chipDay3;
      this.chipDay4 = chipDay4;
      this.chipDay5 = chipDay5;
      this.chipDay6 = chipDay6;
      this.scrollContainer = scrollContainer;
      this.switchFirst = switchFirst;
      this.switchSecond = switchSecond;
      this.textView11 = textView11;
      this.textView7 = textView7;
      this.textView4 = textView4;
      this.textView8 = textView8;
      this.textView10 = textView10;
      this.textView9 = textView9;
      this.txtTitulo = txtTitulo;
   }

   /**
    * The current model, null until setModel runs. Each binding pass in the subclass copies it once
    * into a local.
    */
   public AlarmViewModel model;

   public abstract void setModel(final AlarmViewModel model) ;

   /**
    * With attachToRoot true, the inflated view is added to root. The result is the binding that
    * data binding creates for that layout.
    */
   public static AlarmRepeatBindingBase inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.remain_completo_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   /**
    * The subclass checks chipDay0 against monday and each later chip against the following day,
    * ending with chipDay6 against sunday.
    */
   public final Chip chipDay0;
   public final Chip chipDay1;
   public final Chip chipDay2;
   public final Chip chipDay3;
   public final Chip chipDay4;
   public final Chip chipDay5;
   public final Chip chipDay6;
   public final NestedScrollView scrollContainer;
   public final SwitchCompat switchFirst;
   public final SwitchCompat switchSecond;
   public final TextView textView11;
   public final TextView textView7;
   public final TextView textView4;
   public final TextView textView8;
   public final TextView textView10;
   public final TextView textView9;
   public final EditText txtTitulo;

}

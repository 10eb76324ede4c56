/*
 * Binds an AlarmViewModel in both directions to a simpler alarm form that has one switch, three
 * text views and a name edit field. setModel observes the model as local field 0. onChangeModel
 * turns five property ids into bits 0x2 to 0x20, bit 0x1 covers all properties, and 0x40 marks a
 * full rebind. executeBindings takes and clears the bits under the lock, reads the model values
 * whose masks match and writes them to the views. Three inverse listeners, attached on full
 * rebinds, send switch and text edits back to the model.
 */
package app.alarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.alarm.AlarmViewModel;

import com.evtefen.misalarmas.R;

import java.text.DateFormat;

public class AlarmSimpleBinding  extends SettingsFormBinding {

   /**
    * Maps layout ids to slots 6 to 18 of the 19-slot bindings array. Slots 0 to 5 hold the views
    * that carry binding expressions.
    */
   public static final SparseIntArray viewIds;

   /**
    * Bits: 0x1 means all properties, 0x2 message, 0x4 startDate, 0x8 timeText, 0x10 sound, 0x20
    * immediate, and 0x40 a full rebind with listener setup. The same property id maps to a
    * different bit here than in AlarmRepeatBinding; for example, id 22 sets 0x20 here but 0x4000
    * there.
    */
   public long dirtyFlags;

   public AlarmSimpleBinding(final DataBindingComponent bindingComponent, final View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, viewIds));
   }

   private AlarmSimpleBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      // The casts follow the parameter order of SettingsFormBinding's constructor. localFieldCount
      // 1 reserves the observed field that setModel uses for the model.
      super(bindingComponent, root, 1,
            (ImageView) bindings[18],
            (Button) bindings[16],
            (Button) bindings[12],
            (View) bindings[10],
            (View) bindings[15],
            (LinearLayout) bindings[6],
            (LinearLayout) bindings[8],
            (LinearLayout) bindings[13],
            (LinearLayout) bindings[11],
            (ImageView) bindings[17],
            (NestedScrollView) bindings[0],
            (SwitchCompat) bindings[5],
            (TextView) bindings[14],
            (TextView) bindings[4],
            (TextView) bindings[2],
            (TextView) bindings[9],
            (TextView) bindings[3],
            (TextView) bindings[7],
            (EditText) bindings[1]);
      this.dirtyFlags = -1L;
      this.scrollView.setTag(null);
      this.switchView.setTag(null);
      this.firstText.setTag(null);
      this.secondText.setTag(null);
      this.thirdText.setTag(null);
      this.nameEdit.setTag(null);
      root.setTag(R.id.dataBinding, this);
      // 64 is bit 0x40 alone, and every mask in executeBindings includes it, so the first pass
      // writes all views and attaches the listeners.
      synchronized (this) {
         this.dirtyFlags = 64L;
      }
      this.requestRebind();
   }

   /**
    * Replaces the pending bits with 0x40 and schedules a pass that rereads every property and
    * attaches the listeners again.
    */
   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 64L;
      }
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }

   }

   /**
    * Only local field 0, the model, is observed; changes reported for other fields return false.
    */
   @Override
   public boolean onFieldChange(final int localFieldId, final Object object,
         final int fieldId) {
      boolean status = false;
      switch (localFieldId ) {
         case 0 :{
            status = onChangeModel((AlarmViewModel)object, fieldId);
            return status;
         }
         default :
            return false;
      }
   }

   // Maps a property id of the model to its dirty bit.
   private boolean onChangeModel(final AlarmViewModel Model, final int fieldId) {
      // For example, id 19 sets 0x8, and mask 0x49 rereads getTimeText into thirdText alone. Ids
      // not listed return false and set no bit.
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 0x1L;
         }
         return true;
      }
      else if (fieldId == 24) {
         synchronized (this) {
            this.dirtyFlags |= 0x2L;
         }
         return true;
      }
      else if (fieldId == 13) {
         synchronized (this) {
            this.dirtyFlags |= 0x4L;
         }
         return true;
      }
      else if (fieldId == 19) {
         synchronized (this) {
            this.dirtyFlags |= 0x8L;
         }
         return true;
      }
      else if (fieldId == 30) {
         synchronized (this) {
            this.dirtyFlags |= 0x10L;
         }
         return true;
      }
      else if (fieldId == 22) {
         synchronized (this) {
            this.dirtyFlags |= 0x20L;
         }
         return true;
      }
      return false;
   }

   /**
    * Id 33 is the model variable here, as in AlarmRepeatBinding; any other id returns false.
    */
   @Override
   public boolean setVariable(final int variableId, final Object variable) {
      if (variableId == 33) {
         setModel((AlarmViewModel) variable);
         return true;
      }
      return false;
   }

   /**
    * Registers the new model before storing it, then sets bit 0x1 so every property is reread, and
    * notifies observers of variable 33.
    */
   @Override
   public void setModel(final AlarmViewModel Model) {
      this.updateRegistration(0, Model);
      this.model = Model;
      synchronized (this) {
         this.dirtyFlags |= 0x1L;
      }
      this.notifyPropertyChanged(33);
      super.requestRebind();
   }

   /**
    * Each mask is a property bit plus 0x1 and 0x40; for sound, 0x51 = 0x40 | 0x10 | 0x1. With a
    * null model, the locals stay null and false, so the texts are cleared and the switch is turned
    * off.
    */
   @Override
   public void executeBindings() {
      long dirtyFlags = 0;
      String stringMessage = null;
      boolean immediate = false;
      String stringSound = null;
      String timeText = null;
      String stringStartDate = null;
      // Swapping the bits out under the lock means a change made during this pass schedules
      // another pass instead of being lost.
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0;
      }
      final AlarmViewModel model = this.model;
      if ((dirtyFlags & 0x7fL) != 0) {


         if (((dirtyFlags & 0x51L) != 0) && (model != null)) {
            stringSound = model.sound;
         }
         if (((dirtyFlags & 0x43L) != 0) && (model != null)) {
            stringMessage = model.message;
         }
         if (((dirtyFlags & 0x61L) != 0) && (model != null)) {
            immediate = model.immediate;
         }
         if (((dirtyFlags & 0x45L) != 0) && (model != null)) {
            // Formats startDate, read as epoch milliseconds, in the FULL date style of the default
            // locale.
            stringStartDate = DateFormat.getDateInstance(DateFormat.FULL).format(Long.valueOf(model.startDate));
         }
         if (((dirtyFlags & 0x49L) != 0) && (model != null)) {
            timeText = model.getTimeText();
         }
      }
      if ((dirtyFlags & 0x61L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.switchView, immediate);
      }
      // Listeners are attached only when bit 0x40 is set, which happens at construction or after
      // invalidateAll.
      if ((dirtyFlags & 0x40L) != 0) {
         CompoundButtonBindingAdapter.setListeners(this.switchView, null, this.switchListener);
         // soundListener watches firstText, which shows the sound; messageListener watches nameEdit,
         // which shows the message.
         TextViewBindingAdapter.setTextWatcher(this.firstText, null, null, null, this.soundListener);
         TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, this.messageListener);
      }
      if ((dirtyFlags & 0x51L) != 0) {
         TextViewBindingAdapter.setText(this.firstText, stringSound);
      }
      if ((dirtyFlags & 0x45L) != 0) {
         TextViewBindingAdapter.setText(this.secondText, stringStartDate);
      }
      if ((dirtyFlags & 0x49L) != 0) {
         TextViewBindingAdapter.setText(this.thirdText, timeText);
      }
      if ((dirtyFlags & 0x43L) != 0) {
         TextViewBindingAdapter.setText(this.nameEdit, stringMessage);
      }
   }
   // Inverse listeners: push view changes back into the model
   public InverseBindingListener switchListener = new InverseBindingListener() {

      // Writes back only a real change, marks the model dirty and notifies id 22. That sets bit
      // 0x20, so only switchView is rewritten.
      @Override
      public void onChange() {
         final boolean status = switchView.isChecked();
         final AlarmViewModel model = AlarmSimpleBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.immediate) {
            model.immediate = status;
            model.dirty = true;
            model.notifyChange(22);
         }
      }
   };
   /**
    * There is no equality check, so each text change of firstText, including one made by
    * executeBindings, reaches setSound.
    */
   public InverseBindingListener soundListener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final String stringModelSound = TextViewBindingAdapter.getTextString(firstText);
         final AlarmViewModel model = AlarmSimpleBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull) {

            model.setSound(stringModelSound);
         }
      }
   };
   /**
    * Each text change of nameEdit reaches setMessage; if no model is set, the change is dropped.
    */
   public InverseBindingListener messageListener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final String stringModelMessage = TextViewBindingAdapter.getTextString(nameEdit);
         // model != null
         final AlarmViewModel model = AlarmSimpleBinding.this.model;
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull) {

            model.setMessage(stringModelMessage);
         }
      }
   };

   static {
      // Slots 6 to 18 hold views without binding expressions; the constructor casts each view by
      // the slot given here.
      viewIds = new SparseIntArray();
      viewIds.put(R.id.fila_fecha, 6);
      viewIds.put(R.id.txt_fechaInicio, 7);
      viewIds.put(R.id.fila_hora, 8);
      viewIds.put(R.id.textView8, 9);
      viewIds.put(R.id.divider, 10);
      viewIds.put(R.id.fila_sonido, 11);
      viewIds.put(R.id.btn_sonido, 12);
      viewIds.put(R.id.fila_inmediate, 13);
      viewIds.put(R.id.textView3, 14);
      viewIds.put(R.id.divider2, 15);
      viewIds.put(R.id.btn_imagen, 16);
      viewIds.put(R.id.imgCumple, 17);
      viewIds.put(R.id.borra_imagen, 18);
   }
}

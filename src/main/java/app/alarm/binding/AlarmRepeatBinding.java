/*
 * Binds an AlarmViewModel to the views of the repeating-alarm form in both directions. setModel
 * observes the model as local field 0 and sets bit 0x1. Later property changes arrive through
 * onFieldChange, and onChangeModel turns each one into a single dirty bit. executeBindings takes
 * and clears the bits under the object lock, reads only the model values whose masks match, and
 * pushes them into chips, switches and text views. The InverseBindingListener fields are attached
 * on a full rebind; they write view edits back to the model and notify the same property ids, so
 * each edit comes back as a one-bit rebind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.alarm.AlarmViewModel;

import com.evtefen.misalarmas.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.DateFormat;

public class AlarmRepeatBinding  extends AlarmRepeatBindingBase {

   /**
    * Maps layout view ids to slots 17 to 35 of the bindings array that mapBindings fills. Slots 0
    * to 16 hold the views that carry binding expressions.
    */
   public static final SparseIntArray viewIds;

   /**
    * Pending-work bits. Bit 0x1 stands for every model property, bits 0x2 to 0x10000 each stand
    * for one property as set by onChangeModel, and bit 0x20000 is a full rebind that also attaches
    * the inverse listeners. Zero means nothing is waiting; after construction the field is changed
    * only under this binding's lock.
    */
   public long dirtyFlags;

   public AlarmRepeatBinding(final DataBindingComponent bindingComponent, final View root) {
      // Asks mapBindings for 36 slots, one for each index from 0 to 35 that the private
      // constructor reads. A smaller count would leave the highest indices out of the array's
      // range.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, null, viewIds));
   }

   private AlarmRepeatBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      // The casts must follow the parameter order of AlarmRepeatBindingBase's constructor, which
      // is not slot order: slot 9 becomes chipDay6 and slot 3 becomes chipDay0. localFieldCount 1
      // reserves the single observed field that setModel uses for the model.
      super(bindingComponent, root, 1,
            (ImageView) bindings[27],
            (ImageView) bindings[33],
            (Button) bindings[31],
            (Button) bindings[17],
            (Button) bindings[30],
            (Chip) bindings[9],
            (ChipGroup) bindings[18],
            (Chip) bindings[6],
            (Chip) bindings[3],
            (Chip) bindings[4],
            (Chip) bindings[5],
            (Chip) bindings[8],
            (Chip) bindings[7],
            (View) bindings[34],
            (View) bindings[35],
            (LinearLayout) bindings[19],
            (LinearLayout) bindings[21],
            (ConstraintLayout) bindings[25],
            (LinearLayout) bindings[23],
            (ImageView) bindings[32],
            (NestedScrollView) bindings[0],
            (SwitchCompat) bindings[14],
            (SwitchCompat) bindings[15],
            (TextView) bindings[13],
            (TextView) bindings[10],
            (TextView) bindings[28],
            (TextView) bindings[16],
            (TextView) bindings[2],
            (TextView) bindings[29],
            (TextView) bindings[11],
            (TextView) bindings[24],
            (TextView) bindings[12],
            (TextView) bindings[20],
            (TextView) bindings[26],
            (TextView) bindings[22],
            (EditText) bindings[1]);
      this.dirtyFlags = -1L;
      // Tags each chip with its weekday index, from Monday "0" to Sunday "6". This matches the
      // model field that executeBindings checks each chip against.
      this.chipDay0.setTag("0");
      this.chipDay1.setTag("1");
      this.chipDay2.setTag("2");
      this.chipDay3.setTag("3");
      this.chipDay4.setTag("4");
      this.chipDay5.setTag("5");
      this.chipDay6.setTag("6");
      // Clears the tags of the other bound views, so they carry no tag after setup.
      this.scrollContainer.setTag(null);
      this.switchFirst.setTag(null);
      this.switchSecond.setTag(null);
      this.textView11.setTag(null);
      this.textView7.setTag(null);
      this.textView4.setTag(null);
      this.textView8.setTag(null);
      this.textView10.setTag(null);
      this.textView9.setTag(null);
      this.txtTitulo.setTag(null);
      // Stores this binding on the root view under R.id.dataBinding, so the binding can be looked
      // up from the view.
      root.setTag(R.id.dataBinding, this);
      // Only 0x20000 is set, and every mask in executeBindings includes it. The first pass
      // therefore writes every view and attaches the listeners even before a model is set, which
      // leaves the texts empty and the toggles off.
      synchronized (this) {
         this.dirtyFlags = 0x20000L;
      }
      // requestRebind schedules executeBindings instead of running it at once.
      this.requestRebind();
   }

   /**
    * Replaces all pending bits with 0x20000 alone. Because that bit is in every mask, the next
    * pass rereads every property and attaches the listeners again.
    */
   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 0x20000L;
      }
      this.requestRebind();
   }

   /**
    * Returns true while any bit is set, including the 0x20000 left by the constructor until the
    * first pass runs.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }

   }

   /**
    * Only local field 0, the model registered in setModel, is observed. A change reported for any
    * other field returns false, so nothing is rebound.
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
      // Id 0 means all properties changed and sets bit 0x1, which every mask includes, so the
      // whole form is reread. Returning true lets the caller schedule a rebind.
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
      else if (fieldId == 29) {
         synchronized (this) {
            this.dirtyFlags |= 0x4L;
         }
         return true;
      }
      else if (fieldId == 7) {
         synchronized (this) {
            this.dirtyFlags |= 0x8L;
         }
         return true;
      }
      else if (fieldId == 8) {
         synchronized (this) {
            this.dirtyFlags |= 0x10L;
         }
         return true;
      }
      else if (fieldId == 9) {
         synchronized (this) {
            this.dirtyFlags |= 0x20L;
         }
         return true;
      }
      else if (fieldId == 6) {
         synchronized (this) {
            this.dirtyFlags |= 0x40L;
         }
         return true;
      }
      else if (fieldId == 12) {
         synchronized (this) {
            this.dirtyFlags |= 0x80L;
         }
         return true;
      }
      else if (fieldId == 11) {
         synchronized (this) {
            this.dirtyFlags |= 0x100L;
         }
         return true;
      }
      else if (fieldId == 5) {
         synchronized (this) {
            this.dirtyFlags |= 0x200L;
         }
         return true;
      }
      else if (fieldId == 28) {
         synchronized (this) {
            this.dirtyFlags |= 0x400L;
         }
         return true;
      }
      else if (fieldId == 13) {
         synchronized (this) {
            this.dirtyFlags |= 0x800L;
         }
         return true;
      }
      else if (fieldId == 19) {
         synchronized (this) {
            this.dirtyFlags |= 0x1000L;
         }
         return true;
      }
      else if (fieldId == 15) {
         synchronized (this) {
            this.dirtyFlags |= 0x2000L;
         }
         return true;
      }
      else if (fieldId == 22) {
         synchronized (this) {
            this.dirtyFlags |= 0x4000L;
         }
         return true;
      }
      else if (fieldId == 23) {
         synchronized (this) {
            this.dirtyFlags |= 0x8000L;
         }
         return true;
      }
      else if (fieldId == 30) {
         synchronized (this) {
            this.dirtyFlags |= 0x10000L;
         }
         return true;
      }
      // Ids not listed set no bit, so no rebind follows.
      return false;
   }

   /**
    * updateRegistration moves observation from the old model to the new one before the field is
    * stored. Bit 0x1 then makes the next pass reread every property, and notifyPropertyChanged(33)
    * tells observers of this binding that its model variable changed.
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
    * Returns false for any other id, so callers can tell that the variable is not part of this
    * layout. For id 33, a value of another type fails the cast with ClassCastException.
    */
   @Override
   public boolean setVariable(final int variableId, final Object variable) {
      // 33 is the model variable.
      if (variableId == 33) {
         setModel((AlarmViewModel) variable);
         return true;
      }
      return false;
   }

      /**
       * Runs in two phases: first it reads every needed model value into locals, then it writes
       * the views, with each step guarded by a mask of the bits that affect it. A mask is the
       * property's own bit plus 0x1 and 0x20000; for saturday, 0x20101 = 0x20000 | 0x100 | 0x1.
       */
      @Override
   public void executeBindings() {
      long dirtyFlags = 0;
      String stringMessage = null;
      String stringStartDate = null;
      boolean modelSaturday = false;
      String stringPeriodLabel = null;
      boolean modelMonday = false;
      String timeText = null;
      boolean modelSunday = false;
      boolean modelWednesday = false;
      boolean modelTuesday = false;
      String stringSound = null;
      String stringPeriodDetail = null;
      boolean immediate = false;
      boolean modelFriday = false;
      boolean modelThursday = false;
      boolean modelVibrate = false;
      String stringDateText = null;
      // Taking the bits and zeroing them under the lock means a change that arrives during this
      // pass sets new bits and causes another pass, instead of being lost.
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0;
      }
      // Reads the field once, so every read in this pass uses the same model reference.
      final AlarmViewModel model = this.model;
      // With a null model, every local keeps its default. The writes below then clear the texts to
      // null and uncheck all chips and switches.
      if ((dirtyFlags & 0x3ffffL) != 0) {


         if (((dirtyFlags & 0x20003L) != 0) && (model != null)) {
            stringMessage = model.message;
         }
         if (((dirtyFlags & 0x20801L) != 0) && (model != null)) {
            // Uses the FULL date style in the default locale. startDate is boxed, so
            // DateFormat.format treats it as milliseconds since the epoch.
            stringStartDate = DateFormat.getDateInstance(DateFormat.FULL).format(Long.valueOf(model.startDate));
         }
         if (((dirtyFlags & 0x20101L) != 0) && (model != null)) {
            modelSaturday = model.saturday;
         }
         if (((dirtyFlags & 0x20005L) != 0) && (model != null)) {
            stringPeriodLabel = model.periodLabel;
         }
         if (((dirtyFlags & 0x20009L) != 0) && (model != null)) {
            modelMonday = model.monday;
         }
         if (((dirtyFlags & 0x21001L) != 0) && (model != null)) {
            timeText = model.getTimeText();
         }
         if (((dirtyFlags & 0x20201L) != 0) && (model != null)) {
            modelSunday = model.sunday;
         }
         if (((dirtyFlags & 0x20021L) != 0) && (model != null)) {
            modelWednesday = model.wednesday;
         }
         if (((dirtyFlags & 0x20011L) != 0) && (model != null)) {
            modelTuesday = model.tuesday;
         }
         if (((dirtyFlags & 0x30001L) != 0) && (model != null)) {
            stringSound = model.sound;
         }
         if (((dirtyFlags & 0x20401L) != 0) && (model != null)) {
            // When period is 5, periodDetail is translated: "0" gives emptyDateText, "1" gives
            // everyHourText, and any other value is wrapped, so "3" gives everyText + "3" +
            // hoursText. Any other period shows periodDetail unchanged.
            if(model.period == 5){
               // periodDetail must not be null when period is 5, because a switch on a null String
               // throws NullPointerException.
               switch (model.periodDetail){
                  case "0":
                     stringPeriodDetail = model.emptyDateText;
                     break;
                  case "1":
                     stringPeriodDetail = model.everyHourText;
                     break;
                  default:
                     stringPeriodDetail = model.everyText + model.periodDetail + model.hoursText;
               }
            }else{
               stringPeriodDetail = model.periodDetail;
            }
         }
         if (((dirtyFlags & 0x24001L) != 0) && (model != null)) {
            immediate = model.immediate;
         }
         if (((dirtyFlags & 0x20081L) != 0) && (model != null)) {
            modelFriday = model.friday;
         }
         if (((dirtyFlags & 0x20041L) != 0) && (model != null)) {
            modelThursday = model.thursday;
         }
         if (((dirtyFlags & 0x28001L) != 0) && (model != null)) {
            modelVibrate = model.vibrate;
         }
         if (((dirtyFlags & 0x22001L) != 0) && (model != null)) {
            stringDateText = model.getDateText();
         }
      }
      // The write phase uses the same masks as the read phase, so a view is touched only when its
      // value was just read.
      if ((dirtyFlags & 0x20201L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay6, modelSunday);
      }
      // Listeners are attached only on a full rebind, from the constructor or invalidateAll, never
      // on ordinary property changes. The null arguments mean no plain OnCheckedChangeListener and
      // no before-text or on-text callbacks.
      if ((dirtyFlags & 0x20000L) != 0) {
         CompoundButtonBindingAdapter.setListeners(this.chipDay0, null, this.day0Listener);
         CompoundButtonBindingAdapter.setListeners(this.chipDay1, null, this.day1Listener);
         CompoundButtonBindingAdapter.setListeners(this.chipDay2, null, this.day2Listener);
         CompoundButtonBindingAdapter.setListeners(this.chipDay3, null, this.day3Listener);
         CompoundButtonBindingAdapter.setListeners(this.chipDay4, null, this.day4Listener);
         CompoundButtonBindingAdapter.setListeners(this.chipDay5, null, this.day5Listener);
         CompoundButtonBindingAdapter.setListeners(this.chipDay6, null, this.day6Listener);
         CompoundButtonBindingAdapter.setListeners(this.switchFirst, null, this.switchFirstListener);
         CompoundButtonBindingAdapter.setListeners(this.switchSecond, null, this.switchSecondListener);
         // soundListener watches textView9, which shows the sound; titleListener watches txtTitulo,
         // which shows the message.
         TextViewBindingAdapter.setTextWatcher(this.textView9, null, null, null, this.soundListener);
         TextViewBindingAdapter.setTextWatcher(this.txtTitulo, null, null, null, this.titleListener);
      }
      if ((dirtyFlags & 0x20041L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay3, modelThursday);
      }
      if ((dirtyFlags & 0x20009L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay0, modelMonday);
      }
      if ((dirtyFlags & 0x20011L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay1, modelTuesday);
      }
      if ((dirtyFlags & 0x20021L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay2, modelWednesday);
      }
      if ((dirtyFlags & 0x20101L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay5, modelSaturday);
      }
      if ((dirtyFlags & 0x20081L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.chipDay4, modelFriday);
      }
      if ((dirtyFlags & 0x24001L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.switchFirst, immediate);
      }
      if ((dirtyFlags & 0x28001L) != 0) {
         CompoundButtonBindingAdapter.setChecked(this.switchSecond, modelVibrate);
      }
      if ((dirtyFlags & 0x22001L) != 0) {
         TextViewBindingAdapter.setText(this.textView10, stringDateText);
      }
      if ((dirtyFlags & 0x20401L) != 0) {
         TextViewBindingAdapter.setText(this.textView11, stringPeriodDetail);
      }
      if ((dirtyFlags & 0x30001L) != 0) {
         TextViewBindingAdapter.setText(this.textView9, stringSound);
      }
      if ((dirtyFlags & 0x20005L) != 0) {
         TextViewBindingAdapter.setText(this.textView4, stringPeriodLabel);
      }
      if ((dirtyFlags & 0x20801L) != 0) {
         TextViewBindingAdapter.setText(this.textView8, stringStartDate);
      }
      if ((dirtyFlags & 0x21001L) != 0) {
         TextViewBindingAdapter.setText(this.textView7, timeText);
      }
      if ((dirtyFlags & 0x20003L) != 0) {
         TextViewBindingAdapter.setText(this.txtTitulo, stringMessage);
      }
   }
   // Inverse listeners: push view changes back into the model
   public InverseBindingListener day0Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         // Reads the chip's new checked state. If no model is set, the edit is dropped.
         final boolean status = chipDay0.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         // Only a real change is written back, which ends the loop started by setChecked.
         // updateDetail runs before id 7, bit 0x8, is notified.
         if (modelJavaLangObjectNull && status != model.monday) {
            model.monday = status;
            model.updateDetail();
            model.notifyChange(7);
         }
      }
   };
   /**
    * Follows the same pattern as day0Listener for Tuesday. Id 8 sets bit 0x10, so mask 0x20011
    * rewrites only chipDay1 on the next pass.
    */
   public InverseBindingListener day1Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = chipDay1.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.tuesday) {
            model.tuesday = status;
            model.updateDetail();
            model.notifyChange(8);
         }
      }
   };
   /**
    * Handles Wednesday: id 9 sets bit 0x20, and mask 0x20021 rewrites only chipDay2.
    */
   public InverseBindingListener day2Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = chipDay2.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.wednesday) {
            model.wednesday = status;
            model.updateDetail();
            model.notifyChange(9);
         }
      }
   };
   /**
    * Handles Thursday: id 6 sets bit 0x40, and mask 0x20041 rewrites only chipDay3.
    */
   public InverseBindingListener day3Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = chipDay3.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.thursday) {
            model.thursday = status;
            model.updateDetail();
            model.notifyChange(6);
         }
      }
   };
   /**
    * Handles Friday: id 12 sets bit 0x80, and mask 0x20081 rewrites only chipDay4.
    */
   public InverseBindingListener day4Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = chipDay4.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.friday) {
            model.friday = status;
            model.updateDetail();
            model.notifyChange(12);
         }
      }
   };
   /**
    * Handles Saturday: id 11 sets bit 0x100, and mask 0x20101 rewrites only chipDay5.
    */
   public InverseBindingListener day5Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = chipDay5.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.saturday) {
            model.saturday = status;
            model.updateDetail();
            model.notifyChange(11);
         }
      }
   };
   /**
    * Handles Sunday: id 5 sets bit 0x200, and mask 0x20201 rewrites only chipDay6.
    */
   public InverseBindingListener day6Listener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = chipDay6.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.sunday) {
            model.sunday = status;
            model.updateDetail();
            model.notifyChange(5);
         }
      }
   };
   /**
    * Unlike the day listeners, this sets model.dirty instead of calling updateDetail. Id 22 sets
    * bit 0x4000, whose mask 0x24001 rewrites only switchFirst from immediate.
    */
   public InverseBindingListener switchFirstListener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = switchFirst.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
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
    * Id 23 sets bit 0x8000, and mask 0x28001 rewrites only switchSecond from vibrate. A change
    * that equals the model's current value is not written back.
    */
   public InverseBindingListener switchSecondListener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final boolean status = switchSecond.isChecked();
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         // model != null
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull && status != model.vibrate) {
            model.vibrate = status;
            model.dirty = true;
            model.notifyChange(23);
         }
      }
   };
   /**
    * Runs after each text change of textView9. There is no comparison with model.sound, so every
    * change to the view's text reaches setSound, including a change written by executeBindings.
    */
   public InverseBindingListener soundListener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final String stringModelSound = TextViewBindingAdapter.getTextString(textView9);
         // model != null
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull) {

            model.setSound(stringModelSound);
         }
      }
   };
   /**
    * Same as soundListener, but for txtTitulo: each text change passes the edited title to
    * setMessage, with no comparison to model.message.
    */
   public InverseBindingListener titleListener = new InverseBindingListener() {

      @Override
      public void onChange() {
         final String stringModelMessage = TextViewBindingAdapter.getTextString(txtTitulo);
         // model != null
         final AlarmViewModel model = AlarmRepeatBinding.this.model;
         final boolean modelJavaLangObjectNull = (model) != (null);
         if (modelJavaLangObjectNull) {

            model.setMessage(stringModelMessage);
         }
      }
   };

   static {
      // Slots 17 to 35 are views with no binding expressions. mapBindings places each view found
      // under these ids at its slot, and the constructor casts it by that same index.
      viewIds = new SparseIntArray();
      viewIds.put(R.id.btn_repite, 17);
      viewIds.put(R.id.chpGroupCalendar, 18);
      viewIds.put(R.id.fila_ciclo, 19);
      viewIds.put(R.id.txt_ciclo, 20);
      viewIds.put(R.id.fila_fecha, 21);
      viewIds.put(R.id.txt_fechaInicio, 22);
      viewIds.put(R.id.fila_hora, 23);
      viewIds.put(R.id.textView8, 24);
      viewIds.put(R.id.fila_fechaFin, 25);
      viewIds.put(R.id.txt_fechaFin, 26);
      viewIds.put(R.id.borra_fin, 27);
      viewIds.put(R.id.textView3, 28);
      viewIds.put(R.id.textView6, 29);
      viewIds.put(R.id.btn_sonido, 30);
      viewIds.put(R.id.btn_imagen, 31);
      viewIds.put(R.id.imgRemain, 32);
      viewIds.put(R.id.borra_imagen, 33);
      viewIds.put(R.id.divider, 34);
      viewIds.put(R.id.divider2, 35);
   }

}

/*
 * Holds the editable state of one alarm for an editor screen, loading it from and saving it to the
 * "alarmas" table through an AlarmDbAdapter and reporting changes to data-binding observers by
 * numeric property id. Callers must run initDao and setOptions before load, because load and
 * resetDefaults read dao, periodNames and the default values those set. Most setters return early
 * on an unchanged value and otherwise mark the model dirty and notify. save then inserts or
 * updates the row, schedules or disables the alarm through AlarmUtils, writes the image file,
 * caches the sound and clears the change flags.
 */
package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

import java.text.DateFormat;
import java.util.Calendar;

public class AlarmViewModel extends ViewModel implements Observable
{
  /**
   * Opened by initDao and closed in onCleared; save also inserts directly through its database
   * field.
   */
  public AlarmDbAdapter dao;
  /**
   * load treats 0 as a new alarm and fills in defaults; save replaces the value with the row id
   * returned by the insert.
   */
  public long alarmId = -1L;
  /**
   * save inserts a new row when this is 3 or 4; load sets it to 3 when the stored row is gone, and
   * 4 also forces the image and sound to be written on save.
   */
  public int state;
  public int hour = 0;
  public int minute = 0;
  public String message;
  public String periodLabel;
  public int period;
  public long startDate;
  public long endDate = 0L;
  public boolean monday;
  public boolean wednesday;
  public boolean tuesday;
  public boolean thursday;
  public boolean friday;
  public boolean saturday;
  public String defaultSound;
  public String defaultSoundUri;
  public boolean defaultImmediate;
  public String emptyDateText;
  /**
   * Seven '0'/'1' flags from Monday through Sunday, built by updateDetail and decoded into the
   * weekday booleans by load and setPeriodDetail when period is 1 or 2.
   */
  public String periodDetail = "0000000";
  public int alarmType;
  public String imageUri;
  public boolean sunday;
  public String sound;
  public String soundUri;
  public boolean active;
  public long birthdayGroup;
  public boolean immediate;
  public boolean vibrate;
  /**
   * Set by edits and cleared by save and load.
   */
  public boolean dirty;
  /**
   * Together with soundChanged and state 4, decides whether save rewrites the image file or caches
   * the sound.
   */
  public boolean imageChanged;
  public boolean soundChanged;
  public int defaultType;
  public int defaultHour;
  public int defaultMinute;
  public String everyText;
  public String hoursText;
  public String everyHourText;
  public CharSequence[] periodNames;
  public String scratchSound;
  public String scratchTitle;
  public String auxText;
  public String auxLabel;
  public boolean commActFlg = false;
  public boolean ready = false;  // set when the sound screen is opened; the editor skips its reload on return
  /**
   * Observers added through addOnPropertyChangedCallback; id 0 refreshes every property, any other
   * id a single one.
   */
  public final PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

  /**
   * Persists the current fields, then schedules or cancels the alarm; image is the drawable shown
   * in the editor and must be a BitmapDrawable when not null.
   */
  public void save(Context context, Drawable image)
  {
    // states 3 and 4 insert a new row, any other state updates the existing one
    if ((this.state == 3) || (this.state == 4))
    {
      // Keeps startDate's date and time but swaps in the current millisecond field, e.g. a
      // startDate ending in .000 saved while the clock reads .437 ends in .437.
      if ((this.state == 4) && (this.alarmType != 6))
      {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(System.currentTimeMillis());
        int milliSecs = rightNow.get(Calendar.MILLISECOND);
        rightNow.setTimeInMillis(this.startDate);
        rightNow.set(Calendar.MILLISECOND, milliSecs);
        this.startDate = rightNow.getTimeInMillis();
      }
      // A newly inserted alarm always starts active, so the scheduling branch below always runs
      // for it.
      this.active = true;
      ContentValues values = new ContentValues();
      values.put("hora", this.hour);
      values.put("minutos", this.minute);
      values.put("mensaje", this.message);
      values.put("tipoAlarma", this.alarmType);
      values.put("isActiva", 1);
      values.put("periodo", this.period);
      values.put("detalle_periodo", this.periodDetail);
      values.put("fechaInicio", this.startDate);
      values.put("fechaFin", this.endDate);
      values.put("sonido", this.sound);
      values.put("sonidoPatch", this.soundUri);
      values.put("imagen", this.imageUri);
      values.put("lastTimeInMillis", 0);
      values.put("nextTimeInMillis", 0L);
      values.put("grupoBirthday", this.birthdayGroup);
      values.put("isInmediate", this.immediate ? 1 : 0);
      values.put("isVibrate", this.vibrate ? 1 : 0);
      values.put("isDelete", 0);
      values.put("createdTmStamp", System.currentTimeMillis());
      values.put("updatedTmStamp", System.currentTimeMillis());
      // insert returns the new row id, or -1 on failure; the scheduling call and the image file
      // name below use it, so they must come after this.
      this.alarmId = this.dao.database.insert("alarmas", null, values);
    }
    else
    {
      // Updates the existing row by alarmId, passing the current active flag instead of forcing it
      // on.
      this.dao.updateAlarm(this.alarmId, this.hour, this.minute, this.message,
          this.alarmType, this.active, this.period, this.periodDetail,
          this.startDate, this.endDate, this.sound, this.soundUri, this.imageUri, 
          immediate,vibrate, 0,
          birthdayGroup);
    }

    if (this.active)
    {
      AlarmUtils.enableAlarmReceivers(context);
      AlarmUtils.setAlarm(context, this.alarmId, this.hour, this.minute,
          this.message, this.alarmType, this.period, this.periodDetail,
          this.startDate,this.endDate, this.sound, this.soundUri, this.imageUri, 
          immediate,vibrate, 0,
          this.birthdayGroup,true);
    }
    else
    {
      // An inactive alarm is disabled instead of rescheduled, then checkNoEventsNotification runs.
      AlarmUtils.setAlarmEnabled(context, this.alarmId, false);
      AlarmUtils.checkNoEventsNotification(context);
    }
    
    // The image file is named after the alarm id, e.g. 42.jpg, so this has to follow the insert; a
    // null image passes a null bitmap and a null URI.
    if ((this.imageChanged) || (this.state == 4)) {
      if (image == null) {
        AppHelper.saveImageFiles(context, null, this.alarmId + ".jpg",
            null);
      } else
        AppHelper.saveImageFiles(context, ((BitmapDrawable) image)
            .getBitmap(), this.alarmId + ".jpg", getImageUri());
    }
    
    // Only a changed, non-default sound whose URI is not one of the two marker values is cached;
    // sound and soundUri must be non-null here, or equals throws.
    if (((this.soundChanged) || (this.state == 4))
        && (!this.sound.equals(this.defaultSound))
        && (!this.soundUri.equals("###000###"))
        && (!this.soundUri.equals("###001###"))) {
      AppHelper.cacheSoundFile(context, this.sound,
          Uri.parse(this.soundUri));
    }
    // Clearing the flags last means an exception above leaves the model still marked as changed.
    this.dirty = false;
    this.imageChanged = false;
    this.soundChanged = false;
  }

  /**
   * Fills the fields from the row for alarmId, or from defaults when alarmId is 0 or the row no
   * longer exists, then notifies every observer and clears the scratch and change state.
   */
  public void load()
  {
    if (this.alarmId == 0)
    {
      resetDefaults();
    }
    else
    {
      Cursor cursor = this.dao.getAlarm(this.alarmId);
      // A missing row turns the editor into a new-alarm editor: id 0 and state 3, so the next save
      // inserts.
      if (cursor.getCount() == 0)
      {
        this.alarmId = 0;
        this.state = 3;
        resetDefaults();
      }
      else
      {
        this.hour =
            cursor.getInt(cursor.getColumnIndex("hora"));
        
        this.minute =
                cursor.getInt(cursor.getColumnIndex("minutos"));
        this.message =
                cursor.getString(cursor.getColumnIndex("mensaje"));
        
        this.alarmType =
            cursor.getInt(cursor.getColumnIndex("tipoAlarma"));
        this.period =
            cursor.getInt(cursor.getColumnIndex("periodo"));
        this.periodDetail =
            cursor.getString(cursor.getColumnIndex("detalle_periodo"));

        this.startDate =
            cursor.getLong(cursor.getColumnIndex("fechaInicio"));
        this.endDate =
            cursor.getLong(cursor.getColumnIndex("fechaFin"));
        
        // Weekday flags are decoded only for periods 1 and 2, e.g. "1010100" checks Monday,
        // Wednesday and Friday; for other periods they keep their previous values.
        if ((this.period == 1) || (this.period == 2))
        {
          this.monday = (this.periodDetail.charAt(0) == '1');
          this.tuesday = (this.periodDetail.charAt(1) == '1');
          this.wednesday = (this.periodDetail.charAt(2) == '1');
          this.thursday = (this.periodDetail.charAt(3) == '1');
          this.friday = (this.periodDetail.charAt(4) == '1');
          this.saturday = (this.periodDetail.charAt(5) == '1');
          this.sunday = (this.periodDetail.charAt(6) == '1');
        }
        
        this.sound =
            cursor.getString(cursor.getColumnIndex("sonido"));
        
        this.soundUri =
            cursor.getString(cursor.getColumnIndex("sonidoPatch"));
        
        this.imageUri =
            cursor.getString(cursor.getColumnIndex("imagen"));
        
        this.birthdayGroup =
            cursor.getLong(cursor.getColumnIndex("grupoBirthday"));
        
        // Stored as integers, and only 1 counts as true.
        this.active =
            cursor.getInt(cursor.getColumnIndex("isActiva")) == 1;

        this.immediate =
                cursor.getInt(cursor.getColumnIndex("isInmediate")) == 1;

        this.vibrate =
                cursor.getInt(cursor.getColumnIndex("isVibrate")) == 1;
        
      }
      cursor.close();
    }
    // period indexes periodNames, so setOptions must have run and period must lie within that
    // array.
    this.periodLabel = this.periodNames[this.period].toString();
    // Id 0 tells data binding that every property changed.
    this.callbacks.notifyCallbacks(this, 0, null);
    this.scratchSound = null;
    this.scratchTitle = null;
    this.dirty = false;
    this.imageChanged = false;
    this.soundChanged = false;
  }
  
  /**
   * detail must be non-null and, when period is 1 or 2, at least seven characters long.
   */
  public void setPeriodDetail(String detail)
  {
    if (detail.equals(this.periodDetail)) return;
    this.periodDetail = detail;

    this.dirty = true;
    if ((this.period == 1) || (this.period == 2))
    {
      this.monday = (this.periodDetail.charAt(0) == '1');
      this.tuesday = (this.periodDetail.charAt(1) == '1');
      this.wednesday = (this.periodDetail.charAt(2) == '1');
      this.thursday = (this.periodDetail.charAt(3) == '1');
      this.friday = (this.periodDetail.charAt(4) == '1');
      this.saturday = (this.periodDetail.charAt(5) == '1');
      this.sunday = (this.periodDetail.charAt(6) == '1');
    }
    // Sends id 0 because several weekday flags can change at once.
    this.callbacks.notifyCallbacks(this, 0, null);
  }
  
  /**
   * A null soundUri always counts as a change.
   */
  public void setSoundUri(String soundUri)
  {
    if ((soundUri != null) && (soundUri.equals(this.soundUri))) return;
    this.soundUri = soundUri;
    this.dirty = true;
    this.soundChanged = true;
    notifyChange(31);
  }
  
  /**
   * Unlike the other setters, this leaves dirty unchanged.
   */
  public void setAlarmType(int alarmType)
  {
    if (this.alarmType == alarmType) return;
    this.alarmType = alarmType;
    notifyChange(32);
  }

  @Override
  public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback)
  {
    callbacks.add(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback)
  {
    callbacks.remove(callback);
  }

  /**
   * Closes the DAO opened by initDao when the ViewModel is discarded.
   */
  @Override
  public void onCleared()
  {
    if (this.dao != null)
      this.dao.close();
  }

  /**
   * Rebuilds periodDetail from the weekday booleans in Monday-to-Sunday order, e.g. only Tuesday
   * and Sunday checked gives "0100001"; no observer is notified.
   */
  public final void updateDetail()
  {
    this.periodDetail = new StringBuilder().append(this.monday ? "1" : "0")
        .append(this.tuesday ? "1" : "0")
        .append(this.wednesday ? "1" : "0").append(this.thursday ? "1" : "0")
        .append(this.friday ? "1" : "0")
        .append(this.saturday ? "1" : "0")
        .append(this.sunday ? "1" : "0")
        .toString();
    this.dirty = true;
  }

  /**
   * After deleting, resets to id 0 and reloads, which fills in defaults while leaving state as it
   * was.
   */
  public void delete()
  {
    this.dao.deleteAlarm(this.alarmId);
    this.alarmId = 0;
    load();
    notifyChange(2);
  }

  /**
   * Type 6 takes the configured hour and minute with period 4; type 0 takes period 1 with no days
   * chosen; any other type takes period 0 with all seven days; types other than 6 use the current
   * time.
   */
  public final void resetDefaults()
  {
    Calendar rightNow = Calendar.getInstance();
    rightNow.setTimeInMillis(System.currentTimeMillis());
    // Seconds are cleared but milliseconds are kept, so startDate carries the current millisecond.
    rightNow.set(Calendar.SECOND, 0);
    if (this.defaultType == 6)
    {
      rightNow.set(Calendar.HOUR_OF_DAY, this.defaultHour);
      rightNow.set(Calendar.MINUTE, this.defaultMinute);
      this.hour = this.defaultHour;
      this.minute = this.defaultMinute;
    }
    else
    {
      this.hour = rightNow.get(Calendar.HOUR_OF_DAY);
      this.minute = rightNow.get(Calendar.MINUTE);
    }
    
    this.message = "";
    this.alarmType = this.defaultType;
    this.monday = false;
    this.tuesday = false;
    this.wednesday = false;
    this.thursday = false;
    this.friday = false;
    this.saturday = false;
    this.sunday = false;
    if (this.defaultType == 0)
    {
      this.period = 1;
      this.periodDetail = "0000000";
    }
    else if (this.defaultType != 6) {
      this.period = 0;
      this.periodDetail = "1111111";
    }
    else {
      this.period = 4;
      this.periodDetail = "0000000";
    }
    // startDate is today at the chosen time; for type 6 it can be earlier than now.
    this.startDate = rightNow.getTimeInMillis();
    this.endDate = 0;
    this.sound = this.defaultSound;
    this.soundUri = this.defaultSoundUri;
    this.imageUri = null;
    this.birthdayGroup = 0;
    this.active = true;
    this.immediate = this.defaultImmediate;
    this.vibrate = true;
  }
  
  public String getDateText()
  {
    // An endDate of 0 means no end date.
    return this.endDate == 0 ? this.emptyDateText : DateFormat.getDateInstance(DateFormat.FULL)
        .format(Long.valueOf(this.endDate));
  }
  public String getTimeText()
  {
    // Uses today's date with the stored hour and minute.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, this.hour);
    cal.set(Calendar.MINUTE, this.minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    // SHORT style shows hour and minute in the default locale's form.
    return DateFormat.getTimeInstance(DateFormat.SHORT).format(Long.valueOf(cal.getTimeInMillis()));
  }
  
  public Uri getImageUri()
  {
    return this.imageUri == null ? null : Uri.parse(this.imageUri);
  }

  /**
   * Opens the view model's own DAO the first time an editor needs it; onCleared closes it.
   */
  public void initDao(Context context)
  {
    // Later calls reuse the open adapter, so the database is opened once per view model.
    if (this.dao == null)
    {
      this.dao = new AlarmDbAdapter(context);
      this.dao.open();
    }
  }

  /**
   * field is a data-binding property id that observers use to decide what to refresh.
   */
  public void notifyChange(int field)
  {
    this.callbacks.notifyCallbacks(this, field, null);
  }

  public void setState(int state)
  {
    if (state == this.state) return;
    this.state = state;
    notifyChange(1);
  }

  public void setAlarmId(long id)
  {
    if (id == this.alarmId) return;
    this.alarmId = id;
    notifyChange(2);
  }
  
  /**
   * Supplies the localized texts and defaults read by load, resetDefaults, setPeriod and
   * getDateText; noEndDate is shown when endDate is 0.
   */
  public void setOptions(CharSequence[] periodNames, boolean defaultImmediate, int defaultHour, int defaultMinute, String defaultSound, String defaultSoundUri, int defaultType, String everyText,String everyHourText,String hoursText, String noEndDate)
  {
    this.periodNames = periodNames;
    this.defaultImmediate = defaultImmediate;
    this.defaultHour      = defaultHour;
    this.defaultMinute    = defaultMinute;
    this.defaultSound     = defaultSound;
    this.defaultSoundUri= defaultSoundUri;
    this.defaultType      = defaultType;
    this.everyText   = everyText;
    this.everyHourText     = everyHourText;
    this.hoursText       = hoursText;

    this.emptyDateText = noEndDate;
  }
  
  public void setEndDate(long endDate)
  {
    if (endDate == this.endDate) return;
    this.endDate = endDate;
    this.dirty = true;
    notifyChange(15);
  }

  public void setStartDate(long date)
  {
    if (date == this.startDate) return;
    this.startDate = date;
    this.dirty = true;
    // Choosing a new start date clears birthdayGroup.
    this.birthdayGroup = 0;
    notifyChange(13);
  }

  public void setHour(int hour)
  {
    if (hour == this.hour) return;
    this.hour = hour;
    this.dirty = true;
    // setMinute also sends id 19, so both hour and minute edits reach observers of that shared id.
    notifyChange(18);
    notifyChange(19);
  }

  /**
   * Sets imageChanged so the next save rewrites the image file; no observer is notified.
   */
  public void clearImage(String ignore)
  {
    if (this.imageUri == null)
      return;
    this.imageUri = null;
    this.dirty = true;
    this.imageChanged = true;
  }

  public void setImageUri(Uri uri)
  {
    // uri must be non-null; its string form is what gets compared and stored.
    if (uri.toString().equals(this.imageUri))
      return;
    this.imageUri = uri.toString();
    this.dirty = true;
    this.imageChanged = true;
  }

  public void setMessage(String message)
  {
    // message must be non-null.
    if (message.equals(this.message)) return;
    this.message = message;
    this.dirty = true;
    notifyChange(24);
  }

  public void setMinute(int minute)
  {
    if (minute == this.minute) return;
    this.minute = minute;
    this.dirty = true;
    notifyChange(25);
    notifyChange(19);
  }

  public void setPeriod(int period)
  {
    if (period == this.period) return;
    this.period = period;
    // The label is refreshed from periodNames before notifying, so period must be a valid index.
    this.periodLabel = this.periodNames[period].toString();
    this.dirty = true;
    notifyChange(26);
    notifyChange(29);
  }
  
  public void setSound(String sound)
  {
    // A null sound always counts as a change and is stored.
    if ((sound == null) || (!sound.equals(this.sound)))
    {
      this.sound = sound;
      this.dirty = true;
      this.soundChanged = true;
      notifyChange(30);
    }
  }
}

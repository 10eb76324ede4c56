/*
 * Shows a fired alarm, reminder or birthday full screen over the lock screen, and handles its
 * notification, sound binding and vibration. onCreate reads the alarm extras and sorts the type
 * number into one of three groups. The group picks the volume key, notification title, channel
 * name and icon. onCreate then posts a silent notification that reopens this screen, loads one
 * image or queues a birthday collage, binds MediaPlayerService and registers orientation sensors.
 * onWindowFocusChanged draws the queued collage, onPostResume starts vibration, and turning the
 * device face down pauses playback for two minutes. dismissAlarm and stopPlayback end sound,
 * vibration, notification and timer.
 */
package com.evtefen.misalarmas;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;
import androidx.preference.PreferenceManager;

import app.alarm.AlarmActionClickListener;
import app.alarm.AlarmDbAdapter;
import app.alarm.AppHelper;

import com.evtefen.misalarmas.servicios.MediaPlayerService;
import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;

import java.util.ArrayList;

import app.vibration.VibrationPatterns;

public class MostrarAlarmaActivity extends AppCompatActivity implements SensorEventListener {
		public static final int DEFAULT_TIPO_ALARMA = 0;
	public TextView messageView;
	public ImageView imageView;
	public Button cancelButton;
	
	/**
	 * Type numbers 0, 2 and 4 are alarms, 1, 3 and 5 reminders, and 6 and 7 birthdays; 2 and 3
	 * also make dismissAlarm deactivate the stored row.
	 */
	public int tipoAlarma = DEFAULT_TIPO_ALARMA;
	public long alarmaId;
	
	public String sonido;
	public String sonidoPath;
	public String imagenPath;
	public boolean isInmediate;
	public boolean isVibrate;
	
	public Intent playerIntent;
	public boolean serviceBound = false;
	public int minSnoze;
	public int volume;
	public boolean isAlarmType, isRemainType, isBirthdayType;
	public long grupoBirthday;
	public boolean isGroupBirthday;
	public boolean isAdColonyAds = false;
	public boolean isMoPubAds = true;
	public boolean isAudienceNetworkAds = true;
	/**
	 * Birthday pictures loaded in onCreate wait here with imageCount and needsCollage until
	 * onWindowFocusChanged can size the collage from the laid-out image view.
	 */
	public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
	public boolean needsCollage = false;
	public int imageCount = 0;
	public Vibrator vibrator;

	public SensorManager sensorManager = null;
	public Sensor accelerometer = null;
	public Sensor magnetometer = null;
	public float[] accelerometerValues;
	public float[] magnetometerValues;
	/**
	 * Face-down state from the last usable sensor reading; isFirstReading marks that the next
	 * reading only sets this baseline and triggers nothing.
	 */
	public boolean isFlipped = false;
	public CountDownTimer flipTimer;
	public boolean isFirstReading = true;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 27 the activity itself is allowed over the keyguard; API 26 uses window flags
		// plus requestDismissKeyguard, and older releases use FLAG_DISMISS_KEYGUARD instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
			KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
			keyguardManager.requestDismissKeyguard(this, null);
		} else {
			final Window window = getWindow();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
				window.addFlags(flags);
			} else {
				int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
				window.addFlags(flags);

				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				keyguardManager.requestDismissKeyguard(this, null);
			}
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_mostrar_alarma);
		AppHelper.fetchRemoteConfig(this);
		//Inicializando objetos UI
		messageView=findViewById(R.id.txt_mensaje);
		imageView=findViewById(R.id.btn_snoze);
		cancelButton=findViewById(R.id.btn_cancelar);
		//Obteniendo los datos recibidos
		Bundle bundle = getIntent().getExtras();
		// Without extras the error text is shown and every alarm field keeps its Java default, so
		// tipoAlarma stays 0 and alarmaId stays 0.
		if (bundle == null)
			messageView.setText(getString(R.string.errMsgAlarma));
		else {
			tipoAlarma=bundle.getInt("tipoAlarma",DEFAULT_TIPO_ALARMA);
			messageView.setText(bundle.getString("mensajeAlarma",getString(R.string.errMsgAlarma)));
			alarmaId = bundle.getLong("alarmaID", 0);
			grupoBirthday = bundle.getLong("grupoBirthday", 0);
			sonido = bundle.getString("sonidoAlarma",getString(R.string.sonido_defecto));
			sonidoPath = bundle.getString("sonidoAlarmaPath","###001###");
			imagenPath= bundle.getString("imagenAlarma", null);
			isInmediate=bundle.getBoolean("isInmediate", true);
			isVibrate = bundle.getBoolean("isVibrate", true);
		}
		//Adaptando TextView para que se puedan usar ScrollBars
		messageView.setMovementMethod(new ScrollingMovementMethod());
		//Gestionando si el disparo es de cumple
		isAlarmType = tipoAlarma == 0
				|| tipoAlarma == 2
				|| tipoAlarma == 4;
		isRemainType = tipoAlarma == 1
				|| tipoAlarma == 3
				|| tipoAlarma == 5;
		isBirthdayType = tipoAlarma == 6
				|| tipoAlarma == 7;
		//Obteniendo las referencias anteriores
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MostrarAlarmaActivity.this);
		isGroupBirthday  = prefs.getBoolean("isGroupBirthday",true);
		minSnoze = prefs.getInt("minSnoze", 5);
		// A type outside 0 to 7 matches no group, so volume keeps its default of 0 and the name
		// and title below fall back to the app name.
		if (isAlarmType)
			volume = prefs.getInt("volumeAlarma", 100);
		if (isRemainType)
			volume = prefs.getInt("volumeRemain", 100);
		if (isBirthdayType)
			volume = prefs.getInt("volumeBirthday", 100);

		isAdColonyAds = prefs.getBoolean("isAdColonyAds",false);
		isMoPubAds = prefs.getBoolean("isMoPubAds",false);
		isAudienceNetworkAds = prefs.getBoolean("isAudienceNetworkAds",true);
		//Comprobando el estado de los Fragment
		if (!AppHelper.isEspressoRunning() && AppHelper.isInstalledFromPlayStore(this)) {
			Bundle bundleAd = new Bundle();
			bundleAd.putBoolean("hayInterstitial", false);
			bundleAd.putBoolean("mostrarConsentDialog", false);
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag("AdFragmentMuestraAlarma");
			if (fragment == null) {
				if (isMoPubAds) {
					fragment = new AdMoPubFragment();
					fragment.setArguments(bundleAd);
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.ad_fragment_container_mostrar, fragment, "AdFragmentMuestraAlarma");
					fragmentTransaction.commit();
				} else
					if (isAdColonyAds){
						fragment = new AdAdColonyFragment();
						fragment.setArguments(bundleAd);
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.ad_fragment_container_mostrar, fragment, "AdFragmentMuestraAlarma");
						fragmentTransaction.commit();
				} else
					if (isAudienceNetworkAds) {
						fragment = new AdFacebookFragment();
						fragment.setArguments(bundleAd);
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.ad_fragment_container_mostrar, fragment, "AdFragmentMuestraAlarma");
						fragmentTransaction.commit();
					}
			}
		}
		// name becomes the notification channel id, so each group posts on its own channel.
		final String name;
		final String title;
		if (isAlarmType) {
			title = getString(R.string.app_alarma);
			name = "Alarma 1.2.11";
		} else
		if (isRemainType) {
			title = getString(R.string.app_recordatorio);
			name = "REMAIN 1.2.11";
		} else
		if (isBirthdayType) {
			title = getString(R.string.app_cumpleanos);
			name = "BIRTHDAY 1.2.11";
		} else {
			name = getString(R.string.app_name);
			title = getString(R.string.app_name);
		}

		// The same extras are rebuilt here so that tapping the notification reopens this screen
		// with this alarm's data; the message is read back from the view, so it may be the error
		// text.
		Intent resultIntent = new Intent(this, MostrarAlarmaActivity.class);
		Bundle params = new Bundle();
		params.putInt("tipoAlarma", tipoAlarma);
		params.putString("mensajeAlarma", messageView.getText().toString());
		params.putLong("alarmaID", alarmaId);
		params.putLong("grupoBirthday", grupoBirthday);
		params.putString("sonidoAlarma", sonido);
		params.putString("sonidoAlarmaPath", sonidoPath);
		params.putString("imagenAlarma", imagenPath);
		params.putBoolean("isInmediate", isInmediate);
		params.putBoolean("isVibrate", isVibrate);
		resultIntent.putExtras(params);

		NotificationManager mNotifyMgr =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MostrarAlarmaActivity.this, name);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Using the alarm id as request code gives each alarm its own PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
		PendingIntent pending = PendingIntent.getActivity(MostrarAlarmaActivity.this, (int)alarmaId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		mBuilder.setContentTitle(title);
		mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
		mBuilder.setContentText(messageView.getText().toString());
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_foreground));
		mBuilder.setAutoCancel(true);
		mBuilder.setSilent(true);
		mBuilder.setContentIntent(pending);
		// Before API 26 there are no channels, so sound, priority and vibration go on the
		// notification itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AppHelper.createNotificationChannels(this, name, title);
		} else {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				mBuilder.setDefaults(Notification.DEFAULT_ALL);
				mBuilder.setSound(notification);
				mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
				mBuilder.setVibrate(VibrationPatterns.DEFAULT);
		}
		if (isAlarmType)
			mBuilder.setSmallIcon(R.drawable.bell_outline);
		else
			if (isRemainType)
				mBuilder.setSmallIcon(R.drawable.alarm_light_outline);
			else
				if (isBirthdayType)
					mBuilder.setSmallIcon(R.drawable.cake_variant);
				else
					mBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground);
		Notification notification = mBuilder.build();
		// The notification id is the alarm id cast to int, the same id that dismissAlarm cancels.
		mNotifyMgr.notify((int)alarmaId, notification);
		// Colocando imagen del cumpleaños
		if (isBirthdayType && isGroupBirthday) {
			// Birthdays in a group show every picture of the group's alarms instead of the single
			// imagenPath.
			AlarmDbAdapter db = new AlarmDbAdapter(this);
			db.open();
			Cursor c = db.getBirthdayAlarms(grupoBirthday,true);
			if (c != null) {
				// A single row is scaled to the image view's maximum size; a cursor with no rows
				// leaves the image view unchanged.
				if (c.getCount() == 1) {
					Bitmap bm = AppHelper.loadBitmap(this, c.getString(c.getColumnIndex("imagen"))
							, c.getLong(c.getColumnIndex("ID")), false,false, imageView.getMaxWidth(), imageView.getMaxHeight());
					imageView.setImageBitmap(bm);
				} else
				if (c.getCount() > 1) {
					float width = getResources().getDisplayMetrics().widthPixels;
					width /= 2;
					float height = width;
					// Each tile gets an equal share of a square half the screen wide; with a 1080
					// px screen and 4 birthdays the area is 540 × 540 = 291600, so tiles are
					// sqrt(72900) = 270 px.
					double imageHeight = Math.sqrt((double) (height * width) / c.getCount());
					// The do-while reads the current row before moving, relying on the cursor
					// starting on its first row; failed loads are skipped and not counted.
					do {
						String imagen = c.getString(c.getColumnIndex("imagen"));
						long id = c.getLong(c.getColumnIndex("ID"));
						final Bitmap bitmap = AppHelper.loadBitmap(this, imagen, id, false,true, (int) imageHeight, (int) imageHeight);
						if (bitmap != null) {
							imageCount++;
							bitmaps.add(bitmap);
						}
						c.moveToNext();
					} while (!c.isAfterLast());
					// If only one picture loaded it is shown directly; two or more are drawn later
					// as a collage.
					if (imageCount == 1)
						imageView.setImageBitmap(bitmaps.get(0));
					else
						if (imageCount > 1) {
							needsCollage = true;
						}
				}
				c.close();
			}
			db.close();
		} else
			if (imagenPath != null) {
				Bitmap bm = AppHelper.loadBitmap(this,imagenPath,alarmaId, false,false,imageView.getMaxWidth(),imageView.getMaxHeight());
				imageView.setImageBitmap(bm);
			}
		// ~~~~~ __Arrancar Media Player__
		if(sonidoPath!= null && !sonidoPath.equals("###000###")){
			//Creando el servicio si es necesario
			if (savedInstanceState == null) {
				// The sound path marker ###000### skips the player; a fresh start binds the
				// service, while a recreated activity takes the saved intent instead of binding
				// again.
				startPlayerService();
			} else {
				//Restaurando el servicio después se haber rotado
				playerIntent = savedInstanceState.getParcelable("mMediaPlayerService");
			}
		}
		//Comprobando estado acelerómetro existe y se arranca el servicio
		if (playerIntent != null) {
			// Flip detection is set up only when a player intent exists and only if both sensors
			// are present, since the rotation matrix needs both.
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			if (accelerometer != null && magnetometer != null) {
				//Registrando SensorEvent
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
				sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
		// Listeners
		// ~~~~~ __Btn Snoze Listener__
		imageView.setOnClickListener(new AlarmActionClickListener(MostrarAlarmaActivity.this, 0));
		// ~~~~~ __Btn Cancelar Listener__
		cancelButton.setOnClickListener(new AlarmActionClickListener(MostrarAlarmaActivity.this, 1));
	}

	/**
	 * The collage is drawn here and not in onCreate because the image view has a width and height
	 * only once it has been laid out; needsCollage makes it run once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (needsCollage) {
			ImageView imageViewCollage = imageView;
			GridLayout collage = new GridLayout(getApplicationContext());
			// Each tile side is the square root of the view area shared by imageCount tiles.
			double imageHeight = Math.sqrt((double) ((float) imageView.getWidth() * imageView.getHeight()) / imageCount);
			float columns = imageView.getWidth() / (float) imageHeight;
			// Odd counts add 0.1 before rounding to tip borderline column counts up; for a 600 ×
			// 400 view and 3 pictures the tile is sqrt(80000) ≈ 282.8, columns ≈ 2.12, plus 0.1
			// gives 2.22, so 2 columns.
			int columncount = Math.round(columns + (imageCount % 2) / 10f);
			collage.setColumnCount(columncount);
			collage.setAlignmentMode(GridLayout.ALIGN_BOUNDS);

			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			collage.setLayoutParams(params);

			LinearLayout.LayoutParams gridButtonsParameters =
					new LinearLayout.LayoutParams((int) imageHeight, (int) imageHeight);
			gridButtonsParameters.gravity = Gravity.CENTER;
			gridButtonsParameters.setMargins(2, 2, 2, 2);
			for (Bitmap bitmap : bitmaps) {
				ImageView button = new ImageView(this);
				button.setLayoutParams(gridButtonsParameters);
				button.setAdjustViewBounds(true);
				button.setScaleType(ImageView.ScaleType.CENTER_CROP);
				button.setImageBitmap(bitmap);
				collage.addView(button);
			}
			// The grid is never attached to a window, so it is measured, laid out and drawn to a
			// bitmap by hand, at its natural size from the tile parameters.
			collage.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
					, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
			collage.layout(0, 0, collage.getMeasuredWidth(), collage.getMeasuredHeight());
			Bitmap bm = Bitmap.createBitmap(collage.getMeasuredWidth(), collage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			collage.draw(canvas);
			imageViewCollage.setImageBitmap(bm);
			needsCollage = false;
		}
	}

	/**
	 * Ends the alarm on screen: sound binding and vibration stop, the notification with the
	 * alarm's id is removed and any pending flip restart is cancelled.
	 */
	public final void dismissAlarm(){
		stopPlayback();
		//borrando notificación
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager!=null) notificationManager.cancel((int)alarmaId);
		//anulando el flip
		if (flipTimer != null)
			flipTimer.cancel();
		// si es alarma repetitiva re-setear nextTime y Active
		if(tipoAlarma == 2 || tipoAlarma == 3){
			// Stays 0 when the alarm row is missing or empty, and that 0 is then written as the
			// next time.
			long nextTimeAlarm = 0;
			//Obtener alarma
			AlarmDbAdapter mDbHelper = new AlarmDbAdapter(MostrarAlarmaActivity.this);
			mDbHelper.open();
			Cursor alarm = mDbHelper.getAlarm(alarmaId);
			if(alarm!=null){
				if(alarm.getCount() > 0)
					nextTimeAlarm = alarm.getLong(alarm.getColumnIndex("nextTimeInMillis"));
				alarm.close();
			}
			// Types 2 and 3 are marked inactive with the next time read from their own row.
			mDbHelper.setAlarmActive(alarmaId, false, nextTimeAlarm);
			mDbHelper.close();
		}
	}
	
	/**
	 * Para la reproduccion del sonido del servicio y borra el vibrador
	 */
	public final void stopPlayback() {
		// Clearing playerIntent makes later calls skip unbinding and keeps onSaveInstanceState
		// from saving it.
		if (playerIntent != null) {
			if (serviceBound) {
				unbindService(serviceConnection);
			}
			playerIntent = null;
		}
		if (vibrator != null)
			vibrator.cancel();
	}
	
	/**
	 * Connecting the service to the activity.
	 */
	public final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// Only the bound flag is recorded; the returned service object is not kept.
			MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
			binder.getService();
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceBound = false;
		}
	};
	/**
	 * Start the media player service.
	 */
	public final void startPlayerService() {
		playerIntent = new Intent(this, MediaPlayerService.class);
		Bundle params = new Bundle();
		params.putLong("alarmaID", alarmaId);
		params.putInt("tipoAlarma", tipoAlarma);
		params.putString("sonidoAlarma", sonido);
		params.putString("sonidoAlarmaPath", sonidoPath);
		params.putBoolean("isInmediate", isInmediate);
		params.putBoolean("isVibrate", isVibrate);
		params.putInt("sonidoVolume", volume);
		playerIntent.putExtras(params);
		playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// BIND_AUTO_CREATE creates the service if needed; serviceBound turns true only when the
		// connection callback arrives.
		bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Start the vibrating
	 */
	public final void startVibration() {
		// The vibrator is looked up once and kept so stopPlayback can cancel it.
		if (isVibrate) {
			if (vibrator == null)
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator.hasVibrator()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// Repeat index 0 loops the whole pattern until cancel is called; since
					// onPostResume calls this, each resume starts it again.
					vibrator.vibrate(VibrationEffect.createWaveform(VibrationPatterns.DEFAULT, 0));
				} else {
					//noinspection deprecation
					vibrator.vibrate(VibrationPatterns.DEFAULT, 0);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, and onBackPressed is empty, so Back does not close the alarm
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPostResume() {
		super.onPostResume();
		startVibration();
		// The status and navigation bars are hidden on every resume and return only briefly on a
		// swipe.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			getWindow().setDecorFitsSystemWindows(false);
			final WindowInsetsController controller = getWindow().getInsetsController();
			if (controller != null) {
				controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
				controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
			}
		} else {
			//noinspection deprecation
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Called to retrieve per-instance state from an activity before being killed
	 * so that the state can be restored in {@link #onCreate(Bundle)} or
	 * {@link #onRestoreInstanceState(Bundle)} (the {@link Bundle} populated by
	 * this method will be passed to both).
	 *
	 * @param outState Bundle in which to place your saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// After a face-down flip playerIntent is null, so nothing is saved and a recreated
		// activity neither binds nor sets up flip sensors.
		if (playerIntent != null){
			outState.putParcelable("mMediaPlayerService", playerIntent);
		}
		super.onSaveInstanceState(outState);
	}

	@Override	//BACK BTN overrided: Now does nothing
	public void onBackPressed() {
		//Ya no se hace nada al apretar el boton regresar
	}
	
	//==========================================  ACTIVITY METHODS ==========================================

	public final boolean isUpsideDown(float[] R) {
		// Roll within 10 degrees of ±180 means the screen faces down, and pitch within ±10 degrees
		// means the device lies flat; both must hold.
		float[] orientation = new float[3];
		SensorManager.getOrientation(R, orientation);

		double pitch = Math.toDegrees(orientation[1]);
		double roll = Math.toDegrees(orientation[2]);

		if (roll >= 170 && roll <= 181 || roll >= -181 && roll <= -170) {
			if (pitch >= -10 && pitch <= 10) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onDestroy() {
		// Both sensors are non-null only when they were registered in onCreate, so this matches
		// that registration.
		if (magnetometer != null && accelerometer != null) {
			sensorManager.unregisterListener(MostrarAlarmaActivity.this);
		}
		// The player binding, the vibration and a pending flip timer end with the screen.
		stopPlayback();
		if (flipTimer != null)
			flipTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each event updates only its own sensor's latest values; nothing is computed until both
		// have arrived once.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magnetometerValues = event.values;
		}
		if (accelerometerValues != null && magnetometerValues != null) {
			float[] R = new float[9];
			float[] I = new float[9];

			// Readings for which no rotation matrix can be formed are ignored.
			if (SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues)) {
				// The first usable reading only sets the baseline, so a device already face down
				// when the alarm starts stays silent-free.
				if (isFirstReading) {
					isFlipped = isUpsideDown(R);
					isFirstReading = false;
				} else {
					boolean isFlippedNew = isUpsideDown(R);

					// Only a change matters, and only a turn to face down acts; turning back face
					// up does not restart sound.
					if (isFlipped != isFlippedNew) {
						isFlipped = isFlippedNew;
						if (isFlippedNew) {
							stopPlayback();
							// The null check keeps repeated flips during a pause from starting a
							// second timer.
							if (flipTimer == null) {
								// Interval and total are both 120000 ms, so the timer just waits
								// two minutes before onFinish.
								flipTimer = new CountDownTimer(1000*60*2,1000*60*2) {
									public void onTick(long millisUntilFinished) {
									}

									public void onFinish() {
										startPlayerService();
										startVibration();
										// Resetting the baseline means the next reading's
										// orientation, face down or not, is taken as the new start
										// state.
										isFirstReading = true;
										flipTimer.cancel();
										flipTimer = null;
									}
								}.start();
							}
						}
					}
				}
			}
		}
	}
}

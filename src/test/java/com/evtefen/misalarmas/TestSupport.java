package com.evtefen.misalarmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evtefen.misalarmas.servicios.AlarmReceiver;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.alarm.AlarmDbAdapter;
import app.model.AlarmItem;

/** What the tests share: the app's screens as they reach them, dialogs and results, the database, alarms, start-up. */
public final class TestSupport {
    private TestSupport() { }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as the launcher's start opens it. */
    public static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** The id of the destination shown. */
    public static int destination(Activity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    /** The fragment the navigation host shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void drawer(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The new-event FAB button of an editor; returns the editor. */
    public static <T extends Fragment> T openNew(FragmentActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        return shown(activity);
    }

    /** An event opened for editing (accion 2) as the home list's actions do; returns the editor. */
    public static <T extends Fragment> T openExisting(FragmentActivity activity, int action, long id) {
        Bundle args = new Bundle();
        args.putInt("accion", 2);
        args.putLong("alarmaID", id);
        nav(activity).navigate(action, args);
        idle();
        return shown(activity);
    }

    /** From an editor to its sound screen and back; returns the editor shown again. */
    public static <T extends Fragment> T toSoundScreenAndBack(FragmentActivity activity) {
        activity.findViewById(R.id.btn_sonido).performClick();
        idle();
        assertEquals(R.id.sonidoFragment, destination(activity));
        nav(activity).navigateUp();
        idle();
        return shown(activity);
    }

    /** Back from an editor with changes: asks to keep them, answered with this button. */
    public static void backAnswering(Activity activity, int button) {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.msg_cancelamodif), text(dialog()));
        dialog().getButton(button).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The home list holds an event with the message. */
    public static boolean listed(MainActivity activity, String message) {
        for (AlarmItem item : activity.viewModel.alarms)
            if (message.equals(item.message)) return true;
        return false;
    }

    /** The message field of the editors and the simple screen. */
    public static EditText message(Activity activity) {
        return activity.findViewById(R.id.txt_mensajeAlarma);
    }

    /** Answers the activity started last for a result with RESULT_OK and the data; returns what was started. */
    public static Intent answer(Activity activity, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        idle();
        return started;
    }

    /** A small PNG in the cache, to be picked as an image. */
    public static Intent pickedPng(Context context) throws IOException {
        File png = new File(context.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(png));
    }

    /** Clicks a date row and returns the date picker it opens. */
    public static DatePickerDialog datePicker(FragmentActivity activity, int row) {
        activity.findViewById(row).performClick();
        idle();
        return (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
    }

    public static void pickDate(FragmentActivity activity, int row, int year, int month, int day) {
        DatePickerDialog picker = datePicker(activity, row);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks a preference in its list, as the user taps it. */
    public static void clickPreference(PreferenceFragmentCompat settings, String key) {
        RecyclerView list = settings.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A column of an event's row, or null when there is no such row. */
    public static String value(Context context, long id, String column) {
        AlarmDbAdapter db = new AlarmDbAdapter(context).open();
        try (Cursor row = db.getAlarm(id)) {
            return row.moveToFirst() ? row.getString(row.getColumnIndexOrThrow(column)) : null;
        } finally {
            db.close();
        }
    }

    public static long number(Context context, long id, String column) {
        return Long.parseLong(value(context, id, column));
    }

    public static long count(Context context) {
        AlarmDbAdapter db = new AlarmDbAdapter(context).open();
        try {
            return DatabaseUtils.queryNumEntries(db.database, "alarmas");
        } finally {
            db.close();
        }
    }

    /** Inserts an active, immediate, vibrating event with the default sound; returns its id. */
    public static long insert(Context context, int hour, int minute, String message, int type, int period, String detail, long start) {
        ContentValues values = new ContentValues();
        values.put("hora", hour);
        values.put("minutos", minute);
        values.put("mensaje", message);
        values.put("tipoAlarma", type);
        values.put("isActiva", 1);
        values.put("periodo", period);
        values.put("detalle_periodo", detail);
        values.put("fechaInicio", start);
        values.put("fechaFin", 0L);
        values.put("sonido", context.getString(R.string.sonido_defecto));
        values.put("sonidoPatch", "###001###");
        values.put("lastTimeInMillis", 0L);
        values.put("nextTimeInMillis", 0L);
        values.put("grupoBirthday", 0L);
        values.put("isInmediate", 1);
        values.put("isVibrate", 1);
        values.put("isDelete", 0);
        values.put("createdTmStamp", System.currentTimeMillis());
        values.put("updatedTmStamp", System.currentTimeMillis());
        AlarmDbAdapter db = new AlarmDbAdapter(context).open();
        try {
            return db.database.insert("alarmas", null, values);
        } finally {
            db.close();
        }
    }

    /** Sets one column of an event's row. */
    public static void update(Context context, long id, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        AlarmDbAdapter db = new AlarmDbAdapter(context).open();
        try {
            db.database.update("alarmas", values, "ID = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    /** The alarm set for AlarmReceiver with this request code (an event's id), or null. */
    public static ScheduledAlarm alarmFor(long requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getRequestCode() == requestCode
                    && AlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                return a;
        }
        return null;
    }

    /** The package as the system reports it installed by this installer (null: by hand). */
    public static void installedBy(String installer) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), installer, installer);
    }

    /** FirebaseApp started by its manifest provider as at app start; its statics cleared of earlier tests first. */
    public static void startFirebase() {
        FirebaseApp.clearInstancesForTest();
        ConfigStorageClient.clearInstancesForTest();
        ConfigCacheClient.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evtefen.misalarmas.firebaseinitprovider");
    }

    /** WorkManager of this test's application, running its work on the calling thread. */
    public static void inlineWorkManager() {
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(Runnable::run), true));
    }

    /**
     * Robolectric's native graphics look up their JNI classes on first use; this does it on the main thread, since
     * the first start's image threads doing it at once can abort the JVM.
     */
    public static void nativeGraphicsReady() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /** The intent is there and starts this class. */
    public static void assertStarted(Class<?> expected, Intent started) {
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }
}

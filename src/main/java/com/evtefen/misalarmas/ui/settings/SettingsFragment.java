/*
 * Shows the settings screen, fills summaries of sound and volume entries from stored values,
 * previews the alarm tone, and launches ActualizaCumpleActivity on leaving when birthdayUpdated is
 * set. onCreatePreferences loads the XML, sets summaries and registers a
 * SettingsPreferenceListener that receives this fragment and the relevant preferences; onDestroy
 * unregisters it. playPreview shares one MediaPlayer and one PreviewTimer: the player is created
 * lazily, and the timer pauses it five seconds after its last restart. onStop releases the player
 * so the next preview builds a fresh one. The expanded child counts of three preference groups and
 * birthdayUpdated survive recreation through the saved state bundle.
 */
package com.evtefen.misalarmas.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import app.alarm.AlarmViewModel;
import app.alarm.AppHelper;
import app.alarm.OnBackPressListener;
import app.settings.SettingsPreferenceListener;
import app.tasks.PlaybackStartListener;

import com.evtefen.misalarmas.R;

public class SettingsFragment extends PreferenceFragmentCompat implements OnBackPressListener, MediaPlayer.OnErrorListener {
    /**
     * Null until the first preview, and again after onStop or a failed setup; playPreview tests it
     * to choose between creating a player and reusing one.
     */
    public MediaPlayer mediaPlayer = null;
    public static final int REQUEST_CODE = 0;
    public PreviewTimer previewTimer;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * When true, leaving through back or the Up button starts ActualizaCumpleActivity; the value
     * is restored from the saved state.
     */
    public boolean birthdayUpdated = false;

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // If a dialog with this tag is already shown, a second tap opens nothing, so two time
        // dialogs never stack.
        if (getParentFragmentManager().findFragmentByTag("TimePreference") != null) {
            return;
        }

        // Time preferences get a custom dialog that finds its preference through the key argument;
        // every other kind falls back to the library dialogs.
        if (preference instanceof TimePreference) {
            final String key = preference.getKey();
            final TimePreferenceDialog fragment = new TimePreferenceDialog();
            Bundle b = new Bundle(1);
            b.putString("key", key);
            fragment.setArguments(b);
            fragment.setTargetFragment(SettingsFragment.this, REQUEST_CODE);
            fragment.show(getParentFragmentManager(), "TimePreference");
        } else
            super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Clears the dirty flag of the activity-scoped view model each time the preferences are
        // built.
        new ViewModelProvider(requireActivity()).get(AlarmViewModel.class).dirty = false;
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
        setHasOptionsMenu(true);
        PreferenceGroup alarmSettings, alarmRemainders, birthdaySettings;
        alarmSettings = findPreference("prefAlarmas");
        alarmRemainders = findPreference("prefRemainders");
        birthdaySettings = findPreference("prefBirthays");

        // Restores how many children each collapsible group shows, using the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            birthdayUpdated = savedInstanceState.getBoolean("updateBirthday", false);
            alarmSettings.setInitialExpandedChildrenCount(savedInstanceState.getInt("prefAlarmas", 0));
            alarmRemainders.setInitialExpandedChildrenCount(savedInstanceState.getInt("prefRemainders", 0));
            birthdaySettings.setInitialExpandedChildrenCount(savedInstanceState.getInt("prefBirthays", 0));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Hide the general group and let the adapter resync
            PreferenceGroup execution = findPreference("prefGeneral");
            execution.setVisible(false);
        }
        // These summaries reflect the values stored when the screen is built.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Preference pref;
        String summary;
        pref = findPreference("sonidoAlarma");
        summary = prefs.getString("sonidoAlarma", getString(R.string.sonido_defecto));
        pref.setSummary(summary);
        pref = findPreference("volumeAlarma");
        // Volumes are shown as the stored integer with a percent sign, 100% by default.
        summary = prefs.getInt("volumeAlarma", 100)+"%";
        pref.setSummary(summary);
        pref = findPreference("sonidoRecordatorio");
        summary = prefs.getString("sonidoRecordatorio", getString(R.string.sonido_defecto));
        pref.setSummary(summary);
        pref = findPreference("volumeRemain");
        summary = prefs.getInt("volumeRemain", 100)+"%";
        pref.setSummary(summary);
        pref = findPreference("sonidoBirthday");
        summary = prefs.getString("sonidoBirthday", getString(R.string.sonido_defecto));
        pref.setSummary(summary);
        pref = findPreference("volumeBirthday");
        summary = prefs.getInt("volumeBirthday", 100)+"%";
        pref.setSummary(summary);
        pref = findPreference("maxNoInmediateBirthday");
        // Enabled only when birthday alarms are not immediate
        boolean enabled = !prefs.getBoolean("isInmediateBirthday", false);
        pref.setEnabled(enabled);


        prefListener = new SettingsPreferenceListener(this, findPreference("sonidoAlarma"), prefs, findPreference("volumeAlarma"), findPreference("sonidoRecordatorio"), findPreference("volumeRemain"), findPreference("volumeBirthday"), findPreference("maxNoInmediateBirthday"), findPreference("sonidoBirthday"));
        // Five seconds in total with one-second ticks; onTick is empty, so only onFinish has an
        // effect.
        previewTimer = new PreviewTimer(5000, 1000);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefListener);
    }

    public class PreviewTimer extends CountDownTimer{

        public PreviewTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Pauses rather than releases, so playPreview can seek back to the start and reuse the
            // prepared player.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PreferenceGroup alarmSettings, alarmRemainders, birthdaySettings;
        alarmSettings = findPreference("prefAlarmas");
        alarmRemainders = findPreference("prefRemainders");
        birthdaySettings = findPreference("prefBirthays");

        // Each value is read back in onCreatePreferences under the same key.
        outState.putBoolean("updateBirthday", birthdayUpdated);
        outState.putInt("prefAlarmas", alarmSettings.getInitialExpandedChildrenCount());
        outState.putInt("prefRemainders", alarmRemainders.getInitialExpandedChildrenCount());
        outState.putInt("prefBirthays", birthdaySettings.getInitialExpandedChildrenCount());

        super.onSaveInstanceState(outState);
    }

    public final void playPreview(int volumeValue) {
        // Logarithmic volume curve: 0 gives 0 and 100 gives 1
        float volume = (float) (1 - (Math.log(101-volumeValue) / Math.log(101)));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(new PlaybackStartListener(this));
            // Falls back from the default alarm tone to the notification tone, then to the
            // ringtone, when a default is missing.
            Uri alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (alarmTone == null) {
                alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (alarmTone == null) {
                    alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                }
            }

            // Routes playback as alarm audio on the alarm stream.
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                            .setLegacyStreamType(AudioManager.STREAM_ALARM)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
            );
            mediaPlayer.setLooping(true);
            mediaPlayer.setWakeMode(requireContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setVolume(volume, volume);
            try {
                mediaPlayer.setDataSource(requireContext(), alarmTone);
                // Preparation finishes later and is reported to the PlaybackStartListener set
                // above; this call does not start playback itself.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // An unprepared player is not kept, so the next preview starts afresh.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }else {
            mediaPlayer.setVolume(volume, volume);
            // A player paused by the timer restarts from the beginning; one still playing only
            // gets the new volume.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
            if (previewTimer != null) {
                // Cancel then start restarts the five seconds from this call, so repeated volume
                // changes keep the preview playing.
                previewTimer.cancel();
                previewTimer.start();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Starts the birthday sync only when birthday settings were marked as changed.
        if (birthdayUpdated) {
            Intent syncBirthday = new Intent(requireContext(), ActualizaCumpleActivity.class);
            startActivity(syncBirthday);
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, which makes MediaPlayer call its
        // OnCompletionListener.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button triggers the same sync as back, then normal menu handling continues.
        if (item.getItemId() == android.R.id.home && birthdayUpdated) {
            Intent syncBirthday = new Intent(requireContext(), ActualizaCumpleActivity.class);
            startActivity(syncBirthday);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.hideFabMenu(requireActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the audio resources while the screen is not visible; a later preview creates a new
        // player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (previewTimer != null) {
            // Stops a pending pause, since the player is already gone.
            previewTimer.cancel();
        }

    }


}

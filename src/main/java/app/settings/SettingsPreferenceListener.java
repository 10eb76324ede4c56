/*
 * Reacts to each stored preference change by its key. Sound keys set their summary to the stored
 * name, falling back to the default-sound string. Volume keys show the level as a percentage and
 * play a preview at it. isInmediateBirthday switches whether the hours limit can be edited. Every
 * birthday-related key also sets fragment.birthdayUpdated, and keys not listed are ignored.
 */
package app.settings;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.settings.SettingsFragment;

/**
 * Keeps the settings screen in step with the stored values: sound and volume summaries, the volume
 * preview, the hours limit that only applies to non-immediate birthdays, and the flag that makes
 * leaving the screen re-sync the birthday alarms.
 */
public final class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * All reads go through the prefs captured at construction; the SharedPreferences the callback
     * receives is not used.
     */
    public final SettingsFragment fragment;
    public final Preference sonidoAlarma;
    public final SharedPreferences prefs;
    public final Preference volumeAlarma;
    public final Preference sonidoRecordatorio;
    public final Preference volumeRemain;
    public final Preference volumeBirthday;
    public final Preference maxNoInmediateBirthday;
    public final Preference sonidoBirthday;

    public SettingsPreferenceListener(SettingsFragment fragment, Preference sonidoAlarma, SharedPreferences prefs,
                                      Preference volumeAlarma, Preference sonidoRecordatorio, Preference volumeRemain,
                                      Preference volumeBirthday, Preference maxNoInmediateBirthday, Preference sonidoBirthday) {
        this.fragment = fragment;
        this.sonidoAlarma = sonidoAlarma;
        this.prefs = prefs;
        this.volumeAlarma = volumeAlarma;
        this.sonidoRecordatorio = sonidoRecordatorio;
        this.volumeRemain = volumeRemain;
        this.volumeBirthday = volumeBirthday;
        this.maxNoInmediateBirthday = maxNoInmediateBirthday;
        this.sonidoBirthday = sonidoBirthday;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "sonidoAlarma":
                // The fallback applies only when the key has no stored value; it is the localised
                // default-sound name.
                sonidoAlarma.setSummary(prefs.getString(key, fragment.getString(R.string.sonido_defecto)));
                break;
            case "sonidoRecordatorio":
                sonidoRecordatorio.setSummary(prefs.getString(key, fragment.getString(R.string.sonido_defecto)));
                break;
            case "sonidoBirthday":
                sonidoBirthday.setSummary(prefs.getString(key, fragment.getString(R.string.sonido_defecto)));
                // Unlike the alarm and reminder sounds, the birthday sound also marks the
                // birthdays for a re-sync.
                fragment.birthdayUpdated = true;
                break;
            case "volumeAlarma":
                // 100 is used when no volume is stored, so an unset volume shows 100% and previews
                // at 100.
                volumeAlarma.setSummary(prefs.getInt(key, 100) + "%");
                fragment.playPreview(prefs.getInt(key, 100));
                break;
            case "volumeRemain":
                volumeRemain.setSummary(prefs.getInt(key, 100) + "%");
                fragment.playPreview(prefs.getInt(key, 100));
                break;
            case "volumeBirthday":
                volumeBirthday.setSummary(prefs.getInt(key, 100) + "%");
                fragment.playPreview(prefs.getInt(key, 100));
                break;
            case "isInmediateBirthday":
                // The same rule as onCreatePreferences: the limit only applies to non-immediate birthdays.
                maxNoInmediateBirthday.setEnabled(!prefs.getBoolean(key, true));
                fragment.birthdayUpdated = true;
                break;
            case "horaBirthday":
            case "isGroupBirthday":
            // The sound path changes no summary; only the sonidoBirthday name is shown.
            case "sonidoBirthdayPath":
                // The settings ActualizaCumpleActivity applies to every birthday alarm.
                fragment.birthdayUpdated = true;
                break;
        }
    }
}

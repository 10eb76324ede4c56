package model;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

import app.alarm.AlarmDbAdapter;

/**
 * Model of the simple interface: the single alarm (row 1) shown by SimpleFragment, bound by
 * AlarmSettingsBinding and saved by ButtonClickListener. Property ids: 3 on/off, 4 first chip,
 * 10 second chip, 18 hour, 24 label, 25 minute.
 */
public class AlarmModel extends ViewModel implements Observable {
    public final PropertyChangeRegistry callbacks = new PropertyChangeRegistry();
    /**
     * Opened by SimpleFragment on first use and left open for ButtonClickListener.
     */
    public AlarmDbAdapter database;
    public int hour;
    public int minute;
    public String label;
    public boolean repeatChecked;
    public boolean firstChipChecked;
    public boolean secondChipChecked;
    public int tipoAlarma;
    public boolean isInmediate;
    public String sonido;
    public String sonidoPath;
    public long fechaInicio;

    public void notifyFieldChanged(int id) {
        callbacks.notifyCallbacks(this, id, null);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}

package app.alarm;

import android.database.Cursor;
import android.util.Log;

import androidx.databinding.Observable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.util.ArrayList;

import app.model.AlarmItem;

/**
 * Holds the visible alarm list, the ad network chosen at startup, and the update and review flags
 * for MainActivity. The data binding callbacks do nothing.
 */
public class MainActivityViewModel extends ViewModel
        implements Observable {
    public boolean moPubAds;
    public boolean audienceNetworkAds;
    public boolean adColonyAds;
    /**
     * Base de datos para las alarmas
     */
    public AlarmDbAdapter database;
    /**
     * Lista de las alarmas visibles
     */
    public final ArrayList<AlarmItem> alarms;
    // LiveData que se notifica cuando se han cargado las alarmas en el array
    public final MutableLiveData<Boolean> alarmsLiveData = new MutableLiveData<>();
    /**
     * loadAlarms takes its filter as a parameter and never reads this field.
     */
    public byte filterType;
    /**
     * Orden de las alarmas
     */
    public int sortOrder;
    /**
     * Texto filtro para el buscador
     */
    public String searchText;

    public boolean showAds;
    /**
     * Gestor de actualizaciones
     */
    public AppUpdateManager updateManager;
    /**
     * Información de las actualizaciones
     */
    public AppUpdateInfo updateInfo;
    /**
     * Marca si hay una actualización pendiente de instalar
     */
    public boolean updateAvailable;
    /**
     * Set by MainStartupTask from the stored review date and cleared by MainReviewCallback.
     */
    public boolean reviewPending;
    /**
     * Marca si falta el permiso para dibujar sobre otras aplicaciones
     */
    public boolean overlayPermissionMissing;
    /**
     * Marca si la aplicación está sujeta a la optimización de batería
     */
    public boolean batteryOptimized;

    public MainActivityViewModel() {
        this.alarms = new ArrayList<>();
        this.adColonyAds = false;
        this.moPubAds = false;
        this.audienceNetworkAds = false;
        this.filterType = 0;
        this.sortOrder = 0;
        this.searchText = "";
        this.showAds = false;
        this.updateAvailable = false;
        this.reviewPending = false;
        this.overlayPermissionMissing = false;
        this.batteryOptimized = false;
    }

    /**
     * Asigna la base de datos y carga la lista con el filtro actual
     */
    public void setDb(AlarmDbAdapter db) {
        database = db;
        loadAlarms(filterType);
    }

    /**
     * Aplica el filtro solo si encuentra alarmas; si no, el filtro no cambia y devuelve false
     */
    public boolean applyFilter(byte tipoFiltro) {
        database.open();
        if (database.countAlarms(false, tipoFiltro, searchText) == 0) {
            database.close();
            return false;
        }
        filterType = tipoFiltro;
        loadAlarms(tipoFiltro);
        return true;
    }

    /**
     * Carga las alarmas en la lista
     */
    public void loadAlarms(byte tipoFiltro) {
        Log.d("pruebas",
                "MainActivityViewModel.rellenarArrayAlarmas --> db.null? "
                        + (database == null));
        database.open();
        Cursor c = database.getAlarms(false, tipoFiltro, sortOrder, searchText);

        // Any returned cursor, even an empty one, clears the list and gives alarmsLiveData true.
        if (c != null) {
            if (c.getCount() == 0) {
                alarms.clear();
            } else {
                alarms.clear();
                // Nos llevamos el valor de este registro al array de Alarmas
                do {
                    // isActiva is true only for the stored value 1; any other number gives false.
                    AlarmItem item = new AlarmItem(c.getLong(c.getColumnIndex("ID")),
                            c.getInt(c.getColumnIndex("hora")), c.getInt(c.getColumnIndex("minutos")),
                            c.getString(c.getColumnIndex("mensaje")),
                            c.getInt(c.getColumnIndex("tipoAlarma")),
                            c.getInt(c.getColumnIndex("isActiva")) == 1,
                            c.getInt(c.getColumnIndex("periodo")),
                            c.getString(c.getColumnIndex("detalle_periodo")),
                            c.getString(c.getColumnIndex("imagen")), c.getLong(c.getColumnIndex("fechaInicio")),
                            c.getLong(c.getColumnIndex("fechaFin")), c.getLong(c.getColumnIndex("grupoBirthday")));
                    alarms.add(item);
                    c.moveToNext();
                } while (!c.isAfterLast());
            }
            c.close();
            alarmsLiveData.setValue(true);
        }
        database.close();

    }

    /**
     * Borra una alarma de la lista por su ID
     */
    public void removeAlarm(long alarmID) {
        // Removes only the first alarm with a matching id. An unknown id leaves the list
        // unchanged.
        int i = 0;
        while (i < alarms.size()) {
            if (alarms.get(i).id == alarmID) {
                alarms.remove(i);
                break;
            }
            i++;
        }
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {

    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {

    }

    @Override
    protected void onCleared() {
        Log.d("pruebas", "MainActivityViewModel.onCleared");
    }

}

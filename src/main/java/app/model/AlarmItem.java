/*
 * Holds one alarm row for the home list, copying each constructor argument into a field under an
 * English name, with no checks or conversion.
 */
package app.model;

/**
 * One row of the home list, as MainActivityViewModel.loadAlarms reads it from the database.
 */
public class AlarmItem {
    public final long id;
    public final int hour;
    public final int minute;
    public final String message;
    public final int type;
    /**
     * The only non-final field, so the row's on/off state can change after construction without
     * building a new item.
     */
    public boolean active;
    /**
     * repeatMode and repeatValue keep the periodo and detalle_periodo values exactly as passed,
     * with no decoding here.
     */
    public final int repeatMode;
    public final String repeatValue;
    public final String image;
    /**
     * eventDate and endDate are the raw fechaInicio and fechaFin longs.
     */
    public final long eventDate;
    public final long endDate;
    public final long birthdayGroup;

    public AlarmItem(long id, int hora, int minutos, String mensaje, int tipoAlarma, boolean isActiva,
                     int periodo, String detallePeriodo, String imagen, long fechaInicio, long fechaFin,
                     long grupoBirthday) {
        this.id = id;
        this.hour = hora;
        this.minute = minutos;
        this.message = mensaje;
        this.type = tipoAlarma;
        this.active = isActiva;
        this.repeatMode = periodo;
        this.repeatValue = detallePeriodo;
        this.image = imagen;
        this.eventDate = fechaInicio;
        this.endDate = fechaFin;
        this.birthdayGroup = grupoBirthday;
    }
}

/*
 * Binds upcoming alarm, reminder and birthday events to cards in a RecyclerView list. The
 * constructor fixes the start of the current day and the current year once, and onBindViewHolder
 * compares each event's last and next firing times against that instant to pick the date shown and
 * the age added to birthdays. The context field is only set in onCreateViewHolder, so binding
 * relies on a holder having been created first. Each bound card also looks up an existing pending
 * broadcast to AlarmReceiver and marks the date in bold red when none is found.
 */
package com.evtefen.misalarmas.ui.proximos;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.servicios.AlarmReceiver;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.model.AlarmEvent;

import com.evtefen.misalarmas.ui.home.CardClickListener;

public class ProximosAdapter extends RecyclerView.Adapter<ProximosAdapter.EventViewHolder> {

    /**
     * The fragment fills and clears this same list instance, so its changes appear here after
     * notifyDataSetChanged without a new adapter; it may be null, which getItemCount treats as an
     * empty list.
     */
    public final ArrayList<AlarmEvent> items;
    /**
     * When true, an event that already fired today shows its last firing time instead of its next
     * one.
     */
    public final boolean showToday;
    /**
     * When true, birthday pending broadcasts are looked up by their group number rather than by
     * the event id.
     */
    public final boolean groupBirthday;
    public Context context;
    /**
     * Static, so one listener is shared by every adapter instance; it is assigned from outside
     * rather than through the constructor.
     */
    public static ProximosClickListener clickListener;
    /**
     * Midnight at the start of the day the adapter was built; it is not recomputed later, even if
     * the list stays on screen past midnight.
     */
    public final long startOfToday;
    public final int currentYear;

    public ProximosAdapter(ArrayList<AlarmEvent> items, boolean showToday, boolean groupBirthday){
        this.items = items;
        this.showToday = showToday;
        this.groupBirthday = groupBirthday;

        // Obtener el instante actual, expresado en milisegundos transcurridos desde el 1 de enero de 1970,
        // a las 0:00:00 horas.
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(System.currentTimeMillis());
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        this.startOfToday = startTime.getTimeInMillis();
        currentYear = startTime.get(Calendar.YEAR);
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public final TextView message;
        public final TextView dateText;
        public final CardView card;
        public final ImageView icon;
        public final int alarmColor;
        public final int reminderColor;
        public final int birthdayColor;
        public AlarmEvent event;
        public final int maxTextWidth;

        public EventViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.mCardViewProximos);
            icon = v.findViewById(R.id.imgProximoRemain);

            message =  v.findViewById(R.id.item_message);
            dateText = v.findViewById(R.id.content);

            alarmColor = ContextCompat.getColor(v.getContext(), R.color.colorAlarma);
            reminderColor = ContextCompat.getColor(v.getContext(), R.color.colorRecordatorio);
            birthdayColor = ContextCompat.getColor(v.getContext(), R.color.colorCumpleanos);

            // Half of the screen width left after the icon's left offset, read when the holder is
            // built; binding subtracts a further 95 pixels from it for the date text.
            maxTextWidth = (v.getResources().getDisplayMetrics().widthPixels - icon.getLeft()) / 2;
        }

        @Override
        @NonNull
        public String toString() {
            return super.toString() + " '" + dateText.getText() + "'";
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public interface ProximosClickListener {
        void onItemClick(int position, View v);
    }

    @Override
    @NonNull
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ficha_proximos_eventos, parent, false);
        context = view.getContext();

        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, final int position) {
        holder.event = items.get(position);

        // The type flags are tested alarm first, then reminder, and any other event is styled as a
        // birthday.
        if(holder.event.isAlarm) {
            // Alarma
            holder.card.setCardBackgroundColor(holder.alarmColor);
            holder.icon.setImageIcon(Icon.createWithResource(context, R.drawable.bell_outline)
                    .setTint(context.getResources().getColor(R.color.colorNegro, context.getTheme())));
            holder.icon.setContentDescription(context.getString(R.string.menu_alarma));
        } else if(holder.event.isReminder) {
            // Recordatorio
            holder.card.setCardBackgroundColor(holder.reminderColor);
            holder.icon.setImageIcon(Icon.createWithResource(context, R.drawable.alarm_light_outline)
                    .setTint(context.getResources().getColor(R.color.colorNegro, context.getTheme())));
            holder.icon.setContentDescription(context.getString(R.string.menu_recordatorio));
        } else {
            // Cumpleaños
            holder.card.setCardBackgroundColor(holder.birthdayColor);
            holder.icon.setImageIcon(Icon.createWithResource(context, R.drawable.cake_variant)
                    .setTint(context.getResources().getColor(R.color.colorNegro, context.getTheme())));
            holder.icon.setContentDescription(context.getString(R.string.menu_cumpleanos));
        }

        if(holder.event.isBirthday) {
            // Edad cumpleañero
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(holder.event.startDate);
            int edad;
            // Example: with a start year 30 years before the current year, a birthday that fired
            // today shows 30; otherwise the year of the next firing minus the start year is used,
            // so a birthday still to come this year also shows 30 and one already past shows 31.
            if (showToday && holder.event.lastTime >= startOfToday) {
                // Cumpliría los años hoy
                edad = (currentYear - calendar.get(Calendar.YEAR));
            } else {
                edad = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(holder.event.nextTime);
                edad = calendar.get(Calendar.YEAR) - edad;
            }
            holder.message.setText(holder.event.message + " (" + edad + ")");
        } else {
            // Mensaje
            holder.message.setText(holder.event.message);
        }

        // Fecha del evento
        String dateTxt;
        // Same test as the age branch, so an event that fired today shows its last time in blue.
        if (showToday && holder.event.lastTime >= startOfToday) {
            dateTxt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(holder.event.lastTime);
            holder.dateText.setTextColor(Color.BLUE);
        } else {
            dateTxt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(holder.event.nextTime);
            // The normal colour is set again because a recycled holder may still carry blue or red
            // from an earlier event.
            holder.dateText.setTextColor(holder.message.getTextColors());
        }

        holder.dateText.setMaxWidth(holder.maxTextWidth - 95);
        // Clears any bold left on a recycled holder before the pending-alarm check below may set
        // it again.
        holder.dateText.setTypeface(Typeface.DEFAULT);
        holder.dateText.setText(dateTxt);
        // Events without a positive next time are never checked for a pending alarm and keep the
        // colour set above.
        if(holder.event.nextTime > 0L) {
            Intent myIntent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent;
            // FLAG_NO_CREATE makes getBroadcast return null instead of creating one, so this only
            // tests whether a broadcast with this request code and intent is already registered;
            // grouped birthdays share a single request code.
            if(holder.event.isBirthday && groupBirthday) {
                // Alarmas agrupadas de cumpleaños
                pendingIntent = PendingIntent.getBroadcast(context, (int) holder.event.birthdayGroup, myIntent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // Alarmas individuales
                pendingIntent = PendingIntent.getBroadcast(context, (int) holder.event.id, myIntent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            }
            if (pendingIntent == null) {
                // No hay alarma definida
                holder.dateText.setTextColor(Color.RED);
                holder.dateText.setTypeface(holder.dateText.getTypeface(), Typeface.BOLD);
            }
        }

        // The listener is built with the position as it is at bind time.
        holder.card.setOnClickListener(new CardClickListener(position, 1));
    }
}

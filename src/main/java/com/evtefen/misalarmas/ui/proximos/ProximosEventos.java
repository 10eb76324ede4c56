/*
 * Lists up to 25 events from the local alarms table: either the active ones ordered by next firing
 * time, or only those whose next or last firing falls on the current day. onCreate reads the
 * mostrarHoy argument and loads the events before onCreateView builds a ProximosAdapter over the
 * same list, so the view reflects that first load. An empty list produces a message box; otherwise
 * a static click listener is installed on the adapter and the floating action buttons are reset to
 * their collapsed state. The host activity is told on resume and detach through ProximosListener,
 * and destroying the fragment can show an interstitial ad.
 */
package com.evtefen.misalarmas.ui.proximos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmDbAdapter;
import app.alarm.DialogClickListener;

import com.evtefen.misalarmas.R;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.AlarmEvent;

public class ProximosEventos extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set from the fragment arguments in onCreate; it selects the today query and is passed to the
     * adapter as showToday.
     */
    public boolean mostrarHoy = false;
    /**
     * Created by the first load that returns rows and then reused with clear, so the adapter's
     * reference stays valid; it stays null if that first load finds nothing.
     */
    public ArrayList<AlarmEvent> eventos;
    public ProximosAdapter adaptador;
    public ProximosListener listener;

    public interface ProximosListener {
        void onFragmentResumed(Fragment fragment);
        void onFragmentDetached();
    }

    /**
     * Opens the database, runs one of two distinct queries capped at 25 rows, copies each row into
     * an AlarmEvent, then closes the cursor and the database.
     */
    public void cargarEventos() {
        Cursor cursor = null;

        // Abrir base de datos
        AlarmDbAdapter db = new AlarmDbAdapter(requireContext());
        db.open();

        // The today query ignores isActiva and matches on either time, while the other branch
        // keeps only active events and sorts purely by next time.
        if (mostrarHoy) {
            // Fecha desde
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(System.currentTimeMillis());
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            long fechaDesde = startTime.getTimeInMillis();

            // Fecha hasta (día siguiente)
            startTime.add(Calendar.DATE, 1);
            long fechaHasta = startTime.getTimeInMillis();

            // Sorts by whichever time falls today: an event that fired earlier today sorts by its
            // last time, the others by their next time, with the message breaking ties.
            String strOrderBy = "CASE WHEN lastTimeInMillis>= " + fechaDesde + " and lastTimeInMillis < " + fechaHasta + " THEN "
                    + "lastTimeInMillis"
                    + " ELSE nextTimeInMillis END, "
                    + "mensaje";

            // Consulta ordenada
            cursor = db.database.query(true, "alarmas",
                    new String[]{
                            "ID",
                            "mensaje",
                            "tipoAlarma",
                            "fechaInicio",
                            "nextTimeInMillis",
                            "lastTimeInMillis",
                            "grupoBirthday"},
                    "isDelete= 0 and ((nextTimeInMillis>= " + fechaDesde + " and nextTimeInMillis < " + fechaHasta + ") or (lastTimeInMillis>= " + fechaDesde + " and lastTimeInMillis < " + fechaHasta + "))",
                    null, null, null,
                    strOrderBy,
                    "25");

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            // Consulta ordenada
            cursor = db.database.query(true, "alarmas",
                    new String[]{
                            "ID",
                            "mensaje",
                            "tipoAlarma",
                            "fechaInicio",
                            "nextTimeInMillis",
                            "lastTimeInMillis",
                            "grupoBirthday"},
                    "isActiva= 1 and isDelete= 0",
                    null, null, null,
                    "nextTimeInMillis, mensaje",
                    "25");

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }

        if (cursor != null) {
            // The do-while below reads a row before checking isAfterLast, so it may only run once
            // the count shows at least one row.
            if (cursor.getCount() > 0) {
                // Cargar eventos en el arrayList
                if (eventos == null)
                    eventos = new ArrayList<>(cursor.getCount());
                else
                    eventos.clear();
                do {
                    // Añadir entrada en la lista de registros
                    AlarmEvent event = new AlarmEvent(cursor.getLong(cursor
                            .getColumnIndex("ID")),
                            cursor.getString(cursor
                                    .getColumnIndex("mensaje")),
                            cursor.getInt(cursor
                                    .getColumnIndex("tipoAlarma")),
                            cursor.getLong(cursor
                                    .getColumnIndex("fechaInicio")),
                            cursor.getLong(cursor
                                    .getColumnIndex("nextTimeInMillis")),
                            cursor.getLong(cursor
                                    .getColumnIndex("lastTimeInMillis")),
                            cursor.getInt(cursor
                                    .getColumnIndex("grupoBirthday")));
                    eventos.add(event);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());

                // On the first load from onCreate the adapter does not exist yet; any later call
                // notifies it because it shares this list.
                if (adaptador != null) {
                    // Notificar que se ha modificado el adaptador
                    adaptador.notifyDataSetChanged();
                }
            }
            // Cerrar cursor
            cursor.close();
        }

        // Cerrar base de datos
        db.close();

    }

    /**
     * Shows message in a dialog whose custom title view holds the app name.
     */
    public final void msgBox(String message) {
        // Custom dialog layout
        @SuppressLint("InflateParams") View titleContainer = View.inflate(requireActivity(), R.layout.admob_title_dialog, null);
        TextView title = titleContainer.findViewById(R.id.txt_title_dialog);
        title.setText(getString(R.string.app_name));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle);
        builder.setCustomTitle(titleContainer).setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this));

        // While the activity is finishing, no dialog is shown, so an empty list at that moment
        // produces no message.
        if (!requireActivity().isFinishing()) {
            builder.show();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_proximos_eventos_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Only a root that is itself a RecyclerView gets a layout manager and an adapter.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;

            // Obtener opciones configuración de usuario
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The birthday grouping preference defaults to true when never set, so birthday alarms
            // are looked up by group number unless the user turned it off.
            adaptador = new ProximosAdapter(eventos, mostrarHoy, preferences.getBoolean("isGroupBirthday", true));
            recyclerView.setAdapter(adaptador);
        }

        // This reflects the load made in onCreate, not any later reload.
        if (eventos == null || eventos.size() == 0) {
            // Avisar de que no hay eventos
            msgBox(getString(mostrarHoy ? R.string.msg_nohay_eventos_hoy : R.string.msg_nohay_eventos));
        } else {
            // Definir el interface de ProximosClickListener
            ProximosAdapter.clickListener = new ProximosAdapter.ProximosClickListener() {
                // The tapped event opens in its editor, as a home card opens an existing event.
                @Override
                public void onItemClick(int position, View v) {
                    // The position indexes the same list the adapter shows; accion 2 and the event
                    // id as alarmaID go to a destination picked in the same alarm, reminder, else
                    // birthday order as the adapter's styling.
                    AlarmEvent event = eventos.get(position);
                    Bundle b = new Bundle();
                    b.putInt("accion", 2);
                    b.putLong("alarmaID", event.id);
                    Navigation.findNavController(v).navigate(event.isAlarm ? R.id.alarmCompletaFragment
                            : event.isReminder ? R.id.remainCompletoFragment : R.id.cumpleanosFragment, b);
                }
            };

            // Ocultar fabs secundarios si el fab principal no es pulsable
            FloatingActionButton fab = requireActivity().findViewById(R.id.fab);
            FloatingActionButton fabAlarma = requireActivity().findViewById(R.id.fab_alarma);
            FloatingActionButton fabRecordatorio = requireActivity().findViewById(R.id.fab_recordatorio);
            FloatingActionButton fabCumpleanos = requireActivity().findViewById(R.id.fab_cumpleanos);
            // The three secondary buttons are hidden and disabled while the main one is made
            // clickable again and replayed with a one-second delayed open animation, so a
            // previously expanded menu appears collapsed with this list.
            if (!fab.isClickable()) {
                // Configurar valor symbol fab
                fab.setRotation(0.0f);

                fabAlarma.setClickable(false);
                fabAlarma.setVisibility(View.INVISIBLE);

                fabRecordatorio.setClickable(false);
                fabRecordatorio.setVisibility(View.INVISIBLE);

                fabCumpleanos.setClickable(false);
                fabCumpleanos.setVisibility(View.INVISIBLE);

                fab.setClickable(true);

                Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab_open);
                animation.setStartOffset(1000);

                fab.startAnimation(animation);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // An exception from the cast is only logged and leaves listener null; onResume and
            // onDetach call it directly, so the host activity must implement ProximosListener.
            listener = (ProximosListener) context;
        } catch (Exception e) {
            Log.v("pruebas", "ProximosEventos.onAttach -> Error, no se ha podido llevar a cabo la comunicación");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before cargarEventos because it decides which query runs.
            mostrarHoy = getArguments().getBoolean("mostrarHoy", false);
        }

        // Loading here, before onCreateView, lets the view choose between the empty message and
        // the click listener.
        cargarEventos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Fragment adFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container);
        // The container's fragment is matched by simple class name before the cast, so only an
        // AdFacebookFragment there shows its interstitial when this fragment is destroyed.
        if (adFragment != null && adFragment.getClass().getSimpleName().equals("AdFacebookFragment")) {
            ((AdFacebookFragment) adFragment).showInterstitial();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener.onFragmentDetached();
    }

    @Override
    public void onResume() {
        super.onResume();

        listener.onFragmentResumed(this);
    }
}

/*
 * Shows and edits a single alarm through a data-bound layout backed by an AlarmModel. On first use
 * of the fragment-scoped model, it opens an AlarmDbAdapter and reads the alarm with id 1 into the
 * model, or fills defaults when no row exists. It then sets the default sound and notifies the
 * model's callbacks, and only after that is the layout inflated and bound to the model. Once the
 * view exists, the time pickers get their ranges, and the message field, on/off button and chip
 * group get listeners built with this fragment, so its public fields chipId, viewModel and binding
 * are open to them.
 */
package com.evtefen.misalarmas.ui.simple;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evtefen.misalarmas.R;
import com.google.android.material.chip.ChipGroup;

import app.alarm.AlarmDbAdapter;
import app.alarm.ButtonClickListener;
import app.alarm.MultiResultCallback;
import app.alarm.binding.AlarmTimeBindingBase;
import app.ui.listeners.FocusHideListener;
import model.AlarmModel;

public class SimpleFragment extends Fragment {

    public int chipId;

    public AlarmModel viewModel;

    public AlarmTimeBindingBase binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The model is scoped to this fragment and outlives view recreation, so the database null
        // check below lets the database be read only on first use.
        viewModel = new ViewModelProvider(this).get(AlarmModel.class);

        final AlarmDbAdapter dbadapter = new AlarmDbAdapter(requireActivity());

        final Activity activity = requireActivity();
        // Solo se cargan los datos de la alarma la primera vez que se usa el modelo
        if (viewModel.database == null) {
            viewModel.database = dbadapter;
            dbadapter.open();
            // Row id 1 is read. An empty cursor means nothing is stored yet, so the defaults below
            // are used: blank label, 00:00, second chip selected, repeat off and isInmediate
            // false.
            Cursor cursor = dbadapter.getAlarm(1L);
            if (cursor.getCount() == 0) {
                viewModel.label = "";
                viewModel.hour = 0;
                viewModel.minute = 0;
                viewModel.firstChipChecked = false;
                viewModel.secondChipChecked = true;
                viewModel.repeatChecked = false;
                viewModel.isInmediate = false;
            } else {
                // Columns are looked up by name: mensaje feeds label, while hora and minutos feed
                // hour and minute.
                viewModel.label = cursor.getString(cursor.getColumnIndex("mensaje"));
                viewModel.hour = cursor.getInt(cursor.getColumnIndex("hora"));
                viewModel.minute = cursor.getInt(cursor.getColumnIndex("minutos"));
                // A tipoAlarma of 0 selects the first type. Any other value selects the second
                // type with tipoAlarma 1.
                if (cursor.getInt(cursor.getColumnIndex("tipoAlarma")) == 0) {
                    viewModel.firstChipChecked = true;
                    viewModel.secondChipChecked = false;
                    viewModel.tipoAlarma = 0;
                    viewModel.isInmediate = true;
                } else {
                    viewModel.firstChipChecked = false;
                    viewModel.secondChipChecked = true;
                    viewModel.tipoAlarma = 1;
                    viewModel.isInmediate = false;
                }
                // repeatChecked is true only when isActiva is exactly 1, so any other stored value
                // leaves it off.
                viewModel.repeatChecked = cursor.getInt(cursor.getColumnIndex("isActiva")) == 1;
            }
            // Both branches end with the same sound fields: the default sound's display string and
            // the path value that the sound screen checks to select its default-sound option.
            viewModel.sonido = activity.getString(R.string.sonido_defecto);
            viewModel.sonidoPath = "###001###";
            // The cursor is closed only after every column has been copied into the model.
            cursor.close();
            // Raised once, after every field is set, so any registered observer sees the fully
            // loaded values in one notification; 0 is passed as the changed-field id.
            viewModel.callbacks.notifyCallbacks(viewModel, 0, null);
        }

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.simple_fragment,
                container, false);

        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup goes through the activity's view hierarchy rather than the view parameter,
        // so these ids must be unique across the whole activity.
        final EditText edt=requireActivity().findViewById(R.id.txt_mensajeAlarma);
        NumberPicker numberPickerHora = requireActivity().findViewById(R.id.number_hora);
        NumberPicker numberPickerMinutos = requireActivity().findViewById(R.id.number_minuto);
        final ToggleButton btnEncendido = requireActivity().findViewById(R.id.btn_alarma);
        final ChipGroup chipGroup = requireActivity().findViewById(R.id.chipGroup);
        // These ranges give a 24-hour clock: hours 0..23 and minutes 0..59.
        numberPickerHora.setMinValue(0);
        numberPickerHora.setMaxValue(23);
        numberPickerMinutos.setMinValue(0);
        numberPickerMinutos.setMaxValue(59);

        edt.setOnFocusChangeListener(new FocusHideListener(this));

        btnEncendido.setOnClickListener(new ButtonClickListener(this));

        // At creation the button background mirrors repeatChecked: boton_redondo when it is on,
        // boton_redondo_off when it is off.
        if (viewModel.repeatChecked) {
            btnEncendido.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.boton_redondo));
        } else {
            btnEncendido.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.boton_redondo_off));
        }

        // Records the chip checked at creation, or View.NO_ID (-1) when none is checked. The
        // listener added next is built with this fragment and so can read this stored value.
        chipId = chipGroup.getCheckedChipId();
        chipGroup.setOnCheckedChangeListener(new MultiResultCallback(this));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Consider not storing the binding instance in a field, if not needed.
        binding = null;
    }
}

/*
 * Lets the user pick an alarm sound among silence, the default sound and a file chosen through the
 * system document picker, keeping the choice in an activity-scoped AlarmViewModel. When opened
 * with a prefKey argument, it seeds the model from the prefValue and prefValuePath arguments
 * without marking it dirty. On destruction it writes the sound and its path to default shared
 * preferences, but only if the model became dirty. The three radio buttons are built in code,
 * checked from the current soundUri, and then wired to click and checked-change listeners built
 * with this fragment. The picker launcher is registered in onAttach, and its results go to a
 * MultiResultCallback holding this fragment.
 */
package com.evtefen.misalarmas.ui.sonido;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.R;

import app.alarm.binding.LabelDialogBinding;
import app.alarm.AppHelper;
import app.alarm.MultiResultCallback;
import radio.RadioCheckedListener;
import radio.RadioClickListener;
import app.alarm.AlarmViewModel;

public class SonidoFragment extends Fragment {

    public static final int DEFAULT_CODE = 0;

    public ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Set only when a prefKey argument arrives, and it gates the preference write in onDestroy.
     */
    public boolean fromPreference = false;
    public String prefKey;
    /**
     * Obtained from the activity's ViewModelProvider, so the sound and dirty state are shared with
     * anything else using that activity scope.
     */
    public AlarmViewModel viewModel;
    public LabelDialogBinding binding;
    public TextView soundText;
    public RadioGroup radioGroup;

    /**
     * Abre el selector de archivos, le pasa el valor de la uri por si exite para que abra esa
     * direccion.
     */
    public final void openFilePicker() {
        Intent soundPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        soundPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        soundPickerIntent.setType("*/*");
        soundPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/mpeg", "audio/mp3"});

        // EXTRA_INITIAL_URI exists only from API 26 (O). On older versions, or with no stored uri,
        // the picker opens at its own default location.
        if (viewModel.soundUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri uri = Uri.parse(viewModel.soundUri);
            soundPickerIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }

        // Wrapped in a chooser with an empty title; the null second argument means no launch
        // options.
        pickerLauncher.launch(Intent.createChooser(soundPickerIntent, ""),null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Activity-result registration must happen before the fragment is created, and onAttach
        // meets that requirement. openFilePicker later uses this launcher.
        pickerLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new MultiResultCallback(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(requireActivity()).get(AlarmViewModel.class);

        binding = DataBindingUtil.inflate(inflater, R.layout.sonido_fragment,
                container, false);

        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radioGroup = requireActivity().findViewById(R.id.radioGroup);
        soundText = requireActivity().findViewById(R.id.txtSonido);
        AppHelper.hideFabMenu(requireActivity());

        final Bundle arguments = getArguments();
        if (arguments != null) {
            prefKey = arguments.getString("prefKey", null);
            if (prefKey != null) {
                fromPreference = true;
                // dirty is saved before the setters and restored after them. Seeding from the
                // arguments is therefore not counted as a change and on its own never triggers the
                // write in onDestroy.
                final boolean initialDirty = viewModel.dirty;
                viewModel.setSound(arguments.getString("prefValue"));
                viewModel.setSoundUri(arguments.getString("prefValuePath"));
                viewModel.dirty = initialDirty;
            }
        }

        // With no sound yet, the default sound and its path value are filled in, again leaving
        // dirty as it was.
        if (viewModel.sound == null) {
            final boolean initialDirty = viewModel.dirty;
            viewModel.setSound(getString(R.string.sonido_defecto));
            viewModel.setSoundUri("###001###");
            viewModel.dirty = initialDirty;
        }

        // One listener, created with 0, is shared by all three radio buttons; the sound text gets
        // its own listener, created with 1.
        RadioClickListener radioClickListener = new RadioClickListener(this, 0);
        soundText.setOnClickListener(new RadioClickListener(this, 1));

        final int dpValue = 48;
        // 48 dp converted to pixels and rounded; for example, at a display density of 2.0 this
        // gives 96 px, the minimum height of each radio row.
        final int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, requireContext().getResources().getDisplayMetrics()));

        final RadioButton noSound = new RadioButton(requireContext());
        noSound.setText(R.string.sonido_silencio);
        noSound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        noSound.setMinHeight(minHeight);
        noSound.setPadding(8, 8, 8, 8);
        radioGroup.addView(noSound);
        // Initial checks are made while the group has no checked-change listener, since
        // RadioCheckedListener is attached only at the end, so these setChecked calls reach no
        // listener.
        if (viewModel.soundUri != null && viewModel.soundUri.equals("###000###")) {
            noSound.setChecked(true);
            // soundText ends up visible only when the custom option is the one selected.
            soundText.setVisibility(View.GONE);

        }
        noSound.setOnClickListener(radioClickListener);


        final RadioButton defaultSound = new RadioButton(requireContext());
        defaultSound.setText(R.string.sonido_defecto);
        defaultSound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        defaultSound.setMinHeight(minHeight);
        defaultSound.setPadding(8, 8, 8, 8);
        radioGroup.addView(defaultSound);
        if (viewModel.soundUri != null && viewModel.soundUri.equals("###001###")) {
            defaultSound.setChecked(true);
            soundText.setVisibility(View.GONE);
        }
        defaultSound.setOnClickListener(radioClickListener);


        final RadioButton customSound = new RadioButton(requireContext());
        customSound.setText(getString(R.string.provContenido));
        customSound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        customSound.setMinHeight(minHeight);
        customSound.setPadding(8, 8, 8, 0);
        radioGroup.addView(customSound);
        // Any non-null path other than the two reserved values counts as a custom file. A null
        // path leaves all three buttons unchecked.
        if (viewModel.soundUri != null && !viewModel.soundUri.equals("###000###") && !viewModel.soundUri.equals("###001###")) {
            customSound.setChecked(true);
            soundText.setVisibility(View.VISIBLE);
        }
        customSound.setOnClickListener(radioClickListener);

        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));

    }

    @Override
    public void onDestroy() {

        // Si se abrio desde preferencias y hubo cambios, se guarda el sonido elegido
        if (fromPreference && viewModel.dirty) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            SharedPreferences.Editor editor = prefs.edit();
            // The name is stored under prefKey and the path under prefKey plus Path; for example,
            // key alarmSound stores alarmSound and alarmSoundPath. apply writes asynchronously.
            editor.putString(prefKey, viewModel.sound);
            editor.putString(prefKey + "Path", viewModel.soundUri);
            editor.apply();

            // Only a custom path is passed to AppHelper.cacheSoundFile, together with the sound
            // name and the parsed URI. The two reserved values are skipped.
            if (!viewModel.soundUri.equals("###000###") && !viewModel.soundUri.equals("###001###")) {
                AppHelper.cacheSoundFile(requireContext(), viewModel.sound, Uri.parse(viewModel.soundUri));
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Consider not storing the binding instance in a field, if not needed.
        binding = null;
    }
}

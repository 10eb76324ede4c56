package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;

import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;
import com.evtefen.misalarmas.ui.simple.SimpleFragment;
import com.evtefen.misalarmas.ui.sonido.SonidoFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;

/**
 * Callback for the activity results of the screens that build it; kind, fixed by
 * the constructor, picks the screen. Kind 0: the image picked for the alarm editor.
 */
public final class MultiResultCallback implements ActivityResultCallback, ChipGroup.OnCheckedChangeListener, OnCompleteListener<Boolean> {
    public final Object owner;
    public final int kind;

    public MultiResultCallback(AlarmCompletaFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
    }

    public MultiResultCallback(SimpleFragment fragment) {
        this.kind = 1;
        this.owner = fragment;
    }

    public MultiResultCallback(SonidoFragment fragment) {
        this.kind = 2;
        this.owner = fragment;
    }

    public MultiResultCallback(Activity activity) {
        this.kind = 3;
        this.owner = activity;
    }

    /**
     * Kind 3: the remote config fetch and activation of AppHelper.fetchRemoteConfig; the
     * preferences were already written from the values held before it.
     */
    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d("FirebaseRemoteConfig", "Config params updated: " + task.getResult());
        } else {
            Log.d("FirebaseRemoteConfig", "Fetch failed");
        }
    }

    /**
     * Kind 1: the simple screen's chips; one of them stays checked.
     */
    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        final SimpleFragment fragment = (SimpleFragment) owner;
        if (checkedId == View.NO_ID) {
            group.check(fragment.chipId);
        } else {
            fragment.chipId = checkedId;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (kind) {
            case 2: {
                // Kind 2: the sound file picked in the sound picker, shown by its file name.
                final SonidoFragment fragment = (SonidoFragment) owner;
                final ActivityResult result = (ActivityResult) obj;
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    final Uri uri = result.getData().getData();
                    try {
                        fragment.requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    final String name = DocumentFile.fromSingleUri(fragment.requireContext(), uri).getName();
                    fragment.viewModel.setSound(name != null ? name : uri.getLastPathSegment());
                    fragment.viewModel.setSoundUri(uri.toString());
                    fragment.soundText.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                final AlarmCompletaFragment fragment = (AlarmCompletaFragment) owner;
                final ActivityResult result = (ActivityResult) obj;
                // A cancelled pick, or one without a uri, leaves the image unchanged.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    final Uri uri = result.getData().getData();
                    try {
                        // Persistable read access keeps the uri readable later.
                        fragment.requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    fragment.viewModel.setImageUri(uri);
                    fragment.updateImage();
                }
            }
        }
    }
}

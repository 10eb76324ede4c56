/*
 * Receives results for the reminder screen. As a chip-group listener it keeps one chip checked,
 * and as an activity-result callback it applies what a launched activity returned to the
 * fragment's view model, chosen by kind. Kind 1 stores a picked image URI, kind 2 an hour and
 * minute, and any other kind a repeat interval in hours. Every result path acts only on RESULT_OK
 * with a non-null returned intent.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;
import com.google.android.material.chip.ChipGroup;

public final class RemainResultListener implements ChipGroup.OnCheckedChangeListener,
        ActivityResultCallback {

    public final RemainCompletoFragment fragment;
    /**
     * Only onActivityResult reads kind; onCheckedChanged behaves the same for every kind.
     */
    public final int kind;

    public RemainResultListener(RemainCompletoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * checkedChipId must already hold a valid chip id, because it is re-checked whenever the group
     * reports View.NO_ID, meaning nothing checked.
     */
    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // Keep a chip selected: re-check the previous one when cleared
        if (checkedId == View.NO_ID) group.check(fragment.checkedChipId);
        else fragment.checkedChipId = checkedId;
    }

    @Override
    public void onActivityResult(Object o) {
        // The callback is raw-typed, so the result arrives as Object and is cast; a value that is
        // not an ActivityResult would throw ClassCastException.
        ActivityResult result = (ActivityResult) o;
        switch (kind) {
            case 1: {
                // A cancelled result changes nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null && intent.getData() != null) {
                        Uri uri = intent.getData();
                        try {
                            // A persistable read grant keeps the URI readable after the app
                            // restarts; if the provider refuses, the SecurityException is only
                            // logged and the URI is stored anyway.
                            fragment.requireActivity().getContentResolver()
                                    .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        fragment.viewModel.setImageUri(uri);
                        fragment.updateImage();
                    }
                }
                break;
            }
            case 2: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null && intent.getExtras() != null) {
                        Bundle extras = intent.getExtras();
                        if (extras == null) {
                            fragment.viewModel.setHour(0);
                            fragment.viewModel.setMinute(0);
                        } else {
                            // Missing keys fall back to 0, giving hour 0 and minute 0.
                            fragment.viewModel.setHour(extras.getInt("hora", 0));
                            fragment.viewModel.setMinute(extras.getInt("minuto", 0));
                        }
                    }
                }
                break;
            }
            default: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null && intent.getExtras() != null) {
                        Bundle extras = intent.getExtras();
                        // The hour count is stored as a decimal string, so horas 12 gives "12" and
                        // a missing key gives "8"; RemainClickListener kind 2 later parses it back
                        // with parseInt.
                        fragment.viewModel.setPeriodDetail(extras == null ? "8"
                                : "" + extras.getInt("horas", 8));
                    }
                }
                break;
            }
        }
    }
}

/*
 * Receives activity results for the birthday editor of a CumpleanosFragment, with kind choosing
 * how to read them. Kind 0 takes the picked document uri, stores it as the birthday image and
 * refreshes the shown image. Any other kind copies an hour and minute from the result extras into
 * the view model. A result that is not RESULT_OK, or that lacks data, leaves the model unchanged.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;

import java.util.Objects;

public final class BirthdayResultCallback implements ActivityResultCallback {
    public final int kind;
    public final CumpleanosFragment fragment;

    public BirthdayResultCallback(CumpleanosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) obj;
                Objects.requireNonNull(fragment);
                // A cancelled pick, or one without a uri, leaves the image unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null && activityResult.getData().getData() != null) {
                    Uri uri = activityResult.getData().getData();
                    try {
                        // Persistable read access keeps the uri readable later.
                        // If it is refused, the failure is logged and the uri is still stored.
                        fragment.requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    // The uri is stored before updateImage runs, so the refreshed image reflects
                    // the new uri.
                    fragment.viewModel.setImageUri(uri);
                    fragment.updateImage();
                    return;
                }
                return;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) obj;
                Objects.requireNonNull(fragment);
                // The time is applied only when extras are present. A missing "hora" or "minuto"
                // key reads as 0; for example, extras holding only hora=7 set the time to 07:00.
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null && activityResult.getData().getExtras() != null) {
                    Bundle extras = activityResult.getData().getExtras();
                    if (extras == null) {
                        fragment.viewModel.setHour(fragment.hour);
                        fragment.viewModel.setMinute(fragment.minute);
                        return;
                    }
                    fragment.viewModel.setHour(extras.getInt("hora", 0));
                    fragment.viewModel.setMinute(extras.getInt("minuto", 0));
                    return;
                }
                return;
            }
        }
    }
}

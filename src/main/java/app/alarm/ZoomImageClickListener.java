/*
 * Opens the MostrarZoomImagen activity to show an image full screen from one of three fragments.
 * Each constructor records its fragment and image view and sets kind: 0 for alarm, 1 for birthday
 * and 2 for reminder. onClick uses kind to cast the fragment back and read its view model. Every
 * branch puts the same four extras into a Bundle: type, image string, id and image-changed flag.
 * It then starts the activity from the fragment, but only when the image view's drawable holds a
 * bitmap.
 */
package app.alarm;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evtefen.misalarmas.MostrarZoomImagen;
import com.evtefen.misalarmas.ui.alarmacompleta.AlarmCompletaFragment;
import com.evtefen.misalarmas.ui.cumpleanos.CumpleanosFragment;
import com.evtefen.misalarmas.ui.recordatoriocompleto.RemainCompletoFragment;

public final class ZoomImageClickListener implements View.OnClickListener {
    public final ImageView imageView;
    /**
     * Typed Object because it holds any of the three fragment types; kind records which one, so
     * the casts in onClick match the constructor that was used.
     */
    public final Object fragment;
    /**
     * Set only by the constructors to 0, 1 or 2.
     */
    public final int kind;

    public ZoomImageClickListener(final AlarmCompletaFragment fragment, final ImageView imageView) {
        super();
        this.kind = 0;
        this.fragment = fragment;
        this.imageView = imageView;
    }

    public ZoomImageClickListener(final CumpleanosFragment fragment, final ImageView imageView) {
        super();
        this.kind = 1;
        this.fragment = fragment;
        this.imageView = imageView;
    }

    public ZoomImageClickListener(final RemainCompletoFragment fragment, final ImageView imageView) {
        super();
        this.kind = 2;
        this.fragment = fragment;
        this.imageView = imageView;
    }

    // Opens the shown image full screen, if there is one
    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                final AlarmCompletaFragment alarmFragment = (AlarmCompletaFragment) fragment;
                // Requires the image view's drawable to be a BitmapDrawable. A null drawable or
                // any other drawable type makes this line throw before the bitmap check runs.
                if (((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("tipoAlarma", alarmFragment.viewModel.alarmType);
                    // The image string is passed as stored in the view model and may be null;
                    // putString accepts null.
                    bundle.putString("imagenAlarma", alarmFragment.viewModel.imageUri);
                    bundle.putLong("alarmaID", alarmFragment.viewModel.alarmId);
                    bundle.putBoolean("isImgModified", alarmFragment.viewModel.imageChanged);
                    // An explicit intent naming the zoom activity class, built with the fragment's
                    // activity as context; requireActivity throws if the fragment is detached.
                    final Intent intent = new Intent(alarmFragment.requireActivity(), MostrarZoomImagen.class);
                    intent.putExtras(bundle);
                    alarmFragment.startActivity(intent);
                }
                break;
            }
            case 1: {
                final CumpleanosFragment birthdayFragment = (CumpleanosFragment) fragment;
                if (((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("tipoAlarma", birthdayFragment.viewModel.alarmType);
                    bundle.putString("imagenAlarma", birthdayFragment.viewModel.imageUri);
                    bundle.putLong("alarmaID", birthdayFragment.viewModel.alarmId);
                    bundle.putBoolean("isImgModified", birthdayFragment.viewModel.imageChanged);
                    final Intent intent = new Intent(birthdayFragment.requireActivity(), MostrarZoomImagen.class);
                    intent.putExtras(bundle);
                    birthdayFragment.startActivity(intent);
                }
                break;
            }
            // Reached by kind 2, the reminder fragment.
            default: {
                final RemainCompletoFragment reminderFragment = (RemainCompletoFragment) fragment;
                // The same bitmap check as the other branches, so a click on an empty image does
                // nothing.
                if (((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("tipoAlarma", reminderFragment.viewModel.alarmType);
                    bundle.putString("imagenAlarma", reminderFragment.viewModel.imageUri);
                    bundle.putLong("alarmaID", reminderFragment.viewModel.alarmId);
                    bundle.putBoolean("isImgModified", reminderFragment.viewModel.imageChanged);
                    final Intent intent = new Intent(reminderFragment.requireActivity(), MostrarZoomImagen.class);
                    intent.putExtras(bundle);
                    reminderFragment.startActivity(intent);
                }
            }
        }
    }
}

/*
 * Shows the alarms held in the view model's list as cards in a RecyclerView. onCreateViewHolder
 * inflates a card and also refreshes adapter fields that onBindViewHolder reads: the weekday and
 * repeat-option names, the home-image preference and the ad fragment. So a bind only works once a
 * create has run. onBindViewHolder takes the item at the given position and sets the card's
 * colour, icon, time or date, repeat text, message, end date and, on Android Q and later, a
 * thumbnail. It then attaches new listeners that capture that position. The two static listener
 * fields belong to the class, not to one adapter, and HomeFragment assigns them.
 */
package com.evtefen.misalarmas.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.misalarmas.R;

import androidx.appcompat.app.AppCompatActivity;

import app.alarm.MultiClickListener;
import app.alarm.MainActivityViewModel;

import app.model.AlarmItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    /**
     * Static, so every adapter instance shares the one object. HomeFragment replaces it each time
     * its view is created.
     */
    @SuppressLint("StaticFieldLeak")
    public static SecondaryClickListener secondaryClickListener;
    /**
     * Static and shared like secondaryClickListener. AlarmViewHolder.onClick casts it to
     * AlarmItemClickListener, so anything assigned here must be of that class.
     */
    public static ItemClickListener itemClickListener;
    /**
     * Taken from the same owner as the context, so it is the Activity's model when the adapter is
     * built with the Activity as context.
     */
    public final MainActivityViewModel viewModel;
    public final Context context;
    /**
     * Indexed 0 to 6 by the character positions of a weekly repeatValue string.
     */
    public String[] weekDayNames;
    /**
     * Indexed directly by repeatMode for every mode except 1, 2 and 5, so those modes must fall
     * inside the array.
     */
    public String[] repeatOptionNames;
    /**
     * Overwritten on every onCreateViewHolder, so a changed preference only affects binds after
     * the next card is created.
     */
    public boolean imageVisible;
    /**
     * Null when no fragment sits in ad_fragment_container.
     */
    public Fragment adContainerFragment;


    public AlarmAdapter(Context context) {
        // The cast throws ClassCastException if the context is not a ViewModelStoreOwner, such as
        // an Activity.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MainActivityViewModel.class);
        this.context = context;
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ficha_alarma, parent, false);
        weekDayNames = itemView.getResources().getStringArray(R.array.dias_sem);
        repeatOptionNames = itemView.getResources().getStringArray(R.array.opc_repite);
        //ImageVisible
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
        // Defaults to true, so images show until the preference is set to false.
        imageVisible = sharedPrefs.getBoolean("isHomeImgVisible", true);
        // The item view's context must be an AppCompatActivity, otherwise this cast throws.
        adContainerFragment = ((AppCompatActivity) itemView.getContext()).getSupportFragmentManager()
                .findFragmentById(R.id.ad_fragment_container);
        return new AlarmViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        // Position must be below viewModel.alarms.size(). getItemCount reads the same list, so the
        // list must not change without the adapter being notified.
        holder.item = viewModel.alarms.get(position);
        // This runs before the switch listener is replaced near the end of the bind.
        holder.activeSwitch.setChecked(holder.item.active);

        //Cambio color de Fondo segun tipo de alarma/recordatorio/cumple
        switch (holder.item.type) {
            // Types 0, 2 and 4 are drawn as alarms, 1, 3 and 5 as reminders and 6 as a birthday.
            // Any other type leaves the colour and icon the recycled card already had.
            case 0:
            case 2:
            case 4:
                holder.cardView.setCardBackgroundColor(holder.alarmColor);
                holder.typeIcon.setImageIcon(Icon.createWithResource(context, R.drawable.bell_outline)
                        .setTint(context.getResources().getColor(R.color.colorNegro, context.getTheme())));
                holder.typeIcon.setContentDescription(context.getString(R.string.menu_alarma));
                break;
            case 1:
            case 3:
            case 5:
                holder.cardView.setCardBackgroundColor(holder.reminderColor);
                holder.typeIcon.setImageIcon(Icon.createWithResource(context, R.drawable.alarm_light_outline)
                        .setTint(context.getResources().getColor(R.color.colorNegro, context.getTheme())));
                holder.typeIcon.setContentDescription(context.getString(R.string.menu_recordatorio));
                break;
            case 6:
                holder.cardView.setCardBackgroundColor(holder.birthdayColor);
                holder.typeIcon.setImageIcon(Icon.createWithResource(context, R.drawable.cake_variant)
                        .setTint(context.getResources().getColor(R.color.colorNegro, context.getTheme())));
                holder.typeIcon.setContentDescription(context.getString(R.string.menu_cumpleanos));
                break;
        }

        // A birthday has no time of day. The time view is hidden and the period line shows
        // eventDate in the full locale date format instead.
        if (holder.item.type == 6) {
            holder.timeText.setVisibility(View.GONE);
            String eventDate = DateFormat.getDateInstance(DateFormat.FULL).format(holder.item.eventDate);
            holder.periodText.setText(eventDate);
        } else {
            //Time
            Calendar calendar = Calendar.getInstance();
            // Today's date with the item's hour and minute, and seconds and milliseconds zeroed.
            // Only the short time is shown: hour 7, minute 5 gives "7:05 AM" in a US locale.
            calendar.set(Calendar.HOUR_OF_DAY, holder.item.hour);
            calendar.set(Calendar.MINUTE, holder.item.minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTimeInMillis()));

            //Periodicity
            if (holder.item.repeatMode == 1 || holder.item.repeatMode == 2) {
                switch (holder.item.repeatValue) {
                    case "0000000":
                        holder.periodText.setText(R.string.txt_periodo_unavez);
                        break;
                    case "0000011":
                        holder.periodText.setText(R.string.txt_periodo_finde);
                        break;
                    case "1111111":
                        holder.periodText.setText(R.string.txt_periodo_diario);
                        break;
                    case "1111100":
                        holder.periodText.setText(R.string.txt_periodo_laboral);
                        break;
                    default:
                        StringBuilder weekName = new StringBuilder();
                        // Example: "1010000" gives weekDayNames[0] + ", " + weekDayNames[2]. A
                        // mask shorter than seven characters makes charAt throw.
                        for (int i = 0; i < 7; i++) {
                            if (holder.item.repeatValue.charAt(i) == '1') {
                                if (weekName.length() > 0) {
                                    weekName.append(", ");
                                }
                                weekName.append(weekDayNames[i]);
                            }
                        }
                        holder.periodText.setText(weekName.toString());
                        break;
                }
            } else if (holder.item.repeatMode == 5) {
                // In mode 5, repeatValue is a number of hours. "1" gets its own text, and any
                // other value, such as "8", is joined as lit_cada + "8" + msg_horas with no spaces
                // added.
                if (!holder.item.repeatValue.equals("1")) {
                    String shifting = context.getResources().getString(R.string.lit_cada)
                            + holder.item.repeatValue
                            + context.getResources().getString(R.string.msg_horas);
                    holder.periodText.setText(shifting);
                } else {
                    holder.periodText.setText(context.getResources().getString(R.string.lit_cadaHora));
                }
            } else {
                holder.periodText.setText(repeatOptionNames[holder.item.repeatMode]);
            }
        }
        //Mensaje del Recordatorio
        holder.messageText.setText(holder.item.message);
        // A null message is passed to setText first, then the view is hidden.
        if (holder.item.message == null) {
            holder.messageText.setVisibility(View.GONE);
        } else {
            holder.messageText.setVisibility(View.VISIBLE);
        }


        //Fecha final de evento
        if (holder.item.endDate == 0) {
            holder.endDateText.setText("");
            holder.endDateText.setVisibility(View.GONE);
            if (imageVisible) {
                // The image's bottom anchor is set on both branches of every bind, because a
                // recycled card may still carry the anchor from its last item.
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(holder.cardLayout);
                constraints.connect(R.id.imgEvento, ConstraintSet.BOTTOM, R.id.cl_ficha, ConstraintSet.BOTTOM, 0);
                constraints.applyTo(holder.cardLayout);
            }
        } else {
            String lastDay = DateFormat.getDateInstance(DateFormat.SHORT).format(holder.item.endDate);
            holder.endDateText.setText(lastDay);
            holder.endDateText.setVisibility(View.VISIBLE);
            if (imageVisible) {
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(holder.cardLayout);
                // Here the image's bottom sits at the top of the end date text, so the image stays
                // above it.
                constraints.connect(R.id.imgEvento, ConstraintSet.BOTTOM, R.id.txt_fechaFin_card, ConstraintSet.TOP, 0);
                constraints.applyTo(holder.cardLayout);
            }
        }

        //Image
        if (imageVisible) {
            // Below Android Q this bind leaves the image view's visibility and click listener
            // untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android Q thumbnails

                if (holder.item.image != null) {
                    // The thumbnail lives at filesDir/thumbnail/<id>.jpg.thum; id 42 gives
                    // ".../thumbnail/42.jpg.thum".
                    String imgPath = "/thumbnail/" + holder.item.id + ".jpg.thum";

                    File imgFile = new File(context.getFilesDir() + imgPath);

                    // With an image set but no thumbnail file yet, the image is hidden.
                    if (imgFile.exists()) {
                        // The buffer is sized from the file length cast to int, and only the bytes
                        // returned by this single read are decoded.
                        int len = (int) imgFile.length();
                        byte[] bytes = new byte[len];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imgFile));
                            int read = buf.read(bytes, 0, bytes.length);
                            buf.close();
                            Bitmap myBitmap = BitmapFactory.decodeByteArray(bytes, 0, read);
                            // An empty or undecodable thumbnail is hidden like an unreadable one.
                            if (myBitmap == null) throw new IOException("No image in " + imgFile);
                            Resources res = context.getResources();
                            RoundedBitmapDrawable roundedBitmap =
                                    RoundedBitmapDrawableFactory.create(res, myBitmap);
                            // The radius is the larger side, for example 120 for a 120×80 bitmap.
                            // That is more than half of either side, so the corners are rounded
                            // fully.
                            float corners = Math.max(myBitmap.getHeight(), myBitmap.getWidth());
                            roundedBitmap.setCornerRadius(corners);
                            holder.eventImage.setImageDrawable(roundedBitmap);
                            holder.eventImage.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            // Any read or decode failure hides the image instead of showing a
                            // stale thumbnail from a recycled card.
                            e.printStackTrace();
                            holder.eventImage.setVisibility(View.GONE);
                        }
                    } else {
                        holder.eventImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.eventImage.setVisibility(View.GONE);
                }
                // Set on Q and later whether or not the image is visible.
                holder.eventImage.setOnClickListener(new MultiClickListener(this, holder));
            }
        }

        //On/Off Switch
        holder.activeSwitch.setOnCheckedChangeListener(new ActiveCheckedChangeListener(this, position, holder));


        //Toolbar Secundario
        holder.toolbar.setOnMenuItemClickListener(new MenuItemClickListener(holder, position));

        //ClickListener View
        holder.cardView.setOnClickListener(new CardClickListener(position, 0));

        //LongClickListener View
        holder.cardView.setOnLongClickListener(new CardLongClickListener(holder));

    }

    @Override
    public int getItemCount() {
        // Same list that onBindViewHolder indexes.
        return viewModel.alarms.size();
    }

    /**
     * Has no methods. The static field of this type is cast to a concrete class where it is used.
     */
    public interface ItemClickListener {
    }

    /**
     * Has no methods, like ItemClickListener. The static field of this type holds the object
     * HomeFragment assigns.
     */
    public interface SecondaryClickListener {
    }

    /**
     * Looks up the card's views and resolves its three type colours once per inflated card, so
     * binds reuse them.
     */
    public static class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AlarmItem item;
        public final ConstraintLayout cardLayout;
        public final SwitchCompat activeSwitch;
        public final ImageView typeIcon;
        public final ImageView eventImage;
        public final TextView timeText;
        public final TextView messageText;
        public final TextView periodText;
        public final TextView endDateText;
        public final Toolbar toolbar;
        public final CardView cardView;
        public final int alarmColor;
        public final int reminderColor;
        public final int birthdayColor;

        //ViewHolder - my view (Ficha)
        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.cl_ficha);
            activeSwitch = itemView.findViewById(R.id.sw_isActive);
            typeIcon = itemView.findViewById(R.id.img_tipo);
            eventImage = itemView.findViewById(R.id.imgEvento);
            timeText = itemView.findViewById(R.id.txt_hora_card);
            messageText = itemView.findViewById(R.id.txt_mensaje_card);
            periodText = itemView.findViewById(R.id.txt_peiodo_card);
            endDateText = itemView.findViewById(R.id.txt_fechaFin_card);
            toolbar = itemView.findViewById(R.id.toolbarCard);
            // Inflated once per card here, since inflating it again on each bind would add the
            // menu items again.
            toolbar.inflateMenu(R.menu.menu_tarjeta);
            cardView = itemView.findViewById(R.id.mCardView);

            // Resolved with the card's own context, so they follow its theme.
            alarmColor = ContextCompat.getColor(itemView.getContext(), R.color.colorAlarma);
            reminderColor = ContextCompat.getColor(itemView.getContext(), R.color.colorRecordatorio);
            birthdayColor = ContextCompat.getColor(itemView.getContext(), R.color.colorCumpleanos);
        }

        /**
         * Uses the current adapter position, which is RecyclerView.NO_POSITION (-1) while an
         * update is still pending.
         */
        @Override
        public void onClick(final View v) {
            ((AlarmItemClickListener) itemClickListener).onItemClick(getBindingAdapterPosition(), v);
        }
    }
}

package com.evtefen.misalarmas.ui.home;

import android.widget.CompoundButton;

import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;

import app.alarm.AlarmUtils;

/**
 * On/off switch of a home card: schedules or cancels the event and shows an interstitial.
 */
public class ActiveCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmAdapter adapter;
    public final int position;
    public final AlarmAdapter.AlarmViewHolder holder;

    public ActiveCheckedChangeListener(AlarmAdapter adapter, int position, AlarmAdapter.AlarmViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A recycled holder is set to the new item's state before its listener is replaced, so a
        // state equal to the item's is no user change.
        if (isChecked == holder.item.active) {
            return;
        }
        holder.item.active = isChecked;
        AlarmUtils.setAlarmEnabled(adapter.context, holder.item.id, isChecked);

        if (adapter.adContainerFragment != null) {
            switch (adapter.adContainerFragment.getClass().getSimpleName()) {
                case "AdFacebookFragment":
                    ((AdFacebookFragment) adapter.adContainerFragment).showInterstitial();
                    break;
                case "AdMoPubFragment":
                    ((AdMoPubFragment) adapter.adContainerFragment).showInterstitial();
                    break;
                case "AdAdColonyFragment":
                    ((AdAdColonyFragment) adapter.adContainerFragment).showInterstitialAd();
                    break;
            }
        }
    }
}

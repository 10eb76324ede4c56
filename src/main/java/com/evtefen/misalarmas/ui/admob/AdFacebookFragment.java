/*
 * Shows a 50-dp-high banner and an interstitial through the Facebook Audience Network SDK, inside
 * a fragment whose root layout must be a FrameLayout. onCreate initializes the SDK when needed and
 * reads the two flags. onViewCreated builds, loads and attaches the banner, and the interstitial
 * is created lazily on the first showInterstitial call. Both load methods attach the stored
 * listener, which is built around this fragment, to each request. The banner is torn down with the
 * view in onDestroyView, but the interstitial lives until onDetach, so it survives the view being
 * recreated.
 */
package com.evtefen.misalarmas.ui.admob;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtefen.misalarmas.R;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import adlisteners.FacebookBannerHandler;
import adlisteners.FacebookInterstitialHandler;

public class AdFacebookFragment extends Fragment {

    public final String tag = this.getClass().getSimpleName();
    public static final int DEFAULT_VALUE = 0;
    public boolean mostrarAnuncios = true;
    public boolean hayInterstitial = true;
    public long proximoInterstitial = DEFAULT_VALUE;
    public AdView bannerAdView;
    public AdListener bannerListener;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    /**
     * Kept so onViewCreated can cast it to FrameLayout and add the banner to it.
     */
    public View rootView;

    public AdFacebookFragment() { }

    /**
     * Silent no-op when the view or the listener is missing, as before onViewCreated or after
     * onDestroyView.
     */
    public final void loadBanner() {
        if (bannerAdView != null && bannerListener != null) {
            AdView.AdViewLoadConfig loadAdConfig = bannerAdView
                    .buildLoadAdConfig()
                    .withAdListener(bannerListener)
                    .build();
            bannerAdView.loadAd(loadAdConfig);
        }
    }

    public final void loadInterstitial() {
        if (interstitialAd != null && interstitialListener != null) {
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(interstitialListener)
                    .build();
            interstitialAd.loadAd(loadAdConfig);
        }
    }

    public final void createInterstitial() {
        if (mostrarAnuncios && hayInterstitial) {
            // Replaces any previous instance and listener on each call; showInterstitial only
            // calls this while interstitialAd is null.
            interstitialAd = new InterstitialAd(requireContext(), getString(R.string.fb_interstitial_ad_unit_id));
            interstitialListener = new FacebookInterstitialHandler(this);
            loadInterstitial();
        }
    }

    /**
     * A null interstitial means none was created yet or onDetach released it; either way one is
     * created and loaded, and nothing is shown on that call.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                // The interstitial ad is not loaded. Load a new one
                loadInterstitial();
            } else {
                // The interstitial ad is good to go; show it only part of the times
                int valor = new Random().nextInt(100);
                // Values 60..99 pass, 40% of draws. This class never assigns proximoInterstitial, so unless
                // other code does, only the random draw limits shows.
                if (valor >= 60 && System.currentTimeMillis() > proximoInterstitial) {
                    interstitialAd.show();
                }
            }
        } else {
            createInterstitial();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips initialization when the SDK reports it is already done, as when the fragment is
        // created again.
        if (!AudienceNetworkAds.isInitialized(requireContext())) {
            AudienceNetworkAds.initialize(requireContext());
        }

        Bundle args = getArguments();
        if (args != null) {
            mostrarAnuncios = args.getBoolean("mostrarAnuncios", true);
            hayInterstitial = args.getBoolean("hayInterstitial", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.admob_fragment_ad_facebook, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stops here if the fragment has lost its host before this callback, since the
        // requireContext calls below would throw in that case.
        if (getActivity() == null || getContext() == null) {
            return;
        }

        if (mostrarAnuncios) {
            // The banner is built only when mostrarAnuncios is true; otherwise bannerAdView stays
            // null, and loadBanner and onDestroyView skip it.
            bannerAdView = new AdView(requireContext(), getString(R.string.fb_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
            bannerListener = new FacebookBannerHandler(this);
            loadBanner();

            // The cast needs the inflated layout's root to be a FrameLayout; any other root type
            // throws ClassCastException here.
            FrameLayout adContainer = (FrameLayout)rootView;
            adContainer.addView(bannerAdView);
        }
    }

    @Override
    public void onDestroyView() {
        if (bannerAdView != null) {
            // Removed from its parent first so the destroyed view is not left in the layout.
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }

            bannerAdView.removeAllViews();
            bannerAdView.destroy();
            // Nulling makes later loadBanner calls no-ops until onViewCreated builds a new banner.
            bannerAdView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Released here rather than with the view, so one interstitial serves every view
        // recreation while the fragment stays attached; the null lets the next showInterstitial
        // create a fresh one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}

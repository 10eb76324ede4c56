/*
 * Shows ads in a fragment by passing string resources and handler objects to classes from the
 * com.adcolony.sdk package. onCreate reads two flags from the arguments, and onViewCreated sets up
 * the SDK with an options object and requests the banner. The interstitial path stays idle until
 * showInterstitialAd is first called, because that call creates the listener that loadInterstitial
 * and onResume need. This class reads and releases the public fields interstitialAd and bannerAd
 * but never assigns them, while the handlers it constructs receive this fragment. The first show
 * is held back by about three seconds through proximoInterstitial.
 */
package com.evtefen.misalarmas.ui.admob;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import adconfig.AdRequestConfig;

import com.adcolony.sdk.a_2;
import com.adcolony.sdk.b_2;
import com.adcolony.sdk.d_2;
import com.adcolony.sdk.z0_2;
import com.evtefen.misalarmas.R;

import adbridge.AdBannerListener;
import adbridge.AdBannerSize;
import adbridge.AdInterstitialListener;

import adlisteners.AdColonyBannerHandler;
import adlisteners.AdColonyInterstitialHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Random;

public class AdAdColonyFragment extends Fragment {

    /**
     * Marks proximoInterstitial as not yet set; showInterstitialAd replaces it on its first call.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled in onViewCreated only when mostrarAnuncios is true; this class does not read it
     * afterwards.
     */
    public RelativeLayout adContainer;

    /**
     * Both flags default to true and can be switched off through the fragment arguments in
     * onCreate; hayInterstitial only matters while mostrarAnuncios is true.
     */
    public boolean mostrarAnuncios = true;
    public boolean hayInterstitial = true;
    public long proximoInterstitial = DEFAULT_VALUE;

    /**
     * Never assigned in this class; showInterstitialAd and onResume read it, and onDestroy
     * releases it.
     */
    public d_2 interstitialAd;
    public b_2 bannerAd;
    public AdBannerListener bannerListener;
    public AdInterstitialListener interstitialListener;

    public AdAdColonyFragment() { }

    /**
     * Does nothing until initInterstitial has created interstitialListener, so calls from onResume
     * before the first showInterstitialAd have no effect.
     */
    public final void loadInterstitial() {
        if (interstitialListener != null) {
            a_2.l(getString(R.string.ac_interstitial_ad_unit_id), interstitialListener, null);
        }
    }

    /**
     * Creates the listener once and reuses it on later calls; with either flag false no listener
     * ever exists, so every load request stays a no-op.
     */
    public final void initInterstitial() {
        if (mostrarAnuncios && hayInterstitial) {
            if (interstitialListener == null) {
                interstitialListener = new AdColonyInterstitialHandler(this);
            }

            loadInterstitial();
        }
    }

    public void showInterstitialAd() {
        // On the first call the limit becomes now plus 3000 ms, so with the clock at 10000 nothing
        // can show until it passes 13000; later calls keep that value.
        if (proximoInterstitial == DEFAULT_VALUE) {
            proximoInterstitial = System.currentTimeMillis() + 3000;
        }

        if (interstitialListener != null) {
            if (interstitialAd == null || interstitialAd.b()) {
                // The interstitial ad is not loaded yet or has expired. Load a new one
                loadInterstitial();
            } else {
                // The interstitial ad is good to go; show it only part of the times
                int valor = new Random().nextInt(100);
                // nextInt(100) yields 0 to 99 and only 60 to 99 pass, so a ready ad is shown on
                // about 40% of calls once the delay is over.
                if (valor >= 60 && System.currentTimeMillis() > proximoInterstitial){
                    interstitialAd.f();
                }
            }
        } else {
            // With no listener yet, this call only sets up and requests the interstitial; nothing
            // is shown until a later call finds interstitialAd set.
            initInterstitial();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.admob_fragment_ad_adcolony, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdRequestConfig appOptions = new AdRequestConfig(4);
        appOptions.putBoolean("GDPR", true);
        appOptions.putString("GDPR", "0");
        appOptions.putBoolean("CCPA", true);
        appOptions.putString("CCPA", "0");
        z0_2.o(appOptions.json,"keep_screen_on", true);
        a_2.e(requireActivity(),
                appOptions,
                getString(R.string.ac_app_uuid),
                getString(R.string.ac_banner_ad_unit_id),
                getString(R.string.ac_interstitial_ad_unit_id));

        if (mostrarAnuncios) {
            // Searched from the activity rather than from the view just inflated, so the
            // activity's hierarchy must hold that id or the field stays null.
            adContainer = requireActivity().findViewById(R.id.ac_ad_view_container);
            bannerListener = new AdColonyBannerHandler(this);
            a_2.k(getString(R.string.ac_banner_ad_unit_id), bannerListener, AdBannerSize.BANNER, null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mostrarAnuncios = args.getBoolean("mostrarAnuncios", true);
            hayInterstitial = args.getBoolean("hayInterstitial", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests a fresh interstitial on return to the foreground when none is usable, but this
        // only takes effect once the listener exists.
        if (interstitialAd == null || interstitialAd.b()) {
            loadInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        // Clean up the banner ad
        if (bannerAd != null) {
            bannerAd.b();
            // Both ad fields are nulled after release, so a later showInterstitialAd call falls
            // back to loading instead of using a released object.
            bannerAd = null;
        }

        // Clean up the interstitial ad
        if (interstitialAd != null) {
            interstitialAd.a();
            interstitialAd = null;
        }

        super.onDestroy();
    }

    @Override
    public void dump(@NonNull String prefix, @Nullable FileDescriptor fd,
                     @NonNull PrintWriter writer, @Nullable String[] args) {
        //noinspection deprecation
        super.dump(prefix, fd, writer, args);
    }

}

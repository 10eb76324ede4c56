/*
 * Runs MoPub banner and interstitial ads in a fragment, with AdColony and Facebook Audience
 * Network set up as mediated networks. onViewCreated initializes the MoPub SDK if needed.
 * initConsentAndBanner, run directly or from the SDK's completion callback, resolves consent,
 * reports it through the static consentCallback and starts the banner. The fragment is its own
 * banner listener: a successful load or a NO_FILL failure creates the interstitial, and NO_FILL or
 * NO_CONNECTION failures schedule a ten-second RetryTimer reload up to a fixed count.
 * showInterstitial shows a ready interstitial by random chance after a three-second delay, and the
 * resume, pause and stop callbacks are forwarded to MoPub.
 */
package com.evtefen.misalarmas.ui.admob;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import adconfig.AdRequestConfig;

import com.adcolony.sdk.a_2;
import com.evtefen.misalarmas.R;
import com.facebook.ads.AudienceNetworkAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.AdColonyAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import adlisteners.MoPubInterstitialHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * MoPub ads fragment.
 */
public class AdMoPubFragment extends Fragment implements MoPubView.BannerAdListener {

    public final String tag = this.getClass().getSimpleName();
    /**
     * Receives a boolean picked by initConsentAndBanner or the consent dialog listener: false for
     * Do Not Track, for unknown GDPR applicability and for a DO_NOT_TRACK dialog failure,
     * otherwise whether GDPR applies.
     */
    public interface ConsentCallback {
        void onConsentChanged(boolean show);
    }
    /**
     * This static field is shared by all instances.
     */
    public static ConsentCallback consentCallback;
    public boolean mostrarAnuncios = true;
    public boolean hayInterstitial = true;
    /**
     * Set from the argument key mostrarConsentDialog in onCreate; when false, the consent dialog
     * is never loaded.
     */
    public boolean mostrarConsentScreen = true;
    public MoPubView bannerView;
    /**
     * Counts timer-driven banner reloads and only ever grows, so the retry cap in onBannerFailed
     * covers the whole life of the fragment.
     */
    public int bannerFailures = 0;
    public MoPubInterstitial interstitial;
    /**
     * 0 means not yet set; showInterstitial sets it on first use.
     */
    public long proximoInterstitial = 0;
    public PersonalInfoManager personalInfoManager;

    public AdMoPubFragment() { }

    /**
     * Fetches the consent manager on each run; personalInfoManager has to be set here before
     * requestConsentDialog can use it.
     */
    public void initConsentAndBanner() {
        this.personalInfoManager = MoPub.getPersonalInformationManager();
        if (personalInfoManager.shouldShowConsentDialog()) {
            // Passing false skips the immediate show and always goes through loadConsentDialog,
            // subject to mostrarConsentScreen.
            requestConsentDialog(false);
        } else {
            Boolean consentRequired;
            if ((consentRequired = personalInfoManager.gdprApplies()) != null) {
                // Consent value for the user location is known
                if (consentCallback != null) {
                    // Do Not Track overrides the region result, so the callback gets false even
                    // where GDPR applies.
                    if (personalInfoManager.getPersonalInfoConsentStatus() == ConsentStatus.DNT) {
                        consentCallback.onConsentChanged(false);
                    } else {
                        // Unboxes consentRequired, which the check above has shown to be non-null.
                        consentCallback.onConsentChanged(consentRequired);
                    }
                }
            } else {
                // Consent value for the user location is unknown.
                // Assuming the user doesn't require any consent.
                if (consentCallback != null) consentCallback.onConsentChanged(false);
            }
        }

        if (mostrarAnuncios) {
            // Guards requireActivity when this runs from the SDK callback after the fragment has
            // left its activity; loadBanner then finds bannerView null unless an earlier run set
            // it.
            if (isAdded()) {
                // Looked up in the activity's hierarchy, not in this fragment's inflated view.
                bannerView = requireActivity().findViewById(R.id.mp_ad_view_container);
                bannerView.setAdUnitId(getString(R.string.mp_banner_ad_unit_id));
                bannerView.setBannerAdListener(this);
            }
            loadBanner();
        }
    }

    /**
     * Creates the interstitial once and reuses it; each call starts a new load, even when one is
     * already ready.
     */
    public final void loadInterstitial() {
        if (mostrarAnuncios && hayInterstitial) {
            if (interstitial == null) {
                interstitial = new MoPubInterstitial(requireActivity(), getString(R.string.mp_interstitial_ad_unit_id));
                interstitial.setInterstitialAdListener(new MoPubInterstitialHandler(this));
            }
            interstitial.load();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.admob_fragment_ad_mopub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
            1st TASK: Initialize the SDK
         */
        if (MoPub.isSdkInitialized()) {
            initConsentAndBanner();
        } else {
            // Configure AdColony for the MoPub SDK
            HashMap<String, String> configs = new HashMap<>();
            configs.put("appId", getString(R.string.ac_app_uuid));
            String[] zoneIds = {getString(R.string.ac_banner_ad_unit_id), getString(R.string.ac_interstitial_ad_unit_id)};
            // Arrays.toString gives a bracketed, comma-separated list such as [id1, id2], which is
            // the value stored under allZoneIds.
            configs.put("allZoneIds", Arrays.toString(zoneIds));
            AdRequestConfig appOptions = new AdRequestConfig(4);
            a_2.e(requireActivity(),appOptions, getString(R.string.ac_app_uuid), zoneIds);

            // Configure Facebook Audience for the MoPub SDK
            if (!AudienceNetworkAds.isInitialized(requireContext())) {
                AudienceNetworkAds.initialize(requireContext());
            }

            // Initialize SDK with INFO logging
            MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.INFO;
            // The configuration is built from the interstitial ad unit id, and the AdColony
            // settings above are attached under the adapter's class name.
            SdkConfiguration sdkConfiguration = new SdkConfiguration
                    .Builder(getString(R.string.mp_interstitial_ad_unit_id))
                    .withMediatedNetworkConfiguration(AdColonyAdapterConfiguration.class.getName(), configs)
                    .withLogLevel(logLevel)
                    .build();

            MoPub.initializeSdk(requireActivity(),
                    sdkConfiguration,
                    new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                            // Can fire after the fragment has been detached, which is why
                            // initConsentAndBanner checks isAdded.
                            initConsentAndBanner();
                        }
                    });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.mostrarAnuncios = args.getBoolean("mostrarAnuncios", true);
            this.hayInterstitial = args.getBoolean("hayInterstitial", true);
            this.mostrarConsentScreen = args.getBoolean("mostrarConsentDialog", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle event to MoPub; onPause and onStop do the same for theirs.
        MoPub.onResume(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(requireActivity());
    }

    @Override
    public void onDestroy() {
        // Clean up the banner ad
        if (bannerView != null) {
            // Nulling bannerView also stops a pending RetryTimer from reloading, because onFinish
            // checks it.
            bannerView.destroy();
            bannerView = null;
        }

        // Clean up the interstitial ad
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }

        super.onDestroy();
    }

    @Override
    public void dump(@NonNull String prefix, @Nullable FileDescriptor fd,
                     @NonNull PrintWriter writer, @Nullable String[] args) {
        //noinspection deprecation
        super.dump(prefix, fd, writer, args);
    }

    @Override
    public void onStop() {
        super.onStop();

        MoPub.onStop(requireActivity());
        // Cancels a pending retry, which only restarts on another banner failure, so a failure
        // just before stopping gets no retry after a restart.
        if (this.retryTimer != null) {
            this.retryTimer.cancel();
        }
    }

    public final void loadBanner() {
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    public void showInterstitial() {
        // The first call sets the limit to now plus 3000 ms, e.g. 53000 at a clock of 50000; the
        // value is never changed again.
        if (proximoInterstitial == 0) {
            proximoInterstitial = System.currentTimeMillis() + 3000;
        }

        if (interstitial != null) {
            // A non-ready interstitial is left alone, and no new load is requested from here.
            if (interstitial.isReady()) {
                // The interstitial ad is good to go; show it only part of the times
                int valor = new Random().nextInt(100);
                // Values 60 to 99 pass, so a ready ad shows on about 40% of calls once the delay
                // has passed.
                if (valor >= 60 && System.currentTimeMillis() > proximoInterstitial) {
                    interstitial.show();
                }
            }
        } else {
            loadInterstitial();
        }
    }

    /**
     * With true and a ready dialog, it shows at once; otherwise it loads the dialog and shows it
     * once loaded, or does nothing when mostrarConsentScreen is false.
     */
    public void requestConsentDialog(boolean showConsentDialog) {
        if (showConsentDialog && personalInfoManager.isConsentDialogReady()) {
            personalInfoManager.showConsentDialog();
        } else {
            if (mostrarConsentScreen) {
                personalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                    @Override
                    public void onConsentDialogLoaded() {
                        personalInfoManager.showConsentDialog();
                    }

                    @Override
                    public void onConsentDialogLoadFailed(@NonNull final MoPubErrorCode moPubErrorCode) {
                        // Consent dialog failed to load due to DO_NOT_TRACK.
                        // Assuming the user doesn't require any consent.
                        if (moPubErrorCode.equals(MoPubErrorCode.DO_NOT_TRACK) && consentCallback != null) {
                            consentCallback.onConsentChanged(false);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onBannerClicked(MoPubView view) {
        // Load another banner
        loadBanner();
    }

    @Override
    public void onBannerCollapsed(MoPubView view) {

    }

    @Override
    public void onBannerExpanded(MoPubView view) {

    }

    public RetryTimer retryTimer;
    /**
     * Fires once, 10 seconds after onBannerFailed starts it; the one-second ticks are ignored.
     */
    public class RetryTimer extends CountDownTimer {
        public RetryTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Not used
        }

        @Override
        public void onFinish() {
            if (bannerView != null) {
                // Counted before the reload so that a failure of this reload already sees the new
                // total.
                bannerFailures++;
                loadBanner();
            }
        }
    }

    @Override
    public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
        String error = errorCode != null ? errorCode.toString() : "";
        Log.e(this.tag, "Banner ad failed to load: " + error);

        // Reintentar cada 10 segundos
        if (bannerFailures <= 5) {
            if (errorCode == MoPubErrorCode.NO_FILL ||
                    errorCode == MoPubErrorCode.NO_CONNECTION) {
                // One timer is reused; cancel then start restarts the full ten seconds instead of
                // running two timers at once.
                if (this.retryTimer == null) {
                    this.retryTimer = new RetryTimer(10000, 1000);
                } else {
                    this.retryTimer.cancel();
                }
                this.retryTimer.start();

                // Tratar de cargar el interstitial si no se cargó ya
                if (interstitial == null && errorCode == MoPubErrorCode.NO_FILL) {
                    loadInterstitial();
                }
            }
        }
    }

    @Override
    public void onBannerLoaded(MoPubView view) {
        // A loaded banner triggers the first interstitial load; once the interstitial exists,
        // nothing here reloads it.
        if (interstitial == null) loadInterstitial();
    }
}

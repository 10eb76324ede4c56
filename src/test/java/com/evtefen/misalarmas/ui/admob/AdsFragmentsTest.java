/*
 * Adds each ad fragment to a freshly built FragmentActivity under the tag AdFragment and drives
 * its banner and interstitial through the SDK classes the tests run against. For each network it
 * checks that the banner view appears, that an interstitial gets loaded, that repeated show calls
 * eventually display it, and that after the main looper runs the dismissal a new one is ready. For
 * two of the networks, removing the fragment must also clear its ad references. The static noFill
 * flags make loads fail, and since they outlive a single test they are reset after every test.
 */
package com.evtefen.misalarmas.ui.admob;

import static com.evtefen.misalarmas.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adcolony.sdk.a_2;
import com.adcolony.sdk.d_2;
import com.facebook.ads.AudienceNetworkAds;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The three ad fragments as their hosts add them: banner, then interstitial loaded, shown on the
 * editors' call and the next one loaded after it is dismissed (through the stand-in networks).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFragmentsTest {

    /**
     * Activity built by the latest add call; each add builds a new one, so host always belongs to
     * the fragment last added.
     */
    private FragmentActivity host;

    /**
     * The noFill flags are static, so a test that sets one and then fails before clearing it would
     * otherwise leak failed loads into every later test.
     */
    @After
    public void resetNetworks() {
        MoPub.noFill = false;
        a_2.noFill = false;
        AudienceNetworkAds.noFill = false;
    }

    /**
     * commitNow adds the fragment synchronously so its views exist on return; idle then lets the
     * ad loads it started complete before any assertion.
     */
    private <F extends Fragment> F add(F fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "AdFragment").commitNow();
        idle();
        return fragment;
    }

    @Test
    public void moPubBannerThenInterstitialShownAndReloaded() {
        AdMoPubFragment f = add(new AdMoPubFragment());
        assertTrue(MoPub.isSdkInitialized());
        assertEquals(1, f.bannerView.getChildCount());
        // The loaded banner loads the interstitial
        assertTrue(f.interstitial.isReady());

        // Sets proximoInterstitial to 1, then repeats showInterstitial up to 200 times until
        // isReady turns false, so the test does not depend on how many calls it takes for one to
        // be shown.
        f.proximoInterstitial = 1;
        for (int i = 0; i < 200 && f.interstitial.isReady(); i++) {
            f.showInterstitial();
        }
        assertFalse(f.interstitial.isReady());
        idle();
        // Dismissed: the handler has loaded the next one
        assertTrue(f.interstitial.isReady());

        // Removing the fragment must null both the banner view and the interstitial.
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        assertNull(f.bannerView);
        assertNull(f.interstitial);
    }

    @Test
    public void moPubConsentRefusedForDoNotTrackWithNoListenerChangesNothing() {
        AdMoPubFragment f = add(new AdMoPubFragment());
        // With no consent callback and the dialog forced on, the anonymous PersonalInfoManager
        // fails the load with DO_NOT_TRACK synchronously; the test passes as long as
        // requestConsentDialog(false) returns without throwing.
        AdMoPubFragment.consentCallback = null;
        f.mostrarConsentScreen = true;
        f.personalInfoManager = new PersonalInfoManager() {
            @Override
            public void loadConsentDialog(ConsentDialogListener listener) {
                listener.onConsentDialogLoadFailed(MoPubErrorCode.DO_NOT_TRACK);
            }
        };
        // nobody asked for the consent, so nobody is told
        f.requestConsentDialog(false);
    }

    @Test
    public void moPubNoFillRetriesBannerAndLoadsInterstitial() {
        // noFill is set before add, so the first banner load fails: no child view, a retry timer
        // armed, and the interstitial still created.
        MoPub.noFill = true;
        AdMoPubFragment f = add(new AdMoPubFragment());
        assertEquals(0, f.bannerView.getChildCount());
        assertNotNull(f.retryTimer);
        assertNotNull(f.interstitial);

        MoPub.noFill = false;
        // With fill back on, advancing the main looper by 10 seconds lets the retry run; exactly
        // one failure is counted and the retried banner adds its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, f.bannerFailures);
        assertEquals(1, f.bannerView.getChildCount());
    }

    @Test
    public void adColonyBannerInContainerThenInterstitialShownAndRenewed() {
        // The AdColony banner is placed as the only child of adContainer.
        AdAdColonyFragment f = add(new AdAdColonyFragment());
        assertEquals(1, f.adContainer.getChildCount());
        assertSame(f.bannerAd, f.adContainer.getChildAt(0));

        // The first call only requests the ad
        f.showInterstitialAd();
        idle();
        // interstitialAd is set after one call and an idle; it is kept as first so the renewed ad
        // can be told apart from it later.
        d_2 first = f.interstitialAd;
        assertNotNull(first);

        // Same bounded loop as the MoPub case, ending as soon as first.b() returns true.
        f.proximoInterstitial = 1;
        for (int i = 0; i < 200 && !first.b(); i++) {
            f.showInterstitialAd();
        }
        assertTrue(first.b());
        // A shown ad has expired; the next call requests a new one
        f.showInterstitialAd();
        idle();
        // The new request produces a different object, for which b() is false again.
        assertNotSame(first, f.interstitialAd);
        assertFalse(f.interstitialAd.b());

        // Removal empties the container and drops the interstitial reference.
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        assertEquals(0, f.adContainer.getChildCount());
        assertNull(f.interstitialAd);
    }

    @Test
    public void facebookBannerThenInterstitialShownAndReloaded() {
        AdFacebookFragment f = add(new AdFacebookFragment());
        // The Facebook banner sits as the first child of the fragment's root view and holds one
        // child of its own.
        assertSame(f.bannerAdView, ((android.view.ViewGroup) f.rootView).getChildAt(0));
        assertEquals(1, f.bannerAdView.getChildCount());

        // Here one showInterstitial call plus an idle leaves an ad loaded; the loop shows it until
        // isAdLoaded turns false, and the idle after it loads the next one.
        f.showInterstitial();
        idle();
        assertTrue(f.interstitialAd.isAdLoaded());
        for (int i = 0; i < 200 && f.interstitialAd.isAdLoaded(); i++) {
            f.showInterstitial();
        }
        assertFalse(f.interstitialAd.isAdLoaded());
        idle();
        assertTrue(f.interstitialAd.isAdLoaded());
    }
}

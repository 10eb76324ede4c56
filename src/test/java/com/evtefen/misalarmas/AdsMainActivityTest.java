/*
 * Checks which ad fragment MainActivity adds under the tag AdFragment, chosen from three stored
 * preference flags, and that MoPub's GDPR region flag makes the privacy menu item visible. Each
 * start sets the install source and clears AppHelper.playStoreInstall before launching.
 */
package com.evtefen.misalarmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.evtefen.misalarmas.ui.admob.AdAdColonyFragment;
import com.evtefen.misalarmas.ui.admob.AdFacebookFragment;
import com.evtefen.misalarmas.ui.admob.AdMoPubFragment;
import com.mopub.common.privacy.PersonalInfoManager;

import app.alarm.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad fragment MainActivity adds by the stored flags, and MoPub's consent reaching it. */
@RunWith(RobolectricTestRunner.class)
public class AdsMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // gdprRegion is static, so it is reset after each test to keep its value out of the next
        // one.
        PersonalInfoManager.gdprRegion = null;
    }

    private MainActivity start(boolean fromPlayStore) {
        // A null installer stands for an install not made from the store; playStoreInstall is
        // cleared so this start does not reuse a value left by an earlier one.
        TestSupport.installedBy(fromPlayStore ? "com.android.vending" : null);
        AppHelper.playStoreInstall = null;
        return TestSupport.main();
    }

    private Fragment adFragment(boolean moPub, boolean adColony, boolean audienceNetwork) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isMoPubAds", moPub)
                .putBoolean("isAdColonyAds", adColony).putBoolean("isAudienceNetworkAds", audienceNetwork).commit();
        return start(true).getSupportFragmentManager().findFragmentByTag("AdFragment");
    }

    @Test
    public void adFragmentFollowsStoredFlags() {
        // With no flags stored MoPub is chosen; the cases below show AdColony before Audience
        // Network, and no fragment when all three are false.
        assertTrue(start(true).getSupportFragmentManager().findFragmentByTag("AdFragment") instanceof AdMoPubFragment);
        assertTrue(adFragment(false, true, true) instanceof AdAdColonyFragment);
        assertTrue(adFragment(false, false, true) instanceof AdFacebookFragment);
        assertNull(adFragment(false, false, false));

        // Not installed from the store: no ads and the container is hidden
        MainActivity main = start(false);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AdFragment"));
        assertEquals(View.GONE, main.findViewById(R.id.ad_fragment_container).getVisibility());
    }

    @Test
    public void moPubConsentShowsPrivacyItem() {
        PersonalInfoManager.gdprRegion = true;
        MainActivity main = start(true);
        assertTrue(main.viewModel.showAds);
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_privacity).isVisible());
    }
}

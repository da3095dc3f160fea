/*
 * Robolectric tests for the ad consent dialog reached through Settings and for the network check.
 * After each consent answer the test reads the flags back from FastSave. The second answer must
 * overwrite the first, so the flags always follow the latest choice. The network test feeds three
 * active-network states and expects online only when connected.
 */
package com.zenratia.real.flute;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adPreferencesKeepTheAnswer() {
        HomeTest.launch(app).findViewById(R.id.img_setting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.txt_ad_preferences).performClick();
        // No must mark consent as given and ask for non-personalised ads.
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        settings.findViewById(R.id.txt_ad_preferences).performClick();
        // Yes keeps consent set but clears the non-personalised flag that the first answer left
        // on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected active network counts as online.
        assertTrue(eu_consent_Class.isOnline(app));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // An active network that is present but disconnected counts as offline.
        assertFalse(eu_consent_Class.isOnline(app));

        shadowOf(manager).setActiveNetworkInfo(null);
        // No active network at all also gives false, rather than an exception.
        assertFalse(eu_consent_Class.isOnline(app));
    }
}

/*
 * Robolectric tests for the home screen. launch resolves the package's launcher intent, checks
 * that it names Main_Activity and builds that activity. The other test classes reuse launch so
 * they reach their screens the way a user does. These tests check that each home button starts its
 * screen while both ad containers stay hidden, that the play button starts nothing without
 * RECORD_AUDIO, and that back asks before closing.
 */
package com.zenratia.real.flute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the home screen the way the launcher does. */
    static Main_Activity launch(Application app) {
        // The launch intent comes from the manifest's launcher entry, so this fails if a different
        // activity becomes the entry point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main_Activity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Main_Activity.class, launcher).setup().get();
    }

    private String clickAndGetStarted(Main_Activity home, int id) {
        home.findViewById(id).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when the click started nothing, so a denied permission gives a failed
        // assertion instead of a NullPointerException.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void homeOpensEachScreenAndHidesAds() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Main_Activity home = launch(app);

        // Both ad containers must stay GONE on a plain launch.
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rel_staticad).getVisibility());
        assertEquals(Play_Flute_Activity.class.getName(), clickAndGetStarted(home, R.id.btn_playFlute));
        assertEquals(Folder_Activity.class.getName(), clickAndGetStarted(home, R.id.btn_recordsFlute));
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(home, R.id.img_setting));
    }

    @Test
    public void deniedPermissionOpensNothing() {
        // RECORD_AUDIO is left out here, and that alone must block the flute screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Main_Activity home = launch(app);

        assertNull(clickAndGetStarted(home, R.id.btn_playFlute));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Main_Activity home = launch(app);

        home.onBackPressed();
        // No must only close the dialog, leaving the home screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Yes on a second dialog must finish the home screen, so each back press asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertTrue(home.isFinishing());
    }
}

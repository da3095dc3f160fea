/*
 * Shows the settings layout and wires its one entry to run the ad consent dialog again, so the
 * user can change the answer that eu_consent_Class keeps in FastSave.
 */
package com.zenratia.real.flute;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Holds one entry, "Ad preferences", which asks the ad consent question again.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.txt_ad_preferences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed as both context and activity because DoConsentProcess
                // builds its dialog on the activity, which needs a window that is still showing.
                eu_consent_Class.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
            }
        });
    }
}

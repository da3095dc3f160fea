/*
 * Runs the home screen: onCreate builds a full-screen layout, wires the play, records and settings
 * buttons, and may schedule two daily notification alarms. onResume then calls AdMobConsent each
 * time the screen comes back, which either loads a banner or hides both ad containers depending on
 * stored FastSave flags and connectivity. The play and records buttons open their screens only
 * after TedPermission reports the requested permissions granted. Back presses go to MyExitView or
 * eu_consent_Class.ExitDialog instead of the default back behaviour.
 */
package com.zenratia.real.flute;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenratia.real.flute.firebase.EveningReceiver;
import com.zenratia.real.flute.firebase.MorningReceiver;

import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.myexitviewlibrary.MyExitView;

public class Main_Activity extends Activity {
    ImageView btn_playFlute, btn_recordsFlute,img_setting;
    RelativeLayout rel_static_ad_layout;
    Animation push_animation;

    /* Admob Layout Starts */
    AdView admob_banner_view;
    RelativeLayout rel_ad_layout;
    /**
     * Set to this activity in onCreate and passed as the second argument to the eu_consent_Class
     * calls.
     */
    Activity home_activity = null;

    /**
     * Rebuilt by every LoadAd call, so it reflects the non-personalized flag read at that moment.
     */
    AdRequest banner_adRequest;
    /* Admob Layout Ends */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, because Android throws if a
            // window feature is requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.main_activity);
            home_activity = Main_Activity.this;

            // Initialised once here, before onBackPressed may call MyExitView.OpenExitScreen.
            MyExitView.init(Main_Activity.this);

            boolean Remove_Ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
            Remove_Ad = true;

            // Notification alarms are only scheduled on this path, from onCreate, not on every
            // resume.
            if (Remove_Ad == false) {
                MorningTask();
                EveningTask();
            }

            // Loaded once and reused by the settings button on each tap.
            push_animation = AnimationUtils.loadAnimation(Main_Activity.this, R.anim.button_push);

            btn_playFlute = (ImageView) findViewById(R.id.btn_playFlute);
            btn_recordsFlute = (ImageView) findViewById(R.id.btn_recordsFlute);

            btn_playFlute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playing asks for storage and microphone access; check() requests whichever
                    // are not yet granted, and only when all three are granted does the listener
                    // start Play_Flute_Activity.
                    TedPermission.with(Main_Activity.this)
                            .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.RECORD_AUDIO)
                            .setPermissionListener(new PermissionListener() {

                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent(getApplicationContext(), Play_Flute_Activity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            }).check();

                }
            });


            btn_recordsFlute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Browsing recordings asks only for the two storage permissions, not
                    // RECORD_AUDIO.
                    TedPermission.with(Main_Activity.this)
                            .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .setPermissionListener(new PermissionListener() {

                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent(getApplicationContext(), Folder_Activity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            }).check();


                }
            });




            img_setting=(ImageView)findViewById(R.id.img_setting);
            img_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation starts on the tapped view and the settings screen launches
                    // right away, without waiting for the animation to end.
                    v.startAnimation(push_animation);
                    final Intent intent = new Intent(Main_Activity.this, SettingsActivity.class);
                    Main_Activity.this.startActivity(intent);
                }
            });



        } catch (Exception ex) {
            ex.toString();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad state is re-evaluated on every resume, so a change to the stored flags made elsewhere
        // takes effect when this screen comes back.
        AdMobConsent();
    }


    /**
     * Admob Layouts Starts
     **/
    private void AdMobConsent() {
        // Decision order is ad removal flag, then connectivity, then EEA_USER, then
        // ADS_CONSENT_SET: an EEA user without that flag goes to eu_consent_Class.DoConsentProcess
        // instead of LoadAd, while an online non-EEA user loads directly.
        boolean Remove_Ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
        Remove_Ad = true;
        if (Remove_Ad == false) {
            if (eu_consent_Class.isOnline(Main_Activity.this) == true) {
                boolean EEA_USER = FastSave.getInstance().getBoolean("EEA_USER");
                if (EEA_USER == true) {
                    boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");

                    if (SHOW_NON_PERSONALIZE_ADS == true) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(Main_Activity.this, home_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                // Offline, both the AdMob container and the static ad container are set to GONE,
                // so they take no space in the layout.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
                rel_static_ad_layout =(RelativeLayout) findViewById(R.id.rel_staticad);
                rel_static_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Same hiding as the offline branch, applied when ads are removed.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
            rel_static_ad_layout =(RelativeLayout) findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh banner request on each call and loads it into the banner_ad view; any
     * exception, such as a missing view, is printed and the banner stays unloaded.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The npa=1 extra passed through AdMobAdapter asks AdMob for non-personalized ads; the
            // bundle is built every time but attached only when the flag below is true.
            extras.putString("npa", "1");

            /* Non Personalize Ads */
            boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");

            // Reads the SHOW_NON_PERSONALIZE_ADS key, which is a different key from
            // ADS_CONSENT_SET checked in AdMobConsent.
            if (SHOW_NON_PERSONALIZE_ADS == true) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Admob Layouts Ends */




    @Override
    public void onBackPressed() {
        /* Admob Layout Starts */
        boolean Remove_Ad = FastSave.getInstance().getBoolean("REMOVE_ADS");
        Remove_Ad = true;
        // Online with ads enabled shows the MyExitView exit screen; every other case goes to
        // eu_consent_Class.ExitDialog. super.onBackPressed is never called, so the activity does
        // not finish here by itself.
        if (Remove_Ad == false) {
            if (eu_consent_Class.isOnline(Main_Activity.this) == true) {
                MyExitView.OpenExitScreen();
            } else {
                eu_consent_Class.ExitDialog(Main_Activity.this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(Main_Activity.this, home_activity);
        }

        /* Admob Layout Ends */
    }



    /*
      Input Scheduled Notification
   */

    public void MorningTask() {
        // Computes the next 10:00 local time: at 11:30 today's 10:00 has passed, so the date moves
        // to tomorrow 10:00; at 09:15 it stays today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar dat = Calendar.getInstance();
        // after() is strict, so a call at exactly 10:00:00.000 keeps today's time, which is
        // already due.
        if (dat.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(Main_Activity.this, MorningReceiver.class);
        // FLAG_UPDATE_CURRENT keeps any existing matching PendingIntent and replaces its extras
        // with this intent's; RTC_WAKEUP uses wall-clock time and wakes the device.
        PendingIntent pi = PendingIntent.getBroadcast(Main_Activity.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Setting an alarm for an equal PendingIntent replaces the old one, so repeated calls do
        // not stack alarms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }


    /**
     * Same scheduling as MorningTask but for 18:00: at 19:00 the first alarm is tomorrow 18:00,
     * and at 17:00 it is today.
     */
    public void EveningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar dat = Calendar.getInstance();
        if (dat.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(Main_Activity.this, EveningReceiver.class);
        // Both tasks use request code 10000, but their intents target different receivers, so the
        // two PendingIntents stay distinct and neither alarm replaces the other.
        PendingIntent pi = PendingIntent.getBroadcast(Main_Activity.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Since API 19 setRepeating is inexact, so each daily delivery can drift from 18:00.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

}

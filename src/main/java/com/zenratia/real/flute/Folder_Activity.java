/*
 * Lists the files in an app folder and opens the tapped file in Audio_play. onCreate uses a folder
 * under external storage when it is mounted and a private app directory otherwise, and creates the
 * folder if it is missing. It puts the file names in listData for GridViewAdapter and keeps the
 * matching File array in fileAll, so a row position maps to the path sent as "path". onResume runs
 * AdMobConsent; because remove_ad is fixed to true, it hides the ad layout, and back finishes the
 * screen through BackScreen.
 */
package com.zenratia.real.flute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Folder_Activity extends Activity{

	/**
	 * Set to the current instance in onResume and passed to DoConsentProcess.
	 */
	public static Activity activity;

	private GridViewAdapter adapter;
	boolean isPresent;
	public ArrayList<String> listData = new ArrayList<String>();
	File destination;
	private ListView listview_song;
	/**
	 * Filled by the same loop that fills listData, so index i in both refers to the same file.
	 */
	public static File[] fileAll;


	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest;
	AdRequest interstitial_adRequest;
	RelativeLayout rel_ad_layout;

	/**
	 * Saved and restored with the instance state; nothing else in this class reads it.
	 */
	int reklamdurum=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//fullscreen activity
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.folder_activity);

		try {

			// True only when the storage state string equals MEDIA_MOUNTED.
			isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			if (isPresent)
			{
				// Builds the path as external root, then account_name, then folder_name, joined by
				// "/".
				destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name));

				if (!destination.exists())
				{
					destination.mkdirs();
				}
			}
			else
			{
				// Uses getDir for account_name and puts folder_name under it as a child.
				destination = new File(Folder_Activity.this.getDir(getString(R.string.account_name), Context.MODE_PRIVATE), getString(R.string.folder_name));
			}

		}catch (Exception exception){
			exception.toString();
		}

		// Run outside the try so the folder is also created for the private-directory branch.
		if (!destination.exists())
		{
			destination.mkdirs();
		}

		listview_song = (ListView) findViewById(R.id.listview_song);
		// listFiles returns null when the path is not a readable directory; the null check below
		// then leaves the list empty. The order is whatever the file system returns.
		File fileList[] = destination.listFiles();
		fileAll = fileList;

		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++ ) {
				listData.add(fileList[i].getName());
			}
		}

		adapter = new GridViewAdapter(Folder_Activity.this, listData);

		listview_song.setAdapter(adapter);

		listview_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent set = new Intent(getApplicationContext(),Audio_play.class);
				// The row position indexes fileAll directly; File.toString gives the file's path.
				set.putExtra("path", fileAll[position].toString());
				startActivity(set);

			}
		});

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 if the key was never saved.
		reklamdurum=savedInstanceState.getInt("reklamdurum");
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("reklamdurum", reklamdurum);
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			activity = this;
			// Called on every resume, so the ad state is checked again each time the screen
			// returns.
			AdMobConsent();

		} catch (Exception e) {
			e.toString();
		}
	}
	private void AdMobConsent() {
		FastSave.getInstance().getBoolean("REMOVE_ADS");
		// ads are always treated as removed
		boolean remove_ad = true;
		// When remove_ad is false, online EEA users without a stored consent go through
		// DoConsentProcess, other online users load ads, and offline users get a hidden ad layout.
		if (remove_ad == false) {
			if (eu_consent_Class.isOnline(Folder_Activity.this)) {
				if (FastSave.getInstance().getBoolean("EEA_USER")) {
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
						LoadAd();
					} else {
						eu_consent_Class.DoConsentProcess(Folder_Activity.this, activity);
					}
				} else {
					LoadAd();
				}
			} else {
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}else {
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}
	}
	private void LoadAd() {
		try {
			Bundle bundle = new Bundle();
			// This "npa" extra is attached only when SHOW_NON_PERSONALIZE_ADS is set. It is
			// AdMob's flag for non-personalized ad requests.
			bundle.putString("npa", "1");
			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, bundle)
						.build();
				interstitial_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, bundle)
						.build();

			} else {

				banner_adRequest = new AdRequest.Builder().build();
				interstitial_adRequest = new AdRequest.Builder().build();

			}

			//Load Banner Ad
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);

			//Load IntrstitialAd
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
			admob_interstitial.loadAd(interstitial_adRequest);

			// Closing the interstitial calls BackScreen, so an ad shown on back still ends with
			// the screen finishing.
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int i) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		FastSave.getInstance().getBoolean("REMOVE_ADS");
		// ads are always treated as removed
		boolean remove_ad = true;

		// super.onBackPressed is not called; both branches end in BackScreen, directly or after an
		// ad.
		if (remove_ad == false) {
			ShowInterstitialAd();
		}else {
			BackScreen();
		}

	}
	/**
	 * Falls back to BackScreen when no ad object exists or none has loaded, so back leaves the
	 * screen on every path.
	 */
	private void ShowInterstitialAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		}else {
			BackScreen();
		}
	}
	private void BackScreen(){
		finish();
		// Passing 0 for both animations makes the activity close without a transition.
		overridePendingTransition(0, 0);
	}
}

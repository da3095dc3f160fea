/*
 * Turns eight image views into flute keys that play preloaded clips through a SoundPool, and
 * records the microphone to a numbered file after a five-second countdown. onCreate picks the
 * storage folder and the first output name, loads the clips, and wires the keys and the start and
 * stop buttons. The start button runs MalibuCountDownTimer, whose onFinish builds and starts the
 * MediaRecorder held in recorder; the stop button stops it and opens a dialog offering playback of
 * outputFile. The fields backclick, recorder and outputFile are shared between these callbacks,
 * onResume and onDestroy, while the ad branches run from onResume and onBackPressed.
 */
package com.zenratia.real.flute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Play_Flute_Activity extends Activity {
	/**
	 * Pool that plays the eight note clips; created in onCreate and released in onDestroy.
	 */
	private SoundPool spool;
	/**
	 * IDs returned by spool.load for the raw clips d1 to d8, in the same order as the eight key
	 * views; Sound1 to Sound8 play one each.
	 */
	private int soundID1, soundID2, soundID3, soundID4, soundID5, soundID6,
			soundID7, soundID8;
	private int currentFormat = 0;
	/**
	 * Null until the countdown finishes; the stop button sets it back to null after stopping, and
	 * onDestroy checks it before calling stopRecord.
	 */
	private MediaRecorder recorder = null;
	private MediaPlayer mp;
	/**
	 * Absolute path of the next recording: chosen in onCreate, moved past existing names in
	 * onFinish, and passed on to the player from recordDialog.
	 */
	String outputFile;
	boolean isPresent;
	/**
	 * Created in onCreate and released in onDestroy; stopPlayback also stops and releases it.
	 */
	private MediaPlayer play;
	TextView text;
	Button btnStartFlute, btnStopFlute;
	static MediaPlayer butontikla;
	/**
	 * Countdown of 5000 ms with a tick every 1000 ms, so the timer label counts down the remaining
	 * whole seconds.
	 */
	private final long startTime = 5 * 1000;
	private final long interval = 1 * 1000;
	MalibuCountDownTimer countDownTimer;
	/**
	 * Folder that holds the recordings; its entry count seeds the first file name.
	 */
	File destination;
	Dialog localDialog;
	/**
	 * Starts true and becomes false once a recording starts; from then on, onResume shows the
	 * start button again and hides the stop button.
	 */
	boolean backclick = true;
	static final String LOG_TAG = "InterstitialSample";
	static final String AUDIO_RECORDER_FOLDER = "RecordsFlute";
	static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
	/**
	 * Set to this instance in onResume and handed to the consent process.
	 */
	public static Activity activity;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstitial_adRequest;
	AlertDialog levelDialoggg;
	RelativeLayout rel_ad_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught at the end, so the screen stays open with whatever
		// part of the setup had already finished.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.play_flute);
			try {
				// External storage counts as present only when its state equals MEDIA_MOUNTED; in
				// that case the folder is built from account_name and folder_name under its root.
				isPresent = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				if (isPresent) {
					destination = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + getString(R.string.account_name) + "/"
							+ getString(R.string.folder_name));
					// mkdirs also creates any missing parent folders on the way.
					if (!destination.exists()) {
						destination.mkdirs();
					}

				} else {
					// No external storage: fall back to app-private storage
					destination = new File(getDir(getString(R.string.account_name),
							Context.MODE_PRIVATE), getString(R.string.folder_name));
					destination.mkdirs();
				}

			} catch (Exception e) {
				e.toString();
			}
			// list() returns null if the directory could not be read; that counts as empty, so the
			// rest of setup still runs.
			String[] entries = destination.list();
			int count = entries == null ? 0 : entries.length;
			String filename;
			if (count == 0) {
				filename = "audio.mp3";
			} else {
				// The name is taken from how many entries the folder holds, so with 3 files
				// present the new recording is audio3.mp3, and an empty folder gives audio.mp3. If
				// that name is taken when recording starts, the lowest free number is used.
				filename = "audio" + count + ".mp3";
			}
			outputFile = destination.getAbsolutePath() + "/" + filename;
			// The playback player uses the music stream, the same stream the volume keys are bound
			// to for this screen on the next line.
			this.play = new MediaPlayer();
			play.setAudioStreamType(AudioManager.STREAM_MUSIC);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Up to 10 streams can sound at once, so rapid taps overlap instead of cutting each
			// other off.
			spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			// Loading runs in the background, so a key pressed before its clip has loaded may play
			// nothing.
			soundID1 = spool.load(this, R.raw.d1, 1);
			soundID2 = spool.load(this, R.raw.d2, 1);
			soundID3 = spool.load(this, R.raw.d3, 1);
			soundID4 = spool.load(this, R.raw.d4, 1);
			soundID5 = spool.load(this, R.raw.d5, 1);
			soundID6 = spool.load(this, R.raw.d6, 1);
			soundID7 = spool.load(this, R.raw.d7, 1);
			soundID8 = spool.load(this, R.raw.d8, 1);
			// The eight key views map one-to-one to Sound1 through Sound8 in the listeners below.
			ImageView do1 = (ImageView) this.findViewById(R.id.do1Flute);
			ImageView re = (ImageView) this.findViewById(R.id.reFlute);
			ImageView mi = (ImageView) this.findViewById(R.id.miFlute);
			ImageView fa = (ImageView) this.findViewById(R.id.faFlute);
			ImageView sol = (ImageView) this.findViewById(R.id.solFlute);
			ImageView la = (ImageView) this.findViewById(R.id.laFlute);
			ImageView si = (ImageView) this.findViewById(R.id.siFlute);
			ImageView do2 = (ImageView) this.findViewById(R.id.do2Flute);

			// setButtonHandlers looks up both buttons by id itself, so it does not depend on the
			// two fields assigned after it.
			setButtonHandlers();
			btnStartFlute = (Button) findViewById(R.id.btnStartFlute);
			btnStopFlute = (Button) findViewById(R.id.btnStopFlute);
			text = (TextView) findViewById(R.id.timer);
			// One timer is created here and reused; start() after cancel() runs it again from the
			// full 5000 ms.
			countDownTimer = new MalibuCountDownTimer(startTime, interval);
			// The label stays hidden until the start button is pressed.
			text.setVisibility(View.GONE);
			// Every touch event, including moves and the release, reaches this listener; only the
			// press plays the note.
			do1.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound1();
					// Each press reloads drum_animation and runs it on the touched key; returning
					// true on the press keeps the rest of the gesture coming to this view.
					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			re.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound2();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			mi.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();

					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound3();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			fa.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound4();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			sol.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					int action = event.getAction();

					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound5();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			la.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();

					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound6();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			si.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();

					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound7();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
			do2.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();

					if (action != MotionEvent.ACTION_DOWN) {
						return true;
					}
					Sound8();

					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.drum_animation);
					v.startAnimation(anim);

					return true;

				}
			});
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * The id must belong to a Button in this layout, or the cast throws.
	 */
	private void enableButton(int id, boolean isEnable) {
		((Button) findViewById(id)).setEnabled(isEnable);
	}

	/**
	 * Any failure from stop or release is rethrown unchanged, so callers must handle it.
	 */
	public void stopPlayback() throws Exception {
		try {
			play.stop();
			play.release();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Runtime failures, such as stopping a recorder that never started, are printed rather than
	 * thrown; the recorder field keeps its reference afterwards.
	 */
	public void stopRecord() {
		try {

			recorder.stop();
			recorder.release();
		} catch (RuntimeException e) {

			e.printStackTrace();
		}
	}

	/**
	 * An inner, non-static class, so its callbacks read and write the activity's fields directly.
	 */
	public class MalibuCountDownTimer extends CountDownTimer {

		public MalibuCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Marks that a recording has started, which onResume uses to swap the buttons back.
			backclick = false;
			Toast.makeText(Play_Flute_Activity.this, "Recording...",
					Toast.LENGTH_SHORT).show();
			btnStartFlute.setVisibility(View.GONE);
			btnStopFlute.setVisibility(View.VISIBLE);
			// A new recorder is built for each recording, and MediaRecorder needs the source, then
			// the output format, then the encoder, then the file, before prepare and start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The file is written as 3GPP with AAC audio; the extension in outputFile does not
			// change the format.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// A second recording in one visit, or a name left by a deleted file, must not
			// overwrite an existing recording.
			for (int n = 1; new File(outputFile).exists(); n++) {
				outputFile = destination.getAbsolutePath() + "/audio" + n + ".mp3";
			}
			recorder.setOutputFile(outputFile);
			// If prepare or start fails, the error is printed while the buttons stay swapped and
			// recorder stays set.
			try {
				recorder.prepare();
				recorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The countdown label is hidden once the recording begins.
			text.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors, so with 4300 ms left the label shows 4.
			text.setText(String.valueOf(millisUntilFinished / 1000));

		}
	}

	/**
	 * Reads the DATA column for the URI through managedQuery, whose cursor the activity manages,
	 * and returns the first row's value; an empty result makes getString throw.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	private OnErrorListener errorListener = new OnErrorListener() {
		public void onError(MediaRecorder mr, int what, int extra) {

		}
	};
	/**
	 * Paired by index with output_formats: index 0 is MPEG_4 with .mp4, and index 1 is THREE_GPP
	 * with .3gp.
	 */
	private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4,
			AUDIO_RECORDER_FILE_EXT_3GP };
	private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4,
			MediaRecorder.OutputFormat.THREE_GPP };
	// Create a listener for the audio recording.
	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		public void onInfo(MediaRecorder mr, int what, int extra) {

		}
	};

	/**
	 * Shows a borderless, untitled custom dialog after each stop; it is kept in localDialog so
	 * both button handlers can dismiss it before moving on.
	 */
	public void recordDialog() {
		localDialog = new Dialog(this);
		localDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.custom_dialog);
		// This local text is the dialog's message view and hides the timer field of the same name
		// inside this method.
		TextView text = (TextView) localDialog.findViewById(R.id.txtmsg);
		text.setText("Do you want to Play\n Recording?");
		Button yes = (Button) localDialog.findViewById(R.id.btyes);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
				try {
					Intent intent = new Intent(getApplicationContext(),
							Audio_play.class);
					// The player receives the path of the recording just made.
					intent.putExtra("path", outputFile);
					startActivity(intent);
				} catch (Exception e) {
				}

			}
		});
		Button no = (Button) localDialog.findViewById(R.id.btno);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
				// Declining goes back to Main_Activity and finishes this screen, so back does not
				// return here.
				Intent intent = new Intent(getApplicationContext(),
						Main_Activity.class);
				startActivity(intent);

				finish();
			}
		});

		localDialog.show();
	}

	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener btnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnStartFlute:
				// A tap during the count starts it over instead of running a second one.
				countDownTimer.cancel();
				countDownTimer.start();
				// Shows the label that onTick updates every second.
				text.setVisibility(View.VISIBLE);
				break;

			case R.id.btnStopFlute:
				try {
					// A stop during the count ends it, so no recording starts afterwards.
					countDownTimer.cancel();
					Toast.makeText(Play_Flute_Activity.this,
							"Record completed...", Toast.LENGTH_LONG).show();
					try {

						// When recorder is null, as after a stop during the count, this throws a
						// NullPointerException; it is a RuntimeException, so the catch below
						// prints it and the dialog still opens.
						recorder.stop();
						recorder.release();
						// Clearing the field keeps onDestroy from stopping the same recorder
						// again.
						recorder = null;
						Toast.makeText(getApplicationContext(),
								"Stop recording...", Toast.LENGTH_SHORT).show();

					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					recordDialog();
				} catch (Exception e) {
					e.toString();
				}
				break;

			}

		}

	};

	/**
	 * Both buttons share btnClick, which switches on the view id.
	 */
	private void setButtonHandlers() {
		((Button) findViewById(R.id.btnStartFlute)).setOnClickListener(btnClick);
		((Button) findViewById(R.id.btnStopFlute)).setOnClickListener(btnClick);
	}

	/**
	 * Passes the music stream's volume index, an integer step rather than a 0.0 to 1.0 level, as
	 * both left and right volume, with priority 1, no loop and normal rate 1f.
	 */
	public void Sound1() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID1, volume, volume, 1, 0, 1f);

	}

	/**
	 * Sound2 to Sound8 repeat Sound1, each with its own clip ID.
	 */
	public void Sound2() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID2, volume, volume, 1, 0, 1f);

	}

	public void Sound3() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID3, volume, volume, 1, 0, 1f);

	}

	public void Sound4() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID4, volume, volume, 1, 0, 1f);

	}

	public void Sound5() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID5, volume, volume, 1, 0, 1f);

	}

	public void Sound6() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID6, volume, volume, 1, 0, 1f);

	}

	public void Sound7() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID7, volume, volume, 1, 0, 1f);

	}

	public void Sound8() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID8, volume, volume, 1, 0, 1f);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen ends a running count or recording and frees the audio players.
		countDownTimer.cancel();
		if (recorder != null) {
			stopRecord();
		}
		spool.release();
		play.release();
	}

	int reklamdurum = 0;

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt gives 0 when the key was never saved.
		reklamdurum = savedInstanceState.getInt("reklamdurum");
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
			// For example, after coming back from Audio_play once a recording has started, start
			// is shown again and stop is hidden.
			if (backclick != true) {
				btnStartFlute.setVisibility(View.VISIBLE);
				btnStopFlute.setVisibility(View.GONE);
			}
			activity = Play_Flute_Activity.this;

			AdMobConsent();

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Online EEA users with consent set, and every online non-EEA user, load ads; EEA users
	 * without consent go through the consent process; when offline, the ad layout is hidden.
	 */
	private void AdMobConsent() {
		FastSave.getInstance().getBoolean("REMOVE_ADS");
		// Ads are always treated as removed, whatever the stored setting
		boolean IS_REMOVE_ADS = true;
		if (IS_REMOVE_ADS) {
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		} else {
			if (eu_consent_Class.isOnline(Play_Flute_Activity.this)) {
				boolean IS_EEA_USER = FastSave.getInstance().getBoolean(
						"EEA_USER");
				if (IS_EEA_USER) {
					boolean FLAG_CONSENT_SET = FastSave.getInstance()
							.getBoolean("ADS_CONSENT_SET");
					if (FLAG_CONSENT_SET) {
						LoadAd();
					} else {
						eu_consent_Class.DoConsentProcess(this, activity);
					}
				} else {
					LoadAd();
				}
			} else {

				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}
	}

	private void LoadAd() {
		try {
			Bundle extras = new Bundle();
			// The npa value of 1 in the AdMob extras asks for non-personalized ads, and the same
			// choice applies to both the banner request and the interstitial request.
			extras.putString("npa", "1");
			boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance()
					.getBoolean("SHOW_NON_PERSONALIZE_ADS");
			if (SHOW_NON_PERSONALIZE_ADS) {
				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
				interstitial_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			} else {
				banner_adRequest = new AdRequest.Builder().build();
				interstitial_adRequest = new AdRequest.Builder().build();
			}

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
			admob_interstitial.loadAd(interstitial_adRequest);
			// Closing the interstitial finishes this screen, so the ad stands in for the back
			// action.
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
		// Ads are always treated as removed, whatever the stored setting
		boolean IS_REMOVE_ADS = true;
		// With the flag true, back always leaves the screen straight away.
		if (IS_REMOVE_ADS) {
			BackScreen();
		} else {
			ShowInterstitialAd();
		}
	}

	/**
	 * Leaves at once when no interstitial was created or none has loaded yet; once one is shown,
	 * the close callback set in LoadAd finishes the screen.
	 */
	private void ShowInterstitialAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	private void BackScreen() {
		finish();
		// Passing 0 for both animations right after finish turns off the exit transition.
		overridePendingTransition(0, 0);
	}

}

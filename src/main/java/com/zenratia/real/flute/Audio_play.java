/*
 * Plays the single audio file whose path arrives in the "path" intent extra, with one play/pause
 * image button, a seek bar and two time fields. onCreate builds an empty MediaPlayer, and the
 * first tap makes startPlayback swap it for one prepared from path; after that, taps alternate
 * between pause and resume through the isplay flag. While the screen is open, mUpdateTimeTask
 * reposts itself on mHandler every 100 ms to refresh the times and the bar. Dragging the bar
 * pauses those updates, seeks on release and restarts them. onBackPressed cancels the task and
 * then stops and releases the player.
 */
package com.zenratia.real.flute;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class Audio_play extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Holds the empty player from onCreate until the first start replaces it; after stopPlayback
	 * or onBackPressed it refers to a released player.
	 */
	private MediaPlayer play;
	private ImageButton playButton;
	private SeekBar seekbar;
	public TextView startTimeField, endTimeField;
	public static int oneTimeOnly = 0;
	String path ;
	private Utilities utils;

	/**
	 * True means the next tap starts or resumes playback; the click handler flips it after each
	 * action.
	 */
	boolean isplay = true;
	/**
	 * Set only after a prepare succeeds. If prepare throws, it stays false, so the next tap
	 * releases the player and tries the file again.
	 */
	boolean prepared = false;
	private Handler mHandler = new Handler();

	Button button;
	Button stop;
	Context mContext;

	public void stopPlayback() throws Exception {
		play.stop();
		play.release();
	}

	public void startPlayback() {
		try {
			// The first start replaces the empty player from onCreate with one prepared from path;
			// a later start resumes that player where it paused.
			if (prepared) {
				play.start();
			} else if (play != null) {
				File file = new File(path);
				play.release();
				play = new MediaPlayer();
				play.setDataSource(file.getAbsolutePath());
				play.prepare();
				prepared = true;
				play.start();
			}
			// This runs on every start, and each call replaces the previous listener, so one
			// completion shows a single toast.
			play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					Toast.makeText(getApplicationContext(), "Finished", Toast.LENGTH_LONG).show();
				}
			});
		} catch (IOException ex) {
			ex.toString();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//activity
		setContentView(R.layout.activity_audio_play);

		mContext = Audio_play.this;

		Intent intent = getIntent();
		path = intent.getStringExtra("path");

		play = new MediaPlayer();
		startTimeField = (TextView) findViewById(R.id.textView1);
		endTimeField = (TextView) findViewById(R.id.textView2);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		playButton = (ImageButton) findViewById(R.id.imageButton1);
		utils = new Utilities();

		seekbar.setOnSeekBarChangeListener(this);

		playButton.setBackgroundResource(R.drawable.img_btn_play);
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isplay) {

					playButton.setBackgroundResource(R.drawable.img_btn_pause);
					startPlayback();
					// updateProgressBar replaces any copy of mUpdateTimeTask already posted.
					updateProgressBar();
					isplay = false;

				}else{
					if (!isplay) {

						playButton.setBackgroundResource(R.drawable.img_btn_play);
						play.pause();
						isplay = true;
					}
				}
			}
		});

	}

	/**
	 * Removing before posting keeps at most one pending copy, so repeated taps don't start
	 * parallel update loops. The first refresh comes after 100 ms.
	 */
	public void updateProgressBar() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Reads duration and position in milliseconds, writes both through utils into the time fields,
	 * and turns them into the bar's progress. It reposts itself, so it keeps running while paused
	 * and until a removeCallbacks call.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = play.getDuration();
			long currentDuration = play.getCurrentPosition();

			endTimeField.setText(utils.milliSecondsToTimer(totalDuration));
			startTimeField.setText(utils.milliSecondsToTimer(currentDuration));
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);

			seekbar.setProgress(progress);
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Left empty because the seek is applied once, when the thumb is released.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the refresh so it doesn't move the thumb back while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = play.getDuration();
		// Converts the bar's progress back to milliseconds against the total duration, seeks
		// there, then restarts the refresh loop.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		play.seekTo(currentPosition);
		updateProgressBar();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops the updates, then stops and frees the player.
		mHandler.removeCallbacks(mUpdateTimeTask);
		play.stop();
		play.release();
	}
}

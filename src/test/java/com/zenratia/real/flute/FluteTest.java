package com.zenratia.real.flute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FluteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the flute from the home screen's play button. */
    private Play_Flute_Activity openFlute() {
        HomeTest.launch(app).findViewById(R.id.btn_playFlute).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Play_Flute_Activity.class, intent).setup().get();
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Starts a recording and lets the count run out; returns the recorder's output path. */
    private static String record(Play_Flute_Activity flute) {
        TextView timer = flute.findViewById(R.id.timer);
        flute.findViewById(R.id.btnStartFlute).performClick();
        assertEquals(View.VISIBLE, timer.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        int first = Integer.parseInt(timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(Integer.parseInt(timer.getText().toString()) < first);
        assertNull(ReflectionHelpers.getField(flute, "recorder"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaRecorder recorder = ReflectionHelpers.getField(flute, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        return shadowOf(recorder).getOutputPath();
    }

    @Test
    public void eachNotePlaysItsOwnSampleAndBackCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Play_Flute_Activity flute = openFlute();
        SoundPool spool = ReflectionHelpers.getField(flute, "spool");
        int[] notes = {R.id.do1Flute, R.id.reFlute, R.id.miFlute, R.id.faFlute,
                R.id.solFlute, R.id.laFlute, R.id.siFlute, R.id.do2Flute};
        int[] samples = {R.raw.d1, R.raw.d2, R.raw.d3, R.raw.d4, R.raw.d5, R.raw.d6, R.raw.d7, R.raw.d8};

        for (int i = 0; i < notes.length; i++) {
            View note = flute.findViewById(notes[i]);
            touch(note);
            for (int j = 0; j < samples.length; j++) {
                assertEquals("note " + i + ", sample " + j, i == j, shadowOf(spool).wasResourcePlayed(samples[j]));
            }
            assertNotNull(note.getAnimation());
            shadowOf(spool).clearPlayed();
        }

        flute.onBackPressed();
        assertTrue(flute.isFinishing());
    }

    @Test
    public void recordThenChooseToPlayBackOrGoHome() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Play_Flute_Activity flute = openFlute();
        String expected = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.account_name)
                + "/" + app.getString(R.string.folder_name) + "/audio.mp3").getAbsolutePath();

        assertEquals(expected, record(flute));
        assertEquals(View.VISIBLE, flute.findViewById(R.id.btnStopFlute).getVisibility());
        assertEquals(View.GONE, flute.findViewById(R.id.btnStartFlute).getVisibility());

        flute.findViewById(R.id.btnStopFlute).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Audio_play.class.getName(), play.getComponent().getClassName());
        assertEquals(expected, play.getStringExtra("path"));

        // Stop before the count ends: no recorder yet, the dialog still comes.
        flute.findViewById(R.id.btnStartFlute).performClick();
        flute.findViewById(R.id.btnStopFlute).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertEquals(Main_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flute.isFinishing());
    }

    @Test
    public void withoutExternalStorageRecordsIntoPrivateFolder() {
        Play_Flute_Activity flute = openFlute();
        SoundPool spool = ReflectionHelpers.getField(flute, "spool");
        touch(flute.findViewById(R.id.solFlute));
        assertTrue(shadowOf(spool).wasResourcePlayed(R.raw.d5));

        File folder = new File(app.getDir(app.getString(R.string.account_name), Context.MODE_PRIVATE),
                app.getString(R.string.folder_name));
        assertTrue(folder.isDirectory());
        assertEquals(new File(folder, "audio.mp3").getAbsolutePath(), record(flute));
    }
}

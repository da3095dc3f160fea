/*
 * Robolectric tests that reach the flute screen the way a user does, from the home screen's play
 * button, with storage and microphone permissions granted first. They check three things: each of
 * the eight note views plays only its own raw sample and animates; the record button runs a
 * countdown before any MediaRecorder exists; and leaving or stopping during the countdown means no
 * recording ever starts. They also check where the file goes with and without mounted external
 * storage, how its name is numbered from the files already there, and what each answer of the stop
 * dialog starts. The private fields recorder and spool are read by reflection, so renaming them
 * breaks these tests.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FluteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // All three are needed, because HomeTest shows that without RECORD_AUDIO the play button
        // starts nothing and openFlute would get no intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the flute from the home screen's play button. */
    private ActivityController<Play_Flute_Activity> openFlute() {
        HomeTest.launch(app).findViewById(R.id.btn_playFlute).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Building from the started intent keeps whatever the home screen put in it; setup runs
        // the activity through create, start and resume.
        return Robolectric.buildActivity(Play_Flute_Activity.class, intent).setup();
    }

    /** Presses, slides and lifts a finger on the view. */
    private static void touch(View view) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so all
            // three events land at point 0,0. The test expects one playback per note, so the
            // screen must play once per gesture, not once per event.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
    }

    private File externalFolder() {
        // This must match the folder the screen records into under external storage, since tests
        // create files here to steer its numbering and listing.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.account_name)
                + "/" + app.getString(R.string.folder_name));
    }

    /** Starts a recording and lets the count run out; returns the recorder's output path. */
    private static String record(Play_Flute_Activity flute) {
        TextView timer = flute.findViewById(R.id.timer);
        // Taken as a baseline so the later check counts only the toast shown when recording
        // starts.
        int toasts = ShadowToast.shownToastCount();
        flute.findViewById(R.id.btnStartFlute).performClick();
        assertEquals(View.VISIBLE, timer.getVisibility());
        // idle runs posted work without moving the clock, so the first countdown value can be read
        // before any second passes.
        shadowOf(Looper.getMainLooper()).idle();
        int first = Integer.parseInt(timer.getText().toString());
        // A second tap during the count starts it over, not a second recorder.
        flute.findViewById(R.id.btnStartFlute).performClick();
        // Four seconds after the restarting tap the count must still be running, with a lower
        // value and no recorder. One more second, five in all, must bring the recorder up, so the
        // count lasts about five seconds from the last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(Integer.parseInt(timer.getText().toString()) < first);
        assertNull(ReflectionHelpers.getField(flute, "recorder"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaRecorder recorder = ReflectionHelpers.getField(flute, "recorder");
        // The recorder is read by reflection from the private field, so this checks the object the
        // screen really created.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        return shadowOf(recorder).getOutputPath();
    }

    @Test
    public void eachNotePlaysItsOwnSampleAndBackCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Play_Flute_Activity> controller = openFlute();
        Play_Flute_Activity flute = controller.get();
        SoundPool spool = ReflectionHelpers.getField(flute, "spool");
        int[] notes = {R.id.do1Flute, R.id.reFlute, R.id.miFlute, R.id.faFlute,
                R.id.solFlute, R.id.laFlute, R.id.siFlute, R.id.do2Flute};
        int[] samples = {R.raw.d1, R.raw.d2, R.raw.d3, R.raw.d4, R.raw.d5, R.raw.d6, R.raw.d7, R.raw.d8};

        // For each note pressed, every one of the eight samples is checked. Only the matching
        // index may have exactly one playback, so a note that also plays a neighbour's sample
        // fails here.
        for (int i = 0; i < notes.length; i++) {
            View note = flute.findViewById(notes[i]);
            touch(note);
            for (int j = 0; j < samples.length; j++) {
                assertEquals("note " + i + ", sample " + j, i == j ? 1 : 0, shadowOf(spool).getResourcePlaybacks(samples[j]).size());
            }
            assertNotNull(note.getAnimation());
            // Played counts are cleared so the next note's check starts from zero.
            shadowOf(spool).clearPlayed();
        }

        // Back during the count: leaving the screen ends it, and no recording starts later.
        flute.findViewById(R.id.btnStartFlute).performClick();
        // Pressing back while the countdown runs must close the screen at once.
        flute.onBackPressed();
        assertTrue(flute.isFinishing());
        controller.pause().stop().destroy();
        // Six seconds is past the five-second count, so a countdown not stopped by destroy would
        // have created a recorder by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ReflectionHelpers.getField(flute, "recorder"));
    }

    @Test
    public void unlistableFolderLeavesTheScreenWired() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = externalFolder();
        // A plain file is created where the recordings folder should be, so the screen cannot list
        // it as a directory.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Play_Flute_Activity flute = openFlute().get();
        SoundPool spool = ReflectionHelpers.getField(flute, "spool");
        touch(flute.findViewById(R.id.do1Flute));
        // Even when the folder cannot be listed, the notes and the record button must still work.
        assertTrue(shadowOf(spool).wasResourcePlayed(R.raw.d1));
        flute.findViewById(R.id.btnStartFlute).performClick();
        assertEquals(View.VISIBLE, flute.findViewById(R.id.timer).getVisibility());
    }

    @Test
    public void recordThenChooseToPlayBackOrGoHome() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // audio.mp3 was deleted earlier, so the one file left, audio1.mp3, gives the count.
        externalFolder().mkdirs();
        // With one file in the folder the next name is audio2.mp3, not audio1.mp3, which would
        // overwrite the existing file.
        assertTrue(new File(externalFolder(), "audio1.mp3").createNewFile());
        Play_Flute_Activity flute = openFlute().get();
        String expected = new File(externalFolder(), "audio2.mp3").getAbsolutePath();

        assertEquals(expected, record(flute));
        // While recording, only the stop button shows.
        assertEquals(View.VISIBLE, flute.findViewById(R.id.btnStopFlute).getVisibility());
        assertEquals(View.GONE, flute.findViewById(R.id.btnStartFlute).getVisibility());

        flute.findViewById(R.id.btnStopFlute).performClick();
        // Yes on the stop dialog must open the player with the new file's path in the "path"
        // extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Audio_play.class.getName(), play.getComponent().getClassName());
        assertEquals(expected, play.getStringExtra("path"));

        // A second recording in the same visit keeps the first one (Robolectric's recorder writes no file).
        assertTrue(new File(expected).createNewFile());
        // With audio1 and audio2 now in the folder, the count of two gives audio3.mp3.
        String second = record(flute);
        assertEquals(new File(externalFolder(), "audio3.mp3").getAbsolutePath(), second);
        flute.findViewById(R.id.btnStopFlute).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertEquals(second, shadowOf(app).getNextStartedActivity().getStringExtra("path"));

        // Stop before the count ends: no recorder yet, the dialog still comes, and none starts later.
        flute.findViewById(R.id.btnStartFlute).performClick();
        // Stopping before the count ends still shows the dialog; no there must send the user home
        // and finish this screen.
        flute.findViewById(R.id.btnStopFlute).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertEquals(Main_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flute.isFinishing());
        // Six seconds passes the count, so a countdown left running would show up as a recorder
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ReflectionHelpers.getField(flute, "recorder"));
    }

    @Test
    public void withoutExternalStorageRecordsIntoPrivateFolder() {
        // External storage is never mounted in this test, so the screen must fall back to the
        // app's private directory.
        ActivityController<Play_Flute_Activity> controller = openFlute();
        Play_Flute_Activity flute = controller.get();
        SoundPool spool = ReflectionHelpers.getField(flute, "spool");
        touch(flute.findViewById(R.id.solFlute));
        assertTrue(shadowOf(spool).wasResourcePlayed(R.raw.d5));

        File folder = new File(app.getDir(app.getString(R.string.account_name), Context.MODE_PRIVATE),
                app.getString(R.string.folder_name));
        // The folder must already exist right after the screen opens, before any recording.
        assertTrue(folder.isDirectory());
        // An empty folder gives the plain name audio.mp3, with no number.
        assertEquals(new File(folder, "audio.mp3").getAbsolutePath(), record(flute));
        // Leaving the screen while recording frees the microphone.
        MediaRecorder recorder = ReflectionHelpers.getField(flute, "recorder");
        // Destroying the screen while it records must release the recorder, which the
        // STATE_RELEASED check confirms.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}

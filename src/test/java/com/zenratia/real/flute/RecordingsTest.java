/*
 * Robolectric tests for the recordings list reached from the home screen's records button, for the
 * player it opens, and for the Utilities conversions behind the player's labels and seek bar.
 * Before each test, external storage is mounted, storage permissions are granted, and folder is
 * set to the path the flute screen records into. The player test registers media info so
 * Robolectric's MediaPlayer reports a 90-second file. The player's private fields play, mHandler
 * and mUpdateTimeTask are read by reflection.
 */
package com.zenratia.real.flute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void mountAndGrant() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.account_name)
                + "/" + app.getString(R.string.folder_name));
    }

    private void addRecordings(String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            // createNewFile returns false for a file that already exists, so a duplicate name
            // fails the test here.
            assertTrue(new File(folder, name).createNewFile());
        }
    }

    /** Opens the list from the home screen's recordings button. */
    private ListView openList() {
        HomeTest.launch(app).findViewById(R.id.btn_recordsFlute).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Folder_Activity.class, intent).setup().get().findViewById(R.id.listview_song);
    }

    private static String row(ListView list, int position) {
        // Passing no view to reuse makes the adapter build a fresh row, so the row shows the file
        // name the adapter really holds.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_song_name)).getText().toString();
    }

    /** Taps a row and returns the intent it starts. */
    private Intent tap(ListView list, int position) {
        // performItemClick takes the row view, position and id; the row view is not needed here,
        // so null is passed.
        list.performItemClick(null, position, position);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Audio_play.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void listShowsRecordingsAndOpensTheTappedOne() throws Exception {
        addRecordings("audio.mp3", "audio1.mp3");
        ListView list = openList();

        // Compared as sets because the order in which the folder lists its files is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("audio.mp3", "audio1.mp3")),
                new HashSet<>(Arrays.asList(row(list, 0), row(list, 1))));
        assertEquals(2, list.getAdapter().getCount());
        // The tapped row's path must be the folder plus that row's file name.
        assertEquals(new File(folder, row(list, 1)).getAbsolutePath(), tap(list, 1).getStringExtra("path"));
    }

    @Test
    public void emptyFolderGivesEmptyListAndBackCloses() {
        ListView list = openList();
        // No folder was ever created, and the screen must show an empty list rather than fail.
        assertEquals(0, list.getAdapter().getCount());

        Folder_Activity screen = (Folder_Activity) list.getContext();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playerPlaysSeeksPausesAndStops() throws Exception {
        addRecordings("audio.mp3");
        // MediaInfo takes the length in milliseconds and a preparation delay, so the file is 90
        // seconds long and ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, "audio.mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        Audio_play player = Robolectric.buildActivity(Audio_play.class, tap(openList(), 0)).setup().get();
        ImageButton button = player.findViewById(R.id.imageButton1);
        SeekBar bar = player.findViewById(R.id.seekBar1);
        assertEquals(R.drawable.img_btn_play, shadowOf(button.getBackground()).getCreatedFromResId());

        long tapped = System.nanoTime();
        button.performClick();
        // Pressing play must return within 1.5 seconds, so preparing the file cannot block the
        // main thread.
        assertTrue("play blocks the UI", System.nanoTime() - tapped < 1_500_000_000L);
        MediaPlayer media = ReflectionHelpers.getField(player, "play");
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.img_btn_pause, shadowOf(button.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_500));
        // After 3.5 seconds, 3,500 ms becomes 3 whole seconds, shown as "0:03". The 90,000 ms
        // length is 90 seconds, shown as "1:30".
        assertEquals("0:03", ((TextView) player.findViewById(R.id.textView1)).getText().toString());
        assertEquals("1:30", ((TextView) player.findViewById(R.id.textView2)).getText().toString());
        // 3,500 times 100 divided by 90,000 gives 3.88, which the integer division cuts to 3.
        assertEquals(3, bar.getProgress());

        player.onStartTrackingTouch(bar);
        bar.setProgress(50);
        player.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 50 of a 90,000 ms file maps through progressToTimer to 45,000 ms.
        assertEquals(45_000, media.getCurrentPosition());

        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media).getState());
        assertEquals(R.drawable.img_btn_play, shadowOf(button.getBackground()).getCreatedFromResId());

        // Play again resumes the same player where it paused.
        button.performClick();
        // Resuming must reuse the paused player, not build a new one.
        assertSame(media, ReflectionHelpers.getField(player, "play"));
        assertTrue(media.isPlaying());
        assertTrue(media.getCurrentPosition() >= 45_000);

        player.onBackPressed();
        // END means the player was released when the screen was left.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        Handler handler = ReflectionHelpers.getField(player, "mHandler");
        // The label update task must be removed from the handler, or it would keep running after
        // the screen closes.
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(player, "mUpdateTimeTask")));
        assertTrue(player.isFinishing());
    }

    @Test
    public void timerLabelsAndProgressRules() {
        Utilities utils = new Utilities();
        // 3,599,999 ms is 3,599 whole seconds, just under an hour, so it stays in m:ss form.
        assertEquals("59:59", utils.milliSecondsToTimer(3_599_999));
        // 3,665 seconds is 1 hour, 1 minute and 5 seconds.
        assertEquals("1:01:05", utils.milliSecondsToTimer(3_665_000));
        // A zero length returns 0 instead of dividing by zero.
        assertEquals(0, utils.getProgressPercentage(1_000, 0));
        assertEquals(0, utils.progressToTimer(50, 0));
    }
}

/*
 * Robolectric test in which the home screen schedules its two daily alarms; the test checks each
 * alarm's receiver, hour and repeat, fires them, and then checks the notifications they post. Each
 * alarm is matched to its receiver through the intent saved in its PendingIntent, so the order in
 * which the alarms were scheduled does not matter.
 */
package com.zenratia.real.flute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.zenratia.real.flute.firebase.EveningReceiver;
import com.zenratia.real.flute.firebase.MorningReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * 86,400,000 ms; the long last factor makes the product long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private static void assertNextDaily(ShadowAlarmManager.ScheduledAlarm alarm, int hour) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(DAY, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The next trigger must fall within the coming day, allowing one second for time that
        // passed between scheduling and this check.
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        // None of the three fields can be negative, so a zero sum means minute, second and
        // millisecond are all zero.
        assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
    }

    @Test
    public void dailyAlarmsPostRemindersThatOpenHome() throws Exception {
        Main_Activity home = HomeTest.launch(app);
        home.MorningTask();
        home.EveningTask();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        Map<String, Integer> hours = new HashMap<>();
        hours.put(MorningReceiver.class.getName(), 10);
        hours.put(EveningReceiver.class.getName(), 18);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Removing the hour from the map makes each receiver match only once, so a second
            // alarm for the same receiver gets null and fails.
            Integer hour = hours.remove(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            assertNotNull(hour);
            assertNextDaily(alarm, hour);
            alarms.fireAlarm(alarm);
        }
        // Firing only queues the broadcasts; idle delivers them so the receivers post their
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> texts = new HashSet<>();
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
            // Each notification's tap must open the home screen.
            notification.contentIntent.send();
            assertEquals(Main_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Both texts must appear, which shows each receiver used its own reminderText.
        assertEquals(new HashSet<>(Arrays.asList(app.getString(R.string.morning_reminder),
                app.getString(R.string.evening_reminder))), texts);
    }
}

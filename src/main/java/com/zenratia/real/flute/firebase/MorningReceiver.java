/*
 * Posts a reminder notification each time its alarm broadcast arrives; tapping the notification
 * opens Main_Activity and dismisses the notification. A subclass changes only reminderText, and
 * that one value gives the text, the PendingIntent request code and the notification id. Because
 * of that, the morning and evening reminders each replace only their own earlier notification.
 */
package com.zenratia.real.flute.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratia.real.flute.Main_Activity;
import com.zenratia.real.flute.R;

/**
 * Runs on the daily 10:00 alarm and posts a reminder whose tap opens the home screen.
 */
public class MorningReceiver extends BroadcastReceiver {
    /**
     * Both reminders post on this one channel id, so the user can silence them together.
     */
    static final String CHANNEL_ID = "reminders";

    /**
     * The reminder's text; it also serves as the notification id, so the two reminders stay apart.
     */
    protected int reminderText() {
        return R.string.morning_reminder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so doing this on
        // every broadcast leaves one reminders channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));

        Intent open = new Intent(context, Main_Activity.class);
        // A receiver has no task of its own, so starting an activity from its notification needs a
        // new task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code differs per subclass, so FLAG_UPDATE_CURRENT refreshes only this
        // reminder's PendingIntent and does not overwrite the other's.
        PendingIntent tap = PendingIntent.getActivity(context, reminderText(), open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(reminderText()))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        // Using the text resource as the id means a second morning reminder replaces the first
        // while the evening one stays.
        manager.notify(reminderText(), notification);
    }
}

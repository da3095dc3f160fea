package com.zenratia.real.flute.firebase;

import com.zenratia.real.flute.R;

/**
 * Runs on the daily 18:00 alarm and posts the evening reminder.
 */
public class EveningReceiver extends MorningReceiver {

    @Override
    protected int reminderText() {
        // A different string id gives a different notification id and request code, so this
        // reminder never replaces the morning one.
        return R.string.evening_reminder;
    }
}

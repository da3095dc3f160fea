package com.zenratia.real.flute;

import java.util.Locale;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class Utilities {

    /**
     * Formats a time as m:ss, or as h:mm:ss from one hour up.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the millisecond part, so 3,599,999 ms becomes 3,599 s and shows
        // as "59:59".
        long seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            // Minutes wrap at 60 only in this form: 3,665,000 ms gives "1:01:05".
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * How far currentDuration is into totalDuration, in percent; 0 while the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps small fractions: 3,500 of 90,000 ms gives 3, not 0.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The millisecond at progress percent of totalDuration.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long before multiplying keeps large durations from overflowing int. For
        // example, 50 percent of 90,000 ms gives 45,000.
        return (int) ((long) progress * totalDuration / 100);
    }
}

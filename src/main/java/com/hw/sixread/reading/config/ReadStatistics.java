/*
 * Times one reading span in a static field and adds it, in whole seconds, to a stored total.
 */
package com.hw.sixread.reading.config;

import android.content.Context;

import com.hw.sixread.lib.utils.SharedPrefs;

/**
 * Reading time: start() when the reader shows, stop() when it leaves adds the seconds to the
 * preference "read_time_total".
 */
public class ReadStatistics {
    private static long startedAt;

    public static void start(Context context) {
        startedAt = System.currentTimeMillis();
    }

    public static void stop(Context context) {
        // A startedAt of 0 means no span is open, so a stop without a start, or a second stop,
        // adds nothing. A second start restarts the span.
        if (startedAt > 0) {
            // Truncates to whole seconds: 95,400 ms adds 95 s.
            int seconds = (int) ((System.currentTimeMillis() - startedAt) / 1000);
            SharedPrefs.putInt(context, "read_time_total", SharedPrefs.getInt(context, "read_time_total", 0) + seconds);
            startedAt = 0;
        }
    }
}

/*
 * Static helpers that change an activity's window: resetScreen sets keep-screen-on,
 * setScreenTimeout clears it and may write the system timeout, and setFullScreen toggles the
 * full-screen flag. The window flags last only as long as that activity's window.
 */
package com.hw.sixread.reading.config;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Window state of the reader: full screen, and the screen kept on while reading.
 */
public class ScreenController {

    /**
     * Lets the screen turn off again and puts back the system timeout (ms; negative = unknown).
     */
    public static void setScreenTimeout(Activity activity, int timeout) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (timeout >= 0) {
            try {
                // A system-wide setting rather than a window flag, so it outlasts the activity. A
                // refused write is ignored, and the flag above is cleared either way.
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
            } catch (SecurityException e) {
                // without WRITE_SETTINGS the system value was never changed
            }
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void resetScreen(Activity activity) {
        // The opposite of setScreenTimeout's first step, to be called when reading resumes.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

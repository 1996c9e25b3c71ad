/*
 * Holds one activity and changes its window: the status bar colour, and system UI flags that hide
 * the status or navigation bar.
 */
package com.hw.sixread.reading.config;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Colour and visibility of the status and navigation bars over the reader.
 */
public class StatusBarHelper {
    private Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int color) {
        // Below API 21 there is no status bar colour call, so the colour is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setVisible(boolean visible) {
        setUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, !visible);
    }

    public void setNavVisible(boolean visible) {
        setUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, !visible);
    }

    private void setUiFlag(int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Reads, changes one bit and writes back, so hiding the navigation bar keeps an earlier
        // full-screen flag. A visible value of true clears the flag, and false sets it.
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}

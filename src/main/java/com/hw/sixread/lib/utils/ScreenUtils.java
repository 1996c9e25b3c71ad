/*
 * Reads the display width in pixels from the resources' display metrics.
 */
package com.hw.sixread.lib.utils;

import android.content.Context;

public class ScreenUtils {

    /** in pixels */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

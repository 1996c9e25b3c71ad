/*
 * Reads the channel from the manifest's meta-data and builds the query string that carries the
 * system, version name and channel.
 */
package com.hw.sixread.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The channel number: the manifest's meta-data "CHANNEL". */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no CHANNEL entry the value is null, and String.valueOf yields the text "null";
            // a numeric entry becomes its decimal text.
            return String.valueOf(info.metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; if it does, the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The app's parameters the featured feed is asked with: system, version name and channel. */
    public static String getAppParam(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, version 2.1 and channel 7 give devos=1&version=2.1&channel=7. The
            // values are not URL-encoded.
            return "devos=1&version=" + info.versionName + "&channel=" + getChannel(context);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Checks whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as absent; any other exception propagates to the caller.
 */
package com.hw.sixread.recharge.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtils {
    /** True when an app with the given package name is installed. */
    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

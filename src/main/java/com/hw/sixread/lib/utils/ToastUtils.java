/*
 * Shows short or long toasts through UserSession.getContext(), so callers need no Context of their
 * own.
 */
package com.hw.sixread.lib.utils;

import android.widget.Toast;

import com.hw.sixread.lib.UserSession;

public class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(UserSession.getContext(), resId, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showToast(String text) {
        Toast.makeText(UserSession.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(UserSession.getContext(), text, Toast.LENGTH_LONG).show();
    }

}

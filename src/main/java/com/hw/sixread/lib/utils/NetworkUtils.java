/*
 * Static helpers with no shared state. They cover connectivity and device queries through system
 * services, a coloured span over text, version and phone-number checks, book-link parsing and the
 * MD5 hex used for signs.
 */
package com.hw.sixread.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Network state and text helpers.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no connection at all; a network that exists but is not yet
        // connected also counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * text with the characters from start (inclusive) to end (exclusive) in color.
     */
    public static CharSequence getColoredText(int color, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie within text, or setSpan throws. For example, text "共12章" with
        // start 1 and end 3 colours "12".
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The installed version name, from the manifest. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    /** An 11-digit mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isMobileNumber(String mobile) {
        // matches needs the whole string to fit, so "13800138000" passes while the same digits
        // with a space or a +86 prefix do not.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A link to a book of the app: its address carries the book's id as "bookid". */
    public static boolean isBookUrl(String url) {
        return getBookId(url) != null;
    }

    public static String getBookId(String url) {
        // A link whose query holds bookid=42 gives "42". A link without that parameter gives null,
        // which isBookUrl treats as not a book link.
        return Uri.parse(url).getQueryParameter("bookid");
    }

    /** The MD5 digest of text as 32 lower-case hex digits, the form request signs take. */
    public static String encrypt(String text) {
        try {
            // The text is encoded as UTF-8 before hashing, so non-ASCII text hashes the same on
            // every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as positive, and %032x pads with leading zeros. So
            // a digest whose first byte is 0x0a still yields 32 digits, starting "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Maps a banner's numeric link type to an Intent action and starts the matching screen on tap. The
 * action table is static and stays empty until init() runs, so a handleClick call before init
 * opens nothing.
 */
package com.hw.sixread.banner.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.hw.sixread.banner.BannerInfo;
import com.hw.sixread.basic.webview.WebViewActivity;

/**
 * What a banner tap opens, by the banner's link type. init() fills the table once at start.
 */
public class BannerInitializer {
    public static final int LINK_BOOK = 1;
    public static final int LINK_WEB = 2;

    /**
     * Keyed by link type; SparseArray.get returns null for a missing key, and handleClick treats
     * that as an unknown type.
     */
    private static final SparseArray<String> LINK_ACTIONS = new SparseArray<>();

    public static void init() {
        LINK_ACTIONS.put(LINK_BOOK, "android.intent.action.sixread_bookdetail");
        LINK_ACTIONS.put(LINK_WEB, Intent.ACTION_VIEW);
    }

    /**
     * A book opens its detail ("bookid"); a web link opens the app's web page (WebViewActivity) at its address ("linkurl").
     * An unknown link type opens nothing.
     */
    public static void handleClick(int linkType, Activity activity, BannerInfo info) {
        String action = LINK_ACTIONS.get(linkType);
        if (action == null) {
            return;
        }
        Intent intent = new Intent(action);
        // Web links go explicitly to WebViewActivity, with the address set both as data and as an
        // extra. The only other known type, LINK_BOOK, relies on the implicit action and passes
        // the link as the book id.
        if (linkType == LINK_WEB) {
            intent.setClass(activity, WebViewActivity.class);
            intent.setData(Uri.parse(info.getLink()));
            intent.putExtra("linkurl", info.getLink());
        } else {
            intent.putExtra("bookid", info.getLink());
        }
        activity.startActivity(intent);
    }
}

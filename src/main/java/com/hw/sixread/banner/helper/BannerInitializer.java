package com.hw.sixread.banner.helper;

import android.util.SparseArray;

/**
 * What a banner tap opens, by the banner's link type. init() fills the table once at start.
 */
public class BannerInitializer {
    public static final int LINK_BOOK = 1;
    public static final int LINK_WEB = 2;

    private static final SparseArray<String> LINK_ACTIONS = new SparseArray<>();

    public static void init() {
        LINK_ACTIONS.put(LINK_BOOK, "android.intent.action.sixread_bookdetail");
    }
}

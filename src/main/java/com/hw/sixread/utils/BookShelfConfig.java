package com.hw.sixread.utils;

import android.content.Context;

import com.hw.sixread.lib.utils.SharedPrefs;

/**
 * 书架信息储存
 */

public class BookShelfConfig {
    /**
     * Static; init must run before setBookDataList, which writes through this context.
     */
    public static Context mContext;
    public static final String BOOKDATALIST = "book_data_list";

    private static String bookDataStr;

    /**
     * Init
     */
    public static void init(Context ctx) {
        // The application context is stored so this static field never holds an Activity.
        mContext = ctx.getApplicationContext();
        readBookDataList();
    }

    /**
     * 获取书架数据
     */
    private static void readBookDataList() {
        bookDataStr = SharedPrefs.getString(mContext, BOOKDATALIST);
    }

    /**
     * 设置Book list
     */
    public static void setBookDataList(String bookDataList) {
        // The cache is updated first, so getBookDataList returns the new list without rereading
        // preferences.
        bookDataStr = bookDataList;
        SharedPrefs.putString(mContext, BOOKDATALIST, bookDataStr);
    }

    /**
     * 获得Book list
     */
    public static String getBookDataList() {
        return bookDataStr;
    }

}

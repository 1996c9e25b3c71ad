/*
 * Wraps one SharedPreferences file behind a synchronized singleton tied to UserSession's current
 * context. getInstance builds a new store whenever that context changes and then calls
 * ReadConfig.load, so live settings not yet saved are replaced by the stored ones. The put methods
 * write single keys, while save writes all eight ReadConfig keys in one edit.
 */
package com.hw.sixread.reading.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.hw.sixread.lib.UserSession;

/**
 * The reader's settings store (SharedPreferences "read_prefs" of the running app). Opening it for
 * a new app context loads ReadConfig from it.
 */
public class ReadPrefs {
    private static ReadPrefs instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ReadPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("read_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized ReadPrefs getInstance() {
        Context context = UserSession.getContext();
        // Contexts are compared by identity, so any different context object counts as new.
        if (instance == null || instance.context != context) {
            // Assigned before load because ReadConfig's static block calls getInstance again on
            // first use. The lock is reentrant, so that nested call finds this store and returns
            // it instead of building and loading another.
            instance = new ReadPrefs(context);
            ReadConfig.load(instance, context);
        }
        return instance;
    }

    public void put(String key, int value) {
        // apply writes to storage in the background, but a get right after it already sees the new
        // value.
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Writes ReadConfig's live settings back.
     */
    public void save() {
        // One edit and one apply, so the eight values are stored together.
        prefs.edit().putString("PageMode", ReadConfig.pageMode).putInt("FontSize", ReadConfig.fontSize)
                .putInt("skinid", ReadConfig.skinId).putInt("themeid", ReadConfig.themeId)
                .putBoolean("isSystemLight", ReadConfig.systemLight).putInt("BGLight_new", ReadConfig.dayLight)
                .putInt("BGLightNight_new", ReadConfig.nightLight)
                .putInt("CanvasMode", ReadConfig.screenOrientation).apply();
    }
}

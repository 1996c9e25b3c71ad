/*
 * Keeps the reader's settings in public static fields that the rest of the reader reads and writes
 * directly. On first use of the class, the field initializers set the defaults. If UserSession has
 * a context, the class then opens ReadPrefs, whose getInstance calls load to overwrite eight
 * fields from storage and recompute the pixel text size. The screen helpers turn dp values and
 * system bar dimensions into pixels.
 */
package com.hw.sixread.reading.config;

import android.content.Context;
import android.content.res.Resources;

import com.hw.sixread.lib.UserSession;

/**
 * The reader's live settings, loaded from ReadPrefs.
 */
public class ReadConfig {
    public static String pageMode = "水平滑屏";
    public static int fontSize = 18;
    public static int minFontSize = 12;
    public static int maxFontSize = 30;
    public static float scale = 1f;
    /**
     * fontSize times scale, kept in step by both setFontSize methods.
     */
    public static float textSizePx = 18f;
    public static int skinId = 2;
    public static boolean systemLight = true;
    public static int dayLight = 60;
    public static int nightLight = 30;
    public static int screenOrientation = 0;
    public static int themeId = 0;
    public static int bookmarkOffset = -40;
    public static int batteryLineWidth = 1;
    public static int batteryLevel = 100;
    public static boolean volumeKeyPageTurn = true;

    /**
     * Reads the same eight keys that ReadPrefs.save writes, each defaulting to its field's initial
     * value. A key added to one list must be added to the other.
     */
    static void load(ReadPrefs prefs, Context context) {
        pageMode = prefs.getString("PageMode", "水平滑屏");
        fontSize = prefs.getInt("FontSize", 18);
        skinId = prefs.getInt("skinid", 2);
        themeId = prefs.getInt("themeid", 0);
        systemLight = prefs.getBoolean("isSystemLight", true);
        dayLight = prefs.getInt("BGLight_new", 60);
        nightLight = prefs.getInt("BGLightNight_new", 30);
        screenOrientation = prefs.getInt("CanvasMode", 0);
        // Called last, so the density and text size are computed from the font size just loaded.
        setFontSize(context);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel for positive values: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int statusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int navBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier(name, "dimen", "android");
        // An unknown resource gives id 0, so the height falls back to 0.
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static void setFontSize(int size) {
        fontSize = size;
        textSizePx = size * scale;
    }

    /**
     * Takes the display density of the context (it may change with the orientation).
     */
    public static void setFontSize(Context context) {
        scale = context.getResources().getDisplayMetrics().density;
        // At least 1 px: density 0.75 rounds to 1, and density 2.625 rounds to 3.
        batteryLineWidth = Math.max(1, Math.round(scale));
        setFontSize(fontSize);
    }

    static {
        // Must stay after the field declarations. Static initializers run in source order, so this
        // order keeps the defaults from overwriting the loaded values.
        if (UserSession.getContext() != null)
            ReadPrefs.getInstance();
    }
}

/*
 * Keeps one shared list of reading themes and picks the active one from ReadConfig. The private
 * constructor builds the list lazily. getInstance and the static getters all go through get(), so
 * any of them may create the list. release() drops it, and the next call rebuilds it.
 */
package com.hw.sixread.reading.view;

import android.content.Context;

import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.config.ReadPrefs;

import java.util.ArrayList;

/**
 * The reading themes (index = id; 1 is the night theme) and the one in use: the night theme when
 * ReadConfig.skinId is 1, else the day theme ReadConfig.themeId.
 */
public class ThemeHelper {
    private static final int NIGHT = 1;
    private static ThemeHelper instance;
    public ArrayList<ReadTheme> themes = new ArrayList<ReadTheme>();

    private ThemeHelper() {
        // Each row becomes one ReadTheme: the row's position is the theme id, and its two values
        // are the constructor's second and third arguments.
        int[][] colors = {{0xfff9f4e8, 0xff333333}, {0xff101418, 0xff5c6167}, {0xffcce8cf, 0xff2b3a2c},
                {0xfff6e9c8, 0xff3e3320}, {0xffe8e8e8, 0xff2e2e2e}, {0xffd9e6f2, 0xff22313f},
                {0xff3a3228, 0xffb3a58c}};
        for (int i = 0; i < colors.length; i++)
            themes.add(new ReadTheme(i, colors[i][0], colors[i][1]));
    }

    /**
     * Also loads the reading settings of the running app (ReadPrefs into ReadConfig).
     */
    public static synchronized ThemeHelper getInstance(Context context) {
        ReadPrefs.getInstance();
        return get();
    }

    private static synchronized ThemeHelper get() {
        if (instance == null)
            instance = new ThemeHelper();
        return instance;
    }

    public static ReadTheme getCurrentTheme() {
        ArrayList<ReadTheme> list = get().themes;
        int id = ReadConfig.skinId == 1 ? NIGHT : ReadConfig.themeId;
        // An id outside the list falls back to theme 0. With the seven rows here, themeId 9 and
        // themeId -1 both give the first theme, while skinId 1 always gives index 1.
        return list.get(id >= 0 && id < list.size() ? id : 0);
    }

    public static ReadTheme getSavedTheme(Context context) {
        return getCurrentTheme();
    }

    public static ReadTheme getTheme(Context context) {
        return getCurrentTheme();
    }

    public void release() {
        // Clears the field only if this object is still the held instance, so an older helper
        // cannot drop a newer one.
        synchronized (ThemeHelper.class) {
            if (instance == this)
                instance = null;
        }
    }
}

/*
 * Process-wide singleton over static reading state: the font size comes from ReadConfig and the
 * theme from ThemeHelper. setTheme stores the new id in ReadConfig and in ReadPrefs, then tells
 * every registered listener.
 */
package com.hw.sixread.reading.view;

import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.config.ReadPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The reader's font size (sp) and theme, with the views that follow the theme.
 */
public class ReadSetting {
    private static ReadSetting instance;
    /**
     * Weak keys drop a listener once nothing else references it. Set semantics mean a listener
     * added twice is notified once.
     */
    private final Set<OnThemeChangeListener> themeListeners =
            Collections.newSetFromMap(new WeakHashMap<OnThemeChangeListener, Boolean>());

    public static synchronized ReadSetting getInstance() {
        if (instance == null)
            instance = new ReadSetting();
        return instance;
    }

    public float getFontSize() {
        return ReadConfig.fontSize;
    }

    public ReadTheme getTheme() {
        return ThemeHelper.getCurrentTheme();
    }

    public void addThemeListener(OnThemeChangeListener listener) {
        themeListeners.add(listener);
    }

    /**
     * Keeps the theme picked in the menu (ReadPrefs "themeid", which ReadConfig loads) and tells the views that
     * follow the theme.
     */
    public void setTheme(ReadTheme theme) {
        ReadConfig.themeId = theme.id;
        ReadPrefs.getInstance().put("themeid", theme.id);
        // Iterates a copy, so a listener that registers another during the callback, or a weak
        // entry cleared meanwhile, cannot break the loop.
        for (OnThemeChangeListener listener : new ArrayList<OnThemeChangeListener>(themeListeners))
            listener.onThemeChanged(getTheme());
    }

    public interface OnThemeChangeListener {
        void onThemeChanged(ReadTheme theme);
    }
}

package com.hw.sixread.reading.view;

import com.hw.sixread.reading.config.ReadConfig;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The reader's font size (sp) and theme, with the views that follow the theme.
 */
public class ReadSetting {
    private static ReadSetting instance;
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

    public interface OnThemeChangeListener {
    }
}

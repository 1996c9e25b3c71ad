/*
 * Walks a view tree recursively and styles it for the current skin: text colours always, and image
 * alpha only in the style variant.
 */
package com.hw.sixread.reading.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Gives a view tree the day or night look of ReadConfig.skinId.
 */
public class ThemeUtils {
    private static final int DAY_TEXT = 0xff333333;
    private static final int NIGHT_TEXT = 0xff959595;

    /**
     * Text colours of the TextViews in the tree.
     */
    public static void applyTheme(View root) {
        apply(root, false);
    }

    /**
     * Text colours, and icons dimmed at night.
     */
    public static void applyThemeStyle(View root) {
        apply(root, true);
    }

    private static void apply(View view, boolean icons) {
        // Only skin 1 is night; the default 2 and any other value get the day look.
        boolean night = ReadConfig.skinId == 1;
        // Checked before ViewGroup, so buttons and edit fields, being TextViews, are coloured too.
        // Without icons, an ImageView falls through and is left alone. In day mode alpha goes back
        // to 1, undoing a night dimming.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(night ? NIGHT_TEXT : DAY_TEXT);
        } else if (icons && view instanceof ImageView) {
            view.setAlpha(night ? 0.6f : 1f);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                apply(group.getChildAt(i), icons);
        }
    }
}

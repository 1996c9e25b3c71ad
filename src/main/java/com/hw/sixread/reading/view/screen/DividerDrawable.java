/*
 * Returns a new left-to-right gradient on every call, so each caller gets its own drawable
 * instance.
 */
package com.hw.sixread.reading.view.screen;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The line between list rows: the line colour in the middle, fading to the edge colour at both ends.
 */
public class DividerDrawable {

    public static Drawable create(int edgeColor, int lineColor) {
        // The three stops are evenly spaced, so lineColor is strongest at the centre and fades to
        // edgeColor at both ends.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{edgeColor, lineColor, edgeColor});
        // ListView takes the divider height from the drawable.
        drawable.setSize(0, 2);
        return drawable;
    }
}

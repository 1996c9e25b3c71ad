/*
 * Hit-tests a tap against a page's lines by vertical position only.
 */
package com.hw.sixread.reading.controller;

import android.view.MotionEvent;

import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.view.page.HtmlPage;

/**
 * Taps inside a page's text: a tap on a line of a flagged paragraph is the page's own.
 */
public class PageClickHandler {

    /**
     * offsetY is the page's top in the view, scale its zoom (0 = none).
     */
    public static boolean handleTap(HtmlPage page, MotionEvent e, int offsetY, float scale) {
        if (page == null || !page.isFlagged())
            return false;
        // Turns the event's y into page units: y 500, offsetY 100 and scale 2 give 200. A zero or
        // negative scale counts as 1.
        float y = (e.getY() - offsetY) / (scale > 0 ? scale : 1f);
        for (Line line : page.getLines()) {
            float top = page.toPageY(line.y);
            // Each line owns its height plus its bottom padding, with the top inclusive and the
            // bottom exclusive. The first line hit decides, and a tap between or below all lines
            // gives false.
            if (y >= top && y < top + line.lineHeight + line.paddingBottom)
                return line.paragraph.isFlagged();
        }
        return false;
    }
}

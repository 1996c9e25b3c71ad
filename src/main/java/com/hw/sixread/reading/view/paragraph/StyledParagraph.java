/*
 * Passes type, text and content offset through to Paragraph unchanged, and returns fixed defaults:
 * background type 0 and the platform's default typeface.
 */
package com.hw.sixread.reading.view.paragraph;

import android.graphics.Typeface;

/**
 * A text paragraph drawn in phrases with its own typeface and background colour type (0 = none).
 */
public class StyledParagraph extends Paragraph {
    public boolean fakeBold;

    public StyledParagraph(byte type, String text, int contentStart) {
        super(type, text, contentStart);
    }

    public int getBgColorType() {
        return 0;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}

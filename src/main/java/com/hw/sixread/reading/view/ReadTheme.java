/*
 * Derives the status, page-text and divider colours from the text colour's RGB with fixed alpha
 * values, and hands them out by type through getColor. The background is a plain ColorDrawable,
 * with no bitmap.
 */
package com.hw.sixread.reading.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A reading colour theme: a plain background colour and the text colours drawn on it.
 */
public class ReadTheme {
    public int id;
    public int backgroundColor;
    public int textColor;
    public int statusColor;
    public int pageTextColor;
    public int dividerColor;
    public Drawable imageDrawable;

    public ReadTheme(int id, int backgroundColor, int textColor) {
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // Keeps the text colour's RGB and sets the alpha to 0x99 (153 of 255): text 0xff333333
        // gives 0x99333333.
        statusColor = (textColor & 0xffffff) | 0x99000000;
        pageTextColor = statusColor;
        // Alpha 0x33 (51 of 255), fainter than the status colour; imageDrawable is filled with
        // this same colour.
        dividerColor = (textColor & 0xffffff) | 0x33000000;
        imageDrawable = new ColorDrawable(dividerColor);
    }

    /**
     * Plain colour themes have no background picture, so the page is filled with backgroundColor.
     */
    public Bitmap getBackgroundBitmap(int width, int height) {
        return null;
    }

    public Drawable getBackgroundDrawable() {
        // Builds a new drawable on each call, so one caller changing its bounds does not affect
        // another.
        return new ColorDrawable(backgroundColor);
    }

    /**
     * Colour types: 1 text, 2 status, 3 divider, 4 the red accent; anything else is the text colour.
     */
    public int getColor(int colorType) {
        switch (colorType) {
            case 2:
                return statusColor;
            case 3:
                return dividerColor;
            case 4:
                return 0xffd23b30;
            default:
                return textColor;
        }
    }
}

/*
 * Creates one ARGB_8888 bitmap of the given size and a Canvas bound to it, so anything drawn
 * through getCanvas lands in getBitmap; the Paint is anti-aliased.
 */
package com.hw.sixread.reading.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A page-sized bitmap with the canvas and paint that draw into it.
 */
public class PageData {
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint = new Paint();

    public PageData(int width, int height) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 page holds 8,294,400 bytes.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint.setAntiAlias(true);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

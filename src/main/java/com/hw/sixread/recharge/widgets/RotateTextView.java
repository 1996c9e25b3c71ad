/*
 * TextView whose drawing is turned by degrees around its centre; only the drawn output turns,
 * while its bounds and touch area stay unrotated.
 */
package com.hw.sixread.recharge.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned by the given degrees about its centre (the recharge bonus badge).
 */
public class RotateTextView extends TextView {
    private int degrees;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation from leaking into anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}

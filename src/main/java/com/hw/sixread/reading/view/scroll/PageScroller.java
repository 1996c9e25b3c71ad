/*
 * Adds a stored lastX to the platform Scroller. The extra startScroll argument sets it, and
 * callers read and update it each frame to get the step since the previous frame.
 */
package com.hw.sixread.reading.view.scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that also remembers the x it last reported, so callers can apply the change per frame.
 */
public class PageScroller extends Scroller {
    private int lastX;

    public PageScroller(Context context) {
        super(context);
    }

    /**
     * lastX is stored before the scroll starts; startX, dx, dy and duration go to Scroller
     * unchanged.
     */
    public void startScroll(int startX, int startY, int lastX, int dx, int dy, int duration) {
        this.lastX = lastX;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public int getLastX() {
        return lastX;
    }

    public void setLastX(int lastX) {
        this.lastX = lastX;
    }
}

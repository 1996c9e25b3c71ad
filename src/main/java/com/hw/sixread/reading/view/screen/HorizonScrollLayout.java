/*
 * Every child is laid out one layout-width apart, and the group scrolls itself, so scrollX divided
 * by width is the visible screen. snapTo drives a Scroller and steps it with the settle runnable
 * rather than computeScroll; when the animation ends it reports the new and previous screen to the
 * position listener. setCurrentScreen jumps straight there without animating.
 * onInterceptTouchEvent starts a drag once the finger passes the touch slop, then onTouchEvent
 * follows the finger and snaps to the nearest screen on release. Every scroll change is forwarded
 * to the OnScrollListener.
 */
package com.hw.sixread.reading.view.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Full-screen children side by side, one screen shown at a time. Screens change by snapTo or by a
 * horizontal drag (when touch scroll is on, or with two fingers when double touch is forced). The
 * shadow drawable is drawn along the edge of the screens after the first.
 */
public class HorizonScrollLayout extends ViewGroup {

    public interface OnScrollListener {
        void onScrollChanged(int w, int h, int oldl, int l, int oldt, int t);
    }

    public interface OnScrollPositionListener {
        void onScreenSettled(int curScreen, int lastScreen);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private Drawable shadow;
    private int shadowWidth;
    private boolean shadowRight;
    private boolean bounceScroll = true;
    private boolean touchScroll = true;
    private boolean doubleTouchScroll;
    private OnScrollListener scrollListener;
    private OnScrollPositionListener positionListener;
    private int curScreen;
    /**
     * The screen before the current snap; it is reported on settle and then set equal to
     * curScreen.
     */
    private int lastScreen;
    /**
     * True from the first move past touchSlop until up or cancel; while true the group takes the
     * gesture from its children.
     */
    private boolean dragging;
    /**
     * x of the previous move, used for per-move deltas; downX is the x at touch down, used only
     * for the slop test.
     */
    private float lastX;
    private float downX;

    public HorizonScrollLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShadow(Drawable shadow) {
        this.shadow = shadow;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setIsShadowRight(boolean shadowRight) {
        this.shadowRight = shadowRight;
    }

    public void setBounceScroll(boolean bounceScroll) {
        this.bounceScroll = bounceScroll;
    }

    public void setTouchScroll(boolean touchScroll) {
        this.touchScroll = touchScroll;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnScrollPositionListenser(OnScrollPositionListener listener) {
        this.positionListener = listener;
    }

    public void setDoubleTouchForse2Scroll(boolean doubleTouchScroll) {
        this.doubleTouchScroll = doubleTouchScroll;
    }

    public int getCurScreen() {
        return curScreen;
    }

    /** Shows the screen at once, without animation. */
    public void setCurrentScreen(int screen) {
        // Stops any running animation; a settle run still pending then finds the scroller done and
        // reports this screen as both current and last.
        scroller.forceFinished(true);
        curScreen = lastScreen = clamp(screen);
        // The two-argument scrollTo takes pixels, while this class's one-argument scrollTo takes a
        // screen index. Before the first layout the width is 0; onLayout then moves the view to
        // curScreen once no snap is running.
        super.scrollTo(curScreen * getWidth(), 0);
    }

    /** Moves to the screen with an animation; the position listener hears when it settles. */
    public void snapTo(int screen) {
        screen = clamp(screen);
        lastScreen = curScreen;
        curScreen = screen;
        // Measured from where the view is now, so a snap started at the end of a drag continues
        // from the finger's position.
        int dx = screen * getWidth() - getScrollX();
        // Duration is |dx| + 100 ms, capped at 600 ms. For example, dx = 300 px gives 400 ms, and
        // a 1080 px screen gives 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 100));
        // Removing first keeps a single stepping chain, so a new snap replaces a running one
        // instead of doubling the steps per frame.
        removeCallbacks(settle);
        post(settle);
    }

    public void scrollTo(int screen) {
        snapTo(screen);
    }

    /**
     * Moves the view to the scroller's position once per animation frame and reposts itself. When
     * the scroller finishes, it lands exactly on the screen's offset, tells the position listener,
     * and only then sets lastScreen to curScreen.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                HorizonScrollLayout.super.scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            } else {
                HorizonScrollLayout.super.scrollTo(curScreen * getWidth(), 0);
                if (positionListener != null)
                    positionListener.onScreenSettled(curScreen, lastScreen);
                lastScreen = curScreen;
            }
        }
    };

    private int clamp(int screen) {
        // With no children this gives max(0, -1) = 0.
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured to exactly the group's own size, so every screen fills it.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans from i*w to (i+1)*w; for example, w = 1080 puts screen 2 at x 2160.
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
        // Done only when no snap is running, so a size change keeps the current screen in view
        // without cutting an animation short.
        if (scroller.isFinished())
            super.scrollTo(curScreen * w, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener's arguments come in the order width, height, old x, new x, old y, new y,
        // which differs from the platform callback's order.
        if (scrollListener != null)
            scrollListener.onScrollChanged(getWidth(), getHeight(), oldl, l, oldt, t);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it lies on top of them. The first child never gets a shadow.
        if (shadow != null && shadowWidth > 0) {
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int edge = shadowRight ? child.getRight() : child.getLeft();
                // On the left edge the shadow sits just outside the child, to its left; on the
                // right edge it starts at the child's right edge.
                int left = shadowRight ? edge : edge - shadowWidth;
                shadow.setBounds(left, 0, left + shadowWidth, getHeight());
                shadow.draw(canvas);
            }
        }
    }

    private boolean canDrag(MotionEvent ev) {
        // With touch scroll off, the two-finger rule is checked on each move, so a drag starts
        // only while a second pointer is down.
        return touchScroll || (doubleTouchScroll && ev.getPointerCount() >= 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears dragging, so a drag never carries over into the next
                // touch.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canDrag(ev) && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
        }
        // Once this returns true, the children receive a cancel and the rest of the gesture goes
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A finger moving left makes ev.getX() fall, which raises scrollX and brings
                    // in the next screen.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    // Without bounce, the offset is held between the first and last screen. With
                    // bounce, the drag can pull past either end, and the snap on release brings it
                    // back.
                    if (!bounceScroll)
                        x = Math.max(0, Math.min(x, (getChildCount() - 1) * getWidth()));
                    super.scrollTo(x, 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // max(1, …) avoids dividing by zero before the first layout.
                    int width = Math.max(1, getWidth());
                    // Rounds to the nearest screen: with width 1000 and scrollX 1600, (1600 + 500)
                    // / 1000 = 2. snapTo clamps any result past the last screen.
                    snapTo((getScrollX() + width / 2) / width);
                }
                break;
        }
        // Returns true for every event, so the group keeps receiving a gesture once it has it.
        return true;
    }
}

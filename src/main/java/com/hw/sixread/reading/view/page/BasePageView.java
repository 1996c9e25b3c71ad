/*
 * Gives the page views their shared state: the PageItem list of pages on screen, the touch fields,
 * the tap areas and the callbacks. Subclasses move content with scrollBy, which queues message 3.
 * The main-thread handler then calls relayout, which runs the subclass's relayoutPages and, when a
 * newly settled first page sits flush at the top-left, saves its first line through the scheduler.
 * Pages are released through recyclePageItem whenever clearPages or a subclass drops them.
 * refreshPages rebuilds everything, as happens after a size change.
 */
package com.hw.sixread.reading.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.hw.sixread.reading.controller.PageScheduler;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.listener.BuyActionListener;
import com.hw.sixread.reading.view.MeasureTool;

import java.util.LinkedList;

/**
 * Base of the page views: holds the shown pages (taken from the scheduler), the touch state and
 * the callbacks. Message 3 applies a pending scroll (relayoutPages); other messages go to
 * handleMessage.
 */
public abstract class BasePageView extends View implements GestureDetector.OnGestureListener {

    public interface BookCallBack {
        void onPreviousPage();

        void onNextPage();

        void onScrollFinished();

        void onLockedTouch();

        void onPageTap();

        void onCenterMenuClick();

        void onMenuHide();
    }

    /** The buy panel's hit areas, answered by the buy actions. */
    public interface NoSubscribeClickListener extends BuyActionListener {
    }

    /** The page animation of a view; type 3 is the cover animation. */
    public static class PageAnimation {
        private final int type;

        public PageAnimation(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    protected GestureDetector gestureDetector;
    /**
     * VerticalPageView uses 0 for idle or a tap in progress, 2 for dragging, and 3 for a fling or
     * an animated turn.
     */
    protected int touchState = 0;
    protected int touchSlop;
    /**
     * Holds the last scrollBy result; it stays -1 until a drag moves.
     */
    protected int scrollCode = -1;
    protected boolean locked = false;
    protected float downX, lastX, lastY;
    protected float thirdWidth, twoThirdsWidth, thirdHeight, twoThirdsHeight;
    protected float buyLeft, buyRight, buyTop, buyBottom;
    protected float jumpLeft, jumpRight, jumpTop, jumpBottom;
    protected float nextLeft, nextRight, nextTop, nextBottom;
    protected float checkLeft, checkRight, checkTop, checkBottom;
    protected float monthLeft, monthRight, monthTop, monthBottom;
    protected MeasureTool measureTool = MeasureTool.getInstance();
    protected BookCallBack bookCallBack;
    protected NoSubscribeClickListener clickListener;
    protected LinkedList<PageItem> pageItems = new LinkedList<PageItem>();
    protected PageScheduler pageSource;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected PageAnimation pageAnimation = new PageAnimation(3);
    /**
     * Records the page whose position was last saved, so relayout saves once per newly settled
     * page rather than on every pass.
     */
    private HtmlPage settledPage;

    /**
     * Bound to the main looper, so queued relayouts run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                relayout();
            } else {
                BasePageView.this.handleMessage(msg);
            }
        }
    };

    public BasePageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract int scrollBy(int offset);

    protected abstract void relayoutPages();

    public abstract void turnPage(boolean ani, boolean isNext);

    /**
     * Hook for messages other than 3; it does nothing by default.
     */
    protected void handleMessage(Message msg) {
    }

    protected void setTouchState(int touchState) {
        this.touchState = touchState;
    }

    public void setOnBookCallBack(BookCallBack bookCallBack) {
        this.bookCallBack = bookCallBack;
    }

    public void setNoSubscribeOnClickListener(NoSubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setScheduler(PageScheduler scheduler) {
        this.pageSource = scheduler;
    }

    public HtmlPage getFirstPage() {
        // Returns null when no page is held, for example after clearPages.
        return pageItems.isEmpty() ? null : pageItems.getFirst().getCurrentPage();
    }

    public HtmlPage getLastPage() {
        return pageItems.isEmpty() ? null : pageItems.getLast().getCurrentPage();
    }

    public void clearPages() {
        while (!pageItems.isEmpty()) {
            recyclePageItem(pageItems.removeFirst());
        }
        // Forgetting the settled page makes the next relayout save the position again.
        settledPage = null;
        invalidate();
    }

    public void refreshPages() {
        // Drops any queued relayouts, then relayouts at once on the emptied list, so the subclass
        // builds the pages afresh.
        handler.removeMessages(3);
        clearPages();
        relayout();
    }

    /** Applies the pending scroll and follows the settled page (the scheduler hands pages out drawn). */
    private void relayout() {
        relayoutPages();
        PageItem first = pageItems.isEmpty() ? null : pageItems.getFirst();
        // Only a page at exactly (0, 0) counts as settled, so mid-scroll positions are skipped; a
        // page with no lines is also not saved.
        if (first != null && first.getPageLeft() == 0f && first.getPageTop() == 0f
                && first.getCurrentPage() != settledPage) {
            settledPage = first.getCurrentPage();
            if (settledPage.getLines().size() > 0) {
                Line line = settledPage.getLines().get(0);
                // The position is saved as the first line's paragraph and start.
                pageSource.savePosition(line.paragraph, line.start);
            }
        }
    }

    /** Renders the held pages into their bitmaps. */
    protected void drawPages() {
        for (PageItem item : pageItems) {
            // Nothing is drawn until a scheduler is set.
            if (pageSource != null)
                pageSource.resumePage(item.getCurrentPage());
        }
    }

    protected void drawByAnimation() {
        drawPages();
    }

    protected void recyclePageItem(PageItem item) {
        if (item.getCurrentPage() != null)
            item.getCurrentPage().releasePage();
    }

    protected void drawEmptyPage(Canvas canvas) {
        canvas.drawColor(measureTool.getTheme().backgroundColor);
    }

    protected int getMyMeasuredWidth() {
        // Before layout the view reports a width of 0, so the screen size is used instead.
        return getWidth() > 0 ? getWidth() : measureTool.getScreenWidth();
    }

    protected int getMyMeasuredHeight() {
        return getHeight() > 0 ? getHeight() : measureTool.getScreenHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the rebuild runs on a later main-thread pass rather than inside the size
        // change itself.
        post(new Runnable() {
            @Override
            public void run() {
                refreshPages();
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The gesture callbacks are empty defaults, and subclasses override the ones they need.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}

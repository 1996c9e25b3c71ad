/*
 * Stacks pages top to bottom and moves them by vertical scrolling. Touch, fling and turnPage all
 * feed offsets into scrollBy, which clamps at the book's ends, adds to scrollOffset and queues
 * message 3. relayoutPages then consumes the pending offset, drops pages that have left the
 * screen, fetches neighbours from the scheduler until the view is covered, and restacks the
 * bounds. Flings and animated turns run on the PageScroller, and computeScroll steps them through
 * the same scrollBy.
 */
package com.hw.sixread.reading.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.view.scroll.PageScroller;

/**
 * Shows the pages one below the other and scrolls them by vertical drag, fling or tap (as in the
 * other modes: left third back, the rest forward, centre opens the menu).
 */
public class VerticalPageView extends BasePageView {
    private final PageScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Scroll added by scrollBy but not yet applied by relayoutPages, which resets it to 0.
     */
    private int scrollOffset = 0;
    /**
     * The scroller Y already handed to scrollBy, so each frame scrolls only the difference.
     */
    private int lastScrollY = 0;

    public VerticalPageView(Context context) {
        super(context);
        scroller = new PageScroller(context);
    }

    /** The first line of the top visible page that lies on screen, or null. */
    public Line getFirstVisiableLine() {
        for (PageItem item : pageItems) {
            if (item.getPageBottom() <= 0)
                continue;
            for (Line line : item.getCurrentPage().getLines()) {
                // line.y is relative to its page's top. With the page at -300, a line at 280 lies
                // at -20 and is skipped, while a line at 320 lies at 20 and is returned.
                if (line.y + item.getPageTop() >= 0)
                    return line;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling or animated turn.
                scroller.forceFinished(true);
                lastY = y;
                thirdWidth = getWidth() / 3f;
                twoThirdsWidth = thirdWidth * 2f;
                thirdHeight = getHeight() / 3f;
                twoThirdsHeight = thirdHeight * 2f;
                setTouchState(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Below the touch slop the gesture still counts as a tap. Past it, state 2 scrolls
                // by each move of more than one pixel.
                if (touchState == 0 && Math.abs(y - lastY) > touchSlop) {
                    setTouchState(2);
                    lastY = y;
                } else if (touchState == 2 && Math.abs(y - lastY) > 1) {
                    scrollCode = scrollBy((int) (y - lastY));
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 0) {
                    if (y > thirdHeight && y < twoThirdsHeight && x > thirdWidth && x < twoThirdsWidth) {
                        if (bookCallBack != null)
                            bookCallBack.onCenterMenuClick();
                    } else {
                        // Outside the centre cell, the left third turns back and the rest turns
                        // forward. On a 900-pixel-wide view, x = 200 goes back and x = 300 goes
                        // forward.
                        turnPage(true, x >= thirdWidth);
                    }
                } else if (touchState == 2) {
                    // scrollCode holds only the last move's result, so the end callbacks fire only
                    // when the final move found nothing left to scroll at that end.
                    if (scrollCode == -2 && bookCallBack != null) {
                        bookCallBack.onPreviousPage();
                    } else if (scrollCode == -3 && bookCallBack != null) {
                        bookCallBack.onNextPage();
                    } else {
                        velocityTracker.computeCurrentVelocity(1000);
                        lastScrollY = 0;
                        setTouchState(3);
                        // Velocity is in pixels per second, and the bounds let the fling run up to
                        // 100 view heights in either direction.
                        scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0,
                                -100 * getHeight(), 100 * getHeight());
                        postInvalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected int scrollBy(int offset) {
        int retValue = -1;
        if (pageSource != null && pageSource.isReady()) {
            if (offset != 0 && pageItems.size() > 0) {
                PageItem first = pageItems.getFirst();
                PageItem last = pageItems.getLast();
                // Clamps at the top when there is no previous page: with the top at -40 and an
                // offset of 100, the offset becomes 40 and the page lands at 0. The result is -2
                // only if no scroll is left pending, as when the top was already at 0.
                if (!pageSource.hasPreviousPage(first.getCurrentPage()) && first.getPageTop() + scrollOffset + offset > 0) {
                    offset = -(int) first.getPageTop() - scrollOffset;
                    retValue = -2;
                } else if (!pageSource.hasNextPage(last.getCurrentPage())
                        && last.getPageBottom() + scrollOffset + offset < getHeight()) {
                    // Clamps the same way at the bottom: with height 1000, last bottom 1000 and
                    // offset -50, the offset becomes 0 and the call returns -3.
                    offset = getHeight() - (int) last.getPageBottom() - scrollOffset;
                    retValue = -3;
                }
            }
            scrollOffset += offset;
            if (scrollOffset != 0) {
                // Relayout is queued rather than run, so several moves made before it runs add up
                // in scrollOffset.
                handler.sendEmptyMessage(3);
                retValue = 1;
            }
        }
        return retValue;
    }

    @Override
    protected void relayoutPages() {
        if (pageSource == null || !pageSource.isReady()) {
            pageItems.clear();
            invalidate();
            return;
        }
        // The new top of the first page is its old top plus the pending scroll.
        int top = pageItems.isEmpty() ? 0 : (int) pageItems.getFirst().getPageTop() + scrollOffset;
        scrollOffset = 0;
        // Drops pages that lie wholly above the view but always keeps one. With 1000-pixel pages
        // and a top of -1200, the first page goes and top becomes -200.
        while (pageItems.size() > 1 && top + pageItems.getFirst().getPageHeight() <= 0) {
            top += pageItems.getFirst().getPageHeight();
            recyclePageItem(pageItems.removeFirst());
        }
        // Fills any gap above the first page with earlier pages.
        while (pageItems.size() > 0 && top > 0 && pageSource.hasPreviousPage(pageItems.getFirst().getCurrentPage())) {
            PageItem item = newItem(pageSource.getPreviousPage(pageItems.getFirst().getCurrentPage()));
            pageItems.addFirst(item);
            top -= item.getPageHeight();
        }
        int bottom = top;
        int index = 0;
        for (PageItem item : pageItems) {
            // Keeps pages until the view is covered, always at least one; the rest below are
            // recycled.
            if (bottom >= getHeight() && index > 0)
                break;
            bottom += item.getPageHeight();
            index++;
        }
        while (pageItems.size() > index)
            recyclePageItem(pageItems.removeLast());
        PageItem last = pageItems.isEmpty() ? null : pageItems.getLast();
        // With no pages held, last is null and the scheduler is asked for the page that follows
        // null.
        while (bottom < getHeight() && pageSource.hasNextPage(last == null ? null : last.getCurrentPage())) {
            last = newItem(pageSource.getNextPage(last == null ? null : last.getCurrentPage()));
            pageItems.addLast(last);
            bottom += last.getPageHeight();
        }
        for (PageItem item : pageItems) {
            int h = (int) item.getPageHeight();
            // Restacks every page from the new top, setting the bounds and the visible rect alike.
            item.setPageBounds(0, top, (int) item.getPageWidth(), top + h);
            item.getPageRect().set(0, top, (int) item.getPageWidth(), top + h);
            top += h;
        }
        invalidate();
    }

    private PageItem newItem(HtmlPage page) {
        PageItem item = new PageItem();
        item.setCurrentPage(page);
        item.setPageWidth(getMyMeasuredWidth());
        // Every page is one full view in size.
        item.setPageHeight(getMyMeasuredHeight());
        return item;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int n = scroller.getCurrY() - lastScrollY;
            lastScrollY = scroller.getCurrY();
            // A clamped or not-ready step queues no relayout, so invalidating here keeps
            // computeScroll frames coming until the scroller ends.
            if (scrollBy(n) < 0)
                postInvalidate();
        } else if (touchState == 3) {
            // The animation is done: return to idle and report the end.
            setTouchState(0);
            if (bookCallBack != null)
                bookCallBack.onScrollFinished();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageItems.isEmpty()) {
            drawEmptyPage(canvas);
            return;
        }
        for (PageItem item : pageItems) {
            canvas.drawBitmap(item.getCurrentPage().getBitmap(), 0, item.getPageTop(), paint);
        }
    }

    @Override
    public void turnPage(boolean ani, boolean isNext) {
        // Ignored while a fling or turn is running.
        if (touchState == 3)
            return;
        // When no further page is held in that direction, the turn is handed to the callback
        // instead.
        if (pageItems.isEmpty() || (isNext ? !pageSource.hasNextPage(pageItems.getLast().getCurrentPage())
                : !pageSource.hasPreviousPage(pageItems.getFirst().getCurrentPage()))) {
            if (bookCallBack != null) {
                if (isNext)
                    bookCallBack.onNextPage();
                else
                    bookCallBack.onPreviousPage();
            }
            return;
        }
        // Moving forward shifts the content up by one view height.
        int distance = isNext ? -getHeight() : getHeight();
        if (!ani) {
            scrollBy(distance);
            return;
        }
        lastScrollY = 0;
        setTouchState(3);
        // Animated over 350 ms and stepped by computeScroll.
        scroller.startScroll(0, 0, 0, distance, 350);
        postInvalidate();
    }
}

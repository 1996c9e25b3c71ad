/*
 * Holds one page's state for a page view: the HtmlPage, its size as floats, and two integer rects
 * that VerticalPageView sets to the same stacked position in view coordinates.
 */
package com.hw.sixread.reading.view.page;

import android.graphics.Rect;

/**
 * One page held by a page view: the page, its size, its bounds in the view and its visible rect.
 */
public class PageItem {
    private HtmlPage currentPage;
    private float pageWidth;
    private float pageHeight;
    /**
     * An int rect, so positions are whole pixels even though the getters return floats.
     */
    private final Rect bounds = new Rect();
    private final Rect pageRect = new Rect();

    public HtmlPage getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(HtmlPage currentPage) {
        this.currentPage = currentPage;
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public float getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(float pageHeight) {
        this.pageHeight = pageHeight;
    }

    public float getPageLeft() {
        return bounds.left;
    }

    public float getPageRight() {
        return bounds.right;
    }

    public float getPageTop() {
        return bounds.top;
    }

    public float getPageBottom() {
        return bounds.bottom;
    }

    public void setPageBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * Returns the live rect, so callers change it in place with set.
     */
    public Rect getPageRect() {
        return pageRect;
    }
}

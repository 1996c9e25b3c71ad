/*
 * Keeps a small shared pool of PageData bitmaps sized to the screen as MeasureTool reports it.
 * obtain hands out a pooled bitmap of matching size or builds a new one, and recycle returns one
 * to the pool unless the pool is full.
 */
package com.hw.sixread.reading.view.page;

import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.PageData;

import java.util.LinkedList;

/**
 * Reuses screen-sized page bitmaps; ones of another size (after a rotation) are dropped.
 */
public class PageDataPool {
    private static final int MAX_FREE = 4;
    private static PageDataPool instance;
    private final LinkedList<PageData> free = new LinkedList<PageData>();

    public static synchronized PageDataPool getInstance() {
        if (instance == null)
            instance = new PageDataPool();
        return instance;
    }

    public synchronized PageData obtain() {
        MeasureTool mt = MeasureTool.getInstance();
        // Clamped to 1 so that an unknown screen size of 0 still gives a valid bitmap size.
        int w = Math.max(1, mt.getScreenWidth());
        int h = Math.max(1, mt.getScreenHeight());
        // Entries of another size are removed and not put back, so after a rotation the whole pool
        // empties before a new bitmap is built.
        while (!free.isEmpty()) {
            PageData data = free.removeFirst();
            if (data.getBitmap().getWidth() == w && data.getBitmap().getHeight() == h)
                return data;
        }
        return new PageData(w, h);
    }

    public synchronized void recycle(PageData data) {
        // The pool holds at most four entries and drops the rest. The newest goes first, so obtain
        // reuses it next.
        if (free.size() < MAX_FREE)
            free.addFirst(data);
    }
}

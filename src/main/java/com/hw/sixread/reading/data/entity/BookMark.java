package com.hw.sixread.reading.data.entity;

import android.util.SparseArray;

/**
 * The bookmarks of the open book, keyed by their BookMarks row id.
 */
public class BookMark {
    public SparseArray<ReadInfo> markItems = new SparseArray<ReadInfo>();
}

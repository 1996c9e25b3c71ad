/*
 * Shows at most count books in the row layout, binding each book to variable 12 and the event to
 * variable 10 as ItemMoreBookBinding expects. It loads the cover itself, because that binding
 * never touches the image.
 */
package com.hw.sixread.recomment.lib.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.databinding.ItemMoreBookBinding;
import com.hw.sixread.recomment.lib.BookRecommendInfo;

import java.util.List;

/**
 * One book a row (item_more_book), at most count rows.
 */
public class LinearBookAdapter extends BindingAdapter<BookRecommendInfo> {
    private final List<BookRecommendInfo> books;
    private final int count;

    public LinearBookAdapter(List<BookRecommendInfo> books, int count) {
        super(books);
        // Keeps the caller's list reference, so getItemCount reads the list's current size.
        this.books = books;
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_more_book;
    }

    @Override
    protected int getBindingVariable() {
        return 12;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, BookRecommendInfo data) {
        ImageLoader.loadBookCover(data.getCover_url(), ((ItemMoreBookBinding) binding).ivCover);
    }

    @Override
    public int getItemCount() {
        // Example: count 10 with 4 books gives 4 items, count 3 with 4 books gives 3, and count 0
        // gives none.
        return Math.min(count, books.size());
    }
}

package com.hw.sixread.recomment.lib.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.databinding.ItemBookRecommendBinding;
import com.hw.sixread.recomment.lib.BookRecommendInfo;

import java.util.List;

/**
 * Book cells (item_book_recommend), at most count cells.
 */
public class TopicBookAdapter extends BindingAdapter<BookRecommendInfo> {
    private final List<BookRecommendInfo> books;
    private final int count;

    public TopicBookAdapter(List<BookRecommendInfo> books, int count) {
        super(books);
        this.books = books;
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_book_recommend;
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
        ImageLoader.loadBookCover(data.getCover_url(), ((ItemBookRecommendBinding) binding).ivCover);
    }

    @Override
    public int getItemCount() {
        return Math.min(count, books.size());
    }
}

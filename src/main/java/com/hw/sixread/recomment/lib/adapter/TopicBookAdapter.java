/*
 * Reuses LinearBookAdapter's count cap and its variable ids 12 and 10, which the cell binding also
 * accepts; only the layout and the binding the cover is loaded into change.
 */
package com.hw.sixread.recomment.lib.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.databinding.ItemBookRecommendBinding;
import com.hw.sixread.recomment.lib.BookRecommendInfo;

import java.util.List;

/**
 * Book cells (item_book_recommend), at most count cells.
 */
public class TopicBookAdapter extends LinearBookAdapter {

    public TopicBookAdapter(List<BookRecommendInfo> books, int count) {
        super(books, count);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_book_recommend;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, BookRecommendInfo data) {
        // The cast holds only as long as items are inflated from the cell layout.
        ImageLoader.loadBookCover(data.getCover_url(), ((ItemBookRecommendBinding) binding).ivCover);
    }
}

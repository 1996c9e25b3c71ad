/*
 * Mixes two layouts in one list by returning layout ids as view types: positions 0 to 2 use the
 * cell layout, every later position uses the row layout, and createHolder inflates whatever id it
 * receives. Example: count 5 with 8 books gives 5 items, three cells followed by two rows.
 */
package com.hw.sixread.recomment.lib.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.databinding.ItemMoreBookBinding;
import com.hw.sixread.recomment.lib.BookRecommendInfo;

import java.util.List;

/**
 * The first three books as cells (item_book_recommend), every later one as a row (item_more_book); at most
 * count books.
 */
public class GridBookAdapter extends TopicBookAdapter {

    public GridBookAdapter(Context context, List<BookRecommendInfo> books, int count) {
        super(books, count);
    }

    @Override
    public int getItemViewType(int position) {
        return position > 2 ? R.layout.item_more_book : R.layout.item_book_recommend;
    }

    @Override
    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, BookRecommendInfo data) {
        // Rows load their cover here; cells fall through to TopicBookAdapter, which casts to the
        // cell binding.
        if (binding instanceof ItemMoreBookBinding) {
            ImageLoader.loadBookCover(data.getCover_url(), ((ItemMoreBookBinding) binding).ivCover);
        } else {
            super.bindItem(binding, data);
        }
    }
}

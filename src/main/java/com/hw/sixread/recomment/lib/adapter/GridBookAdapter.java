package com.hw.sixread.recomment.lib.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.databinding.ItemBookRecommendBinding;
import com.hw.sixread.recomment.databinding.ItemMoreBookBinding;
import com.hw.sixread.recomment.lib.BookRecommendInfo;

import java.util.List;

/**
 * The first three books as cells (item_book_recommend), every later one as a row (item_more_book); at most
 * count books.
 */
public class GridBookAdapter extends BindingAdapter<BookRecommendInfo> {
    private final List<BookRecommendInfo> books;
    private final int count;

    public GridBookAdapter(Context context, List<BookRecommendInfo> books, int count) {
        super(context, books);
        this.books = books;
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_book_recommend;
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
    protected int getBindingVariable() {
        return 12;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, BookRecommendInfo data) {
        ImageLoader.loadBookCover(data.getCover_url(), binding instanceof ItemMoreBookBinding
                ? ((ItemMoreBookBinding) binding).ivCover : ((ItemBookRecommendBinding) binding).ivCover);
    }

    @Override
    public int getItemCount() {
        return Math.min(count, books.size());
    }
}

/*
 * Binds CommonBookInfo rows into item_bookdepository through BindingAdapter, which receives the
 * item and listener variable ids below. bindItem then loads each row's cover through ImageLoader.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.ItemBookdepositoryBinding;
import com.hw.sixread.lib.entity.CommonBookInfo;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.List;

/**
 * Book rows of the 书库 and rank lists: cover, name, author and intro; a tap goes to the item event.
 */
public class BookDepositoryAdapter extends BindingAdapter<CommonBookInfo> {

    public BookDepositoryAdapter(Context context, List<CommonBookInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bookdepository;
    }

    @Override
    protected int getBindingVariable() {
        // 12 and 10 must match the variable ids that item_bookdepository declares for its item and
        // its listener.
        return 12;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, CommonBookInfo data) {
        ImageLoader.loadBookCover(data.getCover_url(), ((ItemBookdepositoryBinding) binding).ivCover);
    }
}

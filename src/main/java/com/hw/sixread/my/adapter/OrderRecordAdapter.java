/*
 * Lists order records. It uses the item_orderrecord layout, TYPE_ORDER_RECORD as the item variable
 * and TYPE_EVENT as the shared listener variable. The BindingAdapter base class handles the rest
 * of the row. bindItem only loads the record's cover URL into bookCover through ImageLoader, and
 * the cast holds because the layout is item_orderrecord.
 */
package com.hw.sixread.my.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.my.ItemViewTypes;
import com.hw.sixread.my.R;
import com.hw.sixread.my.databinding.ItemOrderRecordBinding;
import com.hw.sixread.my.entity.OrderRecodInfo;

import java.util.List;

public class OrderRecordAdapter extends BindingAdapter<OrderRecodInfo> {
    public OrderRecordAdapter(List<OrderRecodInfo> datas) {
        super(datas);
    }

    @Override
    protected void bindItem(ViewDataBinding binding, OrderRecodInfo data) {
        ItemOrderRecordBinding itemBinding=(ItemOrderRecordBinding)binding;
        ImageLoader.loadBookCover( data.getCover_url(), itemBinding.bookCover);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_orderrecord;
    }

    @Override
    protected int getListenerVariable() {
        return ItemViewTypes.TYPE_EVENT;
    }

    @Override
    protected int getBindingVariable() {
        return ItemViewTypes.TYPE_ORDER_RECORD;
    }
}

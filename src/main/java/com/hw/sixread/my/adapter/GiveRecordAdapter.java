/*
 * Lists give records. It uses the item_giverecord layout, TYPE_GIVE_RECORD as the item variable
 * and TYPE_EVENT as the listener variable. The base class binds the row's data; bindItem only adds
 * the book cover image.
 */
package com.hw.sixread.my.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.my.ItemViewTypes;
import com.hw.sixread.my.R;
import com.hw.sixread.my.databinding.GiveRecordItemBinding;
import com.hw.sixread.my.entity.GiveRecordInfo;

import java.util.List;

public class GiveRecordAdapter extends BindingAdapter<GiveRecordInfo> {
    public GiveRecordAdapter(List<GiveRecordInfo> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_giverecord;
    }

    @Override
    protected int getListenerVariable() {
        return ItemViewTypes.TYPE_EVENT;
    }

    @Override
    protected int getBindingVariable() {
        return ItemViewTypes.TYPE_GIVE_RECORD;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, GiveRecordInfo data) {

        GiveRecordItemBinding itemBinding=(GiveRecordItemBinding)binding;
        // The cover is loaded here rather than through data binding, from the record's cover URL
        // into the bookCover view.
        ImageLoader.loadBookCover(data.getCover_url(),itemBinding.bookCover);
    }
}

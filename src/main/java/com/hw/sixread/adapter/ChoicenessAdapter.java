/*
 * Shows ChoicenessData items in item_choiceness rows. The base adapter binds the item, then
 * bindItem adds the reader-count text and loads the cover through ImageLoader.
 */
package com.hw.sixread.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.ChoicenessBinding;
import com.hw.sixread.entity.ChoicenessData;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.List;

public class ChoicenessAdapter extends BindingAdapter<ChoicenessData> {

    public ChoicenessAdapter(List<ChoicenessData> datas) {
        super(datas);
    }

    @Override
    protected int getBindingVariable() {
        return 8;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choiceness;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, ChoicenessData data) {
        super.bindItem(binding, data);
        ChoicenessBinding bind = (ChoicenessBinding) binding;
        // The click count is joined with a fixed suffix, so all_click 250 reads "250人在看".
        bind.tvReadCount.setText(data.getAll_click() + "人在看");
        ImageLoader.loadBookCover(data.getCover_url(), bind.ivCover);
    }

}

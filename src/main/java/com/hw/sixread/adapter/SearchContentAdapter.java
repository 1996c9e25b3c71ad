/*
 * Shows search results (CommonBookInfo) in item_searchcontent rows. bindItem keeps the cast
 * binding in a field and loads the cover. bindHolder, after super.bindHolder, uses that field to
 * hide the top divider at position 0 and show it everywhere else.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.SearchContentBinding;
import com.hw.sixread.lib.entity.CommonBookInfo;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.List;

public class SearchContentAdapter extends BindingAdapter<CommonBookInfo> {
    /**
     * Set by each bindItem call. bindHolder's divider update goes to whichever binding this holds
     * at that moment.
     */
    SearchContentBinding binding;

    public SearchContentAdapter(Context context, List<CommonBookInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    protected int getBindingVariable() {
        return 9;
    }

    @Override
    public void bindHolder(BindingViewHolder holder, int position) {
        super.bindHolder(holder, position);
        if (position == 0) {
            binding.vwTopLine.setVisibility(View.INVISIBLE);
        } else {
            binding.vwTopLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_searchcontent;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, CommonBookInfo data) {
        super.bindItem(binding, data);
        this.binding = (SearchContentBinding) binding;
        // A null item skips the cover load, so the image view keeps what it showed before.
        if (data != null) {
            ImageLoader.loadBookCover(data.getCover_url(), this.binding.ivCover);
        }

    }


}

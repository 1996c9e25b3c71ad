/*
 * Binds ChapterInfo entries to item_bookdirectory rows and gives each chapter a VIP or free tag.
 */
package com.hw.sixread.adapter;

import android.databinding.ViewDataBinding;

import com.hw.sixread.R;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.ChapterDirectoryBinding;

import java.util.List;

public class ChapterDirectoryAdapter extends BindingAdapter<ChapterInfo> {

    public ChapterDirectoryAdapter(List<ChapterInfo> datas) {
        super(datas);
    }

    @Override
    protected int getBindingVariable() {
        return 7;
    }


    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bookdirectory;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, ChapterInfo data) {
        // An is_vip of exactly 1 shows "VIP"; any other value, 0 included, shows the free label.
        ChapterDirectoryBinding mBinding = (ChapterDirectoryBinding) binding;
        if (data.getIs_vip() == 1) {
            mBinding.tvVipTag.setText("VIP");
        } else {
            mBinding.tvVipTag.setText("免费");
        }
    }
}

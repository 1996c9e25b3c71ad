/*
 * Binds gift records to item_givedetail rows much as CartoonGiveDetailAdapter does. Price, time
 * and book name are filled in only when the adapter's context is a GiveDetailActivity. Under any
 * other context, only the base BindingAdapter binding applies.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.activity.GiveDetailActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.GiveDetailBinding;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.utils.NetworkUtils;

import java.util.ArrayList;

public class GiveDetailAdapter extends BindingAdapter<GiveDetailInfo> {
    Context context;


    @Override
    protected int getBindingVariable() {
        return 11;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }


    public GiveDetailAdapter(Context context, ArrayList<GiveDetailInfo> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_givedetail;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, GiveDetailInfo data) {
        super.bindItem(binding, data);
        // The GiveDetailBinding cast sits inside this check, so a host other than
        // GiveDetailActivity never reaches it.
        if (context instanceof GiveDetailActivity) {
            GiveDetailBinding mBinding = (GiveDetailBinding) binding;
            // There is no null check on the amount here. getAmount() must be non-null, since its
            // length ends the coloured span that starts at index 4.
            mBinding.tvPrice.setText(NetworkUtils.getColoredText
                    (ContextCompat.getColor(context, R.color.fourthtext_bg)
                            , context.getString(R.string.orderprice_text
                                    , data.getAmount()), 4, data.getAmount().length() + 4));
            mBinding.tvTime.setText(data.getSubmit_time());
            mBinding.tvBookName.setText(context.getString(R.string.givebook_text,
                    data.getBook_name()));
            // A null book_name hides the name block with INVISIBLE, keeping its space; the
            // formatted text above is still set.
            if (data.getBook_name() == null) {
                mBinding.layoutBookName.setVisibility(View.INVISIBLE);
            } else {
                mBinding.layoutBookName.setVisibility(View.VISIBLE);
            }
        }

    }
}

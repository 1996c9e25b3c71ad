/*
 * Shows gift records (GiveDetailInfo) in item_cartoongivedetail rows. After the base
 * BindingAdapter binds the item, bindItem fills in the coloured price, submit time and book name
 * by hand. The context kept here supplies string resources and colours.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.CartoonGiveDetailBinding;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.utils.NetworkUtils;

import java.util.ArrayList;

public class CartoonGiveDetailAdapter extends BindingAdapter<GiveDetailInfo> {
    Context context;


    @Override
    protected int getBindingVariable() {
        return 11;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }


    public CartoonGiveDetailAdapter(Context context, ArrayList<GiveDetailInfo> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cartoongivedetail;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, GiveDetailInfo data) {
        super.bindItem(binding, data);
        CartoonGiveDetailBinding mBinding = (CartoonGiveDetailBinding) binding;
        // With no amount, the price text is emptied, so a reused row shows no earlier price.
        if (data.getAmount() == null) {
            mBinding.tvPrice.setText(null);
        } else {
            // The amount is coloured from index 4 to 4 plus its length, so orderprice_text has to
            // put the amount at index 4. For example, an amount "30" gives the range 4 to 6.
            mBinding.tvPrice.setText(NetworkUtils.getColoredText
                    (ContextCompat.getColor(context, R.color.fourthtext_bg), context.getString(R.string.orderprice_text
                            , data.getAmount()), 4, data.getAmount().length() + 4));
        }
        mBinding.tvTime.setText(data.getSubmit_time());
        // The name text is formatted even when book_name is null. The check below then hides the
        // whole name layout with INVISIBLE, which keeps its space in the row.
        mBinding.tvBookName.setText(context.getString(R.string.givebook_text,
                data.getBook_name()));
        if (data.getBook_name() == null) {
            mBinding.layoutBookName.setVisibility(View.INVISIBLE);
        } else {
            mBinding.layoutBookName.setVisibility(View.VISIBLE);
        }
    }
}

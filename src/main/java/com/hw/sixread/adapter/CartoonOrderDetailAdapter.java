/*
 * Lists chapter purchase records in item_cartoon_orderdetail rows. bindItem stores the cast
 * binding in a field and fills in the chapter, time and coloured price. bindHolder then uses that
 * field to hide the top divider at position 0, so it counts on bindItem having stored this row's
 * binding before the check runs.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.CartoonOrderDetailBinding;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.utils.NetworkUtils;

import java.util.List;

public class CartoonOrderDetailAdapter extends BindingAdapter<GiveDetailInfo> {
    /**
     * Holds the binding from the latest bindItem call. bindHolder reads it, so it only refers to
     * the right row just after that row was bound.
     */
    CartoonOrderDetailBinding binding;
    Context context;

    public CartoonOrderDetailAdapter(Context context, List<GiveDetailInfo> dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    protected int getBindingVariable() {
        return 6;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, GiveDetailInfo data) {
        super.bindItem(binding, data);
        this.binding = (CartoonOrderDetailBinding) binding;
        this.binding.tvChapter.setText(context.getString(R.string.orderchapter_text, data.getChapter_name()));
        this.binding.tvTime.setText(data.getSubmit_time());
        // getPrice() must be non-null, since its length sets the end of the coloured span, which
        // starts at index 4 of the orderprice_text output.
        this.binding.tvPrice.setText(NetworkUtils.getColoredText
                (ContextCompat.getColor(context, R.color.fourthtext_bg), context.getString(R.string.orderprice_text
                        , data.getPrice()), 4, data.getPrice().length() + 4));
    }

    @Override
    public void bindHolder(BindingViewHolder holder, int position) {
        super.bindHolder(holder, position);
        // The divider is set after super.bindHolder, which this code counts on to have stored this
        // row's binding through bindItem.
        if (position == 0) {
            binding.vwTopLine.setVisibility(View.INVISIBLE);
        } else {
            binding.vwTopLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cartoon_orderdetail;
    }
}

/*
 * Binds WholeBookInfo offers into item_offerbook, with the base class setting the item and
 * listener variables from the ids below. bindItem adds the cover and both prices, converted from
 * cents into the price_text and original_price_text strings, and strikes through the old price.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.customdialog.data.WholeBookInfo;
import com.hw.sixread.databinding.ItemOfferbookBinding;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.List;

/**
 * Rows of the 特惠 list: a whole-book offer with its price and the struck-out price before it
 * (prices in cents); a tap goes to the item event.
 */
public class WholeBookAdapter extends BindingAdapter<WholeBookInfo> {
    private Context context;

    public WholeBookAdapter(Context context, List<WholeBookInfo> dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_offerbook;
    }

    @Override
    protected int getBindingVariable() {
        // 13 and 10 must match the variable ids that item_offerbook declares for its offer and its
        // listener.
        return 13;
    }

    @Override
    protected int getListenerVariable() {
        return 10;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, WholeBookInfo data) {
        ItemOfferbookBinding offerBinding = (ItemOfferbookBinding) binding;
        ImageLoader.loadBookCover(data.getCover_url(), offerBinding.ivCover);
        // Cents become a float, and String.valueOf drops trailing zeros: 1990 / 100f prints as
        // "19.9", not "19.90".
        offerBinding.tvPrice.setText(context.getString(R.string.price_text, String.valueOf(data.getWhole_price() / 100f)));
        offerBinding.tvOriginalPrice.setText(context.getString(R.string.original_price_text,
                String.valueOf(data.getOriginal_whole_price() / 100f)));
        // The flag is applied on every bind, so every row, new or recycled, draws its old price
        // struck out.
        offerBinding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}

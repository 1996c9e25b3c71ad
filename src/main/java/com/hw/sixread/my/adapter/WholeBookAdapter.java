/*
 * Lists whole-book order entries with the item_wholebook layout and TYPE_WHOLE_BOOK as the item
 * variable. Beyond what the base binds, bindItem loads the cover and writes a styled price line.
 */
package com.hw.sixread.my.adapter;

import android.databinding.ViewDataBinding;
import android.text.Html;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.my.ItemViewTypes;
import com.hw.sixread.my.R;
import com.hw.sixread.my.databinding.ItemWholeBookBinding;
import com.hw.sixread.my.entity.OrderRecodInfo;

import java.util.List;

public class WholeBookAdapter extends BindingAdapter<OrderRecodInfo> {
    public WholeBookAdapter(List<OrderRecodInfo> datas) {
        super(datas);
    }

    @Override
    protected void bindItem(ViewDataBinding binding, OrderRecodInfo data) {

        ItemWholeBookBinding wholeBookBinding=(ItemWholeBookBinding)binding;
        ImageLoader.loadBookCover(data.getCover_url(),wholeBookBinding.bookCover);
        // The price is wrapped in a font tag so only the number is colored #f96650. For example, a
        // price of 30 renders as the label, a colored 30, then the unit text.
        String price="价格："+"<font color='#f96650'>"+ data.getPrice()+"</font> 创币";
        wholeBookBinding.price.setText(Html.fromHtml(price));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wholebook;
    }

    @Override
    protected int getListenerVariable() {
        return ItemViewTypes.TYPE_EVENT;
    }

    @Override
    protected int getBindingVariable() {
        return ItemViewTypes.TYPE_WHOLE_BOOK;
    }
}

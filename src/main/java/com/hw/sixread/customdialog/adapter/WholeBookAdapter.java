/*
 * Adapts a list of recommended books for a RecyclerView. Each item shows its cover, a
 * struck-through original price and the current price. Tapping an item opens the book's detail
 * screen by intent. Only the first few books of the list are ever shown.
 */
package com.hw.sixread.customdialog.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.adapter.BindingAdapter.BindingViewHolder;
import com.hw.sixread.customdialog.DialogConstants;
import com.hw.sixread.customdialog.R;
import com.hw.sixread.customdialog.binding.ItemRecommendWholeBinding;
import com.hw.sixread.customdialog.data.WholeBookInfo;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.ArrayList;

public class WholeBookAdapter extends BindingAdapter<WholeBookInfo> {

    /**
     * The same list that is passed to the superclass. It supplies the item count and the book id
     * used on click.
     */
    private ArrayList<WholeBookInfo> bookList;
    private Context context;
    /**
     * The most books getItemCount shows. For example, 5 books show 3 and 2 books show 2.
     */
    private int maxVisibleCount = 3;

    public WholeBookAdapter(Context context, ArrayList<WholeBookInfo> datas) {
        super(context, datas);
        this.bookList = datas;
        this.context = context;
    }

    // Shows at most three books
    @Override
    public int getItemCount() {
        // For example, an empty list gives 0 items.
        return bookList.size() > maxVisibleCount ? maxVisibleCount : bookList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_whole;
    }

    @Override
    protected int getBindingVariable() {
        // Returns 3, the id that ItemRecommendWholeBinding.setVariable maps to setBookInfo. That
        // method rejects any other id.
        return DialogConstants.SPAN_COUNT;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, WholeBookInfo data) {
        ItemRecommendWholeBinding bookBinding = (ItemRecommendWholeBinding) binding;
        ImageLoader.loadBookCover(data.getCover_url(), bookBinding.coverImage);
        // Prices are in cents
        bookBinding.originalPrice.setText(Html.fromHtml("原价:" + data.getOriginal_whole_price() / 100f + "元"));
        // setFlags replaces all of the paint's flags with strike-through alone, rather than adding
        // it to the flags already set.
        bookBinding.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        bookBinding.price.setText(data.getWhole_price() / 100f + "元");
    }

    @Override
    public void bindHolder(BindingViewHolder holder, final int position) {
        super.bindHolder(holder, position);
        final ItemRecommendWholeBinding binding = (ItemRecommendWholeBinding) holder.getBinding();

        // The listener captures the position at bind time and reads bookList at that index when
        // clicked.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.sixread_bookdetail");
                // The numeric book id is sent as a string extra named bookid.
                intent.putExtra("bookid", String.valueOf(bookList.get(position).getBook_id()));
                context.startActivity(intent);
            }
        });
    }
}

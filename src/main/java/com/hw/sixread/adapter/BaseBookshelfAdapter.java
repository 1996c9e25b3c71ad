/*
 * Base for the bookshelf's row adapters over BookData. bindHolder wires each row's checkbox, tap
 * and long press to the one ItemListener before the base binding runs. setEditMode flips
 * isEditMode and rebinds every row, so subclasses can show or hide their edit controls. dataList
 * and context are kept for subclasses, and itemBinding always holds the binding of the row bound
 * last.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.BookshelfItemBinding;
import com.hw.sixread.reading.data.entity.BookData;

import java.util.List;

/**
 * The shelf's grid and list adapters: binds each row's book (variable 5), keeps its checkbox in step with the book's
 * selected flag and hands taps, long presses and checks to the ItemListener.
 */
public abstract class BaseBookshelfAdapter extends BindingAdapter<BookData> {
    protected Context context;
    protected List<BookData> dataList;
    protected boolean isEditMode;
    protected BookshelfItemBinding itemBinding;
    private ItemListener itemListener;

    public BaseBookshelfAdapter(Context context, List<BookData> dataList) {
        super(context, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Rebinding every row lets a mode change reach the rows already on screen.
        notifyDataSetChanged();
    }

    /** Read share of the book, e.g. "25%" for chapter 1 of 4. */
    public String getReadProgress(int allChapter, int cindex) {
        // Integer division rounds down, so 2 of 3 gives "66%". A chapter count of zero or less
        // gives "0%" instead of dividing by zero.
        return (allChapter <= 0 ? 0 : cindex * 100 / allChapter) + "%";
    }

    @Override
    protected int getBindingVariable() {
        return 5;
    }

    @Override
    public void bindHolder(BindingViewHolder holder, int position) {
        itemBinding = (BookshelfItemBinding) holder.getBinding();
        // The listener is cleared before setChecked because a recycled holder still carries the
        // previous book's listener, which would otherwise fire onItemCheck while the row is being
        // bound.
        itemBinding.cbSelect.setOnCheckedChangeListener(null);
        itemBinding.cbSelect.setChecked(getItem(position).isSelected());
        itemBinding.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(v);
            }
        });
        itemBinding.layoutItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.onItemLongClick(v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // The check listener is attached only after the checked state is set, so binding never
        // reports a check of its own.
        itemBinding.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                itemListener.onItemCheck(buttonView, isChecked);
            }
        });
        // The base binding runs last, once the listeners and the checked state are in place.
        super.bindHolder(holder, position);
    }

    /**
     * Each callback gets the view alone, not a position or a book.
     */
    public interface ItemListener {
        void onItemClick(View view);

        void onItemLongClick(View view);

        void onItemCheck(CompoundButton buttonView, boolean isChecked);
    }
}

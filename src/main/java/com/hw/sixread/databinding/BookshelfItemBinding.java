/*
 * Binding for a shelf cell whose only variable is the book: setVariable stores it, sets bit 1 and
 * requests a rebind, and executeBindings clears the flags and writes the book name. The id table
 * and the protected array constructor are shared with a subclass for a second layout, which is why
 * the table lists slots 10 and 11 that this class never reads.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.reading.data.entity.BookData;

/**
 * Binds item_bookshelf, a shelf cover cell (the root is layoutItem). Variable 5: the book, whose name it shows.
 */
public class BookshelfItemBinding extends ViewDataBinding {
    /**
     * Package-visible so the subclass's bind can pass the same table to mapBindings.
     */
    static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View layoutItem;
    public final CheckBox cbSelect;
    public final ImageView ivCover;
    public final View layoutBookInfo;
    public final TextView tvReadProgress;
    public final View ivRecommend;
    public final TextView tvBookName;
    public final View layoutEdit;
    public final View viewUncheckedMask;
    public final View ivStatus;
    /**
     * Protected so a subclass's executeBindings can read the same book.
     */
    protected BookData book;
    /**
     * Bit 1 marks a new book and bit 2 a full invalidation; -1 keeps the binding pending until the
     * constructor resets it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.cb_select, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.layout_book_info, 3);
        sViewsWithIds.put(R.id.tv_read_progress, 4);
        sViewsWithIds.put(R.id.iv_recommend, 5);
        sViewsWithIds.put(R.id.tv_book_name, 6);
        sViewsWithIds.put(R.id.layout_edit, 7);
        sViewsWithIds.put(R.id.view_unchecked_mask, 8);
        sViewsWithIds.put(R.id.iv_status, 9);
        sViewsWithIds.put(R.id.tv_subtitle, 10);
        sViewsWithIds.put(R.id.vw_top_line, 11);
    }

    protected BookshelfItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root itself, so layoutItem and the root are the same view.
        this.layoutItem = (View) bindings[0];
        this.cbSelect = (CheckBox) bindings[1];
        this.ivCover = (ImageView) bindings[2];
        this.layoutBookInfo = (View) bindings[3];
        this.tvReadProgress = (TextView) bindings[4];
        this.ivRecommend = (View) bindings[5];
        this.tvBookName = (TextView) bindings[6];
        this.layoutEdit = (View) bindings[7];
        this.viewUncheckedMask = (View) bindings[8];
        this.ivStatus = (View) bindings[9];
        // Clearing the layout tag on the root makes a second bind on the same view fail the tag
        // check.
        layoutItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public BookshelfItemBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots cover the root and all eleven table entries, so both layouts map through
        // the same array size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 5 is refused with false and leaves the book untouched.
        if (variableId != 5) {
            return false;
        }
        this.book = (BookData) variable;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        // executeBindings does not check which bit is set, so either bit leads to the name being
        // written again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null book leaves the name text as it was.
        if (book != null) {
            TextViewBindingAdapter.setText(tvBookName, book.getBook_name());
        }
    }

    public static BookshelfItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_bookshelf_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfItemBinding(bindingComponent, view);
    }
}

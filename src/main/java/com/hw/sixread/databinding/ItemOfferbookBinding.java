/*
 * Fills one whole-book offer row from a WholeBookInfo and sends taps on the row root to an
 * ItemEvent. setVariable stores the offer or the event, and only the offer sets bit 2 and requests
 * a rebind; invalidateAll sets bit 4. executeBindings takes and clears the flags under the lock,
 * attaches the click listener on bit 4, and writes the name and author when either bit is set and
 * an offer is present. Cover and price views are exposed for the caller to fill.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.customdialog.data.WholeBookInfo;

/**
 * Binds item_offerbook, one whole-book offer: cover, name, author, price and price before the offer.
 * Variables: 13 the offer, 10 the event a row tap goes to.
 */
public class ItemOfferbookBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivCover;
    public final TextView tvBookName;
    public final TextView tvAuthor;
    public final TextView tvPrice;
    public final TextView tvOriginalPrice;
    private final View rootLayout;
    /**
     * Made once with source id 1, it routes taps to _internalCallbackOnClick.
     */
    private final View.OnClickListener clickListener;
    private WholeBookInfo book;
    private ItemEvent event;
    /**
     * Bit 4 asks for the click listener to be attached, and bit 2 marks a new offer.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_book_name, 2);
        sViewsWithIds.put(R.id.tv_author, 3);
        sViewsWithIds.put(R.id.tv_price, 4);
        sViewsWithIds.put(R.id.tv_original_price, 5);
    }

    public ItemOfferbookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, then cover, name, author, price and earlier price at 1 to 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.ivCover = (ImageView) bindings[1];
        this.tvBookName = (TextView) bindings[2];
        this.tvAuthor = (TextView) bindings[3];
        this.tvPrice = (TextView) bindings[4];
        this.tvOriginalPrice = (TextView) bindings[5];
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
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
        switch (variableId) {
            case 10:
                // The event is read when a tap happens, so storing it needs no flag or rebind.
                this.event = (ItemEvent) variable;
                return true;
            case 13:
                this.book = (WholeBookInfo) variable;
                synchronized (this) {
                    // For example, flags of 4 after construction become 6, so the first pass
                    // attaches the listener and writes the texts; a later offer sets only 2, so
                    // only the texts are refreshed.
                    mDirtyFlags |= 2;
                }
                requestRebind();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 4) != 0) {
            rootLayout.setOnClickListener(clickListener);
        }
        // A null offer leaves the name and author as they were; only these two texts are written
        // here.
        if ((dirtyFlags & 6) != 0 && book != null) {
            TextViewBindingAdapter.setText(tvBookName, book.getBook_name());
            TextViewBindingAdapter.setText(tvAuthor, book.getAuthor_name());
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // With no event set, taps do nothing; the offer passed along is whatever setVariable
        // stored last.
        if (event != null) {
            event.onViewEvent(callbackArg_0, book);
        }
    }

    public static ItemOfferbookBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_offerbook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOfferbookBinding(bindingComponent, view);
    }
}

/*
 * Binds one whole-book row: it maps the row's views, holds the whole-book list fragment as its
 * click target plus an OrderRecodInfo record, and tracks changes in a bit mask. Each setter ORs in
 * a bit and requests a rebind. executeBindings takes and clears the mask under the lock, writes
 * book name and submit time, and attaches the row click listener on a full pass. Cover, price and
 * top line are only looked up, never bound. A click goes to the fragment's onItemClick with the
 * current record.
 */
package com.hw.sixread.my.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.my.ItemViewTypes;
import com.hw.sixread.my.R;
import com.hw.sixread.my.entity.OrderRecodInfo;
import com.hw.sixread.my.fragment.WholeBookListFragment;

public class ItemWholeBookBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView bookCover;
    public final TextView bookName;
    private WholeBookListFragment listener;
    public final TextView price;
    /**
     * Bit 1 is the event, bit 2 the record, and bit 4 a full invalidate. invalidateAll in the
     * constructor sets the mask to 4.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener clickListener;
    private final RelativeLayout rootLayout;
    public final TextView submitTime;
    public final View topLine;
    private OrderRecodInfo wholeBook;

    static {
        // Unbound views get slots 3 to 5. The root is slot 0, and the two bound text views are
        // slots 1 and 2.
        sViewsWithIds.put(R.id.vw_topline, 3);
        sViewsWithIds.put(R.id.ivBookCover, 4);
        sViewsWithIds.put(R.id.tv_price, 5);
    }

    public ItemWholeBookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bookCover = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bookName = (TextView) bindings[1];
        this.bookName.setTag(null);
        // The price view is kept but never written by executeBindings.
        this.price = (TextView) bindings[5];
        this.submitTime = (TextView) bindings[2];
        this.submitTime.setTag(null);
        this.topLine = (View) bindings[3];
        setRootTag(root);
        // Id 1 is this row's only click source, so _internalCallbackOnClick does not check it.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case ItemViewTypes.TYPE_EVENT:
                setEvent((WholeBookListFragment) variable);
                return true;
            case ItemViewTypes.TYPE_WHOLE_BOOK:
                setWholeBook((OrderRecodInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setEvent(WholeBookListFragment event) {
        this.listener = event;
        synchronized (this) {
            // Bit 1 alone matches neither mask 6 nor mask 4, so changing the listener redraws
            // nothing. It is read when a click happens.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(ItemViewTypes.TYPE_EVENT);
        super.requestRebind();
    }

    public void setWholeBook(OrderRecodInfo whole) {
        this.wholeBook = whole;
        synchronized (this) {
            // 2 & 6 refreshes the two texts, while 2 & 4 = 0 leaves the click listener as it is.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(ItemViewTypes.TYPE_WHOLE_BOOK);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so bits set by a concurrent
            // setter survive to the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String bookNameWhole = null;
        String submitTimeWhole = null;
        WholeBookListFragment listener = this.listener;
        OrderRecodInfo whole = this.wholeBook;
        // A null record leaves both strings null, and writing them below empties the text views.
        if ((dirtyFlags & 6) != 0 && whole != null) {
            bookNameWhole = whole.getBook_name();
            submitTimeWhole = whole.getSubmit_time();
        }
        // Only a full invalidate (bit 4), such as the one the constructor triggers, attaches the
        // listener.
        if ((4 & dirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.bookName, bookNameWhole);
            TextViewBindingAdapter.setText(this.submitTime, submitTimeWhole);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        WholeBookListFragment event = this.listener;
        // The record is read at click time. With no event set, the click does nothing.
        OrderRecodInfo whole = this.wholeBook;
        boolean hasEvent = event != null;
        if (hasEvent) {
            event.onItemClick(callbackArg_0, whole);
        }
    }

    public static ItemWholeBookBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than the item_wholebook layout tag throws, null included.
        if ("layout/item_wholebook_0".equals(view.getTag())) {
            return new ItemWholeBookBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

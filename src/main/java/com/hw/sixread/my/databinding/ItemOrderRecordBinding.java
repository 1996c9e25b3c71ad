/*
 * Binds one order-record row: it maps the inflated row's views, holds the order-record list
 * fragment as its click target plus one order record, and records which of them changed in a bit
 * mask. Each setter ORs a bit into dirtyFlags and asks for a rebind. executeBindings reads and
 * clears that mask under the lock, then copies author, submit time and book name into the text
 * views. On the first full pass it also attaches the row click listener. A row click comes back
 * through _internalCallbackOnClick and is handed to the fragment's onItemClick with the current
 * record.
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
import com.hw.sixread.my.fragment.OrderRecordListFragment;

public class ItemOrderRecordBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have no binding expression, mapped to their slots in the bindings array so
     * mapBindings can place them (top line in slot 4, cover in slot 5).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView bookCover;
    public final TextView authorName;
    public final TextView bookName;
    private OrderRecordListFragment listener;
    private OrderRecodInfo orderRecord;
    /**
     * Bit 1 means the event changed, bit 2 the record changed, and bit 4 a full invalidate. The
     * starting -1 is replaced by 4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener clickListener;
    private final RelativeLayout rootLayout;
    public final TextView submitTime;
    public final View topLine;

    static {
        sViewsWithIds.put(R.id.vw_topline, 4);
        sViewsWithIds.put(R.id.ivBookCover, 5);
    }

    public ItemOrderRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 6 slots: 0 is the root layout, 1 to 3 are the tagged text views, and 4 to 5 come
        // from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bookCover = (ImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.authorName = (TextView) bindings[2];
        this.authorName.setTag(null);
        this.submitTime = (TextView) bindings[3];
        this.submitTime.setTag(null);
        this.bookName = (TextView) bindings[1];
        this.bookName.setTag(null);
        this.topLine = (View) bindings[4];
        setRootTag(root);
        // Id 1 comes back as sourceId in _internalCallbackOnClick. This row has only one click
        // source, so the id is not checked there.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough for a full pass, because 4 & 6 refreshes the texts and 4 & 4
            // attaches the click listener.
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
                setEvent((OrderRecordListFragment) variable);
                return true;
            case ItemViewTypes.TYPE_ORDER_RECORD:
                setOrderRecord((OrderRecodInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setEvent(OrderRecordListFragment event) {
        this.listener = event;
        synchronized (this) {
            // With only bit 1 set, 1 & 6 and 1 & 4 are both 0, so no view is touched. The listener
            // is read only when a click happens.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(ItemViewTypes.TYPE_EVENT);
        super.requestRebind();
    }

    public void setOrderRecord(OrderRecodInfo orderRecord) {
        this.orderRecord = orderRecord;
        synchronized (this) {
            // Bit 2 refreshes the texts (2 & 6 = 2) but does not attach the click listener again
            // (2 & 4 = 0).
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(ItemViewTypes.TYPE_ORDER_RECORD);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the mask under one lock means a setter that runs during binding sets
        // its bit for the next pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderRecordListFragment listener = this.listener;
        String authorNameOrderRecor = null;
        String submitTimeOrderRecor = null;
        String bookNameOrderRecord = null;
        OrderRecodInfo orderRecord = this.orderRecord;
        // If the record is null, the three strings stay null and are still written below, which
        // blanks the text views.
        if ((dirtyFlags & 6) != 0 && orderRecord != null) {
            authorNameOrderRecor = orderRecord.getAuthor_name();
            submitTimeOrderRecor = orderRecord.getSubmit_time();
            bookNameOrderRecord = orderRecord.getBook_name();
        }
        if ((4 & dirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.authorName, authorNameOrderRecor);
            TextViewBindingAdapter.setText(this.submitTime, submitTimeOrderRecor);
            TextViewBindingAdapter.setText(this.bookName, bookNameOrderRecord);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both fields are read at click time, so the record passed is the one bound now. With no
        // event set, the click is ignored.
        OrderRecordListFragment event = this.listener;
        OrderRecodInfo orderRecord = this.orderRecord;
        boolean hasEvent = event != null;
        if (hasEvent) {
            event.onItemClick(callbackArg_0, orderRecord);
        }
    }

    public static ItemOrderRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with the item_orderrecord layout tag is accepted. Any other tag,
        // including null, throws.
        if ("layout/item_orderrecord_0".equals(view.getTag())) {
            return new ItemOrderRecordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

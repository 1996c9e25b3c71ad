/*
 * Binds one give-record row. setVariable takes the fragment that handles clicks and the record to
 * show, and a new record marks the binding dirty and asks for a rebind. executeBindings then
 * writes the name, amount text and time from whatever record is held at that moment. A click on
 * the row goes through a numbered OnClickListener into _internalCallbackOnClick, which hands the
 * row view and the current record to the fragment.
 */
package com.hw.sixread.my.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.my.ItemViewTypes;
import com.hw.sixread.my.R;
import com.hw.sixread.my.entity.GiveRecordInfo;
import com.hw.sixread.my.fragment.GiveRecordListFragment;

/**
 * Binds one give-record row (item_giverecord): book name, coins given and time; a row click goes to the event fragment.
 */
public class GiveRecordItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView bookCover;
    public final TextView bookName;
    public final TextView amount;
    public final TextView submitTime;
    private final View rootLayout;
    private final View.OnClickListener clickListener;
    private GiveRecordListFragment event;
    private GiveRecordInfo giveRecord;
    private boolean dirty;

    static {
        // Only the cover is found by id, in slot 4. mapBindings locates the root and the three
        // text views (slots 0 to 3) without an id entry, and the constructor then clears their
        // tags.
        sViewsWithIds.put(R.id.ivBookCover, 4);
    }

    public GiveRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.bookName = (TextView) bindings[1];
        this.bookName.setTag(null);
        this.amount = (TextView) bindings[2];
        this.amount.setTag(null);
        this.submitTime = (TextView) bindings[3];
        this.submitTime.setTag(null);
        this.bookCover = (ImageView) bindings[4];
        setRootTag(root);
        // Source id 1 is what _internalCallbackOnClick receives; with a single clickable view, the
        // callback ignores it.
        this.clickListener = new OnClickListener(this, 1);
        this.rootLayout.setOnClickListener(clickListener);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirty stays true until executeBindings runs, so hasPendingBindings reports a queued
        // rebind.
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // The fragment is only read at click time, so setting it neither marks the binding
            // dirty nor rebinds. A value of the wrong type for either id throws
            // ClassCastException.
            case ItemViewTypes.TYPE_EVENT:
                event = (GiveRecordListFragment) variable;
                notifyPropertyChanged(ItemViewTypes.TYPE_EVENT);
                return true;
            // A new record invalidates the binding, so a later executeBindings redraws all three
            // texts from it.
            case ItemViewTypes.TYPE_GIVE_RECORD:
                giveRecord = (GiveRecordInfo) variable;
                notifyPropertyChanged(ItemViewTypes.TYPE_GIVE_RECORD);
                invalidateAll();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        GiveRecordInfo record = giveRecord;
        // A null record writes null to each text, clearing the previous record's values. Example:
        // an amount of 50 becomes 打赏 50 创币; the string is used as it comes, unparsed.
        TextViewBindingAdapter.setText(bookName, record == null ? null : record.getBook_name());
        TextViewBindingAdapter.setText(amount, record == null ? null : "打赏 " + record.getAmount() + " 创币");
        TextViewBindingAdapter.setText(submitTime, record == null ? null : record.getSubmit_time());
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Without a fragment the click is dropped. The record passed on may be null if none was
        // set.
        if (event != null) {
            event.onItemClick(callbackArg_0, giveRecord);
        }
    }

    public static GiveRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_giverecord_0".equals(view.getTag())) {
            return new GiveRecordItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Binds a featured card with dirty bits: 4 means a full invalidation and 2 a new entry.
 * executeBindings attaches the click listener only when bit 4 is set and writes the book name when
 * bit 2 or 4 is set. The event variable is stored without marking anything dirty, because the
 * click callback reads it only at tap time.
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
import com.hw.sixread.entity.ChoicenessData;

/**
 * Binds item_choiceness, one featured card: picture, book name and reader count. Variables: 8 the entry, 10 the event
 * a card tap goes to.
 */
public class ChoicenessBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivCover;
    public final TextView tvBookName;
    public final TextView tvReadCount;
    private final View root;
    private ChoicenessData data;
    private ItemEvent event;
    private final View.OnClickListener clickListener;
    /**
     * Starts with all bits set, so the first pass counts as full even before invalidateAll sets
     * bit 4.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_book_name, 2);
        sViewsWithIds.put(R.id.tv_read_count, 3);
    }

    public ChoicenessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.root = (View) bindings[0];
        this.root.setTag(null);
        this.ivCover = (ImageView) bindings[1];
        this.tvBookName = (TextView) bindings[2];
        this.tvReadCount = (TextView) bindings[3];
        setRootTag(root);
        // Source id 1 stands for the card root in _internalCallbackOnClick, which does not read
        // it.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with bit 4; mask 6 includes 4, so a full pass still covers
            // the name.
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
                this.event = (ItemEvent) variable;
                return true;
            case 8:
                this.data = (ChoicenessData) variable;
                synchronized (this) {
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
            // The flags are copied and cleared under the lock, so a setVariable that arrives
            // during binding sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full pass; a new entry on its own does not attach it
        // again.
        if ((dirtyFlags & 4) != 0) {
            root.setOnClickListener(clickListener);
        }
        // Mask 6 covers bits 2 and 4. After setVariable(8) alone the flags are 2, and 2 & 6 = 2,
        // so the name is written again; a null entry leaves the name untouched.
        if ((dirtyFlags & 6) != 0 && data != null) {
            TextViewBindingAdapter.setText(tvBookName, data.getBook_name_1());
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        if (event != null) {
            // Hands over the entry current at tap time, which may be null.
            event.onViewEvent(callbackArg_0, data);
        }
    }

    public static ChoicenessBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_choiceness_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChoicenessBinding(bindingComponent, view);
    }
}

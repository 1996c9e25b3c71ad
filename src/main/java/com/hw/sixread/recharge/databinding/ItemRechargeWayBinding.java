/*
 * Shows one pay way in a row and routes taps anywhere on the row to an ItemEvent. Changes flow
 * through mDirtyFlags: setVariable records what changed and asks for a rebind, and executeBindings
 * later takes and clears the flags under the same lock and writes only the parts they name. The
 * event listener is read only at tap time, so setting it needs no rebind.
 */
package com.hw.sixread.recharge.databinding;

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
import com.hw.sixread.recharge.RechargeViewTypes;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;

/**
 * Binds item_recharge_way, one pay way: icon, name and tips. Variables: 18 the way, 10 the event a row
 * tap goes to.
 */
public class ItemRechargeWayBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView payTypeIcon;
    public final TextView payNameText;
    public final TextView payTipsText;
    private final View rootLayout;
    private final View.OnClickListener clickListener;
    private RechargeTypeInfo item;
    private ItemEvent listener;
    /**
     * Bit 4 means the row's click listener must be attached, and bit 2 means the pay way changed.
     * The starting -1 marks everything until the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_rechargeway, 1);
        sViewsWithIds.put(R.id.tv_payname, 2);
        sViewsWithIds.put(R.id.tv_paytips, 3);
    }

    public ItemRechargeWayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.payTypeIcon = (ImageView) bindings[1];
        this.payNameText = (TextView) bindings[2];
        this.payTipsText = (TextView) bindings[3];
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
            case RechargeViewTypes.VIEW_TYPE_EVENT:
                this.listener = (ItemEvent) variable;
                return true;
            case RechargeViewTypes.VIEW_TYPE_WAY:
                this.item = (RechargeTypeInfo) variable;
                synchronized (this) {
                    // Example: right after construction the flags are 4, and setting a way makes
                    // them 6, so the next pass attaches the listener and fills both texts; a later
                    // way change gives 2, which refills only the texts.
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
            // Snapshot and clear happen in one locked step, so a flag set while the views are
            // being written stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 4) != 0) {
            rootLayout.setOnClickListener(clickListener);
        }
        // Mask 6 also refills on the first pass. A null way skips both texts and leaves whatever a
        // reused row showed before.
        if ((dirtyFlags & 6) != 0 && item != null) {
            TextViewBindingAdapter.setText(payNameText, item.getPay_name());
            TextViewBindingAdapter.setText(payTipsText, item.getPay_tips());
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        if (listener != null) {
            // Passes the way bound at tap time, not at bind time; with no listener set, taps do
            // nothing.
            listener.onViewEvent(callbackArg_0, item);
        }
    }

    public static ItemRechargeWayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_recharge_way_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRechargeWayBinding(bindingComponent, view);
    }
}

/*
 * Gives the order-detail adapter typed access to the price, time and chapter texts and the top
 * divider of one item_orderdetail row. Variables 10 and 11 are acknowledged but not stored, and
 * executeBindings is empty, so the row shows only what the caller writes into the public fields.
 * Nothing is ever pending, and the constructor never requests a rebind.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;

/**
 * Binds item_orderdetail; OrderDetailAdapter fills the texts itself, so the variables (11 record, 10 event) bind nothing.
 */
public class OrderDetailBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvPrice;
    public final TextView tvTime;
    public final TextView tvChapter;
    public final View vwTopLine;

    static {
        sViewsWithIds.put(R.id.tv_price, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.tv_chapter, 3);
        sViewsWithIds.put(R.id.vw_topline, 4);
    }

    public OrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root at 0, then price, time, chapter and the top line at 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.tvPrice = (TextView) bindings[1];
        this.tvTime = (TextView) bindings[2];
        this.tvChapter = (TextView) bindings[3];
        this.vwTopLine = (View) bindings[4];
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // True only for ids 10 and 11, so the caller sees them accepted even though the value is
        // discarded.
        return variableId == 10 || variableId == 11;
    }

    public static OrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A matching layout tag builds the binding; any other tag reaches the exception.
        if ("layout/item_orderdetail_0".equals(view.getTag())) {
            return new OrderDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

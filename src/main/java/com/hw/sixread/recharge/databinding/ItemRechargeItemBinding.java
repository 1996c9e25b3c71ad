/*
 * Data-binding class for one amount cell. The constructor maps the layout's id views into slots
 * using the index table, keeps six of them as public fields, and moves the root's tag over to this
 * binding. Nothing is bound from data: executeBindings is empty and hasPendingBindings is always
 * false, so the adapter sets text and visibility on the fields itself. bind checks the root's
 * layout tag before building a binding.
 */
package com.hw.sixread.recharge.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.recharge.RechargeViewTypes;

/**
 * Binds item_recharge_item, one top-up amount cell; variable 19 (the amount) is set by the adapter,
 * which fills the views itself.
 */
public class ItemRechargeItemBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array returned by mapBindings; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View rechargeMoneyLayout;
    public final TextView moneyText;
    public final TextView coinText;
    public final View tagLayout;
    public final TextView tagText;
    public final View cornerMark;

    static {
        sViewsWithIds.put(R.id.ly_recharge_money, 1);
        sViewsWithIds.put(R.id.tv_recharge_money, 2);
        sViewsWithIds.put(R.id.tv_recharge_coin, 3);
        sViewsWithIds.put(R.id.ly_recharge_tag, 4);
        sViewsWithIds.put(R.id.tv_recharge_tag, 5);
        sViewsWithIds.put(R.id.iv_corner_mark, 6);
    }

    public ItemRechargeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six id views at 1 to 6. The null argument means there
        // are no included layouts.
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.rechargeMoneyLayout = (View) bindings[1];
        this.moneyText = (TextView) bindings[2];
        this.coinText = (TextView) bindings[3];
        this.tagLayout = (View) bindings[4];
        this.tagText = (TextView) bindings[5];
        this.cornerMark = (View) bindings[6];
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only the money variable id and stores nothing; any other id returns false.
        return variableId == RechargeViewTypes.VIEW_TYPE_MONEY;
    }

    @Override
    protected void executeBindings() {
    }

    public static ItemRechargeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a view inflated from another layout by comparing the tag data binding writes on
        // this layout's root.
        if (!"layout/item_recharge_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRechargeItemBinding(bindingComponent, view);
    }
}

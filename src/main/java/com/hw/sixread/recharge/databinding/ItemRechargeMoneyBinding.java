/*
 * Wraps the four views of one recharge amount row so an adapter can reach them as fields. The
 * views are found once in the constructor. After that the binding never writes to them, because
 * invalidateAll and executeBindings are empty and setVariable keeps nothing, so all texts, the
 * badge and its background are set from outside through the public fields.
 */
package com.hw.sixread.recharge.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.recharge.RechargeViewTypes;
import com.hw.sixread.recharge.widgets.RotateTextView;

/**
 * Binds item_recharge_money, one amount row with a slanted bonus badge; variable 19 (the amount) is
 * set by the adapter, which fills the views itself.
 */
public class ItemRechargeMoneyBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is always the
     * root, so the array has five entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView payMoneyText;
    public final TextView coinText;
    public final RotateTextView sendMoneyText;
    public final View sendMoneyBg;

    static {
        sViewsWithIds.put(R.id.tv_recharge_money, 1);
        sViewsWithIds.put(R.id.tv_recharge_coin, 2);
        sViewsWithIds.put(R.id.tv_send_money, 3);
        sViewsWithIds.put(R.id.iv_send_money_bg, 4);
    }

    public ItemRechargeMoneyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.payMoneyText = (TextView) bindings[1];
        this.coinText = (TextView) bindings[2];
        this.sendMoneyText = (RotateTextView) bindings[3];
        this.sendMoneyBg = (View) bindings[4];
        // setRootTag stores this binding on the root so it can be found again from the view. The
        // plain layout tag was cleared just before, so calling bind on the same root a second time
        // fails its tag check and throws.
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
        // Returns true only for the VIEW_TYPE_MONEY id, yet drops the value; nothing is stored and
        // no rebind is requested.
        return variableId == RechargeViewTypes.VIEW_TYPE_MONEY;
    }

    @Override
    protected void executeBindings() {
    }

    public static ItemRechargeMoneyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_recharge_money_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRechargeMoneyBinding(bindingComponent, view);
    }
}

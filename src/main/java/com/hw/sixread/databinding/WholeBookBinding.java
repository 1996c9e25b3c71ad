/*
 * Binds the root view of fragment_wholebook and exposes its tab strip as a field. The constructor
 * finds the views once through mapBindings, and bind checks the root's tag before building a
 * binding. The layout has no variables, so the refresh and variable methods do nothing.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.R;

/**
 * Binds fragment_wholebook: the sort tabs over the offers list (the list's views are the base's).
 */
public class WholeBookBinding extends ViewDataBinding {
    /**
     * Maps view ids to slots in the array mapBindings fills. Slot 0 is the root, so tab_layout
     * goes to slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TabLayout tabLayout;

    static {
        sViewsWithIds.put(R.id.tab_layout, 1);
    }

    public WholeBookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 is the slot count: the root plus the tab layout.
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.tabLayout = (TabLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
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
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static WholeBookBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag names fragment_wholebook is accepted; any other view throws a
        // RuntimeException.
        if (!"layout/fragment_wholebook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WholeBookBinding(bindingComponent, view);
    }
}

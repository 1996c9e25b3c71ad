/*
 * Wraps the root of fragment_depository without exposing any child views, so every override is
 * empty and nothing is ever reported as pending. The constructor still maps the tree to clear the
 * root's layout tag. It then stores the binding as the root's tag, which is how the library finds
 * it again later.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binds fragment_depository: category tabs over the book list (the fragment and its base find the
 * views by id).
 */
public class FragmentDepositoryBinding extends ViewDataBinding {

    public FragmentDepositoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ((View) mapBindings(bindingComponent, root, 1, null, null)[0]).setTag(null);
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

    public static FragmentDepositoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's marker is rejected.
        if (!"layout/fragment_depository_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDepositoryBinding(bindingComponent, view);
    }
}

/*
 * Data binding class for the bind-mobile layout with no variables. Its constructor looks up seven
 * views once and exposes them as final fields. setVariable therefore refuses everything, and there
 * is never anything to rebind.
 */
package com.hw.sixread.my.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.sixread.my.R;

/**
 * Binds activity_bindmobile: the bound number with its change button, or the number and code form.
 */
public class BindMobileBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns, with slot 0 being the
     * root. The constructor's casts read the same slots, so an id, its slot number and its cast
     * must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View boundLayout;
    public final TextView mobileText;
    public final View bindLayout;
    public final EditText mobileEdit;
    public final EditText codeEdit;
    public final Button getCodeButton;
    public final Button submitButton;

    static {
        sViewsWithIds.put(R.id.lo_bound, 1);
        sViewsWithIds.put(R.id.tv_mobile, 2);
        sViewsWithIds.put(R.id.lo_bind, 3);
        sViewsWithIds.put(R.id.et_mobile, 4);
        sViewsWithIds.put(R.id.et_code, 5);
        sViewsWithIds.put(R.id.btn_get_code, 6);
        sViewsWithIds.put(R.id.btn_submit, 7);
    }

    public BindMobileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 is the slot count: the root plus the seven ids. A new view needs this raised, along
        // with a new entry in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.boundLayout = (View) bindings[1];
        this.mobileText = (TextView) bindings[2];
        this.bindLayout = (View) bindings[3];
        this.mobileEdit = (EditText) bindings[4];
        this.codeEdit = (EditText) bindings[5];
        this.getCodeButton = (Button) bindings[6];
        this.submitButton = (Button) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With no variables or expressions, invalidateAll, hasPendingBindings and executeBindings have
     * nothing to track, so a rebind never changes a view.
     */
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

    public static BindMobileBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, including one inflated
        // from another layout, is refused with a RuntimeException naming its tag.
        if (!"layout/activity_bindmobile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BindMobileBinding(bindingComponent, view);
    }
}

/*
 * Holds direct references to the head bar, the network error view and the refreshable content of
 * fragment_choiceness, found once in the constructor. bind checks the root's layout tag, and the
 * constructor then maps the view tree into a four-slot array and clears that tag. There are no
 * variables, so the dirty flag only records whether a rebind pass is still pending.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.comment.widgets.ui.HeadBar;

/**
 * Binds fragment_choiceness: the head bar, the network error view (id Neterror) and the content (the refreshable list).
 * No variables.
 */
public class FragmentChoicenessBinding extends ViewDataBinding {
    /**
     * Maps each child view id to its slot in the array mapBindings returns; slot 0 is always the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final HeadBar headBar;
    public final View netError;
    public final View content;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 1 and executeBindings sets it
     * back to 0.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.head_bar, 1);
        sViewsWithIds.put(R.id.Neterror, 2);
        sViewsWithIds.put(R.id.loSwipeRefresh, 3);
    }

    public FragmentChoicenessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has four slots: the root plus the three ids registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.headBar = (HeadBar) bindings[1];
        this.netError = (View) bindings[2];
        this.content = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static FragmentChoicenessBinding bind(View view, DataBindingComponent bindingComponent) {
        // The data binding inflater puts this tag on the root, so any other view throws here
        // instead of being cast to the wrong tree.
        if (!"layout/fragment_choiceness_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChoicenessBinding(bindingComponent, view);
    }
}

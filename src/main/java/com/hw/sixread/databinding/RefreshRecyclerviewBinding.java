/*
 * Exposes the swipe-to-refresh container and the recycler view of refresh_recyclerview, with the
 * container as the root. The constructor maps the tree into a two-slot array, clears the root's
 * layout tag and registers the binding on the root. Every override is empty, so no pass is ever
 * pending and any variable id is refused.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.comment.widgets.recyclerview.RefreshRecyclerView;

public class RefreshRecyclerviewBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recyclerview, 1);
    }
    public final SwipeRefreshLayout loSwipeRefresh;
    public final RefreshRecyclerView recyclerview;

    public RefreshRecyclerviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, which is the swipe-refresh layout itself, and slot 1 is the recycler
        // view found through the id above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.loSwipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.loSwipeRefresh.setTag(null);
        this.recyclerview = (RefreshRecyclerView) bindings[1];
        this.setRootTag(root);
        // invalidateAll is empty here, so this call requests no rebind.
        this.invalidateAll();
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

    public static RefreshRecyclerviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws.
        if (!"layout/refresh_recyclerview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RefreshRecyclerviewBinding(bindingComponent, view);
    }
}

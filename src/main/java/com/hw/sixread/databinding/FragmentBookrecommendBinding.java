/*
 * Exposes the recommend page's views, one of them through a nested binding: slot 3, the rank
 * shortcut layout, is wrapped by IncludeRecommendRankBinding.bind rather than kept as a bare view.
 * Otherwise the binding holds no data, and its dirty flag only records that a rebind was
 * requested; executeBindings clears it.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.hw.sixread.R;

/**
 * Binds fragment_bookrecommend: the pull-to-refresh content (banner box, rank shortcuts, block container)
 * and the net error view. No variables.
 */
public class FragmentBookrecommendBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final View contentLayout;
    public final IncludeRecommendRankBinding rankLayout;
    public final LinearLayout recommendContainer;
    public final View netError;
    /**
     * -1 keeps every bit pending until the constructor's invalidateAll sets the flag to 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.swipe_refresh_layout, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.rank_layout, 3);
        sViewsWithIds.put(R.id.recommend_container, 4);
        sViewsWithIds.put(R.id.Neterror, 5);
    }

    public FragmentBookrecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots with the root at 0; no includes table is passed, so the rank layout is found
        // through the id map like the other views.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.contentLayout = (View) bindings[2];
        // The included view is bound here with the same component, so its binding is created
        // together with the page's binding.
        this.rankLayout = IncludeRecommendRankBinding.bind((View) bindings[3], bindingComponent);
        this.recommendContainer = (LinearLayout) bindings[4];
        this.netError = (View) bindings[5];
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

    public static FragmentBookrecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_bookrecommend_0".equals(view.getTag())) {
            // A view whose tag an earlier bind already cleared fails this check as well.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookrecommendBinding(bindingComponent, view);
    }
}

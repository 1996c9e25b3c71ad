/*
 * Exposes the two rank shortcut views of include_recommend_rank so the host screen can attach its
 * own handlers. The constructor maps the tree into a three-slot array, clears the root's layout
 * tag and registers the binding on the root. With no variables, the flag only records whether the
 * pass requested by invalidateAll has run.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.R;

/**
 * Binds include_recommend_rank, the recommend tab's two rank shortcuts. No variables.
 */
public class IncludeRecommendRankBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View lyFirstrank;
    public final View lySecondrank;
    /**
     * The constructor's invalidateAll sets this to 1, and executeBindings resets it to 0 under the
     * same lock.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ly_firstrank, 1);
        sViewsWithIds.put(R.id.ly_secondrank, 2);
    }

    public IncludeRecommendRankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, then the first and second rank views at 1 and 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.lyFirstrank = (View) bindings[1];
        this.lySecondrank = (View) bindings[2];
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

    public static IncludeRecommendRankBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag throws.
        if (!"layout/include_recommend_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeRecommendRankBinding(bindingComponent, view);
    }
}

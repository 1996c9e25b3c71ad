/*
 * Finds a recommendation block's four views once and exposes them as fields for callers to fill.
 * It has no variables, so setVariable refuses every id and executeBindings only clears the dirty
 * flag. The flag exists so that hasPendingBindings reports true from construction until the first
 * binding pass; after that, only invalidateAll sets it again.
 */
package com.hw.sixread.recomment.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.recomment.R;

/**
 * Binds fragment_recommend, one recommendation block: title header, book list and "more" area. No variables.
 */
public class FragmentRecommendBinding extends ViewDataBinding {
    /**
     * Id-to-slot map for mapBindings. Slot 0 is the root, so there are five slots in all, and
     * every other view here is found by its id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ViewGroup headerLayout;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public final ViewGroup moreLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.more_layout, 4);
    }

    public FragmentRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.headerLayout = (ViewGroup) bindings[1];
        this.titleView = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.moreLayout = (ViewGroup) bindings[4];
        // The root's layout tag was cleared just before this, so a later bind on the same view
        // fails its tag check. setRootTag then ties this binding to the root.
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

    public static FragmentRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRecommendBinding(bindingComponent, view);
    }
}

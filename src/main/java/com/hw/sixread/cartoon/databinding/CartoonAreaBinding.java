/*
 * Data-binding class for fragment_cartoonarea: it finds its four views with ids once, in the
 * constructor, and exposes them as final fields. There are no variables or expressions, so a
 * rebind only clears the dirty flag.
 */
package com.hw.sixread.cartoon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.hw.sixread.R;

/**
 * Binds fragment_cartoonarea: the two "more" entries, the hot grid and the rank strip. No variables.
 */
public class CartoonAreaBinding extends ViewDataBinding {
    /**
     * Maps a view id to its slot in the bindings array; slot 0 is the root, so the array has 5
     * slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View moreTitle;
    public final View moreEntry;
    public final GridLayout hotGrid;
    public final LinearLayout rankContainer;
    /**
     * Starts at -1, all bits set, so the binding counts as pending until the first
     * executeBindings. Reads and writes are synchronized on this.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.more_title, 1);
        sViewsWithIds.put(R.id.more_entry, 2);
        sViewsWithIds.put(R.id.hot_grid, 3);
        sViewsWithIds.put(R.id.rank_container, 4);
    }

    public CartoonAreaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.moreTitle = (View) bindings[1];
        this.moreEntry = (View) bindings[2];
        this.hotGrid = (GridLayout) bindings[3];
        this.rankContainer = (LinearLayout) bindings[4];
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
        // The layout has no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static CartoonAreaBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout adds; any other view is rejected with an
        // exception.
        if (!"layout/fragment_cartoonarea_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CartoonAreaBinding(bindingComponent, view);
    }
}

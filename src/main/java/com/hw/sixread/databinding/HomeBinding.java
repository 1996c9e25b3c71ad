/*
 * Exposes the search entry, tab strip and pager of fragment_home so the caller can wire them up
 * itself. bind checks the root's layout tag, and the constructor then maps the tree into a
 * four-slot array, clears that tag and stores the binding on the root. With no variables, the
 * dirty flag only tracks whether the pass queued by invalidateAll has run yet.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.R;

/**
 * Binds fragment_home: the search entry, the tab strip and the pager. No variables.
 */
public class HomeBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View tvSearch;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    /**
     * The constructor's invalidateAll overwrites the initial -1 with 1, and the next
     * executeBindings clears it to 0, after which hasPendingBindings returns false.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_search, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root; slots 1 to 3 hold the search entry, tab strip and pager, in the
        // order the static block numbered them.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.tvSearch = (View) bindings[1];
        this.tabLayout = (TabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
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

    public static HomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from any other layout carries a different tag and is refused with an
        // exception.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBinding(bindingComponent, view);
    }
}

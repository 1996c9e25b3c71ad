/*
 * Binds the root of activity_tab and exposes its head bar, tab strip and pager as fields. The
 * constructor finds the views once by id through mapBindings, and bind checks the root's tag
 * first. The layout has no variables, so the refresh and variable methods are empty.
 */
package com.hw.sixread.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.lib.R;

/**
 * Binds activity_tab: a head bar over tabs and their pager.
 */
public class ActivityTabBinding extends ViewDataBinding {
    /**
     * Maps ids to slots for mapBindings. Slot 0 is the root and slots 1 to 3 hold the three views,
     * hence the size 4 below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final HeadBar headBar;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    static {
        sViewsWithIds.put(R.id.head_bar, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    public ActivityTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.headBar = (HeadBar) bindings[1];
        this.tabLayout = (TabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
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

    public static ActivityTabBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag names activity_tab is accepted; a view from any other layout
        // throws.
        if (!"layout/activity_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTabBinding(bindingComponent, view);
    }
}

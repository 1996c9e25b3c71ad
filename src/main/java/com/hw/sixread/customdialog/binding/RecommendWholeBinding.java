/*
 * Binds the recommended-books dialog layout to fields for its header image, close image, grid and
 * more button. The constructor maps the views into a 5-slot array and then invalidates. The layout
 * declares no variables, so setVariable always returns false and executeBindings only resets the
 * dirty flags. bind is the checked entry point for building a binding from an existing view.
 */
package com.hw.sixread.customdialog.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hw.sixread.customdialog.R;

public class RecommendWholeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button moreButton;
    public final ImageView finishButton;
    public final ImageView headImage;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    /**
     * -1 makes hasPendingBindings return true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // With no cases, every id falls to default and false is returned.
        switch(variableId) {
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public RecommendWholeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, and slots 1 to 4 come from the id table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.moreButton = (Button)bindings[4];
        this.finishButton = (ImageView)bindings[2];
        this.headImage = (ImageView)bindings[1];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the root's layout tag once it has been mapped. setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value counts as pending, and 1 is the only bit this class uses.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags. Nothing is bound because no variable exists.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    public static RecommendWholeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects, with a RuntimeException, a view whose tag names any other layout.
        if(!"layout/layout_recommend_whole_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new RecommendWholeBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // The close image and more button ids come from the com.hw.sixread R. The header and grid
        // ids come from this module's R.
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(com.hw.sixread.R.id.iv_finish, 2);
        sViewsWithIds.put(R.id.recyclerview, 3);
        sViewsWithIds.put(com.hw.sixread.R.id.bt_more, 4);
    }
}

/*
 * Exposes the bookshelf title bar's views by id and keeps a dirty flag only for the binding
 * lifecycle: invalidateAll marks it and requests a rebind, executeBindings clears it, and nothing
 * is bound in between.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.hw.sixread.R;

/**
 * Binds fragment_bookshelf: the title bar's menu, search, cancel and certain buttons and its extra view. No variables.
 */
public class BookshelfBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View ivBookshelfMenu;
    public final View ivTitleSearch;
    public final View tvTitleCancel;
    public final View tvTitleCertain;
    public final View titleExtraView;
    /**
     * Starts at -1, all bits set, so the binding counts as pending until the constructor's
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_bookshelf_menu, 1);
        sViewsWithIds.put(R.id.iv_title_search, 2);
        sViewsWithIds.put(R.id.tv_title_cancel, 3);
        sViewsWithIds.put(R.id.tv_title_certain, 4);
        sViewsWithIds.put(R.id.title_extra_view, 5);
    }

    public BookshelfBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and the five mapped views at 1 to 5; there are no includes, so
        // null is passed.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.ivBookshelfMenu = (View) bindings[1];
        this.ivTitleSearch = (View) bindings[2];
        this.tvTitleCancel = (View) bindings[3];
        this.tvTitleCertain = (View) bindings[4];
        this.titleExtraView = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags goes through this lock, so a reset and a check never
        // interleave.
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

    public static BookshelfBinding bind(View view, DataBindingComponent bindingComponent) {
        // Fails unless the view still carries this layout's tag, which the constructor clears on
        // the root.
        if (!"layout/fragment_bookshelf_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfBinding(bindingComponent, view);
    }
}

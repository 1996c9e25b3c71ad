/*
 * Binds the fragment_banner layout, exposes its one ConvenientBanner as the banner field, and has
 * no bindable variables. A single dirty bit records whether a rebind is pending. invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings reports it,
 * each while holding this object's lock.
 */
package com.hw.sixread.banner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BannerBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending before its first
     * executeBindings.
     */
    private long mDirtyFlags = -1;
    public final ConvenientBanner banner;

    public BannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps one view. bindings[0] is the tagged root, which is cast as the banner.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.banner = (ConvenientBanner) bindings[0];
        // Once the layout tag is cleared, bind would reject this same view on a second call,
        // because its check expects that tag.
        this.banner.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId , Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static BannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view that carries the fragment_banner layout tag is accepted. Any other tag, or a
        // null tag, throws.
        if (!"layout/fragment_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BannerBinding(bindingComponent, view);
    }
}

/*
 * Binds the layout_whole_chapter_dialog layout to typed fields: the head, main and bottom layouts,
 * the name, pay and balance texts, a buy button, a divider view and two ViewStub proxies. The
 * constructor maps the views into an 11-slot array using the id table, wraps the stubs and
 * invalidates. The layout declares no binding variables, so executeBindings clears the dirty flags
 * and flushes the bindings of whichever stubs have been inflated.
 */
package com.hw.sixread.customdialog.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.customdialog.R;

public class WholeChapterDialogBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button buyButton;
    public final LinearLayout bottomLayout;
    /**
     * Its getBinding returns null until the stub is inflated.
     */
    public final ViewStubProxy allBookStub;
    public final RelativeLayout headLayout;
    public final TextView balanceText;
    public final TextView dialogNameText;
    public final LinearLayout mainLayout;
    public final TextView payText;
    public final ViewStubProxy downloadAllStub;
    private final LinearLayout rootLayout;
    public final View lineView;
    /**
     * -1 marks every bit dirty, so hasPendingBindings returns true before the first pass.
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
        // There are no cases, so any id yields false and the value is ignored.
        switch(variableId) {
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public WholeChapterDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots: the root plus the ten ids in the static block.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.buyButton = (Button)bindings[10];
        this.bottomLayout = (LinearLayout)bindings[9];
        this.mainLayout = (LinearLayout)bindings[4];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the root's layout tag once it has been mapped. setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        this.headLayout = (RelativeLayout)bindings[1];
        this.balanceText = (TextView)bindings[8];
        this.dialogNameText = (TextView)bindings[2];
        this.payText = (TextView)bindings[7];
        // Each proxy is linked to this binding, so once a stub is inflated its layout's binding
        // can be reached through getBinding.
        this.allBookStub = new ViewStubProxy((ViewStub)bindings[5]);
        this.allBookStub.setContainingBinding(this);
        this.downloadAllStub = new ViewStubProxy((ViewStub)bindings[6]);
        this.downloadAllStub.setContainingBinding(this);
        this.lineView = (View)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value counts as pending, and 1 is the only bit used.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are read and reset under the lock. The copy is not used, since no variable
            // is bound.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Stubs that are not yet inflated are skipped. Inflated ones run their pending bindings
        // now.
        if (this.allBookStub.getBinding() != null) {
            this.allBookStub.getBinding().executePendingBindings();
        }

        if (this.downloadAllStub.getBinding() != null) {
            this.downloadAllStub.getBinding().executePendingBindings();
        }

    }

    public static WholeChapterDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // For example, a view tagged layout/layout_chapter_buy_dialog_0 is rejected with a
        // RuntimeException.
        if(!"layout/layout_whole_chapter_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new WholeChapterDialogBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ry_head, 1);
        sViewsWithIds.put(R.id.tv_dialog_name, 2);
        sViewsWithIds.put(R.id.vw_line, 3);
        sViewsWithIds.put(R.id.ly_main, 4);
        sViewsWithIds.put(R.id.vs_allbook, 5);
        sViewsWithIds.put(R.id.vs_download_all, 6);
        sViewsWithIds.put(R.id.tv_pay, 7);
        sViewsWithIds.put(R.id.tv_balance, 8);
        sViewsWithIds.put(R.id.ly_buttom, 9);
        // The buy button id comes from the com.hw.sixread R. The other ids come from this module's
        // R.
        sViewsWithIds.put(com.hw.sixread.R.id.bt_buy, 10);
    }
}

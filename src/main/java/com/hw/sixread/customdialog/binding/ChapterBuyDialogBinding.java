/*
 * Binds the chapter-purchase dialog layout to typed view fields. The constructor maps the layout's
 * views into an 18-slot array, then wraps three ViewStubs in proxies. Slot 0 is the root, and
 * slots 1 to 17 come from the id table in the static block. The layout declares no binding
 * variables, so executeBindings only clears the dirty flags and flushes any stub that has been
 * inflated. bind checks the layout tag before building an instance.
 */
package com.hw.sixread.customdialog.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.customdialog.R;

public class ChapterBuyDialogBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings relies only on the id table.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The static block fills it before any
     * instance is built.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout bottomLayout;
    public final Button buyButton;
    public final LinearLayout subscriptionLayout;
    public final ViewStubProxy buyNowStub;
    public final ImageView checkBox;
    public final RelativeLayout headLayout;
    public final ImageView backButton;
    public final TextView bookNameText;
    public final LinearLayout mainLayout;
    public final TextView balanceText;
    public final RelativeLayout downloadFreeLayout;
    public final TextView tipsText;
    public final TextView payText;
    private final LinearLayout rootLayout;
    public final TextView ruleText;
    public final ViewStubProxy buyMoreStub;
    public final ViewStubProxy ruleStub;
    public final View lineView;
    /**
     * -1 sets every bit, so a new binding reports pending bindings until executeBindings first
     * runs.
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
        // There are no cases, so every variable id is rejected and false is returned.
        switch(variableId) {
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public ChapterBuyDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 is the slot count: the root plus the 17 ids in the table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.buyButton = (Button)bindings[14];
        this.backButton = (ImageView)bindings[2];
        this.checkBox = (ImageView)bindings[16];
        this.tipsText = (TextView)bindings[17];
        this.bottomLayout = (LinearLayout)bindings[11];
        this.mainLayout = (LinearLayout)bindings[7];
        this.subscriptionLayout = (LinearLayout)bindings[15];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the root's layout tag once it has been mapped. setRootTag below then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        this.downloadFreeLayout = (RelativeLayout)bindings[6];
        this.headLayout = (RelativeLayout)bindings[1];
        this.balanceText = (TextView)bindings[13];
        this.bookNameText = (TextView)bindings[3];
        this.payText = (TextView)bindings[12];
        this.ruleText = (TextView)bindings[4];
        // Each stub is wrapped in a ViewStubProxy and linked to this binding, so the inflated
        // layout's binding can be reached through getBinding. getBinding stays null until the stub
        // is inflated.
        this.buyMoreStub = new ViewStubProxy((ViewStub)bindings[9]);
        this.buyMoreStub.setContainingBinding(this);
        this.buyNowStub = new ViewStubProxy((ViewStub)bindings[8]);
        this.buyNowStub.setContainingBinding(this);
        this.ruleStub = new ViewStubProxy((ViewStub)bindings[10]);
        this.ruleStub.setContainingBinding(this);
        this.lineView = (View)bindings[5];
        this.setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the stub bindings are flushed on the
        // next pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag used here. Any non-zero value counts as pending.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are read and cleared under the lock so a concurrent invalidateAll is not
            // lost. The value read is not used further.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only stubs that have already been inflated have a binding. Each one is flushed so its
        // nested views are up to date.
        if (this.buyMoreStub.getBinding() != null) {
            this.buyMoreStub.getBinding().executePendingBindings();
        }

        if (this.buyNowStub.getBinding() != null) {
            this.buyNowStub.getBinding().executePendingBindings();
        }

        if (this.ruleStub.getBinding() != null) {
            this.ruleStub.getBinding().executePendingBindings();
        }

    }

    public static ChapterBuyDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must name this layout. For example, a view tagged
        // layout/layout_recommend_whole_0 is rejected with a RuntimeException.
        if(!"layout/layout_chapter_buy_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ChapterBuyDialogBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // The id resources come from both this module's R and the com.hw.sixread R.
        sViewsWithIds.put(R.id.ry_head, 1);
        sViewsWithIds.put(com.hw.sixread.R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_buy_dialog_book_name, 3);
        sViewsWithIds.put(com.hw.sixread.R.id.tv_rule, 4);
        sViewsWithIds.put(R.id.vw_line, 5);
        sViewsWithIds.put(com.hw.sixread.R.id.ry_download_free, 6);
        sViewsWithIds.put(R.id.ly_main, 7);
        sViewsWithIds.put(R.id.vs_buy_now, 8);
        sViewsWithIds.put(R.id.vs_buy_more, 9);
        sViewsWithIds.put(R.id.vs_rule, 10);
        sViewsWithIds.put(R.id.ly_buttom, 11);
        sViewsWithIds.put(R.id.tv_pay, 12);
        sViewsWithIds.put(R.id.tv_balance, 13);
        sViewsWithIds.put(com.hw.sixread.R.id.bt_chapter_buy, 14);
        sViewsWithIds.put(com.hw.sixread.R.id.ly_subscription_auto, 15);
        sViewsWithIds.put(R.id.iv_buy_checkbox, 16);
        sViewsWithIds.put(R.id.iv_tv_buy_dialog_check_tips, 17);
    }
}

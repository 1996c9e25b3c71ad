/*
 * Data binding class for the account layout that only exposes views: mapBindings walks the root
 * once and fills a 14-slot array, and the constructor casts slots 1 to 13 into public fields. With
 * no variables, the binding methods are empty and setVariable refuses every id, so callers fill
 * the views by hand.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.R;

/**
 * Binds the account page (fragment_account): its views found by id, no variables.
 */
public class AccountViewHolder extends ViewDataBinding {
    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array; these slots must match the indexes
     * the constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View settingButton;
    public final View userLayout;
    public final ImageView avatarImage;
    public final View userInfoLayout;
    public final TextView userNameText;
    public final TextView userIdText;
    public final View vipIcon;
    public final View loginHintText;
    public final TextView balanceText;
    public final View rechargeLayout;
    public final View myShopText;
    public final View expenseText;
    public final View readRecordText;

    static {
        sViewsWithIds.put(R.id.ivSetting, 1);
        sViewsWithIds.put(R.id.loUser1, 2);
        sViewsWithIds.put(R.id.ivAvatar, 3);
        sViewsWithIds.put(R.id.loUserInfo, 4);
        sViewsWithIds.put(R.id.tvUserName, 5);
        sViewsWithIds.put(R.id.tvUserId, 6);
        sViewsWithIds.put(R.id.ivVip, 7);
        sViewsWithIds.put(R.id.tvLoginHint, 8);
        sViewsWithIds.put(R.id.tvBalance, 9);
        sViewsWithIds.put(R.id.loRecharge, 10);
        sViewsWithIds.put(R.id.tv_my_shop, 11);
        sViewsWithIds.put(R.id.tv_expense, 12);
        sViewsWithIds.put(R.id.tv_read_record, 13);
    }

    public AccountViewHolder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 14 is one more than the highest slot, 13, leaving index 0 for the root.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.settingButton = (View) bindings[1];
        this.userLayout = (View) bindings[2];
        this.avatarImage = (ImageView) bindings[3];
        this.userInfoLayout = (View) bindings[4];
        this.userNameText = (TextView) bindings[5];
        this.userIdText = (TextView) bindings[6];
        this.vipIcon = (View) bindings[7];
        this.loginHintText = (View) bindings[8];
        this.balanceText = (TextView) bindings[9];
        this.rechargeLayout = (View) bindings[10];
        this.myShopText = (View) bindings[11];
        this.expenseText = (View) bindings[12];
        this.readRecordText = (View) bindings[13];
        // setRootTag stores this binding on the root view so it can be found from that view later.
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
        // Returns false for every id, telling the caller the layout declares no variable with that
        // id.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static AccountViewHolder bind(View view, DataBindingComponent bindingComponent) {
        // The check passes only while the root carries this layout's tag; a view from another
        // layout, or one whose tag the constructor already cleared, fails here.
        if (!"layout/fragment_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountViewHolder(bindingComponent, view);
    }
}

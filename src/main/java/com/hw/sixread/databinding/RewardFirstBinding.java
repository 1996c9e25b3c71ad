/*
 * Writes a fan's user name from a BookRewardCheck into one reward_first row; the avatar and coin
 * views are left for the caller. setVariable accepts only id 21: it stores the fan, notifies
 * listeners of that property and marks the row dirty. The rebind pass then clears the flag and
 * writes the name. Views are found by binding tags, with no id table.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.entity.BookRewardCheck;

/**
 * Binds one reward fan row (reward_first): the fan's name from variable 21 (BookRewardCheck); the adapter
 * sets the avatar, the coins.
 */
public class RewardFirstBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvConsume;
    private BookRewardCheck fan;
    /**
     * Set by invalidateAll and cleared by executeBindings, this is what hasPendingBindings
     * reports.
     */
    private boolean dirty;

    public RewardFirstBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 1 to 3 come from the layout's binding tags: avatar, name and coins.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        root.setTag(null);
        this.ivAvatar = (ImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvConsume = (TextView) bindings[3];
        // Each view's binding tag is cleared after mapping, like the root's.
        this.tvConsume.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 21) {
            return false;
        }
        this.fan = (BookRewardCheck) variable;
        // Informs any callbacks registered on this binding that property 21 changed.
        notifyPropertyChanged(21);
        invalidateAll();
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // When no fan is set, null is written and the name view is emptied.
        TextViewBindingAdapter.setText(tvName, fan == null ? null : fan.getUser_name());
    }

    public static RewardFirstBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged reward_first is accepted; any other view throws.
        if ("layout/reward_first_0".equals(view.getTag())) {
            return new RewardFirstBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

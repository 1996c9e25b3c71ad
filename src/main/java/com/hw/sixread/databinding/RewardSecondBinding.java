/*
 * Writes a fan's user name from a BookRewardCheck into one reward_second row; the rank icon, rank
 * label, avatar and coin views are left for the caller. setVariable accepts only id 23: it stores
 * the fan, notifies property listeners and marks the row dirty. executeBindings clears that flag
 * and writes the name. The five child views are found by binding tags rather than ids.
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
 * Binds one reward fan row (reward_second): the fan's name from variable 23 (BookRewardCheck); the adapter
 * sets the avatar, the coins and the rank label and icon.
 */
public class RewardSecondBinding extends ViewDataBinding {
    public final ImageView ivRank;
    public final TextView tvRank;
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvConsume;
    private BookRewardCheck fan;
    /**
     * invalidateAll sets it and executeBindings clears it; hasPendingBindings returns it
     * unchanged.
     */
    private boolean dirty;

    public RewardSecondBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots from the layout's binding tags: root, rank icon, rank label, avatar, name and
        // coins.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, null);
        root.setTag(null);
        this.ivRank = (ImageView) bindings[1];
        this.ivRank.setTag(null);
        this.tvRank = (TextView) bindings[2];
        this.tvRank.setTag(null);
        this.ivAvatar = (ImageView) bindings[3];
        this.ivAvatar.setTag(null);
        this.tvName = (TextView) bindings[4];
        this.tvName.setTag(null);
        this.tvConsume = (TextView) bindings[5];
        // Every mapped view has its binding tag cleared before the binding is stored on the root.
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
        if (variableId != 23) {
            return false;
        }
        this.fan = (BookRewardCheck) variable;
        // Informs any callbacks registered on this binding that property 23 changed.
        notifyPropertyChanged(23);
        invalidateAll();
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // A null fan blanks the name; any other fan shows its user name.
        TextViewBindingAdapter.setText(tvName, fan == null ? null : fan.getUser_name());
    }

    public static RewardSecondBinding bind(View view, DataBindingComponent bindingComponent) {
        // A matching tag builds the binding; any other tag throws.
        if ("layout/reward_second_0".equals(view.getTag())) {
            return new RewardSecondBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

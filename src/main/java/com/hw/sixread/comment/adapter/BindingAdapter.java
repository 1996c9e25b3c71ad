/*
 * RecyclerView adapter that inflates one data-binding layout per row and fills it through optional
 * binding variables. Subclasses supply the layout id and may return variable ids for the item and
 * for the event listener; the default Integer.MIN_VALUE means that variable is not set. bindHolder
 * sets the item, runs bindItem for custom work, attaches the listener when both it and its id
 * exist, and then runs the bindings at once.
 */
package com.hw.sixread.comment.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hw.sixread.comment.listener.ItemEvent;

import java.util.List;

public abstract class BindingAdapter<D> extends RecyclerView.Adapter<BindingAdapter.BindingViewHolder> {

    private ItemEvent itemEventListener;
    /**
     * Kept by reference, so changes to the caller's list show after a notify call.
     */
    private List<D> dataList;

    public BindingAdapter(List<D> dataList) {
        this.dataList = dataList;
    }

    /**
     * The context is not stored.
     */
    public BindingAdapter(Context context, List<D> dataList) {
        this.dataList = dataList;
    }

    public abstract int getLayoutId();

    protected int getBindingVariable() {
        // Sentinel meaning no item variable; return a binding id to have each row's item set on
        // it.
        return Integer.MIN_VALUE;
    }

    protected int getListenerVariable() {
        return Integer.MIN_VALUE;
    }

    protected void bindItem(ViewDataBinding binding, D data) {
    }

    public D getItem(int position) {
        return dataList.get(position);
    }

    public void setItemEventListener(ItemEvent listener) {
        itemEventListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        getLayoutId(), parent, false);
        BindingViewHolder recyclerVH = new BindingViewHolder(binding.getRoot());
        recyclerVH.setBinding(binding);
        return recyclerVH;
    }

    public void bindHolder(BindingViewHolder holder, int position) {
        D data = getItem(position);
        ViewDataBinding binding = holder.getBinding();
        if (getBindingVariable() != Integer.MIN_VALUE) {
            binding.setVariable(getBindingVariable(), data);
        }
        bindItem(binding, data);
        if (itemEventListener != null && getListenerVariable() != Integer.MIN_VALUE) {
            holder.getBinding().setVariable(getListenerVariable(), itemEventListener);
        }
        // Runs the bindings now rather than on the next frame, so a recycled row does not briefly
        // show its old item.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps each row's binding with its view so bindHolder can reuse it when the row is recycled.
     */
    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public BindingViewHolder(View itemView) {
            super(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }
    }
}

/*
 * Fragment base that inflates its data-binding layout and then runs its setup hooks. The binding
 * and context fields are set before any hook runs, so every hook may use them.
 */
package com.hw.sixread.comment.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is the binding of getLayoutId(); onCreateView then runs initData,
 * initViews and initListener in this order.
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding> extends Fragment {
    protected B binding;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity, stored for subclasses before the hooks run.
        context = getActivity();
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // BaseListFragment depends on this order: it finds its views in initData and wires
        // listeners on them in initViews.
        initData();
        initViews();
        initListener();
        return binding.getRoot();
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }
}

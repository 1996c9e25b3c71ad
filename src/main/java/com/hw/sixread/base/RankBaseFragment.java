/*
 * Base fragment that wraps the subclass's layout in a FrameLayout with a centred, hidden
 * ProgressBar. While creating the view it runs the initData, initViews and bindEvents hooks in
 * that order. It calls onFirstLoad at most once, when the view exists and the page is visible.
 * Both onViewCreated and setUserVisibleHint lead to loadIfVisible, because in a ViewPager either
 * one may come last.
 */
package com.hw.sixread.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A page that builds its views through hooks and loads its data once, when it is first shown
 * (in a ViewPager: when its page becomes the visible one), with a progress spinner over it.
 */
public abstract class RankBaseFragment extends Fragment {
    protected Context context;
    private ProgressBar progressBar;
    /**
     * Set once onViewCreated has run; setUserVisibleHint can arrive earlier, before there is a
     * view to fill.
     */
    private boolean viewReady;
    /**
     * Guards onFirstLoad so it runs once per fragment instance; this class never resets it.
     */
    private boolean loaded;

    protected abstract void initData();

    protected abstract void initViews(View view);

    protected abstract int getLayoutId();

    protected abstract void bindEvents();

    protected abstract void onFirstLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set in onAttach, which runs before onCreateView.
        FrameLayout root = new FrameLayout(context);
        View view = inflater.inflate(getLayoutId(), root, false);
        root.addView(view);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // initData runs before initViews, so the views can use the data it prepares.
        initData();
        initViews(view);
        bindEvents();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewReady && getUserVisibleHint() && !loaded) {
            loaded = true;
            onFirstLoad();
        }
    }

    /**
     * Valid only after onCreateView has built progressBar; before that the field is null.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}

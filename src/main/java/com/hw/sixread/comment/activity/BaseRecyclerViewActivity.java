/*
 * Base for paged list screens in which one items list is shared between this activity and the
 * adapter that subclasses build. initViews wires pull-to-refresh and load-more to loadData with
 * the codes -4 and -3, and initData creates items and asks for the first page with -1.
 * onDataLoaded applies each page according to its code. Load-more is switched on only when a page
 * of exactly PageSize items arrives.
 */
package com.hw.sixread.comment.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.listener.ApiCallback;
import com.hw.sixread.comment.widgets.recyclerview.RefreshRecyclerView;

import java.util.ArrayList;

import runtimefixt.rocoosample.dodola.com.comment.R;

/**
 * Paged list screen. Page 1 loads on start, load-more appends the next page and pull-to-refresh
 * replaces the list. Results return through onApiSuccess with the action code given to
 * loadData.
 */
public abstract class BaseRecyclerViewActivity<I, D extends BaseListEntity>
        extends BaseNetActivity implements ApiCallback {
    /**
     * Full-page size: a page of exactly 10 items suggests more pages may follow.
     */
    protected static final int PageSize = 10;
    /**
     * 1-based page number; reset to 1 on refresh and raised by one on each load-more.
     */
    protected int pageIndex = 1;
    protected RefreshRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Raw list that onDataLoaded appends to, clears or refills; notifyDataChanged then redraws it
     * in place.
     */
    protected ArrayList items;

    @Override
    public void onApiSuccess(int action, Object obj) {
        // Unchecked cast: the result object is taken to be the page type D.
        onDataLoaded(action, (D) obj);
    }

    @Override
    protected void initViews() {
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.loSwipeRefresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again from page 1 lets the result replace the list.
                pageIndex = 1;
                BaseRecyclerViewActivity.this.loadData(-4, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so loadData asks for the next page.
                pageIndex++;
                loadData(-3, false);
            }
        });
    }

    @Override
    protected void initData() {
        items = new ArrayList();
        // Only the first load passes true for showLoading; refresh and load-more pass false.
        loadData(-1, true);
    }

    /**
     * action：-1 首次加载，-3 加载更多，-4 下拉刷新
     */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(int action, D objList) {
        switch (action) {
            case -1:
                // An empty or null first page calls onNoData and leaves the recycler with no
                // layout manager or adapter.
                if (objList!=null&&objList.getData().size() > 0) {
                    items.addAll(objList.getData());
                    recyclerView.setLayoutManager(this.createLayoutManager(recyclerView.getContext()));
                    // Compares the total count, which equals the page size here: 10 items turn
                    // load-more on, 9 or fewer leave it off.
                    if (items.size() == PageSize) {
                        recyclerView.setLoadMoreEnable(true);
                        recyclerView.setFooterResource(getLoadMoreLayoutRes());
                    }
                    recyclerView.setAdapter(createAdapter());
                } else {
                    onNoData();
                }
                break;
            case -3:
                recyclerView.loadMoreComplete();
                // A null page only stops the load-more spinner; pageIndex stays advanced.
                if (objList == null) break;
                items.addAll(objList.getData());
                recyclerView.notifyDataChanged();
                // A short page, for example 4 items, marks the end: load-more is turned off and
                // the footer is set to -1.
                if (objList.getData().size() != PageSize) {
                    recyclerView.setLoadMoreEnable(false);
                    recyclerView.setFooterResource(-1);
                }
                break;
            case -4:
                // A full page on refresh turns load-more back on; a refresh result of any size
                // replaces the old items.
                if (objList!=null&&objList.getData().size() > 0) {
                    if (objList.getData().size() == PageSize) {
                        recyclerView.setLoadMoreEnable(true);
                        recyclerView.setFooterResource(getLoadMoreLayoutRes());

                    }
                    items.clear();
                    items.addAll(objList.getData());
                } else
                    items.clear();
                if (recyclerView.getAdapter() != null) {//说明已经初始化了
                    recyclerView.notifyDataChanged();
                } else {
                    // A refresh after an empty first load finds no adapter, so the list is set up
                    // here instead.
                    recyclerView.setLayoutManager(this.createLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(createAdapter());
                }
                refreshLayout.setRefreshing(false);
                break;
        }

    }

    public abstract void loadData(int action, boolean showLoading);

    /**
     * Called from onDataLoaded on a non-empty first load, or on refresh when the recycler still
     * has no adapter.
     */
    public abstract BindingAdapter createAdapter();

    @Override
    public void onApiFailure(int action, int code, String message) {
        super.onApiFailure(action, code, message);
        // Both spinners are stopped so the user can try again; items stay as they were.
        recyclerView.loadMoreComplete();
        refreshLayout.setRefreshing(false);
    }

    /**
     * 可以重写，实现自己的样式
     */
    public int getLoadMoreLayoutRes() {
        return R.layout.recycler_load_more_layout;
    }

    /**
     * 当返回数据为0时做点啥
     */
    public void onNoData() {

    }

    /**
     * 可以重写使用其他LayoutManager
     */
    public RecyclerView.LayoutManager createLayoutManager(Context c) {
        return new LinearLayoutManager(c);
    }
}

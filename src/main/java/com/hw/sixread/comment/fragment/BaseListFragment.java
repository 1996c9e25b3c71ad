/*
 * Paged list screen built on the request base. The first page loads with a loading dialog,
 * pull-to-refresh reloads page one, and scrolling to the end asks for the next page. Each answer
 * lands in onDataLoaded, which updates the shared row list, builds or refreshes the adapter, and
 * decides from the page size whether more may follow. Every answer, success or failure, ends with
 * stopLoading, which frees the list for the next load-more.
 */
package com.hw.sixread.comment.fragment;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.widgets.recyclerview.RefreshRecyclerView;

import java.util.ArrayList;

/**
 * Paged list: the first page loads with flag -1 after the hooks, load-more asks for the next page
 * with -3 and pull-to-refresh for the first page with -4. A full page (10 rows) means more may follow.
 */
public abstract class BaseListFragment<I, D, B extends ViewDataBinding> extends BaseApiFragment<I, D, B> {
    /**
     * A page shorter than this ends load-more. With 23 rows, pages 1 and 2 bring 10 each and page
     * 3 brings 3, so load-more stops after page 3. With exactly 20 rows, page 3 brings 0, and only
     * that answer stops it.
     */
    protected static final int PAGE_SIZE = 10;
    /**
     * Page number the subclass's loadData should request; changed before each request.
     */
    protected int page;
    /**
     * Every row loaded so far. It is only changed in place, never replaced, so a reference to it
     * stays current.
     */
    protected ArrayList dataList = new ArrayList();
    protected RefreshRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected View tabButton;

    @Override
    protected void initData() {
        View root = binding.getRoot();
        // The layout must contain this view, since initViews uses it without a null check. The
        // refresh layout and tab button may be missing and then stay null.
        recyclerView = (RefreshRecyclerView) root.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.loSwipeRefresh);
        tabButton = root.findViewById(R.id.tab_button);
        // Reset here because initData runs again each time the view is recreated.
        page = getFirstPage();
        dataList.clear();
    }

    @Override
    protected void initViews() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The page is reset before the request is sent so the subclass asks for page
                    // one.
                    page = getFirstPage();
                    loadData(-4, false);
                }
            });
        }
        recyclerView.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so loadData reads the page being fetched.
                page++;
                loadData(-3, false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the first load shows the loading dialog.
        loadData(-1, true);
    }

    public abstract void loadData(int flag, boolean showLoading);

    public abstract BindingAdapter createAdapter();

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public int getFirstPage() {
        return 1;
    }

    public int getExtraItemCount() {
        return 0;
    }

    @Override
    public void onApiSuccess(int flag, D data) {
        // The raw cast means D must be a BaseListEntity for this to work.
        onDataLoaded(flag, (BaseListEntity) data);
    }

    /**
     * -1 adds the first page and builds the adapter, -3 appends, -4 replaces the list.
     */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(int flag, BaseListEntity data) {
        // A null answer or null data counts as an empty page, so loading still stops and load-more
        // is turned off.
        ArrayList list = data == null || data.getData() == null ? new ArrayList() : data.getData();
        switch (flag) {
            case -1:
                dataList.addAll(list);
                showList();
                setLoadMore(list.size() == PAGE_SIZE);
                break;
            case -3:
                dataList.addAll(list);
                recyclerView.notifyDataChanged();
                setLoadMore(list.size() == PAGE_SIZE);
                break;
            case -4:
                dataList.clear();
                dataList.addAll(list);
                // A refresh can answer before any adapter exists; the list is then built here.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.notifyDataChanged();
                } else {
                    showList();
                }
                setLoadMore(list.size() == PAGE_SIZE);
                break;
        }
        // Runs for every flag, including ones the switch does not handle, which leave the list
        // unchanged.
        stopLoading();
    }

    protected void onNoMoreData() {
    }

    @Override
    public void onApiFailure(int flag, int code, String message) {
        super.onApiFailure(flag, code, message);
        // A failure also ends the spinner and releases the load-more lock, so the user can try
        // again.
        stopLoading();
    }

    private void showList() {
        // Each call sets a new layout manager and a new adapter from the subclass.
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(createAdapter());
    }

    private void setLoadMore(boolean more) {
        recyclerView.setLoadMoreEnable(more);
        // The footer row is shown only while another page may come; -1 removes it.
        recyclerView.setFooterResource(more ? R.layout.recycler_load_more_layout : -1);
        if (!more) {
            onNoMoreData();
        }
    }

    private void stopLoading() {
        // Clears the view's loadingMore flag so the next scroll to the end can trigger another
        // page.
        recyclerView.loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}

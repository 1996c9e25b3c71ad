/*
 * Shows a paged list of give records for one book. initData wires pull-to-refresh to reload page 1
 * with request type -4, and scroll-to-end to fetch the next page with type -3, both through
 * loadData, then hands over to the base class. Tapping an item opens a details screen through an
 * implicit intent carrying this book's id.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.adapter.CartoonGiveDetailAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.comment.widgets.recyclerview.RefreshRecyclerView;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.UserSession;

public class CartoonGiveDetailActivity extends BaseRecyclerViewActivity<BookApi, BaseListEntity<GiveDetailInfo>> implements ItemEvent<GiveDetailInfo> {
    /**
     * Null until setupLayout assigns it; createAdapter passes it to the adapter.
     */
    Context context;
    HeadBar headBar;
    protected CartoonGiveDetailAdapter adapter;
    private String bookId;

    @Override
    public void onViewEvent(View view, GiveDetailInfo giveDetailInfo) {
        openDetails(view, giveDetailInfo);
    }

    @Override
    protected void initData() {
        // The views are looked up here, before the listeners below are attached and before
        // super.initData runs.
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.loSwipeRefresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and load-more increments the page before loading, so
                // pages 1, 2, 3 are requested in turn.
                pageIndex = 1;
                loadData(-4, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData(-3, false);
            }
        });
        super.initData();
    }


    @Override
    public void loadData(int requestType, boolean showLoading) {
        // showLoading is not forwarded to request; the page number goes out as a string together
        // with the literal arguments.
        request(requestType, ((BookApi) api).getGiveList(UserSession.getUserId(), UserSession.getToken(), "2", bookId, String.valueOf(pageIndex), "1"));
    }


    @Override
    public BindingAdapter createAdapter() {
        adapter = new CartoonGiveDetailAdapter(context, items);
        adapter.setItemEventListener(this);
        return adapter;
    }

    @Override
    protected void setupLayout() {
        // context is set before setContentView and before the adapter is created.
        context = CartoonGiveDetailActivity.this;
        setContentView(R.layout.recycler_refresh2);
        bookId = getIntent().getStringExtra("bookid");
        // The head bar is looked up right after setContentView, which it needs.
        headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setTitle(getString(R.string.giverecord_text));

    }

    public void openDetails(View v, GiveDetailInfo details) {
        // The tapped view and item are not used; only this activity's bookId goes into the intent.
        Intent mIntent = new Intent("android.intent.action.sixread_cartoon_details");
        mIntent.putExtra("bookid", String.valueOf(bookId));
        startActivity(mIntent);
    }
}

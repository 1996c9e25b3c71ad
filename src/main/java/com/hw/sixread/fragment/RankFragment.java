/*
 * Loads the rank lists over Retrofit and shows the books of the first two rankings in two
 * four-column grids, whose headers open the detail screen for that ranking. onFirstLoad,
 * pull-to-refresh and the error view's retry all end in loadRankData. That method walks Gson's
 * untyped LinkedTreeMap result by hand into RankInfo and RankBookInfo objects. It then copies the
 * first two rankings into firstBooks and secondBooks, the lists the adapters were built over in
 * initData, and notifies the adapters. The refreshing flag decides whether old data is cleared
 * before the new data is appended.
 */
package com.hw.sixread.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.hw.sixread.R;
import com.hw.sixread.adapter.RankBookAdapter;
import com.hw.sixread.activity.BookRankDetailActivity;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.base.RankBaseFragment;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.entity.RankBookInfo;
import com.hw.sixread.entity.RankInfo;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankFragment extends RankBaseFragment implements View.OnClickListener {
    /**
     * These views are looked up in initViews, so they are null until it has run.
     */
    SwipeRefreshLayout swipeRefresh;
    LinearLayout firstRankLayout;
    LinearLayout secondRankLayout;
    RecyclerView firstRankList;
    RecyclerView secondRankList;
    View errorView;//网络错误页面
    View contentView;//内容页面

    private RankBookAdapter firstAdapter;
    private RankBookAdapter secondAdapter;
    /**
     * All parsed rankings in response order; indices 0 and 1 feed the two grids and their header
     * clicks.
     */
    private LinkedList<RankInfo> rankInfos;
    /**
     * These lists are handed to the adapters once and then changed in place, so the adapters see
     * new data after notifyDataSetChanged.
     */
    private LinkedList<RankBookInfo> firstBooks;
    private LinkedList<RankBookInfo> secondBooks;
    /**
     * Set only by refreshData and never set back to false, so once a refresh has run, every later
     * load clears the lists first.
     */
    private boolean refreshing = false;

    @Override
    protected void initData() {
        rankInfos = new LinkedList<>();
        firstBooks = new LinkedList<>();
        secondBooks = new LinkedList<>();
        // The adapters need the lists from the lines above, so initData must run before initViews
        // attaches them.
        firstAdapter = new RankBookAdapter(context, firstBooks);
        secondAdapter = new RankBookAdapter(context, secondBooks);
    }

    @Override
    protected void initViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        firstRankLayout = (LinearLayout) view.findViewById(R.id.ly_first_rank_item);
        secondRankLayout = (LinearLayout) view.findViewById(R.id.ly_second_rank_item);
        firstRankList = (RecyclerView) view.findViewById(R.id.rv_first_rank_book);
        secondRankList = (RecyclerView) view.findViewById(R.id.rv_second_rank_book);
        errorView = view.findViewById(R.id.ly_http_error);
        contentView = view.findViewById(R.id.ly_content);
        // Each grid shows four books per row.
        firstRankList.setLayoutManager(new GridLayoutManager(context, 4));//设置为4列显示
        firstRankList.setAdapter(firstAdapter);
        secondRankList.setLayoutManager(new GridLayoutManager(context, 4));//设置为4列显示
        secondRankList.setAdapter(secondAdapter);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void bindEvents() {
        // A pull gesture goes through refreshData, so the old books are replaced rather than
        // appended.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        errorView.setOnClickListener(this);
    }

    @Override
    protected void onFirstLoad() {
        // showLoading hides both content and error and shows the progress indicator until a
        // callback calls showContent or the failure branch.
        showLoading();
        loadRankData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_http_error://网络出错页面
                // The retry goes ahead only when the device is online; otherwise a toast explains
                // and the error view stays.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    showLoading();
                    refreshData();
                } else {
                    ToastUtils.showToast(R.string.network_tips);
                }
                break;
            case R.id.ly_first_rank_item:
                // The headers get this listener only in bindRankClicks after a successful parse,
                // so rankInfos is filled by the time they can be tapped; no channel type is
                // passed.
                openRankDetail(rankInfos.get(0).getType_name(), rankInfos.get(0).getType_id(), null);
                break;
            case R.id.ly_second_rank_item:
                openRankDetail(rankInfos.get(1).getType_name(), rankInfos.get(1).getType_id(), null);
                break;
        }
    }

    private void refreshData() {
        refreshing = true;
        loadRankData();
    }

    private void loadRankData() {
        BookApi api = ApiFactory.create(BookApi.class);
        // Every load builds a new API instance and sends the session user id and token with two
        // fixed arguments.
        Call<HttpResult<Object>> call = api.getRankList(UserSession.getUserId(), UserSession.getToken(), "1", "1.2");
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                // body() is null for a non-success HTTP status, and then the lists are left as
                // they were.
                HttpResult<Object> result = response.body();
                if (result != null && result.isFlag()) {
                    // Clearing happens only after a good result arrives, so a failed refresh keeps
                    // the old books on screen.
                    if (refreshing) {
                        firstBooks.clear();
                        secondBooks.clear();
                        rankInfos.clear();
                    }
                    // Untyped Gson parsing turns JSON objects into LinkedTreeMap and arrays into
                    // ArrayList; the content must hold a "data" array of rankings, each with a
                    // "book_list" array.
                    ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) result.getContent()).get("data");
                    for (int i = 0; i < list.size(); i++) {
                        LinkedTreeMap rankMap = list.get(i);

                        ArrayList<LinkedTreeMap> bookMaps = (ArrayList<LinkedTreeMap>) rankMap.get("book_list");
                        RankInfo rankinfo = new RankInfo();
                        // Gson reads untyped JSON numbers as Double, so a type_id of 3 arrives as
                        // 3.0 and intValue gives 3.
                        rankinfo.setType_id(((Double) rankMap.get("type_id")).intValue());
                        rankinfo.setType_name(rankMap.get("type_name").toString());
                        ArrayList<RankBookInfo> booklist = new ArrayList<RankBookInfo>();
                        for (int bookIndex = 0; bookIndex < bookMaps.size(); bookIndex++) {
                            LinkedTreeMap bookMap = bookMaps.get(bookIndex);
                            RankBookInfo bookinfo = new RankBookInfo();
                            // A missing book_id, book_name or cover_url key makes toString throw
                            // NullPointerException, which would abort this callback.
                            bookinfo.setBook_id(bookMap.get("book_id").toString());
                            bookinfo.setBook_name(bookMap.get("book_name").toString());
                            bookinfo.setCover_url(bookMap.get("cover_url").toString());
                            booklist.add(bookinfo);
                        }
                        rankinfo.setBook_list(booklist);
                        rankInfos.add(rankinfo);
                    }
                    // Header clicks are bound only now, once rankInfos holds parsed data.
                    bindRankClicks();
                    // The response must hold at least two rankings; with fewer, get(1) throws
                    // IndexOutOfBoundsException.
                    firstBooks.addAll(rankInfos.get(0).getBook_list());
                    firstAdapter.notifyDataSetChanged();
                    secondBooks.addAll(rankInfos.get(1).getBook_list());
                    secondAdapter.notifyDataSetChanged();
                }
                // Any response, even one whose result flag is false, stops the spinner and shows
                // the content view.
                swipeRefresh.setRefreshing(false);
                showContent();
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
                // The spinner stops and the error view offers a retry.
                swipeRefresh.setRefreshing(false);
                // Unlike the response branch, failure shows the error view, and its click retries
                // through onClick.
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                hideProgress();
            }
        });

    }

    private void bindRankClicks() {
        firstRankLayout.setOnClickListener(this);
        secondRankLayout.setOnClickListener(this);
    }

    private void openRankDetail(String rankName, int rankId, String channelType) {
        // The rank id is passed on as a string.
        BookRankDetailActivity.launch(context, rankName, String.valueOf(rankId), channelType);
    }

    /**
     * 显示内容页面
     */
    public void showContent() {
        // Showing content also hides the progress indicator that showLoading started.
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        showProgress();
    }
}

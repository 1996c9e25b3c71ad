/*
 * Shows a paged list of a book's rewards. loadData asks for the page in pageIndex, a field of the
 * recycler base class, and the response reaches onDataLoaded through onApiSuccess. createAdapter
 * wraps the shared items list, and initHeader sets the title and adds a header row above the list.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.adapter.RewardAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.entity.BookRewardCheck;
import com.hw.sixread.lib.UserSession;

public class BookRewardDetailActivity extends BaseRecyclerViewActivity<BookApi, BaseListEntity<BookRewardCheck>> {
    Context context = this;
    HeadBar headBar;
    RewardAdapter adapter;
    private String bookId;

    @Override
    public void onApiSuccess(int requestType, Object responseObject) {
        // Every response is treated as a list entity, so only list requests may go through request
        // here.
        BaseListEntity detailEntity = (BaseListEntity) responseObject;
        onDataLoaded(requestType, detailEntity);
    }

    /**
     * 启动方法
     */
    public static void launch(Context context, String bookId) {
        Intent mIntent = new Intent(context, BookRewardDetailActivity.class);
        mIntent.putExtra("bookid", bookId);
        context.startActivity(mIntent);
    }

    @Override
    public void loadData(int requestType, boolean showLoading) {
        // bookId must already be set here; setupLayout reads it from the "bookid" extra.
        request(requestType, ((BookApi) api).getRewardList(UserSession.getUserId(), UserSession.getToken(), bookId, String.valueOf(pageIndex), "1"), showLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        adapter = new RewardAdapter(context, items);
        return adapter;
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.recycler_refresh2);
        // Read right after the layout is set, so the id is available to every later loadData call.
        bookId = getIntent().getStringExtra("bookid");
    }

    @Override
    protected void initViews() {
        super.initViews();
        initHeader();
    }


    protected void initHeader() {
        headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setTitle(getString(R.string.reward_detail));

        // Inflated with no parent, so the header joins the list only through setHeaderView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.list_bookreward_header, null);
        recyclerView.setHeaderView(headerView);
    }
}

/*
 * Lists, a page at a time, the user's rewards to the book named by the "bookid" extra. setupLayout
 * reads the id, each loadData call sends a getGiveList request for page pageIndex with the
 * caller's flag, and GiveDetailAdapter draws the shared items.
 */
package com.hw.sixread.activity;

import com.hw.sixread.R;
import com.hw.sixread.adapter.GiveDetailAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.UserSession;

/**
 * The user's rewards to one book (action sixread_give_detail, String extra "bookid"), paged.
 */
public class GiveDetailActivity extends BaseRecyclerViewActivity<BookApi, BaseListEntity<GiveDetailInfo>> {
    private String bookId;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.recycler_refresh2);
        // The id must be set before loadData first runs, because each request sends it as book_id.
        bookId = getIntent().getStringExtra("bookid");
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.giverecord_text));
    }

    @Override
    public void loadData(int flag, boolean showLoading) {
        // Type "1" asks for novel rewards, as getGiveList documents; the token fills user_sign and
        // the last "1" fills devos.
        request(flag, ((BookApi) api).getGiveList(UserSession.getUserId(), UserSession.getToken(), "1", bookId,
                String.valueOf(pageIndex), "1"), showLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        return new GiveDetailAdapter(this, items);
    }
}

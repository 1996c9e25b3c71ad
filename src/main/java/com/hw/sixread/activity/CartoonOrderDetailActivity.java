/*
 * Lists, a page at a time, the order records of the book whose id arrives in the "bookid" extra.
 * setupLayout sets the view and reads the id, and each loadData call builds a BookApi.getOrderList
 * call for page pageIndex, which request runs under the caller's flag. createAdapter wraps the
 * shared items list in a CartoonOrderDetailAdapter.
 */
package com.hw.sixread.activity;

import com.hw.sixread.R;
import com.hw.sixread.adapter.CartoonOrderDetailAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.UserSession;

/**
 * The chapters the user bought of one comic (action sixread_cartoon_order_detail, String extra "bookid"), paged.
 */
public class CartoonOrderDetailActivity extends BaseRecyclerViewActivity<BookApi, BaseListEntity<GiveDetailInfo>> {
    private String bookId;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.recycler_refresh2);
        // The id has to be read here, before any loadData call, because every request sends it as
        // book_id.
        bookId = getIntent().getStringExtra("bookid");
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.order_record_tab));
    }

    @Override
    public void loadData(int flag, boolean showLoading) {
        // The session token goes out as user_sign and "1" fills devos; pageIndex and items belong
        // to the base class.
        request(flag, ((BookApi) api).getOrderList(UserSession.getUserId(), UserSession.getToken(), bookId,
                String.valueOf(pageIndex), "1"), showLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        return new CartoonOrderDetailAdapter(this, items);
    }
}

/*
 * Lists, a page at a time, the chapters bought of one book. The whole OrderRecodInfo arrives as a
 * Serializable extra: its book name becomes the title, and its book id goes into each getOrderList
 * call. OrderDetailAdapter draws the shared items.
 */
package com.hw.sixread.activity;

import com.hw.sixread.R;
import com.hw.sixread.adapter.OrderDetailAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.my.entity.OrderRecodInfo;

/**
 * The chapters the user bought of one book (action sixread_order_detail, extra "bookinfojson" = its OrderRecodInfo), paged.
 */
public class OrderDetailActivity extends BaseRecyclerViewActivity<BookApi, BaseListEntity<GiveDetailInfo>> {
    private OrderRecodInfo record;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.recycler_refresh2);
        // Precondition: the "bookinfojson" extra must hold an OrderRecodInfo, because both the
        // title and every later request read from it.
        record = (OrderRecodInfo) getIntent().getSerializableExtra("bookinfojson");
        ((HeadBar) findViewById(R.id.headbar)).setTitle(record.getBook_name());
    }

    @Override
    public void loadData(int flag, boolean showLoading) {
        // Page pageIndex of this book's orders is fetched, with the token as user_sign and "1" as
        // devos.
        request(flag, ((BookApi) api).getOrderList(UserSession.getUserId(), UserSession.getToken(), record.getBook_id(),
                String.valueOf(pageIndex), "1"), showLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        return new OrderDetailAdapter(this, items);
    }
}

/*
 * Pages through all comics in the RecyclerView that BaseRecyclerViewActivity provides. loadData
 * requests page pageIndex with the signed-in user's id and signature, and the adapter binds each
 * Cartoon to the shared book-recommend row. A row tap reaches onViewEvent through ItemEvent.
 * onViewEvent reads the Cartoon back from the row's tag and opens the reader at the chapter stored
 * in the reading history.
 */
package com.hw.sixread.cartoon.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.entity.Cartoon;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.recomment.databinding.ItemBookRecommendBinding;

/**
 * "More comics": every comic, hot first, a page at a time (the next page at the list's end); a comic opens the comic
 * reader at its last chapter read, as the comic tab does.
 */
public class MoreCartoonActivity extends BaseRecyclerViewActivity<CartoonApi, BaseListEntity<Cartoon>> implements ItemEvent {

    @Override
    protected void setupLayout() {
        setContentView(R.layout.recycler_refresh2);
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.cartoon_hot));
    }

    @Override
    public void loadData(int flag, boolean showLoading) {
        // The fourth argument, "1", is sent as devos, not as a page number.
        request(flag, ((CartoonApi) api).getCartoonList(UserSession.getUserId(), UserSession.getUserSign(), pageIndex, "1"),
                showLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        BindingAdapter<Cartoon> adapter = new BindingAdapter<Cartoon>(items) {
            @Override
            public int getLayoutId() {
                return R.layout.item_book_recommend;
            }

            @Override
            protected int getListenerVariable() {
                return 10;
            }

            @Override
            protected void bindItem(ViewDataBinding binding, Cartoon cartoon) {
                ItemBookRecommendBinding row = (ItemBookRecommendBinding) binding;
                row.tvBookName.setText(cartoon.getBook_name());
                ImageLoader.loadBookCover(cartoon.getCover_url(), row.ivCover);
                // The tag is how onViewEvent finds the Cartoon; it does not use the data argument
                // there.
                row.root.setTag(cartoon);
            }
        };
        adapter.setItemEventListener(this);
        return adapter;
    }

    @Override
    public void onViewEvent(View view, Object data) {
        Cartoon cartoon = (Cartoon) view.getTag();
        BookData history = new TextHistoryDao(this).getTextHistoryInfo(cartoon.getBook_id());
        // With no reading history the reader opens at chapter "0".
        Intent intent = new Intent("android.intent.action.sixread_cartoon_read");
        // The book id is put as a String because the reader reads it with getStringExtra and
        // parses it itself.
        intent.putExtra("bookid", cartoon.getBook_id());
        // The chapter id is also sent as a String; the reader saves the chapter it shows to the
        // history, so the next tap here opens that chapter.
        intent.putExtra("chapterid", history == null ? "0" : String.valueOf(history.getLast_read_chapter_id()));
        startActivity(intent);
    }
}

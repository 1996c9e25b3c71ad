/*
 * A tap on the search button trims the input, answers an empty query with a toast, and otherwise
 * sends BookApi.searchBooks through the base request with flag -1. onApiSuccess refills books, the
 * very list SearchContentAdapter was built over, refreshes the adapter and shows tv_search_tips
 * only when nothing came back. A tap on a result row reaches onViewEvent, which starts the book
 * detail action with that book's id.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.hw.sixread.R;
import com.hw.sixread.adapter.SearchContentAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.CommonBookInfo;
import com.hw.sixread.lib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Book search: the server answers the books whose name or author holds the query; a result opens the book's detail.
 */
public class SearchHomeActivity extends BaseNetActivity<BookApi, BaseListEntity<CommonBookInfo>>
        implements View.OnClickListener, ItemEvent<CommonBookInfo> {
    private EditText etSearch;
    private View tvTips;
    /**
     * The list is final and shared with the adapter, so results are swapped by clearing and
     * refilling it, never by assigning a new list.
     */
    private final ArrayList<CommonBookInfo> books = new ArrayList<>();
    private SearchContentAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchHomeActivity.class));
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_search_home);
    }

    @Override
    protected void initViews() {
        etSearch = findViewById(R.id.et_search);
        tvTips = findViewById(R.id.tv_search_tips);
        RecyclerView results = findViewById(R.id.rv_search_result);
        results.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchContentAdapter(this, books);
        adapter.setItemEventListener(this);
        results.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String keyword = etSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.showToast(R.string.search_empty_tips);
            return;
        }
        // -1 is the only flag this screen sends, so onApiSuccess never looks at it; the user sign
        // and "1" fill user_sign and devos.
        request(-1, api.searchBooks(UserSession.getUserId(), UserSession.getUserSign(), keyword, "1"), true);
    }

    @Override
    public void onApiSuccess(int flag, BaseListEntity<CommonBookInfo> data) {
        // Each search replaces the earlier results instead of appending, so no paging state is
        // kept.
        books.clear();
        books.addAll(data.getData());
        adapter.notifyDataSetChanged();
        // With zero books the tips become VISIBLE; with three books they are GONE.
        tvTips.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewEvent(View view, CommonBookInfo data) {
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        // putExtra picks its overload from getBook_id's type, so the receiver must read "bookid"
        // with the getter of that same type.
        intent.putExtra("bookid", data.getBook_id());
        startActivity(intent);
    }
}

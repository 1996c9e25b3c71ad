/*
 * Shows one cartoon's details and its chapter catalog in a refreshable list with a header.
 * initData reads the book id and requests page 1 with flag -1. showCatalogs then fills the header
 * and replaces the chapter list, while reaching the end of the list advances page and requests
 * with flag -3 to append. Tapping the order label flips orderType between "0" and "1" and reloads
 * from page 1. The chapters list, page and orderType are shared across these calls, and chapter
 * taps come back through openChapter to start CartoonReadActivity.
 */
package com.hw.sixread.cartoon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.sixread.cartoon.R;
import com.hw.sixread.cartoon.adapter.CartoonChapterAdapter;
import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.entity.Cartoon;
import com.hw.sixread.cartoon.entity.CartoonChapter;
import com.hw.sixread.cartoon.entity.Catalogs;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.widgets.recyclerview.RefreshRecyclerView;
import com.hw.sixread.comment.widgets.ui.ExpandableTextView;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 漫画详情页面
 */
public class CartoonDetailActivity extends BaseNetActivity<CartoonApi, Object> implements CartoonChapterAdapter.ChapterClickListener {
    private RoundedImageView coverView;
    private TextView bookNameView;
    private TextView authorView;
    private TextView readView;
    private TextView chapterCountView;
    private LinearLayout tagsLayout;
    private ExpandableTextView descriptionView;

    private TextView orderView;//排序
    private RefreshRecyclerView recyclerView;
    /**
     * Backing list handed to the chapter adapter; a load-more appends to it and a reload clears
     * and refills it.
     */
    private ArrayList<CartoonChapter> chapters;

    private String bookId;
    /**
     * Holds either "0" or "1"; the order label toggles it, and every catalog request sends it.
     */
    private String orderType;
    /**
     * Starts at 1; it is reset to 1 on every reorder and incremented before each load-more
     * request.
     */
    private int page = 1;//页数

    @Override
    public void onApiSuccess(int flag, Object result) {
        // Catalogs is the only result type this screen requests, whichever flag the call carried.
        showCatalogs(flag, (Catalogs) result);
    }

    @Override
    protected void initData() {
        orderType = "0";
        chapters = new ArrayList<>();
        bookId = getIntent().getStringExtra("bookid");
        // The first load uses flag -1 with the loading indicator shown.
        loadChapters(-1, true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cartoondetail);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerview);
        //header
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_cartoondetails, null);
        coverView = (RoundedImageView) headView.findViewById(R.id.book_cover);
        bookNameView = (TextView) headView.findViewById(R.id.book_name);
        authorView = (TextView) headView.findViewById(R.id.book_author);
        readView = (TextView) headView.findViewById(R.id.book_read);
        descriptionView = (ExpandableTextView) headView.findViewById(R.id.expandable_text);
        chapterCountView = (TextView) headView.findViewById(R.id.tvChapterCount);
        tagsLayout = (LinearLayout) headView.findViewById(R.id.loTags);
        orderView = (TextView) headView.findViewById(R.id.tvOrder);
        recyclerView.setHeaderView(headView);
    }

    @Override
    protected void initListener() {
        recyclerView.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request so loadChapters sends the next page number;
                // flag -3, with no loading indicator, selects the append branch.
                page++;
                loadChapters(-3, false);
            }
        });
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(orderType)) {
                    orderType = "1";
                } else {
                    orderType = "0";
                }
                // Changing the order restarts from the first page and uses flag -1, so the list is
                // replaced rather than appended.
                page = 1;
                loadChapters(-1, true);
            }
        });
    }

    public void showCatalogs(int flag, Catalogs catalogs) {
        if (catalogs == null) {
            return;
        }
        ArrayList<CartoonChapter> chapters = catalogs.getChapter_list();
        switch (flag) {
            case -3://加载更多
                // Appends into the same list instance that was given to the adapter, then notifies
                // the view and ends the load-more state.
                this.chapters.addAll(chapters);
                recyclerView.notifyDataChanged();
                recyclerView.loadMoreComplete();
                // A page shorter than 10 is taken as the last: a page of 4 turns load-more off and
                // passes -1 as the footer resource, while a full page of 10 keeps it on.
                if (chapters.size() != 10 && chapters.size() < 10) {
                    recyclerView.setLoadMoreEnable(false);
                    recyclerView.setFooterResource(-1);
                }
                break;
            case -1:
                if (catalogs.getBookinfo() != null) {
                    showBookInfo(catalogs.getBookinfo());
                }
                if (chapters != null && chapters.size() > 0) {
                    // Old chapters are dropped so a reorder shows only the new first page.
                    if (this.chapters.size() > 0) {
                        this.chapters.clear();
                    }
                    this.chapters.addAll(chapters);
                    // A new layout manager and adapter are set on each -1 load, rebuilding the
                    // list from this.chapters.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    // A first page of 10 or more chapters is taken to mean more pages exist, so
                    // load-more and its footer layout are turned on.
                    if (chapters.size() == 10 || chapters.size() > 10) {
                        recyclerView.setLoadMoreEnable(true);
                        recyclerView.setFooterResource(getLoadMoreLayout());
                    }
                    CartoonChapterAdapter adapter = new CartoonChapterAdapter(this.chapters);
                    adapter.setChapterClickListener(this);
                    recyclerView.setAdapter(adapter);
                } else {
                    // A null or empty chapter list shows a toast and leaves the previous list in
                    // place.
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private int getLoadMoreLayout() {
        // Footer layout resource for the load-more state, taken from a resource class in another
        // package.
        return runtimefixt.rocoosample.dodola.com.comment.R.layout.recycler_load_more_layout;
    }

    private void loadChapters(int loadType, boolean showLoading) {
        String clientUUID = UserSession.getClientUuid();
        String token = UserSession.getToken();
        // Sends the current bookId, orderType and page, so callers must update page and orderType
        // before calling.
        Call<HttpResult<Catalogs>> call = api.getCatalogs(clientUUID, token, bookId, orderType, page, "1");
        // loadType is passed as the request flag and matches the cases that showCatalogs switches
        // on.
        request(loadType, call, showLoading);
    }

    /**
     * 显示漫画书信息
     */
    private void showBookInfo(Cartoon data) {
        // Fills the header from the book entity; it is called only when the response carries book
        // info.
        ImageLoader.loadBookCover(data.getCover_url(), coverView);
        bookNameView.setText(data.getBook_name());
        authorView.setText(data.getAuthor_name());
        chapterCountView.setText(data.getChapter_count());
        descriptionView.setText(data.getDescription());
        readView.setText(data.getAll_click());
        ArrayList<String> tags = data.getKeyword();
        if (tags != null && tags.size() > 0) {
            // Old tags are removed first so that a reload does not stack duplicates.
            if (tagsLayout.getChildCount() > 0) {
                tagsLayout.removeAllViews();
            }
            // At most three tags are shown: 5 tags give size 3, and 2 tags give 2.
            int size = tags.size() > 3 ? 3 : tags.size();
            for (int i = 0; i < size; i++) {
                TextView tagView = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagView.setPadding(DensityUtils.dp2px(this, 4), DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 4), DensityUtils.dp2px(this, 1));
                tagView.setTextColor(Color.parseColor("#FFFFFF"));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tagView.setText(tags.get(i));
                tagView.setBackgroundResource(R.drawable.shape_tags);
                lp.leftMargin = DensityUtils.dp2px(this, 8);
                tagsLayout.addView(tagView, lp);
            }
        }
    }

    /**
     * Callback from CartoonChapterAdapter, registered in showCatalogs; it opens the reader at the
     * tapped chapter of this book.
     */
    @Override
    public void openChapter(String chapterId) {
        Intent intent = new Intent(this, CartoonReadActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("chapterid", chapterId);
        startActivity(intent);
    }
}

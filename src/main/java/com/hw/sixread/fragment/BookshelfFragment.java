/*
 * Keeps the shelf list in step with the server and the local history table: a shelf response (task
 * -1 or -4) is written into TextHistoryDao and then read back through getTextHistoryByTime into
 * dataList for display. When there is no network, or no reload is pending, the list comes straight
 * from the history table instead. In edit mode the user ticks books and deletes them locally and
 * on the server, and ids deleted while offline wait in shared preferences until the next shelf
 * load sends them. Switching between grid and list rebuilds both the adapter and the layout
 * manager and saves the choice.
 */
package com.hw.sixread.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.adapter.BaseBookshelfAdapter;
import com.hw.sixread.adapter.BookshelfAdapter;
import com.hw.sixread.adapter.BookshelfGridAdapter;
import com.hw.sixread.activity.SearchHomeActivity;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.databinding.BookshelfBinding;
import com.hw.sixread.entity.BookshelfInfo;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ScreenUtils;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.config.ConfigEncryptor;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.ui.BookShelfMenuPop;
import com.hw.sixread.utils.BookShelfConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's shelf from the server and the local history table. The grid and list adapters
 * share dataList, and a blank placeholder item always sits at its end.
 */
public class BookshelfFragment extends BaseListFragment<BookApi, Object, BookshelfBinding> implements View.OnClickListener {

    /**
     * Set from getActivity in initData; the adapters and the preference calls read it, so nothing
     * that uses it may run before initData.
     */
    Context context;
    /**
     * Built on the first menu tap only; the batch-manage and layout cases in onClick call dismiss
     * on it.
     */
    BookShelfMenuPop menuPop;
    public BaseBookshelfAdapter adapter;
    /**
     * While true, item clicks open nothing, so ticking a book cannot also start the reader.
     */
    public boolean editing;
    /**
     * True selects BookshelfAdapter and the three-column grid, false selects BookshelfGridAdapter
     * and the base layout manager; initShelfViews restores it from preferences.
     */
    private boolean gridMode = true;
    /**
     * Forces handleBookshelfData to rewrite the history table even when the shelf string is
     * unchanged; it is cleared after the first such rewrite.
     */
    private boolean needReload = false;
    /**
     * Has no book name, which is how the click handlers and addPlaceholder tell it apart from real
     * books; loadBookshelf makes a new one on each call.
     */
    BookData placeholderBook;
    private RelativeLayout deleteLayout;
    private TextView deleteText;

    /**
     * List loads and plain API results both end in handleBookshelfData; the cast assumes the
     * response is a BookshelfInfo.
     */
    @Override
    public void onDataLoaded(final int taskid, BaseListEntity response) {
        handleBookshelfData(taskid, (BookshelfInfo) response);
    }

    @Override
    public void onApiSuccess(int taskid, Object result) {
        handleBookshelfData(taskid, (BookshelfInfo) result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first loadBookshelf ask the server rather than only read local history.
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible shelf reloads and leaves edit mode on resume.
        if (isVisible()) {
            reloadData();
            setEditMode(false);
            showNormalToolbar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hiding and showing, so edit mode and its toolbar are reset either way.
        reloadData();
        setEditMode(false);
        showNormalToolbar();
        // After a user switch the shelf is fetched as task -4 and the flag cleared, so this
        // happens once per switch.
        if (SharedPrefs.getBoolean(getActivity(), "ischangeuser")) {
            loadData(-4, false);
            SharedPrefs.putBoolean(getActivity(), "ischangeuser", false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before handleBookshelfData reads the cached shelf string.
        BookShelfConfig.init(getActivity());
        context = getActivity();
        initShelfViews();
        setupRecycler();
        bindClicks();
        loadBookshelf();
    }

    @Override
    protected void loadData() {
        // The shelf loads itself in initData (loadBookshelf): server or local history.
    }

    @Override
    public void loadData(final int flag, boolean showLoading) {
        // The flag becomes the task id that handleBookshelfData switches on; showLoading is not
        // used.
        request(flag, api.getBookshelf(buildParams()), false);
    }

    /**
     * Replaces the adapter field; both adapter types wrap the same dataList, so switching keeps
     * the books and their ticks.
     */
    public BaseBookshelfAdapter createAdapter() {
        if (gridMode) {
            adapter = new BookshelfAdapter(context, dataList);
        } else {
            adapter = new BookshelfGridAdapter(context, dataList);
        }
        adapter.setOnItemListener(new BaseBookshelfAdapter.ItemListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter tags each item view with its BookData.
                BookData data = (BookData) view.getTag();
                if (!editing) {
                    // Only the placeholder has no name; tapping it switches to the bookstore tab.
                    if (data.getBook_name() != null) {
                        // Status "10" opens the cartoon reader through an implicit action, passing
                        // the book id and last chapter as strings; other books go through
                        // openBook.
                        if (data.getBook_status().equals("10")) {
                            Intent intent = new Intent("android.intent.action.sixread_cartoon_read");
                            intent.putExtra("bookid", String.valueOf(data.getBook_id()));
                            intent.putExtra("chapterid", String.valueOf(data.getLast_read_chapter_id()));
                            getContext().startActivity(intent);
                        } else {
                            MobclickAgent.onEvent(getActivity(), "um_event_bookshelf_book");
                            openBook(data);
                        }
                    } else {
                        getActivity().findViewById(R.id.rbBookstore).performClick();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view) {
                BookData data = (BookData) view.getTag();
                // Edit mode starts only from a named book whose type_id is null, so the
                // placeholder never starts it.
                if (data.getBook_name() != null && data.getType_id() == null) {
                    adapter.notifyDataSetChanged();
                    setEditMode(true);
                    showEditToolbar();
                    updateDeleteButton();
                }

            }

            @Override
            public void onItemCheck(CompoundButton buttonView, boolean isChecked) {
                BookData data = (BookData) buttonView.getTag();
                // The tick is stored on the BookData itself, which is what getSelectedBooks reads
                // before the delete label is refreshed.
                buttonView.setChecked(isChecked);
                data.setSelected(isChecked);
                adapter.notifyDataSetChanged();
                updateDeleteButton();
            }
        });
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        RecyclerView.LayoutManager manager;
        if (gridMode) {
            // Three columns with position 0 spanning all three; for example 5 books plus the
            // placeholder give rows of item 0 alone, items 1 to 3, then items 4 and 5.
            GridLayoutManager gridmanager = new GridLayoutManager(context, 3);
            gridmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 3 : 1;
                }
            });
            manager = gridmanager;
        } else {
            manager = super.createLayoutManager(context);
        }
        return manager;
    }

    /**
     * Only task ids -1 and -4 are handled; any other id just stops the refresh indicator.
     */
    public void handleBookshelfData(int type, BookshelfInfo data) {
        ArrayList<BookData> dataArray = new ArrayList<>();
        switch (type) {
            case -1:
                /**没网络或者网络不好情况处理 delete*/
            case -4:
                // Offline deletions come first: they are sent and cleared, the shelf is fetched
                // again as -4, and the return leaves the refresh indicator to that reload.
                String delete = SharedPrefs.getString(getActivity(), "bookshelf_nonet_delete");
                if (delete != null) {
                    SharedPrefs.putString(getActivity(), "bookshelf_nonet_delete", null);
                    deleteBooks(delete);
                    //重新加载 bookshelf 列表
                    loadData(-4, false);
                    return;
                } else {
                    // Read records go in before shelf books; getRead_record must not be null here.
                    if (data.getRead_record().getData() != null && data.getRead_record().getData().size() > 0) {
                        dataArray.addAll(data.getRead_record().getData());
                    }
                    if (data.getData() != null && data.getData().size() > 0) {
                        dataArray.addAll(data.getData());
                    }
                    if (dataArray.size() > 0) {
                        String dataArrayStr = null;
                        // Joins the getBookStr text of every book and encrypts it, so one string
                        // comparison tells whether the server list changed since the last rewrite.
                        for (int i = 0; i < dataArray.size(); i++) {
                            dataArrayStr += dataArray.get(i).getBookStr().toString();
                        }
                        dataArrayStr = ConfigEncryptor.getInstance().encrypt(dataArrayStr);
                        // The table and list are rewritten only when the list is empty, the shelf
                        // string differs from the cached one, or needReload is set.
                        if (dataList.size() == 0 || !dataArrayStr.equals(BookShelfConfig.getBookDataList()) || needReload) {
                            needReload = false;
                            BookShelfConfig.setBookDataList(dataArrayStr);
                            // The rows are stored first and then read back, so the list shows the
                            // table's contents, including rows that only exist locally.
                            historyDao.addBookListInfo(dataArray);
                            dataArray.clear();
                            dataArray.addAll(historyDao.getTextHistoryByTime(""));
                            if (dataArray.size() > 0) {
                                showBooks(dataArray);
                            }
                        }
                    } else {
                        // The server returned no books, so the shelf falls back to the history
                        // table.
                        showLocalHistory();
                    }
                }
                break;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onApiFailure(int taskId, int errorCode, String message) {
        super.onApiFailure(taskId,errorCode,message);
        // A failed request still shows whatever the history table holds.
        showLocalHistory();
        refreshLayout.setRefreshing(false);
    }

    private TextHistoryDao historyDao;

    private void initShelfViews() {
        historyDao = new TextHistoryDao(getActivity());
        // The delete bar lives in the activity layout, not in this fragment's binding.
        deleteLayout = (RelativeLayout) getActivity().findViewById(R.id.ry_delete);
        deleteText = (TextView) getActivity().findViewById(R.id.tv_delete);
        String gridlist = SharedPrefs.getString(context, "key_bookshelf_display");
        // Any other stored value leaves gridMode at its default of true.
        if ("key_bookshelf_display_gridview".equals(gridlist)) {
            gridMode = true;
        } else if ("key_bookshelf_display_listview".equals(gridlist)) {
            gridMode = false;
        }
    }

    private void setupRecycler() {
        recyclerView.setAdapter(createAdapter());
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
        // Writes the current mode, so the key is present even before the user first switches.
        saveDisplayMode();
    }

    private void bindClicks() {
        binding.ivBookshelfMenu.setOnClickListener(this);
        binding.ivTitleSearch.setOnClickListener(this);
        binding.tvTitleCancel.setOnClickListener(this);
        binding.tvTitleCertain.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getUserId());
        params.put("user_sign", UserSession.getUserSign());
        params.put("devos", "1");
        return params;
    }

    /**
     * Network and a pending reload are both needed for a server fetch; since needReload is only
     * set in onCreate, later resumes read the history table.
     */
    private void loadBookshelf() {
        placeholderBook = new BookData();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (needReload) {
                loadData(-1, false);
            } else {
                showLocalHistory();
            }
        } else {
            showLocalHistory();
        }
    }

    private void showLocalHistory() {
        // The old list is dropped before reading history, so repeated calls never pile up books.
        if (dataList.size() > 0) {
            dataList.clear();
        }
        ArrayList<BookData> dataArray = new ArrayList<>();
        dataArray.addAll(historyDao.getTextHistoryByTime(""));
        if (dataArray.size() > 0) {
            binding.ivBookshelfMenu.setVisibility(View.VISIBLE);
            binding.titleExtraView.setVisibility(View.VISIBLE);
            showBooks(dataArray);
        } else {
            // An empty history leaves only the placeholder on the shelf.
            addPlaceholder();
        }
    }

    /**
     * 列表末尾没有空白占位项时追加一个
     */
    private void addPlaceholder() {
        // Appends only when the list is empty or its last item is a real book, so repeated calls
        // never add a second placeholder.
        if (dataList.size() <= 0 || ((BookData) dataList.get(dataList.size() - 1)).getBook_name() != null) {
            dataList.add(placeholderBook);
            recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNoMoreData() {

    }

    public void reloadData() {
        loadBookshelf();
    }

    /**
     * Pull-to-refresh is turned off while editing so a reload cannot replace the list being
     * ticked.
     */
    public void setEditMode(boolean editMode) {
        editing = editMode;
        adapter.setEditMode(editMode);
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
        if (editMode) {
            refreshLayout.setEnabled(false);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnabled(true);
            deleteLayout.setVisibility(View.GONE);
        }
    }

    public void updateDeleteButton() {
        // With 2 books ticked the bar turns red and reads "删除 (2）"; with none it turns grey with a
        // prompt.
        if (getSelectedBooks().size() != 0) {
            deleteLayout.setBackgroundResource(R.drawable.item_selector_red);
            deleteText.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.bookshelf_delete), null, null, null);
            deleteText.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 10));
            deleteText.setTextColor(Color.parseColor("#ffffff"));
            deleteText.setText("删除" + " (" + getSelectedBooks().size() + "）");
        } else {
            deleteLayout.setBackgroundResource(R.drawable.item_selector);
            deleteText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            deleteText.setTextColor(Color.parseColor("#666666"));
            deleteText.setText("请选择要删除的书籍");
        }
    }

    public ArrayList<BookData> getSelectedBooks() {
        // dataList includes the placeholder, so its selected flag counts too.
        ArrayList<BookData> dataList = this.dataList;
        ArrayList<BookData> selectDatas = new ArrayList<BookData>();
        for (BookData d : dataList) {
            if (d.isSelected()) {
                selectDatas.add(d);
            }
        }
        return selectDatas;
    }

    /**
     * Replaces the whole list and puts the placeholder last, then rebuilds the layout manager so
     * span sizes match the new items.
     */
    public void showBooks(List<BookData> books) {
        dataList.clear();
        dataList.addAll(books);
        dataList.add(placeholderBook);
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开书籍详情
     */
    private void openBookDetail(int book_id) {
        startActivity(new Intent("android.intent.action.sixread_bookdetail")
                .putExtra("bookid", String.valueOf(book_id)));
    }

    /**
     * 直接打开正在阅读
     */
    private void openBook(BookData data) {
        // A chapter id of 0 or more opens the reader at that chapter with read_flag 2 and open_pos
        // 0; a negative id, such as -1, opens the detail page.
        if (data.getLast_read_chapter_id() >= 0) {
            ReadInfo info = new ReadInfo();
            info.setBook_id(data.getBook_id());
            info.setBook_name(data.getBook_name());
            info.setChapter_id(data.getLast_read_chapter_id());
            info.setCover_url(data.getCover_url());
            info.setStart_word(data.getStart_word());
            info.setChapter_count(data.getAll_chapter());
            info.setRead_flag(2);
            info.setOpen_pos(0);
            info.setLast_update_chapter_id(data.getLast_update_chapter_id());
            ReadingManager.openDefault(getActivity(), info, new BookReading(), null);
        } else {
            openBookDetail(data.getBook_id());
        }
    }

    /**
     * 保存当前布局模式，Gridview 和 Listview
     */
    public void saveDisplayMode() {
        if (gridMode) {
            SharedPrefs.putString(context, "key_bookshelf_display", "key_bookshelf_display_gridview");
        } else {
            SharedPrefs.putString(context, "key_bookshelf_display", "key_bookshelf_display_listview");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索
            case R.id.iv_title_search:
                SearchHomeActivity.launch(context);
                break;
            case R.id.ry_delete:
                /**  选中的book id */
                String books = "";
                for (BookData d : getSelectedBooks()) {
                    // Ticked ids 12 and 34 build "12,34," and the trim below gives "12,34".
                    books += d.getBook_id() + ",";
                }
                if (books.length() > 1) {
                    books = books.substring(0, books.length() - 1);
                }
                /**如果删除时没网络，保存delete，等待下次有网络启动时，再删除*/
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The id string is stored only when offline, after any ids still waiting.
                    // handleBookshelfData sends it on the next -1 or -4 load and then clears it.
                    if (books.length() > 0) {
                        String waiting = SharedPrefs.getString(getActivity(), "bookshelf_nonet_delete");
                        // For example, waiting "5" plus new "12,34" is stored as "5,12,34".
                        SharedPrefs.putString(getActivity(), "bookshelf_nonet_delete", waiting == null ? books : waiting + "," + books);
                    }
                }

                // The loop walks a separate list from getSelectedBooks, so removing from dataList
                // inside it does not disturb the iteration.
                for (BookData d : getSelectedBooks()) {
                    // Each ticked book leaves both the history table and the shown list.
                    historyDao.deleteBook(d.getBook_id());
                    dataList.remove(d);
                }
                /**在线删除*/
                deleteBooks(books);
                updateDeleteButton();
                adapter.notifyDataSetChanged();
                recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
                break;
            // Refreshes the label and adapter edit mode without changing the editing flag.
            case R.id.tv_title_certain:
                updateDeleteButton();
                adapter.setEditMode(true);
                recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
                break;
            case R.id.tv_title_cancel:
                cancelEdit();
                break;
            case R.id.iv_bookshelf_menu:
                // The menu opens only with network; its width is one third of the screen.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (menuPop == null) {
                        View contentview = LayoutInflater.from(context).inflate(R.layout.menu_bookshelf, null);
                        menuPop = new BookShelfMenuPop(context, contentview, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true, this);
                        menuPop.showAsDropDown(binding.ivBookshelfMenu);
                    } else {
                        menuPop.showAsDropDown(binding.ivBookshelfMenu);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.bookshelf_no_newwork_tips));
                }
                break;
            /// 推荐更多书籍
            case R.id.tv_empty_tips:
                // Switches the host activity to its bookstore tab.
                getActivity().findViewById(R.id.rbBookstore).performClick();
                break;
            /// 批量管理
            case R.id.ly_pack_bookshelf:
                setEditMode(true);
                menuPop.dismiss();
                showEditToolbar();
                updateDeleteButton();
                break;
            /// 网格布局
            case R.id.ly_grid_bookshelf:
                switchLayout(true);
                menuPop.dismiss();
                break;
            /// 列表布局
            case R.id.ly_list_bookshelf:
                switchLayout(false);
                menuPop.dismiss();
                break;
        }
    }

    /**
     * A new adapter over the same dataList, then a new layout manager for the mode, then the saved
     * preference.
     */
    private void switchLayout(boolean isGridLayout) {
        gridMode = isGridLayout;
        recyclerView.setAdapter(createAdapter());
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
        saveDisplayMode();
    }

    public void showNormalToolbar() {
        binding.ivBookshelfMenu.setVisibility(View.VISIBLE);
        binding.tvTitleCertain.setVisibility(View.INVISIBLE);
        binding.tvTitleCancel.setVisibility(View.GONE);
        binding.ivTitleSearch.setVisibility(View.VISIBLE);
        binding.titleExtraView.setVisibility(View.INVISIBLE);
    }

    public void showEditToolbar() {
        binding.ivBookshelfMenu.setVisibility(View.GONE);
        binding.tvTitleCertain.setVisibility(View.VISIBLE);
        binding.tvTitleCancel.setVisibility(View.VISIBLE);
        binding.ivTitleSearch.setVisibility(View.GONE);
        binding.titleExtraView.setVisibility(View.GONE);
    }

    public void cancelEdit() {
        setEditMode(false);
        // setEditMode already sets the adapter's mode; this repeats it.
        adapter.setEditMode(false);
        showNormalToolbar();
    }

    /** 删除书籍 */
    public void deleteBooks(String book_ids) {
        // Sends the comma-separated ids with the session user id and sign.
        Call<HttpResult<Object>> call = api.deleteBookshelfBooks(UserSession.getUserId(), UserSession.getUserSign(), book_ids, "1");
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                // A single remaining item is the placeholder, so the shelf is empty: edit mode
                // ends and the menu and extra title view are hidden; the response body is not
                // checked.
                if (dataList.size() == 1) {
                    showNormalToolbar();
                    setEditMode(false);
                    binding.ivBookshelfMenu.setVisibility(View.GONE);
                    binding.titleExtraView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
            }
        });
    }
}

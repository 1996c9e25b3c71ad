/*
 * Shows one book's detail screen and the actions offered on it. Opening the screen hides the
 * content and starts two independent requests: the detail, which fills the header and builds an
 * introduction tab and a chapter-directory tab, and the book-type lookup, which the
 * offline-download dialog needs. The detail is kept in bookInfo and the type in checkBookInfo. The
 * read, download, shelf, reward and share taps check those fields first, since either may still be
 * null. Reading, from the read button or a directory chapter, is handed to ReadingManager with a
 * ReadInfo built here. Payment results go through PayResultHelper with the pay type the
 * introduction tab last reported.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.hw.sixread.R;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.chapterdownload.manager.ChapterDownloadManager;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.customdialog.ChapterDialog;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.data.CheckBookInfo;
import com.hw.sixread.customdialog.listener.IBookDialog;
import com.hw.sixread.customdialog.view.ChapterDownloadDialog;
import com.hw.sixread.customdialog.view.WholeDownloadBookDialog;
import com.hw.sixread.entity.BaseBookDetail;
import com.hw.sixread.fragment.BookDirectoryFragment;
import com.hw.sixread.fragment.BookIntroductionFragment;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.adapter.TabPagerAdapter;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.LoginSubjectFailureHandler;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.reading.view.menu.BookCommentMenuItem;
import com.hw.sixread.reading.view.menu.BookShareMenuItem;
import com.hw.sixread.reading.view.menu.MarkMenuItem;
import com.hw.sixread.reading.view.widget.RewardDialog;
import com.hw.sixread.recharge.result.IPayCallback;
import com.hw.sixread.recharge.result.PayResultHelper;
import com.hw.sixread.share.ShareDialog;
import com.hw.sixread.share.ShareInfo;
import com.hw.sixread.whole.CBApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity implements the head-bar, directory-click and pay-type callbacks itself, so this
 * instance is registered as the listener on the head bar, the directory fragment and the
 * introduction fragment.
 */
public class BookDetailActivity extends BaseNetActivity<BookApi, Object> implements View.OnClickListener, HeadBar.HeadBarListener,
        BookDirectoryFragment.ChapterClickListener, IPayCallback {
    /**
     * Refers to this activity itself; used wherever a Context is needed for strings, colours and
     * dialogs.
     */
    Context context = this;
    /**
     * Created in initData; addToBookshelf writes the local shelf entry through it.
     */
    private TextHistoryDao historyDao;
    private HeadBar headBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RadioButton addShelfButton, offlineDownButton;
    private RelativeLayout readButton;
    private RewardDialog rewardDialog;

    /**
     * Read from the launch intent's "bookid" extra. It is sent as a string to the detail and shelf
     * requests and parsed to an int for the book-type request, so it has to hold digits.
     */
    private String bookId;
    /**
     * Two content areas, hidden while the detail loads and shown once it arrives.
     */
    private View contentView1, contentView2;
    private ImageView coverImage;
    private RelativeLayout freeTipsLayout;
    private CountdownView freeCountdown;
    private RelativeLayout willFreeTipsLayout;
    private CountdownView willFreeCountdown;
    private TextView bookNameText, authorText, finishStatusText, wordCountText, readNumText;
    /**
     * Null until the detail response arrives. Every click handler except onChapterClick checks it;
     * chapter clicks can only come from the directory tab, which is created after this field is
     * set.
     */
    private BookInfo bookInfo;
    /**
     * Last pay type reported through onPayTypeSelected; null until then, and handed to
     * PayResultHelper on each activity result.
     */
    private String shareType;

    /**
     * The download dialog currently shown, if any; kept so onPause can dismiss it.
     */
    private ChapterDialog chapterDialog;
    /**
     * Book-type lookup result; null until requestCheckBookInfo succeeds, and it stays null if that
     * call fails.
     */
    private CheckBookInfo checkBookInfo;
    /**
     * Built on the first share tap and reused afterwards.
     */
    private ShareDialog shareDialog;

    /**
     * Every response is cast to BaseBookDetail, so only the detail request may go through
     * request in this class.
     */
    @Override
    public void onApiSuccess(int requestType, Object responseObject) {
        BaseBookDetail bookDetail = (BaseBookDetail) responseObject;
        handleBookDetail(requestType, bookDetail);
    }

    /**
     * 启动方法
     */
    public static void launch(Context context, String bookId) {
        // The id travels as the "bookid" extra, which loadIntentData reads back.
        Intent mIntent = new Intent(context, BookDetailActivity.class);
        mIntent.putExtra("bookid", bookId);
        context.startActivity(mIntent);
    }

    /**
     * Only request type -1, the detail request sent by requestBookDetail, is handled; any other
     * type falls through the switch and does nothing.
     */
    public void handleBookDetail(int requestType, BaseBookDetail result) {
        switch (requestType) {
            case -1:
                showContent();
                // Parts of the response are re-serialised to JSON strings so they can be passed to
                // the introduction fragment's factory method as plain arguments.
                String bookinfo = new Gson().toJson(result.getData());
                String reward = new Gson().toJson(result.getBookfans());
                String similar_books = new Gson().toJson(result.getSimilar_books());
                String comment = new Gson().toJson(result.getComment());
                // bookInfo must be set before fillBookInfo and the fragments below, which all read
                // it.
                bookInfo = result.getData();
                fillBookInfo();

                //简介页面信息填充
                BookIntroductionFragment introductionFragment = new BookIntroductionFragment().newInstance(bookinfo, bookId,
                        bookInfo.getDescription(), reward, comment, similar_books);

                // The chapter count goes in as a string. The directory tab's title uses the same
                // count, so 120 chapters gives its format string the argument "120".
                BookDirectoryFragment directoryFragment = new BookDirectoryFragment().newInstance(String.valueOf(bookInfo.getChapter_count()), bookId);
                // Chapter taps in the directory come back to onChapterClick, and pay-type choices
                // in the introduction come back to onPayTypeSelected.
                directoryFragment.setOnChapterClickListener(this);
                introductionFragment.setPayCallback(this);
                ArrayList<Fragment> fragments = new ArrayList<>();
                fragments.add(introductionFragment);
                fragments.add(directoryFragment);

                ArrayList<String> titles = new ArrayList<>();
                titles.add(getString(R.string.bookdetail_introduction));
                titles.add(getString(R.string.bookdetail_directory, String.valueOf(bookInfo.getChapter_count())));
                // Fragments and titles are paired by position: introduction first, directory
                // second.
                viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager())
                        .setFragments(fragments)
                        .setTitles(titles));
                // Tabs are generated from the adapter's titles, so this has to run after
                // setAdapter.
                tabLayout.setupWithViewPager(viewPager);
                break;
        }

    }

    @Override
    protected void setupLayout() {
        // Views are bound here. bindListeners, fillBookInfo and the content toggles dereference
        // these fields, so this has to run before initData, whose loadBookDetail already calls
        // hideContent.
        setContentView(R.layout.activity_bookdetail);
        MobclickAgent.onEvent(BookDetailActivity.this, "um_event_bookdetail");
        bindViews();
    }

    @Override
    protected void initData() {
        // The DAO must exist before any shelf tap, which writes through it.
        historyDao = new TextHistoryDao(BookDetailActivity.this);
        // Both requests go out before the listeners are set, but they answer asynchronously, so
        // the buttons can be tapped while bookInfo and checkBookInfo are still null.
        loadIntentData();
        bindListeners();
    }


    protected void loadIntentData() {
        bookId = getIntent().getStringExtra("bookid");
        // The detail and book-type requests run independently; either may finish first.
        loadBookDetail();
        requestCheckBookInfo();
    }

    protected void bindViews() {
        headBar = (HeadBar) findViewById(R.id.head_bar);
        coverImage = (ImageView) findViewById(R.id.iv_bookcover);
        bookNameText = (TextView) findViewById(R.id.tv_bookname);
        authorText = (TextView) findViewById(R.id.tv_bookauthor);
        finishStatusText = (TextView) findViewById(R.id.tv_bookfinishstatus);
        wordCountText = (TextView) findViewById(R.id.tv_bookwordcount);
        readNumText = (TextView) findViewById(R.id.tv_bookreadnum);

        freeTipsLayout = (RelativeLayout) findViewById(R.id.ly_freetips);
        freeCountdown = (CountdownView) findViewById(R.id.tv_freetips);

        willFreeTipsLayout = (RelativeLayout) findViewById(R.id.ly_willfreetips);
        willFreeCountdown = (CountdownView) findViewById(R.id.tv_willfreetips);

        viewPager = (ViewPager) findViewById(R.id.tab_vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        addShelfButton = (RadioButton) findViewById(R.id.rb_addbookshelf);
        offlineDownButton = (RadioButton) findViewById(R.id.rb_offlinedown);
        readButton = (RelativeLayout) findViewById(R.id.rb_read);

        contentView1 = findViewById(R.id.ly_content1);
        contentView2 = findViewById(R.id.ly_content2);
    }

    protected void bindListeners() {
        headBar.setHeadBarListener(this);
        readButton.setOnClickListener(this);
        offlineDownButton.setOnClickListener(this);
        addShelfButton.setOnClickListener(this);
        findViewById(R.id.tv_reward).setOnClickListener(this);
    }

    protected void loadBookDetail() {
        // The content stays hidden until handleBookDetail calls showContent.
        hideContent();
        requestBookDetail();
    }

    private void requestBookDetail() {
        // Sent with request type -1, the only type handleBookDetail handles.
        request(-1, api.getBookDetail(UserSession.getUserId(), UserSession.getToken(), bookId, "1"));
    }

    /*填充bookInfo*/
    private void fillBookInfo() {
        headBar.setTitle(bookInfo.getBook_name());
        bookNameText.setText(bookInfo.getBook_name());
        authorText.setText(context.getString(R.string.third_bookstatus, bookInfo.getAuthor_name(), bookInfo.getCategory_name()));
        wordCountText.setText(getString(R.string.secondbookwordcount_text, String.valueOf(bookInfo.getWord_count())));
        // When the server sends no read count, a fixed literal count is shown instead.
        if (bookInfo.getRead_num() != null) {
            readNumText.setText(context.getString(R.string.bookreadnum, bookInfo.getRead_num()));
        } else {
            readNumText.setText(context.getString(R.string.bookreadnum, "1523"));
        }
        ImageLoader.loadBookCover(bookInfo.getCover_url(),coverImage);

        // is_free and nearing_free hold either "false" or a count of seconds, which is turned into
        // milliseconds for the countdown: "3600" starts a 3,600,000 ms countdown. When both are
        // set, only the free banner is shown.
        if (!bookInfo.getIs_free().equals("false")) {
            freeTipsLayout.setVisibility(View.VISIBLE);
            freeCountdown.start(Long.valueOf(bookInfo.getIs_free()) * 1000);
        } else if (!bookInfo.getNearing_free().equals("false")) {
            willFreeTipsLayout.setVisibility(View.VISIBLE);
            willFreeCountdown.start(Long.valueOf(bookInfo.getNearing_free()) * 1000);
        }
        // Status 1 gets the primary-colour badge; every other status gets the other badge.
        if (bookInfo.getStatus() == 1) {
            finishStatusText.setBackgroundResource(R.drawable.shape_second_status);
            finishStatusText.setText(getString(R.string.second_bookstatus));
            finishStatusText.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
        } else {
            finishStatusText.setBackgroundResource(R.drawable.shape_first_status);
            finishStatusText.setText(getString(R.string.fifth_bookstatus));
            finishStatusText.setTextColor(ContextCompat.getColor(context, R.color.thirteenth_color));
        }

        // A collected book shows the in-shelf text with the button disabled. addToBookshelf sets
        // the same state once the online request answers.
        if (bookInfo.getIs_collection() == 1) {
            addShelfButton.setText(getString(R.string.tv_inbookshelf));
            addShelfButton.setEnabled(false);
        } else {
            addShelfButton.setText(getString(R.string.tv_addtobookshelf));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //阅读
            case R.id.rb_read: {
                MobclickAgent.onEvent(BookDetailActivity.this, "um_event_bookdetail_read");
                openReading();
            }
            break;

            //离线下载
            case R.id.rb_offlinedown: {
                MobclickAgent.onEvent(BookDetailActivity.this, "um_event_bookdetail_cache");
                // The dialog needs the detail and the book type; until both have arrived the tap
                // does nothing.
                if (bookInfo == null || checkBookInfo == null) {
                    break;
                }
                // The dialog gets only sort id 0 and these three book fields from here; the price
                // fields are added in showDownloadDialog for whole-book purchases.
                ChapterInfo mChapterInfo = new ChapterInfo();
                mChapterInfo.setBook_id(bookInfo.getBook_id());
                mChapterInfo.setBook_name(bookInfo.getBook_name());
                mChapterInfo.setBook_cover(bookInfo.getCover_url());
                mChapterInfo.setSortid(0);
                showDownloadDialog(mChapterInfo);
                break;

            }
            //加入书架
            case R.id.rb_addbookshelf: {
                MobclickAgent.onEvent(BookDetailActivity.this, "um_event_bookdetail_join_bookshelf");
                addToBookshelf();
            }
            break;

            //打赏
            case R.id.tv_reward: {
                MobclickAgent.onEvent(BookDetailActivity.this, "um_event_bookdetail_reward");
                // Nothing happens before the detail arrives. Without a login, the user is sent to
                // the login screen with a toast instead of seeing the dialog.
                if (bookInfo != null) {
                    if (CBApplication.isLogin()) {
                        // The dialog is built once, with the bookInfo present at that moment, and
                        // reused on later taps.
                        if (rewardDialog == null) {
                            rewardDialog = new RewardDialog(context, bookInfo);
                        }
                        rewardDialog.show();
                    } else {
                        LoginActivity.start(context);
                        ToastUtils.showToast(getString(R.string.login_first_tips4));
                    }

                }
            }
            break;

        }
    }

    //获取购书信息
    private void requestCheckBookInfo() {
        // Uses its own Retrofit call instead of request(), because onApiSuccess casts every
        // response routed through request() to BaseBookDetail.
        BuyApi buyApi = ApiFactory.create(BuyApi.class);
        Call<HttpResult<CheckBookInfo>> call = buyApi.getBookType(UserSession.getUserId(), UserSession.getToken(), Integer.parseInt(bookId));
        call.enqueue(new Callback<HttpResult<CheckBookInfo>>() {
            @Override
            public void onResponse(Call<HttpResult<CheckBookInfo>> call, Response<HttpResult<CheckBookInfo>> response) {
                // Only HTTP success is checked. The type is also cached in shared preferences
                // under "booktype_id_" plus the id, e.g. "booktype_id_42".
                if (response.isSuccessful()) {
                    checkBookInfo = response.body().getContent();
                    SharedPrefs.putInt(BookDetailActivity.this, "booktype_id_" + bookId, checkBookInfo.getBook_type());
                }
            }

            // Failures are ignored, leaving checkBookInfo null, so the download button stays
            // inert.
            @Override
            public void onFailure(Call<HttpResult<CheckBookInfo>> call, Throwable t) {

            }
        });
    }

    private void showDownloadDialog(ChapterInfo mChapterInfo) {
        IBookDialog contentDialog = null;
        // Types 1 and 3 get the per-chapter dialog and type 2 the whole-book dialog. checkBookInfo
        // must be non-null here, which the download tap ensures.
        switch (checkBookInfo.getBook_type()) {
            case 1:
                contentDialog = new ChapterDownloadDialog();
                break;
            case 2:
                // Price and balance arrive as strings and are parsed to ints for the whole-book
                // dialog.
                mChapterInfo.setWhole_price(Integer.parseInt(checkBookInfo.getWhole_price()));
                mChapterInfo.setUser_money(Integer.parseInt(checkBookInfo.getUser_money()));
                contentDialog = new WholeDownloadBookDialog();
                break;
            case 3:
                contentDialog = new ChapterDownloadDialog();
                break;
        }
        // The new dialog replaces any earlier reference and is kept so onPause can dismiss it.
        chapterDialog = new ChapterDialog(BookDetailActivity.this, mChapterInfo, contentDialog, null, R.style.dialog_tran);
        // The dialog is shown only while the activity is not finishing, because its window may
        // already be going away.
        if (!isFinishing()) {
            chapterDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses and forgets the download dialog whenever the screen leaves the foreground; the
        // next download tap builds a new one.
        if (chapterDialog != null) {
            chapterDialog.dismiss();
            chapterDialog = null;
        }
    }

    //加入书架
    private void addToBookshelf() {
        // The local shelf entry starts at the book's first chapter, with start word -1, zero
        // surplus and a read time of now (so it tops the shelf). The first chapter id is copied
        // into the entry before it is reset below.
        if (bookInfo != null) {
            //加入到本地书架
            BookData localBookshelfEntity = new BookData();
            localBookshelfEntity.setBook_id(bookInfo.getBook_id());
            localBookshelfEntity.setBook_name(bookInfo.getBook_name());
            localBookshelfEntity.setAuthor_name(bookInfo.getAuthor_name());
            localBookshelfEntity.setLast_update_chapter_id(bookInfo.getLast_update_chapter_id());
            localBookshelfEntity.setLast_update_chapter_name(bookInfo.getLast_update_chapter_name());
            localBookshelfEntity.setCover_url(bookInfo.getCover_url());
            localBookshelfEntity.setLast_read_chapter_id(bookInfo.getFirst_chapter_id());
            localBookshelfEntity.setStart_word(-1);
            localBookshelfEntity.setCindex(0);
            localBookshelfEntity.setAll_chapter(bookInfo.getChapter_count());
            localBookshelfEntity.setSurplus(0);
            localBookshelfEntity.setLast_update_chapter_date(new Date());
            localBookshelfEntity.setLast_read_time(new Date());
            localBookshelfEntity.setIs_recommend(bookInfo.getIs_recommend());
            localBookshelfEntity.setMonth_vip(bookInfo.getMonth_vip());
            localBookshelfEntity.setIs_finish(String.valueOf(bookInfo.getStatus()));

            // The DAO takes a list, so the single entry is wrapped in one.
            ArrayList<BookData> mLocalBookshelfEntityList = new ArrayList<>();
            mLocalBookshelfEntityList.add(localBookshelfEntity);
            historyDao.addBookListInfo(mLocalBookshelfEntityList);
            // Because this runs first, the online request below sends "0" as the chapter id, and
            // downloadBook receives bookInfo with that field already 0.
            bookInfo.setFirst_chapter_id(0);
            ChapterDownloadManager.getInstance().init(context);
            ChapterDownloadManager.getInstance().downloadBook(bookInfo, 1, null);
        }

        // The online half needs bookInfo too, so a tap before the detail arrives does nothing at
        // all.
        if (bookInfo == null) {
            return;
        }

        //加入到线上书架
        Call<HttpResult<Object>> requestCall = api.addBookshelf(UserSession.getUserId(), UserSession.getToken(),
                bookId, String.valueOf(bookInfo.getFirst_chapter_id()), "1");
        requestCall.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                // Any response, including an HTTP error status, marks the button as in the shelf;
                // only a network failure leaves it enabled.
                addShelfButton.setText(getString(R.string.tv_inbookshelf));
                addShelfButton.setEnabled(false);
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {

            }
        });


    }

    //打开阅读
    private void openReading() {
        // Resume rule: a saved chapter id above 0 is reused, otherwise the book's first chapter is
        // used; a saved start word above 0 is reused, otherwise -1 is used. An entry at chapter
        // 57, word 300 resumes there, while one at chapter 0 falls back to the first chapter.
        if (bookInfo != null) {
            // A separate DAO instance from historyDao, reading this book's stored history by
            // bookId.
            TextHistoryDao textHistoryDao = new TextHistoryDao(BookDetailActivity.this);
            BookData localBookshelfEntity = textHistoryDao.getTextHistoryInfo(bookId);

            ReadInfo readInfo = new ReadInfo();
            readInfo.setBook_id(bookInfo.getBook_id());
            readInfo.setBook_name(bookInfo.getBook_name());
            readInfo.setCover_url(bookInfo.getCover_url());
            readInfo.setChapter_count(bookInfo.getChapter_count());
            if (localBookshelfEntity != null) {
                if (localBookshelfEntity.getLast_read_chapter_id() > 0) {
                    readInfo.setChapter_id(localBookshelfEntity.getLast_read_chapter_id());
                    readInfo.setChapter_name(localBookshelfEntity.getLast_read_chapter_name());
                } else {
                    readInfo.setChapter_id(bookInfo.getFirst_chapter_id());
                    readInfo.setChapter_name(bookInfo.getFirst_chapter_name());
                }

                if (localBookshelfEntity.getStart_word() > 0) {
                    readInfo.setStart_word(localBookshelfEntity.getStart_word());
                } else {
                    readInfo.setStart_word(-1);
                }
            } else {
                readInfo.setChapter_id(bookInfo.getFirst_chapter_id());
                readInfo.setChapter_name(bookInfo.getFirst_chapter_name());
                readInfo.setStart_word(-1);
            }
            readInfo.setRead_flag(2);
            readInfo.setOpen_pos(0);
            ReadingManager readingManager = new ReadingManager(BookDetailActivity.this);
            //切章业务
            readingManager.setiBookReading(new BookReading());
            readingManager.setReadInfo(readInfo);
            ArrayList<IReadMenuItem> menuItems = new ArrayList<>();
            menuItems.add(new BookShareMenuItem());
            menuItems.add(new BookCommentMenuItem());
            menuItems.add(new MarkMenuItem());
            readingManager.setMenuItems(menuItems);
            readingManager.openBookReading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses whatever pay type onPayTypeSelected last stored; if none was chosen, shareType is
        // still null.
        PayResultHelper resultHelper = new PayResultHelper(BookDetailActivity.this, shareType);
        resultHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected void showContent() {
        contentView1.setVisibility(View.VISIBLE);
        contentView2.setVisibility(View.VISIBLE);
    }

    protected void hideContent() {
        contentView1.setVisibility(View.GONE);
        contentView2.setVisibility(View.GONE);
    }

    //打开章节阅读
    @Override
    public void onChapterClick(ChapterInfo chapterInfo) {
        // Opens the tapped chapter with start word -1, the value openReading uses when there is no
        // saved position, and with open position 1 rather than openReading's 0. The book name and
        // cover come from bookInfo.
        ReadInfo readInfo = new ReadInfo();
        readInfo.setBook_name(bookInfo.getBook_name());
        readInfo.setBook_id(chapterInfo.getBook_id());
        readInfo.setChapter_id(chapterInfo.getChapter_id());
        readInfo.setChapter_name(chapterInfo.getChapter_name());
        readInfo.setIs_buy(0);
        readInfo.setStart_word(-1);
        readInfo.setRead_flag(2);
        readInfo.setCover_url(bookInfo.getCover_url());
        readInfo.setOpen_pos(1);
        ReadingManager.openDefault(this, readInfo, new BookReading(), new LoginSubjectFailureHandler());
    }

    @Override
    public void onPayTypeSelected(String shareType) {
        // Stored for the next onActivityResult; a later call overwrites it.
        this.shareType = shareType;
    }

    @Override
    public void onLeftClick() {
        // The head bar's left button closes the screen.
        finish();
    }
    //分享

    @Override
    public void onRightClick() {
        // Built once from the current bookInfo and reused afterwards; before the detail has
        // arrived there is nothing to share. The local bookId shadows the field and is taken from
        // bookInfo.
        if (bookInfo == null) {
            return;
        }
        if (shareDialog == null) {
            String bookId = String.valueOf(bookInfo.getBook_id());
            String bookName = bookInfo.getBook_name();
            ShareInfo info = new ShareInfo();
            info.setContent(getString(R.string.share_bookinfo, bookName, bookId));
            info.setImageUrl(bookInfo.getCover_url());
            info.setTitle(getString(R.string.share_bookname, bookName));
            info.setTitleUrl(getString(R.string.share_bookurl, bookId));
            info.setSite("示例阅读站");
            info.setSiteUrl(getString(R.string.api_base_url));
            info.setShareType(4);
            shareDialog = new ShareDialog(this, info);
        }
        shareDialog.show();
    }


}

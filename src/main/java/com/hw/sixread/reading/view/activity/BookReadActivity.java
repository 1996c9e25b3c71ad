/*
 * Runs the book reader: a two-screen horizontal layout holds a progress screen at index 0 and the
 * reading page container at index 1, and the reading screen is shown first. Reading info arrives
 * as JSON in the launching intent. It is parsed into readInfo and drives a
 * NetReadingPageController, which loadPage builds on resume and which is recycled on a new intent,
 * a data-change broadcast or destruction. The menu overlay, status bar and full-screen state are
 * switched together. Back and volume keys hide the menu, return to the reading screen, hand the
 * exit to the IBookReading callback or turn pages. Progress is saved locally and uploaded on
 * pause, on state save and on phone-state broadcasts.
 */
package com.hw.sixread.reading.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.data.CheckBookInfo;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.util.ChapterCacheHelper;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.config.ReadPrefs;
import com.hw.sixread.reading.config.ReadStatistics;
import com.hw.sixread.reading.config.ScreenController;
import com.hw.sixread.reading.config.StatusBarHelper;
import com.hw.sixread.reading.controller.NetReadingPageController;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.listener.IBookReading;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.listener.ReadingEventListener;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.ThemeHelper;
import com.hw.sixread.reading.view.api.ReadApi;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.screen.BookReader;
import com.hw.sixread.reading.view.screen.HorizonScrollLayout;
import com.hw.sixread.reading.view.screen.ReadMenuView;
import com.hw.sixread.reading.view.screen.ScreenView;
import com.hw.sixread.recharge.result.PayResultHelper;
import com.hw.sixread.recharge.result.PayResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the menu's event listener, the scroll layout's listeners and the pay-result listener, so
 * menu actions, screen swipes and payment results all land in this instance.
 */
public class BookReadActivity extends Activity implements View.OnClickListener, ReadingEventListener,
		HorizonScrollLayout.OnScrollListener, HorizonScrollLayout.OnScrollPositionListener, PayResultListener {
	/**
	 * Holds screenView at index 0 and pageContainer at index 1, in the order onCreate adds them;
	 * scrollToScreen, snapTo and getCurScreen all use these indices.
	 */
	private HorizonScrollLayout scrollLayout = null;
	protected ViewGroup pageContainer = null;
	/**
	 * 阅读菜单界面
	 */
	private ReadMenuView menuView = null;
	private ScreenView screenView = null;
	private String menuType;
	public NetReadingPageController readingPageController = null;

	/**
	 * Set at the end of initReadingView and cleared by closeActivity, or by onDestroy only while
	 * it still points at the dying instance, so a newer reader's reference survives an older one's
	 * destruction.
	 */
	private static BookReadActivity currentActivity;

	public static BookReadActivity getInstance() {
		return currentActivity;
	}

	private boolean keyBackConsumed = false;
	/**
	 * Stays -1 until onResume reads the system value; onPause writes whatever is held here back
	 * through ScreenController.
	 */
	private int originalScreenTimeout = -1; // 系统原有的屏幕超时时间
	private View firstGuideView;
	private View secondGuideView;
	private IBookReading bookReading;
	private BroadcastReceiver receiver;

	private StatusBarHelper statusBar;
	private Context context;
	private String pageMode;
	private TextView pageIndicator;

	private ReadInfo readInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BookReadActivity", "------------onCreate");
		// 友盟统计
		MobclickAgent.onEvent(this, "um_event_sixread_reading");

		context = this;
		// The layout is created before applyTheme so the theme background can land on it;
		// screenView is still null here, so on this first call only the background is applied.
		scrollLayout = new HorizonScrollLayout(this);
		applyTheme();
		setContentView(scrollLayout);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		screenView = new ScreenView(this);
		screenView.setLayoutParams(params);
		pageContainer = new FrameLayout(this);
		pageContainer.setLayoutParams(params);
		// The add order fixes the screen indices, and setCurrentScreen(1) below therefore opens on
		// the page container.
		scrollLayout.addView(screenView);
		scrollLayout.addView(pageContainer);
		scrollLayout.setShadow(getResources().getDrawable(
				com.hw.sixread.reading.R.drawable.mb_slide_shadow_left));
		scrollLayout.setShadowWidth(getResources().getDimensionPixelSize(com.hw.sixread.reading.R.dimen.shadow_width));
		scrollLayout.setIsShadowRight(false);
		scrollLayout.setBounceScroll(false);
		// Finger swipes between the two screens are switched off, so screens change through
		// scrollToScreen and snapTo.
		scrollLayout.setTouchScroll(false);
		scrollLayout.setOnScrollListener(this);
		scrollLayout.setOnScrollPositionListenser(this);
		scrollLayout.setDoubleTouchForse2Scroll(true);
		scrollLayout.setCurrentScreen(1);
		initReadingView();
	}

	/**
	 * 初始化阅读视图
	 */
	private void initReadingView() {
		// The mode is kept as a snapshot so updateMenuLayout can tell whether the global mode
		// changed while the reader was in the background.
		pageMode = ReadConfig.pageMode;
		Intent intent = getIntent();
		parseReadInfo(intent);
		bookReading = (IBookReading) intent
				.getSerializableExtra("READING");
		ArrayList<IReadMenuItem> menuItems = (ArrayList<IReadMenuItem>) intent
				.getSerializableExtra("MENU_LIST");
		ThemeHelper.getInstance(this);
		initStatusBar();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// With the page mode equal to this escaped mode string the indicator sits bottom-centre
		// with a 3dp bottom margin; any other mode pins it bottom-right with 20dp right and 12dp
		// bottom margins, the same choice updateMenuLayout makes.
		if (pageMode.equals("\u4e0a\u4e0b\u6ed1\u5c4f")) {
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			lp.setMargins(0, 0, 0, DensityUtils.dp2px(this, 3.0F));
		} else {
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			lp.setMargins(0, 0, DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 12.0F));
		}

		// 阅读显示章节页信息
		pageIndicator = new TextView(this);
		pageIndicator.setLayoutParams(lp);
		// Initial text only; updatePageIndicator replaces it with the real position once a page is
		// shown.
		pageIndicator.setText("1/4");
		pageIndicator.setLayoutParams(lp);
		pageContainer.addView(pageIndicator);

		// 阅读界面菜单视图
		menuView = new ReadMenuView(readInfo, this, this);
		menuView.setPreChapterListener(this);
		menuView.setMenuItems(menuItems);
		pageContainer.addView(menuView);
		screenView.setReadInfo(readInfo);
		// Starts with the menu hidden, which also hides the status and navigation bars and enters
		// full screen.
		hideReadMenu();
		// Set before onResume runs, so the controller that loadPage builds there can reach this
		// instance through getInstance.
		currentActivity = this;

		showGuideIfFirstUse();
		// Runs once per creation and does not block the page load.
		fetchBookType();
	}

	/**
	 * get book type
	 */
	private void fetchBookType() {

		// Fetches the book's type asynchronously and on an HTTP success stores it under
		// "booktype_id_" plus the book id; for book id 123 the key is "booktype_id_123". A failed
		// call is ignored and leaves any earlier stored value in place.
		BuyApi api = ApiFactory.create(BuyApi.class);

		Call<HttpResult<CheckBookInfo>> call = api.getBookType(UserSession.getUserId(), UserSession.getToken(), readInfo.getBook_id());

		call.enqueue(new Callback<HttpResult<CheckBookInfo>>() {
			@Override
			public void onResponse(Call<HttpResult<CheckBookInfo>> call, Response<HttpResult<CheckBookInfo>> response) {

				if (response.isSuccessful()) {
					SharedPrefs.putInt(BookReadActivity.this, "booktype_id_" + readInfo.getBook_id(), response
							.body().getContent().getBook_type());
				}
			}

			@Override
			public void onFailure(Call<HttpResult<CheckBookInfo>> call, Throwable t) {

			}
		});
	}

	/**
	 * 首次使用显示阅读界面使用指引
	 */
	private void showGuideIfFirstUse() {
		// The flag defaults to false, so the guide appears on every launch until onClick sets it
		// after the user taps the first tip.
		SharedPreferences settings = getSharedPreferences("CBREAD",
				Activity.MODE_PRIVATE);
		boolean display = settings.getBoolean("first_use_bookread", false);

		if (!display) {
			View mGuideView = LayoutInflater.from(context).inflate(
					com.hw.sixread.reading.R.layout.vw_bookread_guide, null, false);
			firstGuideView = mGuideView.findViewById(com.hw.sixread.reading.R.id.ly_first_guidetips);
			secondGuideView = mGuideView.findViewById(com.hw.sixread.reading.R.id.ly_second_guidetips);
			// The bottom padding lifts the second tip above the navigation bar plus 48dp.
			secondGuideView.setPadding(0, 0, 0, ReadConfig.navBarHeight() + DensityUtils.dp2px(context, 48.0F));
			firstGuideView.setOnClickListener(this);
			secondGuideView.setOnClickListener(this);
			pageContainer.addView(mGuideView);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("BookReadActivity", "------------onNewIntent");
		setIntent(intent);
		parseReadInfo(intent);
		if (readingPageController != null) {
			screenView.updateReadInfo(readInfo);
			// if in prev cpater then need to move to chapter screen
			scrollLayout.snapTo(1);
			readingPageController.recycle();
			readingPageController = null;
		}
	}

	/**
	 * An empty extra leaves readInfo unchanged, so a blank intent keeps reading the previous book.
	 */
	private void parseReadInfo(Intent intent) {
		String readinfostr = intent.getStringExtra("ReadInfo");
		Log.d("========", "ReadActivity getReadInfo=" + readinfostr);
		if (!readinfostr.isEmpty()) {
			readInfo = new Gson().fromJson(readinfostr, ReadInfo.class);
		}
	}

	public StatusBarHelper getStatusBar() {
		return statusBar;
	}

	@Override
	protected void onPause() {
		super.onPause();
		//保存阅读记录
		if (readingPageController != null) {
			BookReader readingView = readingPageController.getReadingView();
			if (readingView != null) {
				BookSegment bs = readingView.getBookSegment();
				if (bs != null) {
					saveReadHistory(bs);
				}
			}
		}
		// 恢复系统设置的超时设置
		ScreenController.setScreenTimeout(this,
				originalScreenTimeout);
		// 停止统计阅读活动
		ReadStatistics.stop(this);
	}

	@Override
	protected void onResume() {
		Log.d("========", "ReadActivity onResume");
		super.onResume();
		registerReceivers();

		ReadPrefs.getInstance().save();

		// 设置状态栏显示
		setStatusBarVisible(isMenuShowing());
		// 设置阅读窗口的全屏/窗口显示
		ScreenController.setFullScreen(
				this, !isMenuShowing());
		// An existing controller is only refreshed, which picks up setting changes made while
		// paused, and its chapter is copied into the progress screen. Without one, as on first
		// resume or after onNewIntent, the page is loaded from readInfo.
		if (readingPageController != null) {
			BookReader readingView = readingPageController.getReadingView();
			if (readingView != null) {
				readingView.onRefresh(this, null);
				syncChapterProgress();
			}
		} else {
            loadPage(readInfo);
		}

		updateMenuLayout();
		// The system timeout is read after the page load so onPause has a value to restore; if the
		// setting is missing the previous value, initially -1, is kept.
		try {
			originalScreenTimeout = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		ScreenController.resetScreen(this);
		ReadStatistics.start(this);
	}

	/**
	 * Rebuilds the indicator's layout only when ReadConfig.pageMode differs from the snapshot, for
	 * example after the mode was changed in settings, and then updates the snapshot.
	 */
	private void updateMenuLayout() {
		if (!ReadConfig.pageMode.equals(pageMode)) {
			pageMode = ReadConfig.pageMode;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

			if (pageMode.equals("\u4e0a\u4e0b\u6ed1\u5c4f")) {
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				lp.setMargins(0, 0, 0, DensityUtils.dp2px(this, 3.0F));
			} else {
				lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				lp.setMargins(0, 0, DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 12.0F));
			}
			pageIndicator.setLayoutParams(lp);
		}
	}

	/**
	 * Posted to the UI thread so it can be called from any thread. pageIndex is zero-based, so
	 * index 2 in a block of 5 pages shows "3/5". A null page hides the indicator.
	 */
	public void updatePageIndicator(final HtmlPage page) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != page) {
					StringBuilder sb = new StringBuilder();
					sb.append(page.pageIndex+1).append("/").append(page.getBlock().getPageCount());
					pageIndicator.setText(sb.toString());
					pageIndicator.setVisibility(View.VISIBLE);
				} else {
					pageIndicator.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 仅在当前实例关闭时回收阅读数据
		if (readingPageController != null
				&& (currentActivity == null || this == currentActivity)) {
			readingPageController.recycle();
		}
		// 不再使用时申请释放当前主题关联的图片
		ThemeHelper.getInstance(this).release();
		readingPageController = null;
		// A destroyed reader is no longer getInstance, so a page drawn after it (a posted relayout) finds none.
		if (currentActivity == this) {
			currentActivity = null;
		}
		// The receiver is non-null only if onResume registered it, so an activity destroyed before
		// resuming skips unregistering.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// 去除全屏设置
		ScreenController.setFullScreen(this, false);
		super.onDestroy();
	}

    /**
     * 全网络阅读模式
     */
    public static void open(Context context, ReadInfo readInfo) {
        // Delegates to launchReader without starting this activity.
        launchReader(context, readInfo);
    }

    /**
     * 创建阅读控制器并开始加载
     *
     * @param readInfo 阅读信息
     */
    public static void launchReader(Context context, ReadInfo readInfo) {
        // The context must be an Activity for the cast, and getInstance may return null when no
        // reader is alive. The controller is started but not kept anywhere in this class.
        Log.d("========", "BookReadActivity open|" + readInfo.getBook_id() + "|" + readInfo.getChapter_id());
        NetReadingPageController controller = new NetReadingPageController((Activity) context, getInstance(), readInfo);
        controller.start(readInfo);
    }

    /**
     * 启动阅读界面
     *
     * @param context
     * @param readInfo
     */
    public static void startBookRead(Context context, ReadInfo readInfo) {
        Log.d("========", "BookReadActivity start");
        // Writes readInfo as JSON under "ReadInfo", the key parseReadInfo reads.
        // FLAG_ACTIVITY_NEW_TASK is added because Android requires it when starting an activity
        // from a non-Activity context.
        Intent i = new Intent();
        i.setClass(context, BookReadActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("ReadInfo", new Gson().toJson(readInfo));
        i.putExtra(ReadingManager.MENU_LIST, ReadingManager.defaultMenuItems());
        context.startActivity(i);
    }

    /**
     * @param sr
     * @return
     */
    public boolean startReading(ReadInfo sr) {
        // Requires a controller built by loadPage; the result is always true.
        readingPageController.start(sr);
        return true;
    }

    /**
     * 加载并对阅读组件进行分页
     *
     * @param sr
     */
    public void loadPage(ReadInfo sr) {
        Log.d("========", "BookReadActivity loadPage");
        // The previous controller is recycled before being replaced. The new one then gets the
        // exit callback, starts loading, restores the bookmark, and the menu's chapter name is
        // refreshed.
        if (readingPageController != null) readingPageController.recycle();

        readingPageController = new NetReadingPageController(this, this, sr);
        readingPageController.setiBookReading(bookReading);
        if (readingPageController != null) {
            readingPageController.start(sr);
            readingPageController.initBookMark(sr);
            menuView.refreshChapterName();
        }
    }

    public int getCurScreen() {
		// Returns -1 when there is no scroll layout, which matches neither screen index.
		if (scrollLayout != null) {
			return scrollLayout.getCurScreen();
		}
		return -1;
	}

	/**
	 * Returns true only when a scroll was actually started; exitOrHideMenu relies on a false
	 * result to mean the reading screen is already current.
	 */
	public boolean scrollToScreen(int whichScreen) {
		boolean isScrolled = false;
		if (scrollLayout != null) {
			if (scrollLayout.getCurScreen() != whichScreen) {
				scrollLayout.scrollTo(whichScreen);
				isScrolled = true;
			}
		}
		return isScrolled;
	}

	public ViewGroup getPageContainer() {
		return pageContainer;
	}

	public void applyTheme() {
		ReadTheme theme = ThemeHelper.getTheme(this);
		// A theme without a background drawable leaves the current background in place.
		Drawable bgd = theme.getBackgroundDrawable();
		if (bgd != null) {
			if (scrollLayout != null) {
				scrollLayout.setBackgroundDrawable(bgd);
			}
		}
		if (screenView != null) {
			screenView.applyTheme(theme);
		}
	}

	public boolean isMenuShowing() {
		return menuView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示阅读菜单
	 * @param isMenuKey
	 */
	public void showReadMenu(boolean isMenuKey) {
		// Opens only on the reading screen, or when there is no layout. The bars appear and full
		// screen is left before the menu shows, and the menu theme is applied only once a
		// controller exists.
		if (scrollLayout == null || scrollLayout.getCurScreen() == 1) {
			Log.d("========", "BookReadActivity.showReadMenu");
			setStatusBarVisible(true);
			ScreenController.setFullScreen(this, false);
			menuView.setVisibility(View.VISIBLE);
			screenView.onMenuShown();
			if (getPageController() != null) {
				menuView.applyTheme();
			}
		}
	}

	public void refreshReadingView() {
		if (menuView != null) {
			menuView.clearRedrawFlag();
		}
	}

	/**
	 * Always re-hides the bars and re-enters full screen, even when the menu was already hidden,
	 * and always returns false.
	 */
	public boolean hideReadMenu() {
		if (menuView.getVisibility() == View.VISIBLE) {
			menuView.setVisibility(View.GONE);
		}
		setStatusBarVisible(false);
		ScreenController.setFullScreen(this, true);
		return false;
	}

	public NetReadingPageController getPageController() {
		return readingPageController;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// exitOrHideMenu returns true when it hid the menu, scrolled back to the reading screen or
		// the finish callback handled the exit; otherwise the activity closes itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitOrHideMenu(true)) {
				keyBackConsumed = true;
			} else if (!isMenuShowing()) {
				closeActivity();
			} else {
				hideReadMenu();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (isMenuShowing()) {
				handled = super.onKeyDown(keyCode, event);
			} else if (readingPageController != null && ReadConfig.volumeKeyPageTurn) {
				if(BookReader.getInstance() != null) {
					if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
						BookReader.getInstance().flipPrevPage();
					} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
						BookReader.getInstance().flipNextPage();
					}
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The menu key toggles the menu, but it is hidden only when a BookReader instance exists;
		// otherwise the key always tries to show it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (BookReader.getInstance() != null && isMenuShowing()) {
				hideReadMenu();
			} else {
				showReadMenu(true);
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			hideReadMenu();
			handled = super.onKeyUp(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// The key-up results match onKeyDown, so a key consumed for paging is consumed on
			// release too.
			if (isMenuShowing()) {
				handled = super.onKeyUp(keyCode, event);
			} else if (readingPageController != null && ReadConfig.volumeKeyPageTurn) {
				// the page was turned in onKeyDown
			} else {
				handled = super.onKeyUp(keyCode, event);
			}
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * 处理按键事件，关闭阅读活动或隐藏各种弹出的阅读界面视图
	 * @param isSystem 是否触发自系统按键（如back键）退出阅读视图
	 * @return 是否已处理
	 */
	public boolean exitOrHideMenu(boolean isSystem) {
		// Steps, in order: a visible menu is hidden and true returned. Otherwise, on the progress
		// screen, a scroll back to screen 1 returns true. On the reading screen, the finish
		// callback receives the book data, filled with name and cover from the controller's book
		// info, and its answer becomes the result. Without a callback or book data the result is
		// false.
		boolean ret = true;

		// 如果菜单视图正在显示，隐藏菜单视图
		if (isMenuShowing()) {
			hideReadMenu();
		} else {
			// 尝试滚动回阅读屏
			ret = scrollToScreen(1);
			if (!ret) {
				BookReader readingView = readingPageController.getReadingView();
				if (bookReading != null && readingView != null) {
					BookData bookData = readingView.getBookData();
					if (bookData != null) {
						BookInfo bookInfo = readingPageController.getBookInfo();
						bookData.setBook_name(bookInfo.getBook_name());
						bookData.setCover_url(bookInfo.getCover_url());
						int readChapter = readingView.getRead_chapter_count();
						// 通知阅读结束
						ret = bookReading.onReadActFinish(this, readChapter, bookData);
					}
				}
			}
		}
		return ret;
	}

	@Override
	public void onScrollChanged(int w, int h, int oldl, int l, int oldt, int t) {
		if (oldl != l) {
			if (isMenuShowing()) {
				hideReadMenu();
			}
		}
	}

	@Override
	public void onScreenSettled(int curScreen, int lastScreen) {
		if (curScreen != lastScreen) {
			if (readingPageController != null) {
				if (curScreen == 0) {
					syncChapterProgress();
				}
			}
		}
	}

	/**
	 * readInfo must be non-null whenever a reading view exists, because the current chapter is
	 * written into it before screenView saves it.
	 */
	private void syncChapterProgress() {
		if(readingPageController != null) {
			BookReader readingView = readingPageController.getReadingView();
			if (readingView != null) {
				readInfo.setChapter_id(readingView.getCurrentChapter());
			}
		}
		if(screenView != null) {
			screenView.saveProgress(this, readInfo);
		}
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("BookReadActivity", "------------onSaveInstanceState");
		// Saving happens only for a positive chapter id with a live reading view; the same JSON
		// key used for the launch intent holds readInfo in the bundle.
		if (readInfo != null && readInfo.getChapter_id() > 0 && readingPageController != null && readingPageController.getReadingView() != null) {
			BookReader readingView = readingPageController.getReadingView();
			BookSegment bs = readingView.getBookSegment();
			if (bs != null) {
				// 保存阅读记录
				saveReadHistory(bs);
			}
			outState.putString("ReadInfo", new Gson().toJson(readInfo));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("BookReadActivity", "------------onConfigurationChanged");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("BookReadActivity", "------------onRestoreInstanceState");
	}

	/**
	 * 保存阅读记录
	 *
	 * @param bs 当前页的阅读片段信息
	 */
	private void saveReadHistory(BookSegment bs) {
		// The upload is sent first and runs asynchronously, then the local history row is written
		// with the chapter count taken from readInfo.
		uploadReadRecord(bs);
		TextHistoryDao thDao = new TextHistoryDao(this);
		thDao.updateTextHistory(bs.getBookId(), bs.getLineText(),
				bs.getChapterId(), bs.getChapterIndex(), bs.getIndex(), 0f,
				bs.getSegmentId(), bs.m_chapterName, readInfo.getChapter_count());
	}

	/**
	 * 上传阅读进度
	 *
	 * @param bs
	 */
	private void uploadReadRecord(BookSegment bs) {
		// Ids and the chapter index are sent as strings. Both callbacks are empty, so the upload
		// result, success or failure, has no effect on reading.
		Call<HttpResult<Object>> call = ApiFactory.create(ReadApi.class)
				.updateBookshelf(UserSession.getUserId(), UserSession.getToken(),
						String.valueOf(bs.getBookId()), String.valueOf(bs.getChapterId()),
						bs.m_chapterName, String.valueOf(bs.getChapterIndex()), "1");
		call.enqueue(new Callback<HttpResult<Object>>() {
			@Override
			public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {

			}

			@Override
			public void onFailure(Call<HttpResult<Object>> call, Throwable t) {

			}
		});
	}

	private void registerReceivers() {
		// One receiver serves all five filters and is created once per instance.
		if (receiver == null) {
			IntentFilter timeIf = new IntentFilter();
			timeIf.addAction(Intent.ACTION_TIME_TICK);
			IntentFilter batteryIf = new IntentFilter();
			batteryIf.addAction(Intent.ACTION_BATTERY_CHANGED);
			IntentFilter callIf = new IntentFilter();
			callIf.addAction("android.intent.action.PHONE_STATE");
			IntentFilter pageModeIf = new IntentFilter();
			pageModeIf.addAction("broadcast_pagemode_change");
			IntentFilter readDataChgIf = new IntentFilter();
			readDataChgIf.addAction("broadcast_read_data_chg");

			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					boolean flag = false;
					// flag marks events whose only effect is a redraw, the clock tick and a valid
					// battery change, done by postInvalidate at the end.
					if ("broadcast_pagemode_change".equals(action)) {
						if (readingPageController != null) {
							BookReader readingView = readingPageController.getReadingView();
							if (readingView != null) {
								readingView.onRefresh(BookReadActivity.this, null);
							}
						}
					} else if ("broadcast_read_data_chg".equals(action)) {
						if (readingPageController != null) {
							BookReader readingView = readingPageController.getReadingView();
							if (readingView != null) {
								// The reader is moved back to its first page before loadPage
								// recycles the controller and rebuilds it from readInfo.
								readingView.resumeFirstPage();
								loadPage(readInfo);
							}
						}
					} else if ("android.intent.action.PHONE_STATE".equals(action)) {
						if (readingPageController != null) {
							BookReader readingView = readingPageController.getReadingView();
							if (readingView != null) {
								BookSegment bs = readingView.getBookSegment();
								if (bs != null) {
									// just record last reading info
									saveReadHistory(bs);
								}
							}
						}
					} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
						int rawlevel = intent.getIntExtra("level", -1);
						int scale = intent.getIntExtra("scale", -1);
						// Missing extras come back as -1, and a zero scale is rejected before the
						// division. The percentage uses integer division: level 45 of scale 100
						// gives 45, level 3 of scale 4 gives 75.
						if (rawlevel >= 0 && scale > 0) {
							ReadConfig.batteryLevel = rawlevel * 100 / scale;
							flag = true;
						}
					} else if (Intent.ACTION_TIME_TICK.equals(action)) {
						flag = true;
					}
					if (flag && readingPageController != null) {
						readingPageController.postInvalidate();
					}
				}
			};
			registerReceiver(receiver, timeIf);
			registerReceiver(receiver, batteryIf);
			registerReceiver(receiver, callIf);
			registerReceiver(receiver, pageModeIf);
			registerReceiver(receiver, readDataChgIf);
		}
	}

	private void initStatusBar() {
		// Translucent status is turned on from KitKat, where the flag exists; the helper then
		// paints the bar grey.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setFullScreenFlag(true);
		}

		statusBar = new StatusBarHelper(this);
		statusBar.setColor(Color.parseColor("#959595"));
	}

	private void setStatusBarVisible(boolean isshow) {
		statusBar.setVisible(isshow);
		statusBar.setNavVisible(isshow);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setFullScreenFlag(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if(on) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		win.setAttributes(winParams);
	}

	/***
	 * 关闭阅读activity
	 */
	public void closeActivity() {
		// Cleared before finish so onDestroy treats this instance as current and recycles its
		// controller.
		currentActivity = null;
		finish();
	}

	@Override
	public void onClick(View v) {

		// The first tip leads to the second and opens the menu to show what it points at. The
		// first-use flag is saved with a synchronous commit. The second tip closes both the tip
		// and the menu.
		if (v == firstGuideView) {
			firstGuideView.setVisibility(View.GONE);
			secondGuideView.setVisibility(View.VISIBLE);
			showReadMenu(true);

			SharedPreferences settings = getSharedPreferences("CBREAD", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("first_use_bookread", true);
			editor.commit();
		} else if (v == secondGuideView) {
			secondGuideView.setVisibility(View.GONE);
			hideReadMenu();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// menuType comes from setMenuType; if it was never set, String.valueOf passes the text
		// "null".
		PayResultHelper handler = new PayResultHelper(this, String.valueOf(menuType));
		handler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onThemeColorChanged(int color) {
		// A colour of -1 leaves the status bar colour alone, but the background notice and screen
		// refresh still run.
		if(color != -1) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setFullScreenFlag(true);
			}
			getStatusBar().setColor(color);
		}
		notifyBackgroundChanged();
		refreshScreenView();
	}

	@Override
	public void onCloseMenu() {
		hideReadMenu();
	}

	@Override
	public void onExitReading() {
		onCloseMenu();

		// Copies the latest-chapter fields as well as name and cover into the book data. The
		// activity closes itself only when a callback exists and returns false; with no callback
		// it stays open.
		BookReader readingView = readingPageController.getReadingView();
		BookData bookData = readingView.getBookData();
		BookInfo bookInfo = readingPageController.getBookInfo();
		bookData.setBook_name(bookInfo.getBook_name());
		bookData.setCover_url(bookInfo.getCover_url());
		bookData.setLast_update_chapter_id(bookInfo.getLast_update_chapter_id());
		bookData.setLast_update_chapter_name(bookInfo.getLast_update_chapter_name());
		int readChapter = readingView.getRead_chapter_count();
		boolean flag = bookReading != null && bookReading.onReadActFinish(this, readChapter, bookData);
		if (bookReading != null && !flag) {
			closeActivity();
		}
	}

	@Override
	public void onAddBookmark() {
		if (readingPageController != null) {
			readingPageController.addBookMark();
		}
		hideReadMenu();
	}

	@Override
	public void onDownloadBook() {
		if (readingPageController != null) {
			readingPageController.DownloadBook();
		}
	}

	@Override
	public void onOpenCatalog() {
		hideReadMenu();
		// Scrolls to screen 0 only when a controller exists, though the menu is hidden either way.
		if (readingPageController != null) {
			scrollToScreen(0);
		}
	}

	@Override
	public void onRelayout() {
		// 用新的字号，主题重排所有阅读分页视图
		Log.d("========", "ReadMenuViewEx.notifyAllReadingPageLayout");
		// Relayout is passed to the current reading view so pages are re-split with the new font
		// size and theme.
		if (readingPageController != null) {
			BookReader readView = readingPageController.getReadingView();
			if (readView != null) {
				readView.reLayout();
			}
		}
	}

	@Override
	public BookInfo getBookInfo() {
		// Returns null while no controller exists, such as before the first resume or after
		// onNewIntent.
		return (readingPageController != null ? readingPageController
				.getBookInfo() : null);
	}

	// 颜色主题背景区域变更的通知，子类可重写
	protected void notifyBackgroundChanged() {
		// The theme comes from MeasureTool rather than ThemeHelper, so the controller repaints
		// with the theme its pages were measured with.
		if (readingPageController != null) {
			ReadTheme theme = MeasureTool.getInstance().getTheme();
			readingPageController.onReadingBackgroupChangedNotify(theme);
		}
	}

	// 阅读主题颜色变化及字号变化的通知，子类可重写
	protected void refreshScreenView() {
		if (screenView != null) {
			screenView.refresh();
		}
	}

	@Override
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	/**
	 * Removes both the cached chapter files and the stored chapter list for the current book, then
	 * notifies the listener. setChapterClearListener must have been called first.
	 */
	public void clearBookCache() {
		ChapterListDao mChapterListDao = new ChapterListDao(this);

		ChapterCacheHelper.clearCache(this, readInfo.getBook_id());
		mChapterListDao.deleteChapters(readInfo.getBook_id());
		chapterClearListener.onChaptersCleared();
	}

	// 书籍章节缓存清除后回调
	protected ChapterClearListener chapterClearListener;

	public interface ChapterClearListener {
		void onChaptersCleared();
	}

	public void setChapterClearListener(ChapterClearListener chapterClearListener) {
		this.chapterClearListener = chapterClearListener;
	}
}

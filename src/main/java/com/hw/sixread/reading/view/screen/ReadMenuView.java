/*
 * Builds the reader's overlay menu from an inflated layout: a top bar with back, day/night and
 * plug-in menu items, a bottom button row, and three panels (main settings, brightness, chapter
 * jump) whose visibility is swapped so that showing the main or brightness panel hides the
 * chapter-jump bar and hiding it shows the bar again. Clicks go through one onClick dispatcher
 * either to the ReadingEventListener (close, exit, catalog, download, relayout, status-bar colour)
 * or to local handlers that change static ReadConfig values, save them through ReadPrefs and apply
 * brightness through ChapterCacheHelper. Day/night state is shared through ReadConfig.skinId,
 * where 1 means night, and every colour and brightness step branches on it. The constructor
 * inflates and wires the views, while applyTheme collapses the panels, registers the theme
 * listener and repaints. setMenuItems must run before any day/night repaint, because that repaint
 * walks menuItems.
 */
package com.hw.sixread.reading.view.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.util.ChapterCacheHelper;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.config.ReadPrefs;
import com.hw.sixread.reading.config.ThemeUtils;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.listener.ReadingEventListener;
import com.hw.sixread.reading.view.ReadSetting;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.ThemeHelper;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.activity.ReadSettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * description:阅读器的菜单栏
 */
public class ReadMenuView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ReadSetting.OnThemeChangeListener {
    RelativeLayout topView;
    LinearLayout bookMenus;
    ImageView dayNightButton;
    ImageView backButton;
    LinearLayout buttonMenu;
    ImageView menuListButton;
    ImageView seekButton;
    ImageView downloadButton;
    TextView progressTip;
    SeekBar lightSeekBar;
    ImageView menuButton;
    LinearLayout mainMenuLayout;
    ImageView orientationButton;
    LinearLayout otherSettingLayout, chapterJumpLayout;
    ImageView otherSettingButton;
    ImageView fontMinButton;
    ImageView fontMaxButton;
    TextView chapterNameView, preButton, nextButton;
    CheckBox followSystemCheckBox;
    ImageView lightMinButton;
    ImageView lightMaxButton;
    LinearLayout lightSeekLayout;
    ImageView themeButton1;
    ImageView themeButton2;
    ImageView themeButton3;
    ImageView themeButton4;
    ImageView themeButton5;
    /**
     * emptyView is the uncovered area of the menu; clicking it closes the menu.
     */
    View topDivider, mainMenuDivider, bottomDivider1, bottomDivider2, lightDivider, emptyView;
    /**
     * Cleared by setFontSize after a font change and set back by clearRedrawFlag.
     */
    private boolean needRedraw = true;
    /**
     * The constructor's Context cast to BookReadActivity; it loads pages, repaints the theme and
     * serves as the Context for drawables, brightness and analytics.
     */
    private BookReadActivity activity;
    private ReadInfo readInfo;
    private ReadingEventListener readingListener;
    /**
     * Created in initChapterAndPadding; answers chapter lookups by id for the jump buttons and the
     * chapter title.
     */
    private ChapterListDao chapterManager;
    /**
     * Plug-in entries stored by setMenuItems; each one is told of every day/night repaint in
     * applyDayNightColors.
     */
    private ArrayList<IReadMenuItem> menuItems;
    View.OnClickListener preChapterListener;
    /**
     * Wall-clock time in ms of the last chapter-jump attempt; switchChapter ignores taps that come
     * within 200 ms of it.
     */
    long lastChapterSwitchTime;

    /**
     * The context must be a BookReadActivity, or the cast throws ClassCastException. Inflating
     * with attachToRoot true makes this FrameLayout the parent of the layout, so the findViewById
     * calls in initViews resolve inside it; initViews must therefore run after the inflate.
     */
    public ReadMenuView(ReadInfo readInfo, Context context,
                        ReadingEventListener readingListener) {
        super(context);
        activity = (BookReadActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_reading_menu, this, true);
        this.readInfo = readInfo;
        this.readingListener = readingListener;
        initViews();
    }

    public void setPreChapterListener(View.OnClickListener preChapterListener) {
        this.preChapterListener = preChapterListener;
    }

    /**
     * Each item's view is inserted at index 0 of bookMenus, so the items end up in reverse list
     * order ahead of any views already there: for [A, B, C] the order is C, B, A. A second call
     * adds the views again and replaces the stored list.
     */
    public void setMenuItems(ArrayList<IReadMenuItem> menuItems) {
        this.menuItems = menuItems;

        int length = menuItems.size();
        for (int i = 0; i < length; i++) {
            // Declared final so that each click listener captures its own item rather than the
            // last one in the loop.
            final IReadMenuItem item = menuItems.get(i);
            View view = item.menuItemView(activity);
            bookMenus.addView(view, 0);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onMenuItemClick(activity, readInfo, readingListener);
                }
            });
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {
        topView = (RelativeLayout) findViewById(R.id.ly_main_topview);
        bookMenus = (LinearLayout) findViewById(R.id.loBookMenus);
        dayNightButton = (ImageView) findViewById(R.id.iv_daynightmode);
        backButton = (ImageView) findViewById(R.id.iv_category_back);
        buttonMenu = (LinearLayout) findViewById(R.id.lyButtonMenu);
        menuListButton = (ImageView) findViewById(R.id.tv_reading_menu_list);
        seekButton = (ImageView) findViewById(R.id.tv_reading_menu_seek);
        downloadButton = (ImageView) findViewById(R.id.tv_reading_menu_download);
        progressTip = (TextView) findViewById(R.id.progressTip);
        lightSeekBar = (SeekBar) findViewById(R.id.seek_light);
        menuButton = (ImageView) findViewById(R.id.tv_reading_menu);
        mainMenuLayout = (LinearLayout) findViewById(R.id.ly_mainmenu);
        chapterJumpLayout = (LinearLayout) findViewById(R.id.ly_chapterjump);
        chapterNameView = (TextView) findViewById(R.id.tv_chapter_name);
        orientationButton = (ImageView) findViewById(R.id.iv_change_orientation);
        otherSettingLayout = (LinearLayout) findViewById(R.id.ly_other_setting);
        otherSettingButton = (ImageView) findViewById(R.id.iv_other_setting);
        fontMinButton = (ImageView) findViewById(R.id.iv_font_min);
        fontMaxButton = (ImageView) findViewById(R.id.iv_font_max);
        followSystemCheckBox = (CheckBox) findViewById(R.id.cb_followsystem);
        lightMinButton = (ImageView) findViewById(R.id.iv_light_min);
        lightMaxButton = (ImageView) findViewById(R.id.iv_light_max);
        lightSeekLayout = (LinearLayout) findViewById(R.id.ly_light_seek);
        themeButton1 = (ImageView) findViewById(R.id.iv_reading_theme1);
        themeButton2 = (ImageView) findViewById(R.id.iv_reading_theme2);
        themeButton3 = (ImageView) findViewById(R.id.iv_reading_theme3);
        themeButton4 = (ImageView) findViewById(R.id.iv_reading_theme4);
        themeButton5 = (ImageView) findViewById(R.id.iv_reading_theme5);
        topDivider = findViewById(R.id.topview_divider1);
        mainMenuDivider = findViewById(R.id.mainmenu_divider1);
        bottomDivider1 = findViewById(R.id.bottommenu_divider1);
        bottomDivider2 = findViewById(R.id.bottommenu_divider2);
        lightDivider = findViewById(R.id.view_light_divider1);
        emptyView = findViewById(R.id.ly_reading_menu_empty);
        preButton = (TextView) findViewById(R.id.tv_pre);
        nextButton = (TextView) findViewById(R.id.tv_next);
        // initAll must come after every field is bound, because it pads buttonMenu and attaches
        // listeners to these views.
        initAll();
    }

    /**
     * 初始化内容
     */
    void initAll() {
        initChapterAndPadding();
        bindClickListeners();
    }

    /**
     * 初始化章节列表，标题和Padding有关
     */
    private void initChapterAndPadding() {
        chapterManager = new ChapterListDao(activity);
        // Top padding of the status-bar height keeps the top bar below the status bar, and bottom
        // padding of the navigation-bar height keeps the button row above the navigation bar.
        setPadding(0, ReadConfig.statusBarHeight(), 0, 0);
        buttonMenu.setPadding(0, 0, 0, ReadConfig.navBarHeight());
    }

    /**
     * 绑定控件的点击事件
     */
    private void bindClickListeners() {
        // All of these controls share the single onClick dispatcher, which tells them apart by
        // view identity.
        emptyView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dayNightButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        seekButton.setOnClickListener(this);
        menuListButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        otherSettingLayout.setOnClickListener(this);
        fontMinButton.setOnClickListener(this);
        fontMaxButton.setOnClickListener(this);
        followSystemCheckBox.setOnClickListener(this);
        lightMinButton.setOnClickListener(this);
        lightMaxButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //主题控件
        themeButton1.setOnClickListener(themeClickListener);
        // The theme buttons use their own listener, which reads the ReadTheme tag set by
        // refreshThemeTags; before any tag is set, the tag it reads is null.
        themeButton2.setOnClickListener(themeClickListener);
        themeButton3.setOnClickListener(themeClickListener);
        themeButton4.setOnClickListener(themeClickListener);
        themeButton5.setOnClickListener(themeClickListener);
        //亮度控制控件
        lightSeekBar.setOnSeekBarChangeListener(this);
        //消费所有触摸事件，避免传递到下层视图
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A chain of identity checks; a clicked view that matches none of them does nothing.
        if (view == emptyView) {
            readingListener.onCloseMenu();
        } else if (view == backButton) {
            readingListener.onExitReading();
        } else if (view == dayNightButton) {
            readingListener.onCloseMenu();
            switchDayOrNight();
        } else if (view == downloadButton) {
            //下载
            readingListener.onDownloadBook();
        } else if (view == seekButton) {
            //亮度
            setMainMenuVisible(false);
            // The main panel is hidden first, and the brightness panel then flips on its current
            // visibility.
            setLightMenuVisible(lightSeekLayout.getVisibility() != View.VISIBLE);
        } else if (view == menuListButton) {
            //目录
            readingListener.onOpenCatalog();
        } else if (view == menuButton) {
            //底部菜单
            // Closes the brightness panel before the toggle, so the two panels are never open
            // together from this button, and the chapter-jump bar is not shown beside the menu.
            setLightMenuVisible(false);
            setMainMenuVisible(mainMenuLayout.getVisibility() != View.VISIBLE);
        } else if (view == orientationButton) {
            readingListener.onCloseMenu();
            toggleScreenOrientation(activity);
        } else if (view == otherSettingLayout) {
            readingListener.onCloseMenu();
            //自定义页面设置
            BookSegment sg = BookReader.getInstance().getBookSegment();
            if (sg != null) {
                readInfo.setChapter_id(sg.getChapterId());
            }
            Intent intent = new Intent(activity, ReadSettingActivity.class);
            intent.putExtra("BOOK_ID", readInfo.getBook_id());
            // The book id travels as its own extra, and the whole readInfo as a Gson JSON string.
            intent.putExtra("BOOK_INFO_JSON", new Gson().toJson(readInfo));
            activity.startActivity(intent);
        } else if (view == fontMinButton) {
            // Direction codes: 0 shrinks and 1 grows; adjustLight below uses the same 0/1 codes.
            setFontSize(0);
        } else if (view == fontMaxButton) {
            setFontSize(1);
        } else if (view == followSystemCheckBox) {
            toggleSystemLight();
        } else if (view == lightMinButton) {
            adjustLight(0);
        } else if (view == lightMaxButton) {
            adjustLight(1);
        } else if (view == preButton) {
            MobclickAgent.onEvent(activity, "um_event_sixread_pre_chapter");
            switchChapter(false);
        } else if (view == nextButton) {
            MobclickAgent.onEvent(activity, "um_event_sixread_next_chapter");
            switchChapter(true);
        }
    }

    //点击上一章、下一章
    public void switchChapter(boolean isNext) {
        // Debounce: with the last attempt at t=1000, taps at 1150 and 1200 are dropped and a tap
        // at 1201 runs. The time is stamped at the end even when no chapter is found, so a failed
        // jump also opens a new 200 ms window.
        if (System.currentTimeMillis() - lastChapterSwitchTime > 200) {
            BookSegment sg = BookReader.getInstance().getBookSegment();
            if (sg != null) {
                readInfo.setChapter_id(sg.getChapterId());
            }
            // The local points to the same object as the field, so the changes below update the
            // field too.
            ReadInfo readInfo = this.readInfo;
            // The neighbour is looked up by the current chapter id within this book; when the DAO
            // returns null, a toast is shown and nothing loads.
            ChapterInfo chapterInfo = isNext ? chapterManager.getNextChapter(this.readInfo.getChapter_id(), this.readInfo.getBook_id())
                    : chapterManager.getPrevChapter(this.readInfo.getChapter_id(), this.readInfo.getBook_id());
            if (chapterInfo != null) {
                int chapterId = chapterInfo.getChapter_id();
                readInfo.setChapter_id(chapterId);
                // The purchase flag, start word and read flag are reset to fixed values before
                // loadPage receives the changed readInfo.
                readInfo.setIs_buy(0);
                readInfo.setStart_word(-1);
                readInfo.setRead_flag(2);
                activity.loadPage(readInfo);
            } else {
                ToastUtils.showToast("没有更多数据");
            }
            lastChapterSwitchTime = System.currentTimeMillis();
        }
    }

    /**
     * 切换屏幕显示
     */
    public synchronized void toggleScreenOrientation(Activity context) {
        Log.d("========", "ReadMenuViewEx.changeScreenOrientation");
        // Flips between 1 and 0, and any other value becomes 1. The orientation is then applied,
        // the font size is recomputed for it, the reader relays out, and the value is saved under
        // CanvasMode.
        ReadConfig.screenOrientation = ReadConfig.screenOrientation == 1 ? 0 : 1;
        ChapterCacheHelper.setOrientation(context, ReadConfig.screenOrientation);
        ReadConfig.setFontSize(context);
        readingListener.onRelayout();
        ReadPrefs.getInstance().put("CanvasMode", ReadConfig.screenOrientation);
    }

    /**
     * skinId 1 picks the night icon and colours; any other value picks day. The method then syncs
     * the brightness slider, collapses the panels, registers this view as a theme listener, lets
     * ThemeUtils style the day/night button's parent and the button row, and refreshes the chapter
     * title. menuItems must already be set, because applyDayNightColors walks that list.
     */
    public void applyTheme() {
        if (ReadConfig.skinId == 1) {
            dayNightButton.setBackgroundResource(R.mipmap.nightmode_night);
            applyDayNightColors(true);
        } else {
            dayNightButton.setBackgroundResource(R.mipmap.nightmode_day);
            applyDayNightColors(false);
        }

        syncLightSeek();
        applyFollowSystemVisible(false);
        // With false, the button row is only made visible if the main panel is showing; otherwise
        // it is left as it is.
        setBottomMenuVisible(false);
        setMainMenuVisible(false);
        setLightMenuVisible(false);
        registerThemeListener();
        ThemeUtils.applyTheme((View) dayNightButton.getParent());
        ThemeUtils.applyThemeStyle(buttonMenu);
        updateChapterName();
    }

    /**
     * Reads the chapter name from the loaded segment of the BookReader singleton; with no reader
     * or no segment, the title is left unchanged.
     */
    public void updateChapterName() {
        if (BookReader.getInstance() != null) {
            BookSegment sg = BookReader.getInstance().getBookSegment();
            if (sg != null) {
                chapterNameView.setText(sg.m_chapterName);
            }
        }
    }

    /**
     * Prefers the DAO's name for readInfo's chapter id and falls back to the loaded segment's name
     * when the DAO has no entry.
     */
    public void refreshChapterName() {
        ChapterInfo chapterInfo = chapterManager.getChapter(readInfo.getChapter_id());
        if (chapterInfo != null) {
            chapterNameView.setText(chapterInfo.getChapter_name());
        } else {
            updateChapterName();
        }
    }

    /**
     * 切换白天黑夜模式
     */
    protected void switchDayOrNight() {
        Log.d("========", "ReadMenuViewEx.switchDayOrNight");
        // Toggle: 1 becomes 2, and anything else becomes 1; the new skin is saved under skinid
        // before the repaint.
        if (ReadConfig.skinId == 1) {// 如果为夜间模式
            ReadConfig.skinId = 2;
            ReadPrefs.getInstance().put("skinid", ReadConfig.skinId);
            applyDayNightColors(false);
        } else {
            ReadConfig.skinId = 1;
            ReadPrefs.getInstance().put("skinid", ReadConfig.skinId);
            applyDayNightColors(true);
        }
        // Day and night keep separate brightness levels, so the slider is resynced and the new
        // mode's level is applied after the switch.
        syncLightSeek();
        applyBrightness();
    }

    /**
     * Repaints backgrounds, icons and dividers for one mode, passes the matching status-bar colour
     * through the listener, then tells every plug-in item whether it is NIGHT or DAY.
     */
    private void applyDayNightColors(boolean isNight) {
        if (isNight) {
            topView.setBackgroundColor(getNightColor());
            buttonMenu.setBackgroundColor(getNightColor());
            mainMenuLayout.setBackgroundColor(getNightColor());
            menuListButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_directory_night));
            seekButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_seek_night));
            downloadButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_download_night));
            menuButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_menu_night));
            backButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_back_night));

            fontMinButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.font_min_night));
            fontMaxButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.font_max_night));
            orientationButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.change_orientation_night));

            lightMinButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.read_light_min_night));
            lightMaxButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.read_light_max_night));
            otherSettingButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_other_setting_night));

            // Night dividers take the same colour as the night backgrounds, while day dividers use
            // their own colour, separate from the day background.
            topDivider.setBackgroundColor(getNightColor());
            mainMenuDivider.setBackgroundColor(getNightColor());
            bottomDivider1.setBackgroundColor(getNightColor());
            bottomDivider2.setBackgroundColor(getNightColor());
            lightDivider.setBackgroundColor(getNightColor());
            dayNightButton.setBackgroundResource(R.mipmap.nightmode_night);

            lightSeekLayout.setBackgroundColor(getNightColor());
            setStatusBarColor(Color.parseColor("#101418"));
        } else {
            topView.setBackgroundColor(getDayColor());
            buttonMenu.setBackgroundColor(getDayColor());
            mainMenuLayout.setBackgroundColor(getDayColor());
            menuListButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_directory_day));
            seekButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_seek_day));
            downloadButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_download_day));
            menuButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_menu_day));
            backButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_menu_back_day));

            fontMinButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.font_min_day));
            fontMaxButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.font_max_day));
            orientationButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.change_orientation_day));

            lightMinButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.read_light_min_day));
            lightMaxButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.read_light_max_day));
            otherSettingButton.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.reading_other_setting_day));

            topDivider.setBackgroundColor(Color.parseColor("#e2e2e2"));
            mainMenuDivider.setBackgroundColor(Color.parseColor("#e2e2e2"));
            bottomDivider1.setBackgroundColor(Color.parseColor("#e2e2e2"));
            bottomDivider2.setBackgroundColor(Color.parseColor("#e2e2e2"));
            lightDivider.setBackgroundColor(Color.parseColor("#e2e2e2"));
            dayNightButton.setBackgroundResource(R.mipmap.nightmode_day);

            lightSeekLayout.setBackgroundColor(getDayColor());
            setStatusBarColor(Color.parseColor("#959595"));
        }
        int length = menuItems.size();
        for (int i = 0; i < length; i++) {
            IReadMenuItem item = menuItems.get(i);
            item.onSwitchDayOrNight(isNight ? IReadMenuItem.NIGHT : IReadMenuItem.DAY);
        }
    }

    /**
     * The colour is parsed on each call; it is the same string passed as the night status-bar
     * colour.
     */
    private int getNightColor() {
        return Color.parseColor("#101418");
    }

    private int getDayColor() {
        return Color.parseColor("#f9f9f9");
    }

    /**
     * 减屏幕光亮度，或者加屏幕光亮度
     */
    private void adjustLight(int dir) {
        if (ReadConfig.systemLight) {
            toggleSystemLight();
        }
        int progress = lightSeekBar.getProgress();
        if (dir == 0)
            progress--;
        else
            progress++;
        if (progress >= 0 && progress <= 100) {
            lightSeekBar.setProgress(progress);
            setLightProgress(progress);
        }
    }

    /**
     * Flips and saves follow-system. When it turns on, -1.0F goes to ChapterCacheHelper; when it
     * turns off, the saved level for the current skin is applied (night for skinId 1, otherwise
     * day). The checkbox is resynced last, so it matches the state even when the toggle came from
     * the slider or the step buttons.
     */
    protected void toggleSystemLight() {
        // 切换使用系统亮度
        ReadConfig.systemLight = !ReadConfig.systemLight;
        ReadPrefs.getInstance().put("isSystemLight", ReadConfig.systemLight);
        if (ReadConfig.systemLight) {
            ChapterCacheHelper.setBrightness(activity, -1.0F);
        } else {
            if (ReadConfig.skinId == 1) {
                ChapterCacheHelper.setBrightness(activity, ReadConfig.nightLight);
            } else {
                ChapterCacheHelper.setBrightness(activity, ReadConfig.dayLight);
            }
        }
        syncFollowSystemCheck();
    }

    /**
     * Static, so shared by all instances. minLight is the lowest level ever applied;
     * lastValidLight keeps the last request below that floor, and syncLightSeek shows it on the
     * slider.
     */
    private static int minLight = 10;
    private static int lastValidLight = 0;

    /**
     * Values below the floor are raised: a slider at 4 stores lastValidLight=4, then applies and
     * saves 10, and the tip shows 10%.
     */
    protected void setLightProgress(int progress) {
        if (progress < minLight) {
            lastValidLight = progress;
            progress = minLight;
        }
        showProgressTip(progress + "%");
        saveLight(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act here. setProgress calls from adjustLight and syncLightSeek arrive
        // with fromUser false and are ignored, so adjustLight's step is not applied twice.
        if (fromUser && seekBar == lightSeekBar) {
            if (ReadConfig.systemLight)
                toggleSystemLight();
            setLightProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Steps by 2 and returns with no change when the result passes a bound; a result equal to a
     * bound is allowed. If maxFontSize were 30, size 28 steps to 30, but size 30 would give 32 and
     * stop. An accepted size is set, saved under FontSize and relaid out.
     */
    protected void setFontSize(int dir) {
        int fontsize = ReadConfig.fontSize;
        if (dir == 1) {
            fontsize += 2;
            if (fontsize > ReadConfig.maxFontSize)
                return;
        } else {
            fontsize -= 2;
            if (fontsize < ReadConfig.minFontSize)
                return;
        }
        showProgressTip(fontsize + "P");
        ReadConfig.setFontSize(fontsize);
        ReadPrefs.getInstance().put("FontSize", fontsize);
        readingListener.onRelayout();
        needRedraw = false;
    }

    /**
     * The same choice toggleSystemLight makes, but without flipping the follow-system flag: -1.0F
     * when following the system, otherwise the current mode's saved level.
     */
    private void applyBrightness() {
        if (ReadConfig.systemLight) {
            ChapterCacheHelper.setBrightness(activity, -1.0F);
        } else {
            if (ReadConfig.skinId == 1) {
                ChapterCacheHelper.setBrightness(activity, ReadConfig.nightLight);
            } else {
                ChapterCacheHelper.setBrightness(activity, ReadConfig.dayLight);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so hiding the tip does not shift the layout.
     */
    protected Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            progressTip.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Each mode writes its own field and preference key (BGLightNight_new for night, BGLight_new
     * for day) and applies the level at once.
     */
    private void saveLight(int light) {
        if (ReadConfig.skinId == 1) {
            ReadConfig.nightLight = light;
            ChapterCacheHelper.setBrightness(activity, ReadConfig.nightLight);
            ReadPrefs.getInstance().put("BGLightNight_new", ReadConfig.nightLight);
        } else {
            ReadConfig.dayLight = light;
            ReadPrefs.getInstance().put("BGLight_new", ReadConfig.dayLight);
            ChapterCacheHelper.setBrightness(activity, ReadConfig.dayLight);
        }
    }

    /**
     * Restores needRedraw after setFontSize clears it; when the flag is already true, this does
     * nothing.
     */
    public void clearRedrawFlag() {
        if (!needRedraw)
            needRedraw = true;
    }

    /**
     * Shows the current mode's saved level. A level at or below minLight shows lastValidLight
     * instead: saved 10 with lastValidLight 4 puts the slider at 4, while saved 50 shows 50. Since
     * lastValidLight starts at 0, before any low drag the slider shows 0 in that case.
     */
    protected void syncLightSeek() {
        int progressLight;
        if (ReadConfig.skinId == 1) {
            progressLight = ReadConfig.nightLight;
        } else {
            progressLight = ReadConfig.dayLight;
        }
        if (progressLight <= minLight)
            progressLight = lastValidLight;
        lightSeekBar.setProgress(progressLight);
    }

    /**
     * true hides the button row and refreshes the theme tags; false shows the row only while the
     * main panel is visible.
     */
    protected void setBottomMenuVisible(boolean isShow) {
        if (isShow) {
            applyFollowSystemVisible(false);
            buttonMenu.setVisibility(View.GONE);
            refreshThemeTags();
        } else {
            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                buttonMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only true has an effect, resyncing the checkbox; the false that applyTheme passes does
     * nothing.
     */
    protected void applyFollowSystemVisible(boolean isShow) {
        if (isShow)
            syncFollowSystemCheck();
    }

    /**
     * Each call cancels the pending hide and posts it again, so during rapid changes the tip stays
     * up until 1000 ms after the last one.
     */
    protected void showProgressTip(String tip) {
        progressTip.setText(tip);
        progressTip.setVisibility(View.VISIBLE);
        progressTip.removeCallbacks(hideTipRunnable);
        progressTip.postDelayed(hideTipRunnable, 1000);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    protected void syncFollowSystemCheck() {
        followSystemCheckBox.setChecked(ReadConfig.systemLight);
    }

    protected OnClickListener themeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // In night mode the click first switches to day, which also sends the day status-bar
            // colour; in day mode the status bar is set to white directly.
            ReadTheme theme = (ReadTheme) v.getTag();
            if (ReadConfig.skinId == 1)
                switchDayOrNight();//切换至白天模式
            else
                setStatusBarColor(Color.WHITE);
            // Stored; the theme listeners (onThemeChanged) repaint the reader in it.
            ReadSetting.getInstance().setTheme(theme);
        }
    };

    /**
     * The reader repaints its page (-1 keeps the status bar colour) and its side screen.
     */
    @Override
    public void onThemeChanged(ReadTheme theme) {
        setStatusBarColor(-1);
        activity.applyTheme();
    }

    /**
     * Called on every applyTheme.
     */
    protected void registerThemeListener() {
        ReadSetting.getInstance().addThemeListener(this);
    }

    /**
     * Maps buttons to fixed positions in ThemeHelper's list: buttons 1 to 5 take entries 0, 5, 2,
     * 3 and 6. The list therefore needs at least 7 entries, or get throws
     * IndexOutOfBoundsException, and getContext must be an Activity.
     */
    protected void refreshThemeTags() {
        ArrayList<ReadTheme> themeList = ThemeHelper.getInstance((Activity) getContext()).themes;
        themeButton1.setTag(themeList.get(0));
        themeButton2.setTag(themeList.get(5));
        themeButton3.setTag(themeList.get(2));
        themeButton4.setTag(themeList.get(3));
        themeButton5.setTag(themeList.get(6));
    }

    /**
     * The XOR runs the body only when the current state differs from the request; a visible panel
     * asked to show, or a hidden one asked to hide, does nothing. Showing also refreshes the theme
     * tags, so the theme buttons carry themes before they can be tapped.
     */
    private void setMainMenuVisible(boolean isShow) {
        if (mainMenuLayout.getVisibility() == View.VISIBLE ^ isShow) {
            if (isShow) {
                mainMenuLayout.setVisibility(View.VISIBLE);
                chapterJumpLayout.setVisibility(View.GONE);
                refreshThemeTags();
            } else {
                mainMenuLayout.setVisibility(View.GONE);
                chapterJumpLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same XOR guard; showing or hiding the brightness panel hides or shows the
     * chapter-jump bar with it.
     */
    private void setLightMenuVisible(boolean isShow) {
        if (lightSeekLayout.getVisibility() == View.VISIBLE ^ isShow) {
            if (isShow) {
                lightSeekLayout.setVisibility(View.VISIBLE);
                chapterJumpLayout.setVisibility(View.GONE);
            } else {
                lightSeekLayout.setVisibility(View.GONE);
                chapterJumpLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The colour is not applied here; it only goes to readingListener.onThemeColorChanged.
     */
    private void setStatusBarColor(int color) {
        readingListener.onThemeColorChanged(color);
    }
}

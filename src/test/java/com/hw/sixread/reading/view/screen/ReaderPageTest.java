/*
 * Robolectric tests that drive the reader through its real screens. Each test opens a chapter of
 * book 1005 via ReadingManager from a HomeActivity, sends synthetic taps to the page view or
 * clicks menu views, and then waits in frames. frames pumps the main looper and draws the window
 * until the expected relayout, page turn or scroll has happened. openReader sets the controller
 * and canvas that tap and frames use, so it must run first; a test that rebuilds the reader
 * reassigns controller so frames draws the new window. Page mode is static and persisted, so
 * openReader sets it and tearDown restores horizontal.
 */
package com.hw.sixread.reading.view.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.chapterdownload.service.ChapterListService;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.config.ReadPrefs;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.reading.db.BookMarkDao;
import com.hw.sixread.reading.view.EmptyView;
import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.activity.ReadSettingActivity;
import com.hw.sixread.reading.view.page.BasePageView;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.page.PageView;
import com.hw.sixread.reading.view.page.VerticalPageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The reading surface: tap zones turn pages, the centre opens the menu, font +/- relayouts, the page mode switches
 * through the settings, themes, the side screen's catalogue and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPageTest {
    /**
     * The live reader's controller; openReader and the page-mode test replace it, and frames and
     * the destroy calls always act on the latest one.
     */
    private ActivityController<BookReadActivity> controller;
    /**
     * Off-screen ARGB bitmap canvas sized to the reader's decor view in openReader; frames and the
     * page-curl drag draw into it so the views run their draw-time scroll and shadow code.
     */
    private Canvas canvas;

    @Before
    public void setUp() throws Exception {
        // The database is reset on both sides of each test so a bookmark or read position saved by
        // one test cannot show up in another.
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        // ReadConfig.pageMode is static and outlives the test instance; the page-mode and curl
        // tests leave it changed, so it goes back to the horizontal default that openReader also
        // uses.
        ReadConfig.pageMode = "水平滑屏";
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    @Test
    public void tapsTurnPagesCentreOpensMenuFontRelayoutsAndPageModeSwitches() {
        BookReadActivity reader = openReader(100501);
        // A tap at 90% of the width lands in the right-hand zone and pages forward; the wait ends
        // once the reader has moved on to chapter 100502.
        tap(0.9f, 0.5f);
        frames(() -> BookReader.getInstance().getCurrentChapter() == 100502);
        // The left-hand zone at 10% pages back to chapter 100501.
        tap(0.1f, 0.5f);
        frames(() -> BookReader.getInstance().getCurrentChapter() == 100501);
        BookReader bookReader = BookReader.getInstance();

        assertFalse(reader.isMenuShowing());
        // Only the centre zone toggles the menu, so the two edge taps above left it closed.
        tap(0.5f, 0.5f);
        assertTrue(reader.isMenuShowing());

        // Size, measured pixel size and the current first page are saved so the relayout can be
        // detected: a new layout replaces the first page object rather than changing it.
        int size = ReadConfig.fontSize;
        float px = MeasureTool.getInstance().getFontSize();
        HtmlPage page = bookReader.pageView.getFirstPage();
        reader.findViewById(R.id.tv_reading_menu).performClick();
        reader.findViewById(R.id.iv_font_max).performClick();
        // The config changes at once, by 2 per click; the measuring and relayout follow
        // asynchronously and are awaited below.
        assertEquals(size + 2, ReadConfig.fontSize);
        frames(() -> MeasureTool.getInstance().getFontSize() > px && bookReader.pageView.getFirstPage() != null
                && bookReader.pageView.getFirstPage() != page);
        // The relayout keeps the reader in the same chapter.
        assertEquals(100501, bookReader.getCurrentChapter());
        reader.findViewById(R.id.iv_font_min).performClick();
        assertEquals(size, ReadConfig.fontSize);

        reader.findViewById(R.id.ly_other_setting).performClick();
        // Robolectric records started activities but does not launch them, so the settings screen
        // is built by hand from the captured intent.
        Intent intent = shadowOf(reader).getNextStartedActivity();
        ReadSettingActivity setting = Robolectric.buildActivity(ReadSettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.ly_readsetting_item1).performClick();
        // The page-mode dialog is the latest dialog the settings item showed; choosing vertical
        // must update the static config, the persisted pref and the item's short label together.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pagemode_vertical).performClick();
        assertEquals("上下滑屏", ReadConfig.pageMode);
        assertEquals("上下滑屏", ReadPrefs.getInstance().getString("PageMode", ""));
        assertEquals("上下", ((TextView) setting.findViewById(R.id.tv_readsetting_content1)).getText().toString());

        // Leaving settings starts a fresh reader; the await polls because that intent may come
        // later than the back press.
        setting.onBackPressed();
        ServerTestSupport.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        // controller is replaced so that frames pumps and draws the new reader.
        controller = Robolectric.buildActivity(BookReadActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        frames(() -> BookReader.getInstance().pageView.getFirstPage() != null);
        // Vertical mode changes the page view class, and the reopened reader keeps the chapter.
        assertTrue(BookReader.getInstance().pageView instanceof VerticalPageView);
        assertEquals(100501, BookReader.getInstance().getCurrentChapter());
        assertTrue(controller.get().findViewById(R.id.reading_menu_mark) != null);
    }

    @Test
    public void catalogueListsTheBooksChaptersAndOpensTheTappedOne() {
        BookReadActivity reader = openReader(100501);
        // Opening the reader started ChapterListService; Robolectric only records it, so the test
        // runs the IntentService itself to fill the catalogue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ChapterListService.class, service).create().handleIntent();
        tap(0.5f, 0.5f);
        reader.findViewById(R.id.tv_reading_menu_list).performClick();
        HorizonScrollLayout screens = screens(reader);
        // The side screen is child 0 of the horizontal screens layout, and its second child is the
        // catalogue list.
        ListView catalogue = (ListView) ((ViewGroup) screens.getChildAt(0)).getChildAt(1);
        // scrollX 0 means the side screen has scrolled fully into view; the three chapters of book
        // 1005 are listed.
        frames(() -> screens.getScrollX() == 0 && catalogue.getAdapter().getCount() == 3);
        assertFalse(reader.isMenuShowing());
        assertEquals("第三章 雨天", ((TextView) catalogue.getAdapter().getView(2, null, catalogue)).getText().toString());

        // Position 2 is the third chapter, 100503. Opening it scrolls back to the reader screen,
        // which sits one screen width to the right, so scrollX equals the width and getCurScreen
        // is 1.
        catalogue.performItemClick(null, 2, 0);
        frames(() -> BookReader.getInstance().getCurrentChapter() == 100503 && screens.getScrollX() == screens.getWidth());
        assertEquals(1, reader.getCurScreen());
    }

    @Test
    public void aThemePickedAtNightGoesToDayInItRepaintsTheReaderAndIsKept() throws Exception {
        BookReadActivity reader = openReader(100501);
        tap(0.5f, 0.5f);
        // The day/night button switches to theme id 1.
        reader.findViewById(R.id.iv_daynightmode).performClick();
        assertEquals(1, MeasureTool.getInstance().getTheme().id);
        tap(0.5f, 0.5f);
        reader.findViewById(R.id.tv_reading_menu).performClick();
        // Picking the third theme sets id 2 in both MeasureTool and ReadConfig.skinId, leaving
        // night mode, and the side screen's background is repainted in that theme's colour.
        reader.findViewById(R.id.iv_reading_theme3).performClick();
        ReadTheme theme = MeasureTool.getInstance().getTheme();
        assertEquals(2, theme.id);
        assertEquals(2, ReadConfig.skinId);
        assertEquals(theme.backgroundColor, ((ColorDrawable) screens(reader).getChildAt(0).getBackground()).getColor());

        // The reader is destroyed and the ReadPrefs singleton is cleared by reflection, so
        // reopening rereads the stored prefs. themeId is zeroed so that id 2 after reopening can
        // only come from what was saved.
        controller.pause().stop().destroy();
        Field prefs = ReadPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        ReadConfig.themeId = 0;
        openReader(100501);
        assertEquals(2, MeasureTool.getInstance().getTheme().id);
    }

    @Test
    public void leavingRightAfterAFontChangeClosesCleanly() {
        BookReadActivity reader = openReader(100501);
        tap(0.5f, 0.5f);
        reader.findViewById(R.id.tv_reading_menu).performClick();
        reader.findViewById(R.id.iv_font_max).performClick();
        // Destroying straight after the font click leaves the relayout pending. Idling two seconds
        // of looper time lets that posted work run against the destroyed reader, and the static
        // instance must be cleared by then.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(BookReadActivity.getInstance());
    }

    @Test
    public void theMarkItemsBookmarkIsListedBesideTheCatalogueReadFromAndDeletedInEditMode() {
        BookReadActivity reader = openReader(100501);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ChapterListService.class, service).create().handleIntent();
        tap(0.5f, 0.5f);
        // Bookmarks the page shown, the first page of chapter 100501, before paging on to 100502.
        reader.findViewById(R.id.reading_menu_mark).performClick();
        tap(0.9f, 0.5f);
        frames(() -> BookReader.getInstance().getCurrentChapter() == 100502);
        tap(0.5f, 0.5f);
        reader.findViewById(R.id.tv_reading_menu_list).performClick();
        ViewGroup side = (ViewGroup) screens(reader).getChildAt(0);
        ((ViewGroup) side.getChildAt(0)).getChildAt(1).performClick();
        // The second child of the side header has switched the side screen to its bookmark tab;
        // the list is the first ListView found in the side screen's third child.
        ListView marks = first(side.getChildAt(2), ListView.class);
        assertTrue(marks.isShown());
        assertEquals(1, marks.getAdapter().getCount());
        String row = ((TextView) marks.getAdapter().getView(0, null, marks)).getText().toString();
        // A row shows the chapter name, a line break and the start of the marked page's text.
        assertTrue(row, row.startsWith("第一章 开张\n巷口的花店开张了"));
        assertTrue(row, row.contains("爱笑的姑娘。\n第一位客人"));

        long id = marks.getAdapter().getItemId(0);
        // Reading from the bookmark returns to chapter 100501 and scrolls to the reader screen,
        // screen 1.
        marks.performItemClick(null, 0, id);
        frames(() -> BookReader.getInstance().getCurrentChapter() == 100501 && reader.getCurScreen() == 1);

        // A long press enters edit mode, which shows the groupone bar.
        marks.getOnItemLongClickListener().onItemLongClick(marks, null, 0, id);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.groupone).getVisibility());
        reader.findViewById(R.id.groupone).performClick();
        reader.findViewById(R.id.grouptwo).performClick();
        // After clicking groupone then grouptwo, the bookmark is gone from the database and the
        // list gives way to the EmptyView; groupthree then hides the bar.
        assertEquals(0, new BookMarkDao(reader).getReadInfoList(1005).size());
        assertTrue(first(side.getChildAt(2), EmptyView.class).isShown());
        reader.findViewById(R.id.groupthree).performClick();
        assertFalse(reader.findViewById(R.id.groupone).isShown());
    }

    @Test
    public void leftTapOnTheFirstPageOfTheBookSaysThereIsNoEarlierChapter() {
        openReader(100501);
        BookReader bookReader = BookReader.getInstance();
        tap(0.1f, 0.5f);
        // The toast appears asynchronously, so frames waits for it; the chapter stays 100501.
        frames(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
        assertEquals(100501, bookReader.getCurrentChapter());
    }

    @Test
    public void aPageCurlDragMovesThePageShadowWithThePage() {
        // Page-curl mode uses PageView, whose page shadow can be replaced with a counting
        // drawable.
        openReader(100501, "仿真翻页");
        int[] moved = {0};
        GradientDrawable shadow = new GradientDrawable() {
            @Override
            protected void onBoundsChange(Rect bounds) {
                super.onBoundsChange(bounds);
                // Counts each setBounds call that actually changes the bounds, that is, each time
                // the shadow is moved.
                moved[0]++;
            }
        };
        // Gives the drawable an intrinsic size of 12 by 12 px, since a plain GradientDrawable has
        // none.
        shadow.setSize(12, 12);
        BasePageView view = BookReader.getInstance().pageView;
        assertTrue(view instanceof PageView);
        ((PageView) view).setPageShadow(shadow);
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The drag starts at 90% of the width and moves left in four 10% steps, to 80, 70, 60 and
        // 50%, 20 ms apart; each step is idled and drawn so the shadow is placed for that
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - 0.1f * i), y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            view.draw(canvas);
        }
        // More than one move shows the shadow followed the drag rather than being placed once.
        assertTrue(moved[0] > 1);
    }

    private BookReadActivity openReader(int chapterId) {
        return openReader(chapterId, "水平滑屏");
    }

    /**
     * The page mode is written both to prefs and to the static config, so the reader starts in it
     * whichever of the two it reads.
     */
    private BookReadActivity openReader(int chapterId, String pageMode) {
        ReadPrefs.getInstance().put("PageMode", pageMode);
        ReadConfig.pageMode = pageMode;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ReadInfo info = new ReadInfo();
        info.setBook_id(1005);
        info.setBook_name("小城花开");
        info.setChapter_id(chapterId);
        info.setStart_word(-1);
        info.setRead_flag(2);
        // The ReadInfo names chapter chapterId of book 1005; openDefault starts the reader from
        // home, and the test launches that captured intent by hand.
        ReadingManager.openDefault(home, info, new BookReading(), null);
        controller = Robolectric.buildActivity(BookReadActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        BookReadActivity reader = controller.get();
        View root = reader.getWindow().getDecorView();
        // The canvas takes the decor view's size after setup, once the window has been laid out.
        canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The page view and its first page are created asynchronously, so the helper waits for
        // both.
        frames(() -> BookReader.getInstance() != null && BookReader.getInstance().pageView != null
                && BookReader.getInstance().pageView.getFirstPage() != null);
        return reader;
    }

    private static HorizonScrollLayout screens(BookReadActivity reader) {
        // The content's first child is the HorizonScrollLayout; its child 0 is the side screen
        // with catalogue and bookmarks, and the reader screen is the next one.
        return (HorizonScrollLayout) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it matches, else the first
     * matching descendant, or null; the loop condition also stops it for views that are not
     * groups.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Sends a down and an up at the same point, given as fractions of the page view's size, 50 ms
     * apart; nothing is idled here, so the caller waits with frames.
     */
    private void tap(float fx, float fy) {
        BasePageView view = BookReader.getInstance().pageView;
        float x = view.getWidth() * fx;
        float y = view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Runs frames (looper + a draw of the window, which drives the views' scroll animations) until cond holds,
     * then 30 more so a running settle animation ends.
     */
    private void frames(BooleanSupplier cond) {
        // Polls against an 8 s wall-clock limit that also covers the extra frames. Once cond
        // holds, after counts down from 30; while cond is false again, after is not decremented.
        Activity activity = controller.get();
        long end = System.currentTimeMillis() + 8000;
        int after = 30;
        while (!cond.getAsBoolean() || after-- > 0) {
            if (System.currentTimeMillis() > end)
                fail("condition not met");
            // Each frame advances the main looper by 16 ms and draws the decor view; the 5 ms real
            // sleep gives background threads, such as the server calls, time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

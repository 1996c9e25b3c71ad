/*
 * Exercises the reading activity the way the shelf opens it. A plain host activity calls
 * ReadingManager.openDefault, and the intent that call starts is captured and used to build
 * BookReadActivity. The tests then watch the page controller and the reader view. Page text is
 * read by reflection on BookReader's private pageView, and turns and taps are sent as key and
 * touch events. settle pumps the main looper while drawing, so scroll-driven animations advance.
 * The database manager is reset around each test and the server runs per test, so history and
 * shelf state do not carry over.
 */
package com.hw.sixread.reading;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.service.ChapterListService;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.page.BasePageView;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.screen.BookReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reading a book: the reader opened as the shelf and the detail open it (ReadingManager.openDefault). */
@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    /**
     * Works in two steps: it captures the intent that openDefault fires from the host, then runs
     * setup through create, start and resume on the reader built from it; tests that later pause
     * keep the controller.
     */
    private ActivityController<BookReadActivity> open(int chapterId) {
        Intent intent = shadowOf(openFromHost(chapterId)).getNextStartedActivity();
        return Robolectric.buildActivity(BookReadActivity.class, intent).setup();
    }

    /** Opens book 1001 at the chapter as the shelf does, from a plain host activity, which it returns. */
    private static Activity openFromHost(int chapterId) {
        // openDefault needs a Context to start the reader from, so a bare activity is enough as
        // the host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadInfo info = new ReadInfo();
        info.setBook_id(1001);
        info.setBook_name("青云剑歌");
        info.setChapter_id(chapterId);
        // Start word -1 and read flag 2 are what the shelf passes; the first test shows the reader
        // then opens the chapter at its beginning.
        info.setStart_word(-1);
        info.setRead_flag(2);
        ReadingManager.openDefault(host, info, new BookReading(), null);
        return host;
    }

    private static BookReader reader(BookReadActivity activity) {
        // The page controller can be null before the reader is ready, so every wait below checks
        // the reader for null first.
        return activity.getPageController() == null ? null : activity.getPageController().getReadingView();
    }

    /**
     * Joins the lines of the page view's first page. An empty string stands for no reader or no
     * page, so contains checks inside await simply keep polling.
     */
    private static String pageText(BookReadActivity activity) throws Exception {
        BookReader reader = reader(activity);
        if (reader == null) {
            return "";
        }
        // pageView is private in BookReader, so renaming that field breaks these tests at run time
        // with NoSuchFieldException.
        Field field = BookReader.class.getDeclaredField("pageView");
        field.setAccessible(true);
        HtmlPage page = ((BasePageView) field.get(reader)).getFirstPage();
        StringBuilder text = new StringBuilder();
        if (page != null) {
            for (Line line : page.getLines()) {
                text.append(line.getString());
            }
        }
        return text.toString();
    }

    /** The last chapter read of book 1001 on the user's shelf, as the shelf tab asks for it. */
    private static int lastReadOnServer(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_sign", UserSession.getToken());
        params.put("devos", "1");
        try {
            for (BookData book : ApiFactory.create(BookApi.class).getBookshelf(params).execute().body().getContent().getRead_record().getData()) {
                if (book.getBook_id() == 1001) {
                    return book.getLast_read_chapter_id();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    private static String opening(int index) {
        // Gives the first eight characters of a seeded chapter by list index, so opening(2) is the
        // text of chapter 100103, as the route test also compares; content shorter than eight
        // characters would throw.
        return LocalServer.seed().book(1001).chapters.get(index).content.substring(0, 8);
    }

    /** Lets answers arrive and frames run (a page turn animates through computeScroll while drawing). */
    private static void settle(Activity activity, long ms) throws InterruptedException {
        // Draws into a bitmap the size of the decor, so the decor must already be laid out,
        // because Bitmap.createBitmap rejects a zero width or height.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + ms;
        // The time is wall-clock: each pass moves the looper clock 50 ms and sleeps 10 ms for
        // background answers, so settle(activity, 400) makes at most about 40 passes.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
            Thread.sleep(10);
        }
    }

    @Test
    public void readsFromTheStartTurnsIntoTheNextChapterAndKeepsTheProgress() throws Exception {
        String userId = ServerTestSupport.signIn("读者");
        ActivityController<BookReadActivity> controller = open(100101);
        BookReadActivity activity = controller.get();
        // Waits until the first page holds the opening of chapter 100101, after which the local
        // history must already record that chapter.
        ServerTestSupport.await(() -> {
            try {
                return pageText(activity).contains(opening(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(100101, new TextHistoryDao(activity).getTextHistoryInfo("1001").getLast_read_chapter_id());

        // Volume down turns the page forward. Up to six turns are made, each settled for 400 ms so
        // the animation and any next-chapter load finish, and the loop stops as soon as 100102 is
        // current; a first chapter longer than six pages fails the assertion below.
        for (int i = 0; i < 6 && reader(activity).getCurrentChapter() != 100102; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
            settle(activity, 400);
        }
        assertEquals(100102, reader(activity).getCurrentChapter());

        // Pausing is what saves the progress: the local record is checked at once, and the server
        // copy is awaited because the upload arrives later.
        controller.pause();
        assertEquals(100102, new TextHistoryDao(activity).getTextHistoryInfo("1001").getLast_read_chapter_id());
        ServerTestSupport.await(() -> lastReadOnServer(userId) == 100102);
    }

    @Test
    public void anUnboughtPaidChapterShowsTheBuyPanelWithoutItsText() throws Exception {
        ServerTestSupport.signIn("读者");
        BookReadActivity activity = open(100103).get();
        // For a freshly signed-in user chapter 100103 is paid and not yet bought; m_is_buy 1 is
        // the same locked value the route test gets.
        ServerTestSupport.await(() -> reader(activity) != null && reader(activity).getBookSegment() != null);
        assertEquals(100103, reader(activity).getCurrentChapter());
        assertEquals(1, reader(activity).getBookSegment().m_is_buy);
        assertFalse(pageText(activity).contains(opening(2)));

        // the auto-buy box stores what it shows: 1 checked, 2 unchecked
        settle(activity, 200);
        // The tap lands at the checkbox centre, from page spacing plus half the bitmap width and
        // header y plus half its height. Two rounds toggle it there and back, so starting
        // unchecked the first tap stores 1 and the second stores 2.
        MeasureTool mt = MeasureTool.getInstance();
        for (int i = 0; i < 2; i++) {
            boolean checked = mt.isCheckboxChecked();
            tap(activity, mt.getPageSpacing() + mt.getCheckboxNormal().getWidth() / 2f,
                    mt.getHeaderY() + mt.getCheckboxNormal().getHeight() / 2f);
            assertEquals(!checked, mt.isCheckboxChecked());
            assertEquals(checked ? 2 : 1, SharedPrefs.getInt(activity, "is_buy"));
        }
    }

    /**
     * Sends a down and an up at one point 50 ms apart straight to the private page view, so that
     * view's own touch handling decides what was hit.
     */
    private static void tap(BookReadActivity activity, float x, float y) throws Exception {
        Field field = BookReader.class.getDeclaredField("pageView");
        field.setAccessible(true);
        View page = (View) field.get(reader(activity));
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPreloadOfAChapterWaitingToBeShownLeavesItToBeShown() throws Exception {
        // No user is signed in here; only chapter delivery is counted, not the chapter's buy
        // state.
        BookReadActivity activity = open(100103).get();
        ServerTestSupport.await(() -> reader(activity) != null && reader(activity).getBookSegment() != null);
        settle(activity, 300);
        BookReader reader = reader(activity);
        // The count is read after settling, so the first load is already included and the wait
        // expects exactly one more.
        int delivered = reader.getRead_chapter_count();
        BookSegment shown = reader.getBookSegment();
        // the next chapter asked for to be shown (a page turn), then preloaded while that is on its way
        activity.getPageController().loadNextChapter(shown, 2);
        activity.getPageController().loadNextChapter(shown, 0);
        // The count rising by one shows that the pending request to show the chapter was still
        // served after the preload for the same chapter.
        ServerTestSupport.await(() -> reader.getRead_chapter_count() == delivered + 1);
    }

    @Test
    public void anErrorStatusForTheChapterListStoresNothing() throws Exception {
        // The server answers with status 500. openFromHost alone queues the chapter list service,
        // which is taken from the application and run synchronously here; awaitFailed(1) waits for
        // that one failed answer before checking that nothing was stored for book 1001.
        ServerTestSupport.failWith(500);
        openFromHost(100101);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ChapterListService.class, service).create().handleIntent();
        ServerTestSupport.awaitFailed(1);
        assertNull(new ChapterListDao(RuntimeEnvironment.getApplication()).findByBookId(1001));
    }
}

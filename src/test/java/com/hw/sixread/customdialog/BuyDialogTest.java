/*
 * Drives the purchase flows of BookDetailActivity, BookReadActivity and ChapterDialog under
 * Robolectric against LocalServer, then checks balances on the server's user record and chapters
 * in ChapterCacheHelper. Each test starts from a reset database, a started server and a fresh
 * sign-in kept in userId; that user holds no coins until credit adds some. Helpers open the detail
 * screen, wait for the dialog's package grid, click a package cell and probe the chapter cache,
 * and every wait goes through ServerTestSupport.await because answers arrive asynchronously. The
 * last test calls BuyApi directly to show that chapters already owned are not charged again.
 */
package com.hw.sixread.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.BookDetailActivity;
import com.hw.sixread.api.UserApi;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.chapterdownload.util.ChapterCacheHelper;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.screen.BookReader;
import com.hw.sixread.recharge.widgets.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chapter and whole-book purchases from the book detail and the reader, and the low-balance paths. */
@RunWith(RobolectricTestRunner.class)
public class BuyDialogTest {
    /**
     * Id of this test's user, used to reach its LocalServer record and in direct BuyApi calls.
     */
    private String userId;

    @Before public void start() throws Exception {
        // Reset before starting so no database left open by an earlier test is reused; stop resets
        // it again.
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
        userId = ServerTestSupport.signIn("书友");
    }

    @After public void stop() throws Exception {
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    /** Credits the server balance and refreshes the session's, as the account page does. */
    private void credit(int coins) throws Exception {
        LocalServer.credit(userId, coins);
        // The user info is fetched back from the server and saved into UserSession, so the app
        // sees the same balance that LocalServer.credit set.
        UserSession.saveUserInfo(ApiFactory.create(UserApi.class)
                .getUserInfo(userId, UserSession.getToken(), "1", "1").execute().body().getContent());
    }

    private User user() {
        return LocalServer.users().get(userId);
    }

    private BookDetailActivity detail(int bookId) {
        // The detail screen is reached through its intent action, with the book id passed as a
        // string extra named bookid.
        Intent intent = new Intent("android.intent.action.sixread_bookdetail").putExtra("bookid", String.valueOf(bookId));
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Waits for both the visible content and a non-zero booktype_id_<bookId> preference, so
        // the detail request has answered and stored the book type before any button is pressed.
        ServerTestSupport.await(() -> activity.findViewById(R.id.ly_content1).getVisibility() == View.VISIBLE
                && SharedPrefs.getInt(activity, "booktype_id_" + bookId, 0) != 0);
        return activity;
    }

    /** The package grid of the open ChapterDialog once its buy check has answered. */
    private ViewGroup packages() {
        // Each clause guards the next: no dialog yet, no gl_buy grid in it, or at most one child
        // all keep waiting.
        ServerTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gl_buy) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gl_buy)).getChildCount() > 1);
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gl_buy);
    }

    private static void click(ViewGroup grid, int cell) {
        ((ViewGroup) grid.getChildAt(cell)).getChildAt(0).performClick();
    }

    /**
     * The lookup key holds only book and chapter ids; a lookup that throws counts as not cached,
     * so await can poll before the chapter has been written.
     */
    private static boolean cached(Activity activity, int bookId, int chapterId) {
        ChapterInfo key = new ChapterInfo();
        key.setBook_id(bookId);
        key.setChapter_id(chapterId);
        try {
            return ChapterCacheHelper.getChapter(activity, key) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void batchDownloadFromTheDetailBuysThePaidChaptersAndCachesThem() throws Exception {
        credit(100);
        BookDetailActivity activity = detail(1001);
        activity.findViewById(R.id.rb_offlinedown).performClick();
        ViewGroup grid = packages();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("批量下载", ((TextView) dialog.findViewById(R.id.tv_buy_dialog_book_name)).getText().toString());

        // Package 0 costs 20 coins here, two chapters at 10 each, matching the sums checked in the
        // last test.
        click(grid, 0);
        assertEquals("需支付: 20创币", ((TextView) dialog.findViewById(R.id.tv_pay)).getText().toString());
        assertEquals("确认下载", ((TextView) dialog.findViewById(R.id.bt_chapter_buy)).getText().toString());
        dialog.findViewById(R.id.bt_chapter_buy).performClick();

        // Waits on the later chapter, then checks the earlier one; the 100 to 80 drop shows a
        // single 20-coin charge.
        ServerTestSupport.await(() -> cached(activity, 1001, 100104));
        assertEquals(80, user().coins);
        assertTrue(cached(activity, 1001, 100103));
        ServerTestSupport.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wholeBookFromTheDetailIsChargedOnceAndDownloaded() throws Exception {
        credit(100);
        BookDetailActivity activity = detail(1002);
        activity.findViewById(R.id.rb_offlinedown).performClick();
        ServerTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ry_whole) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ry_whole).performClick();
        // Waits until the whole-book price has loaded before buying; 60 of the 100 coins leaves
        // 40.
        ServerTestSupport.await(() -> "需支付: 60创币".equals(((TextView) dialog.findViewById(R.id.tv_pay)).getText().toString()));
        dialog.findViewById(R.id.bt_buy).performClick();

        ServerTestSupport.await(() -> cached(activity, 1002, 100204));
        assertEquals(40, user().coins);
        BuyApi api = ApiFactory.create(BuyApi.class);
        // A second whole-book request after the download still succeeds but leaves the balance at
        // 40, so an owned book is not charged twice.
        assertTrue(api.userBuyAllBook(userId, UserSession.getToken(), 1002).execute().body().isFlag());
        assertEquals(40, user().coins);
        // The server then reports nothing left to buy for this book.
        assertEquals(0, api.checkBuyMoreChapter(userId, UserSession.getToken(), 1002, 3).execute().body().getContent().getCan_buy_count());
    }

    @Test
    public void batchSubscribeFromTheReadersBuyPanelUnlocksTheChapters() throws Exception {
        credit(100);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadInfo info = new ReadInfo();
        info.setBook_id(1001);
        info.setBook_name("青云剑歌");
        info.setChapter_id(100103);
        info.setStart_word(-1);
        info.setRead_flag(2);
        // openDefault starts the reader through the host, so the next intent the host started is
        // replayed to build BookReadActivity.
        ReadingManager.openDefault(host, info, new BookReading(), null);
        BookReadActivity activity = Robolectric.buildActivity(BookReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the opened chapter's segment reports m_is_buy 1, the value the purchase is
        // expected to turn to 0.
        ServerTestSupport.await(() -> reader(activity) != null && reader(activity).getBookSegment() != null
                && reader(activity).getBookSegment().m_is_buy == 1);

        reader(activity).onBuyMoreClick();
        ViewGroup grid = packages();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("批量订阅", ((TextView) dialog.findViewById(R.id.tv_buy_dialog_book_name)).getText().toString());
        click(grid, 0);
        dialog.findViewById(R.id.bt_chapter_buy).performClick();

        // After buying, the reader shows chapter 100103 again with m_is_buy 0.
        ServerTestSupport.await(() -> reader(activity) != null && reader(activity).getBookSegment() != null
                && reader(activity).getBookSegment().getChapterId() == 100103
                && reader(activity).getBookSegment().m_is_buy == 0);
        ServerTestSupport.await(() -> cached(activity, 1001, 100104));
        assertEquals(80, user().coins);
        // The reader stores the purchase state under is_buy in SharedPrefs; 1 is expected after
        // the batch subscribe.
        assertEquals(1, SharedPrefs.getInt(activity, "is_buy"));
    }

    private static BookReader reader(BookReadActivity activity) {
        // Returns null until the page controller exists, so the waits can call it before the
        // reader is built.
        return activity.getPageController() == null ? null : activity.getPageController().getReadingView();
    }

    @Test
    public void tooFewCoinsLeadsToRechargeAndTheServerRefusesWith602() throws Exception {
        // No credit here: the new user has no coins, so the dialog for chapter 3 of book 1001
        // offers recharge instead of buying.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBook_id(1001);
        chapter.setSortid(3);
        new ChapterDialog(host, chapter, new com.hw.sixread.customdialog.view.SubscribeBookDialog(), null, R.style.dialog_tran).show();
        packages();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请充值", ((TextView) dialog.findViewById(R.id.bt_chapter_buy)).getText().toString());
        dialog.findViewById(R.id.bt_chapter_buy).performClick();
        assertEquals("android.intent.action.recharge", shadowOf(host).getNextStartedActivity().getAction());

        // The same purchase sent straight to the server is refused with 602 and the balance stays
        // 0, so the client check and the server agree.
        HttpResult<Object> result = ApiFactory.create(BuyApi.class)
                .doBuyMoreChapter(userId, UserSession.getToken(), 1001, 100103, 3, 2).execute().body();
        assertFalse(result.isFlag());
        assertEquals(602, result.getCode());
        assertEquals(0, user().coins);

        // the reader's low-balance answer (is_buy 2) offers the pay ways; a choice opens the recharge screen
        ReadInfo readInfo = new ReadInfo();
        readInfo.setRead_flag(BookReading.READ_FLAG_FOR_USER);
        chapter.setIs_buy(BookReading.TYPE_LOW_MONEY);
        new BookReading().onSubjectFailure(null, host, readInfo, chapter);
        ServerTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ViewGroup ways = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ly_recharge_type);
        assertEquals("支付宝", ((TextView) ways.getChildAt(0)).getText().toString());
        // The second pay way starts the recharge screen for a result, with "19" as its
        // rechargetype extra.
        ways.getChildAt(1).performClick();
        Intent recharge = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.recharge", recharge.getAction());
        assertEquals("19", recharge.getStringExtra("rechargetype"));
    }

    @Test
    public void chaptersBoughtOnceAreNotChargedAgain() throws Exception {
        credit(100);
        BuyApi api = ApiFactory.create(BuyApi.class);
        String sign = UserSession.getToken();
        // Before any purchase, chapters 3 and 4 of 1001 total 20 coins; buying one of them costs
        // 10.
        assertEquals(20, api.chapterPriceSum(userId, sign, 3, 2, 1001).execute().body().getContent().getAll_m());
        assertTrue(api.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 1).execute().body().isFlag());
        assertEquals(90, user().coins);
        // chapter 3 is bought: the sum and the purchase charge chapter 4 only
        assertEquals(10, api.chapterPriceSum(userId, sign, 3, 2, 1001).execute().body().getContent().getAll_m());
        assertTrue(api.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 2).execute().body().isFlag());
        assertEquals(80, user().coins);
        // Repeating the two-chapter purchase succeeds and charges nothing, as both chapters are
        // now owned.
        assertTrue(api.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 2).execute().body().isFlag());
        assertEquals(80, user().coins);
    }
}

package com.hw.sixread.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.api.UserApi;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.data.ChapterBuyData;
import com.hw.sixread.customdialog.view.SubscribeBookDialog;
import com.hw.sixread.customdialog.view.WholeBookDialog;
import com.hw.sixread.lib.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

import server.LocalServer;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyDialogTest {
    private Activity activity;
    private String userId;

    @Before public void start() throws Exception {
        ServerTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        userId = ServerTestSupport.signIn("书友");
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    /** Credits the server balance and refreshes the session's, as the account page does. */
    private void credit(int coins) throws Exception {
        LocalServer.credit(userId, coins);
        UserSession.saveUserInfo(ApiFactory.create(UserApi.class)
                .getUserInfo(userId, UserSession.getToken(), "1", "1").execute().body().getContent());
    }

    private User user() {
        return LocalServer.users().get(userId);
    }

    private Set<Integer> bought(int bookId) {
        Map<Integer, Set<Integer>> bought = user().part("bought", java.util.HashMap::new);
        return bought.get(bookId);
    }

    private ChapterInfo chapter(int bookId, int n) {
        ChapterInfo info = new ChapterInfo();
        info.setBook_id(bookId);
        info.setChapter_id(bookId * 100 + n);
        info.setSortid(n);
        return info;
    }

    private Dialog open(ChapterInfo info, com.hw.sixread.customdialog.listener.IBookDialog content) {
        new ChapterDialog(activity, info, content, null, R.style.dialog_tran).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog;
    }

    @Test
    public void buyingTheRemainingChaptersDebitsTheirSumAndUnlocksThem() throws Exception {
        credit(100);
        Dialog dialog = open(chapter(1001, 3), new SubscribeBookDialog());
        ServerTestSupport.await(() -> dialog.findViewById(R.id.gl_buy) != null
                && ((ViewGroup) dialog.findViewById(R.id.gl_buy)).getChildCount() == 2);
        ViewGroup grid = (ViewGroup) dialog.findViewById(R.id.gl_buy);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_pay)).getText().toString().contains("20"));

        dialog.findViewById(R.id.bt_chapter_buy).performClick();
        ServerTestSupport.await(() -> user().coins == 80);
        assertEquals(2, bought(1001).size());
        assertTrue(bought(1001).contains(100103) && bought(1001).contains(100104));
    }

    @Test
    public void tooFewCoinsOpensTheRechargeScreenAndTheServerAnswers602() throws Exception {
        Dialog dialog = open(chapter(1001, 3), new SubscribeBookDialog());
        ServerTestSupport.await(() -> dialog.findViewById(R.id.gl_buy) != null);
        assertEquals("余额不足，请充值", ((TextView) dialog.findViewById(R.id.bt_chapter_buy)).getText().toString());
        dialog.findViewById(R.id.bt_chapter_buy).performClick();
        assertEquals("android.intent.action.recharge", shadowOf(activity).getNextStartedActivity().getAction());

        HttpResult<Object> result = ApiFactory.create(BuyApi.class)
                .doBuyMoreChapter(userId, UserSession.getToken(), 1001, 100103, 3, 2).execute().body();
        assertFalse(result.isFlag());
        assertEquals(602, result.getCode());
        assertEquals(0, user().coins);
    }

    @Test
    public void wholeBookPurchaseIsChargedOnce() throws Exception {
        credit(100);
        ChapterInfo info = chapter(1002, 3);
        info.setWhole_price(60);
        info.setUser_money(100);
        Dialog dialog = open(info, new WholeBookDialog());
        ServerTestSupport.await(() -> dialog.findViewById(R.id.bt_buy) != null);
        dialog.findViewById(R.id.bt_buy).performClick();
        ServerTestSupport.await(() -> user().coins == 40);

        BuyApi api = ApiFactory.create(BuyApi.class);
        assertTrue(api.userBuyAllBook(userId, UserSession.getToken(), 1002).execute().body().isFlag());
        assertEquals(40, user().coins);
        ChapterBuyData check = api.checkBuyMoreChapter(userId, UserSession.getToken(), 1002, 3).execute().body().getContent();
        assertEquals(0, check.getCan_buy_count());
    }

    @Test
    public void chaptersBoughtOnceAreNotChargedAgain() throws Exception {
        credit(100);
        BuyApi api = ApiFactory.create(BuyApi.class);
        String sign = UserSession.getToken();
        assertEquals(20, api.chapterPriceSum(userId, sign, 3, 2, 1001).execute().body().getContent().getAll_m());
        assertTrue(api.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 1).execute().body().isFlag());
        assertEquals(90, user().coins);
        // chapter 3 is bought: the sum and the purchase charge chapter 4 only
        assertEquals(10, api.chapterPriceSum(userId, sign, 3, 2, 1001).execute().body().getContent().getAll_m());
        assertTrue(api.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 2).execute().body().isFlag());
        assertEquals(80, user().coins);
        assertTrue(api.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 2).execute().body().isFlag());
        assertEquals(80, user().coins);
    }
}

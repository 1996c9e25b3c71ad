/*
 * Robolectric tests of the recharge, monthly-plan and exchange screens against the local server,
 * with a user signed in and the home screen's account tab open. open clicks an account entry,
 * checks that its intent resolves to the expected screen and builds that screen. The tests inspect
 * what the server offered and, after a payment attempt, read the user's recharge_orders on the
 * server. No attempt completes a payment, so each test expects the order to be unpaid or absent
 * and no coins or VIP granted.
 */
package com.hw.sixread.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.recharge.activity.MonthActivity;
import com.hw.sixread.recharge.activity.RechargeExchangActivity;
import com.hw.sixread.recharge.activity.RechargeActivity;
import com.hw.sixread.recharge.activity.RechargeWebViewActivity;
import com.hw.sixread.recharge.api.RechargeApi;
import com.switfpass.pay.activity.PayPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.LocalServer;
import server.User;

import static com.hw.sixread.bookstore.BookstoreTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Server-side key of the signed-in user, used to read coins, VIP state and orders from
     * LocalServer.
     */
    private String userId;
    private HomeActivity home;

    @Before public void start() throws Exception {
        ServerTestSupport.start();
        userId = ServerTestSupport.signIn("小林");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches home to the account page, whose entries open clicks.
        home.findViewById(R.id.rbAccount).performClick();
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    /** Taps an account-page entry and opens the screen its action resolves to. */
    private <T extends Activity> T open(int entry, String action, Class<T> screen) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // Resolving through the package manager checks that the action is routed to the screen
        // class in the manifest, not merely that some intent was sent.
        assertEquals(screen.getName(), home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private List<Map<String, Object>> orders() {
        // The orders the server stored under this user, read afresh on each call.
        return LocalServer.users().get(userId).part("recharge_orders", ArrayList::new);
    }

    @Test
    public void rechargeListsTheServersOptionsAndPayingStaysUnpaid() {
        RechargeActivity recharge = open(R.id.loRecharge, "android.intent.action.recharge", RechargeActivity.class);
        RecyclerView amounts = (RecyclerView) recharge.findViewById(R.id.lv_recharge);
        // The amount list is filled from the server asynchronously; three options are expected.
        ServerTestSupport.await(() -> amounts.getAdapter() != null && amounts.getChildCount() == 3);
        TextView pay = (TextView) recharge.findViewById(R.id.tv_recharge);
        // The pay button shows the preselected amount, 50 yuan, before any choice is made.
        assertEquals("共50元 立即充值", pay.getText().toString());
        ViewGroup ways = (ViewGroup) recharge.findViewById(R.id.ly_recharge);
        assertEquals("支付宝", ((TextView) ways.getChildAt(0).findViewById(R.id.tv_payname)).getText().toString());

        // Paying in the test environment ends with the failure toast. The server has still
        // recorded one unpaid order for 50 and credited nothing, either to the server record or to
        // the session user.
        pay.performClick();
        ServerTestSupport.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        assertEquals("unpaid", orders().get(0).get("status"));
        assertEquals("50", orders().get(0).get("money"));
        assertEquals(0, LocalServer.users().get(userId).coins);
        assertEquals(0, UserSession.getUser().getMoney());
    }

    @Test
    public void monthVipListsPlansAndBuyingGrantsNoVip() {
        MonthActivity month = open(R.id.tv_my_shop, "android.intent.action.sixread_mine_month", MonthActivity.class);
        ViewGroup plans = (ViewGroup) month.findViewById(R.id.monthvip_type);
        ServerTestSupport.await(() -> plans.getChildCount() == 2);
        assertEquals("包月1个月", ((TextView) plans.getChildAt(0).findViewById(R.id.month_name)).getText().toString());
        assertEquals(3, ((ViewGroup) month.findViewById(R.id.ly_pay_type)).getChildCount());
        assertEquals("未开通包月套餐", ((TextView) month.findViewById(R.id.useful_data)).getText().toString());

        // As with recharge, the failed payment leaves an unpaid order, here with coin_type "1",
        // and grants no VIP.
        month.findViewById(R.id.tv_recharge).performClick();
        ServerTestSupport.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", orders().get(0).get("status"));
        assertEquals("1", orders().get(0).get("coin_type"));
        User user = LocalServer.users().get(userId);
        assertFalse(user.isVip());
        assertEquals(0, user.coins);
    }

    /** Pays with the web pay way (the third), checks the page it opens and returns the page's activity, titled by the page. */
    private RechargeWebViewActivity payOnTheWeb(Activity screen, View way, int payButton) throws Exception {
        way.performClick();
        settle();
        screen.findViewById(payButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        String url = intent.getStringExtra("linkurl");
        // The web way opens the server's page/wxpay under the api base url.
        assertEquals(screen.getString(R.string.api_base_url) + "page/wxpay", url);
        RechargeWebViewActivity web = Robolectric.buildActivity(RechargeWebViewActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView only records the url it was given and fetches nothing, so the page
        // is then read directly over HTTP; the \A delimiter makes the whole stream one token.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // (?s) lets . cross line breaks, so only the title tag's text is handed to the chrome
        // client, which titles the activity as a real load would.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, html.replaceFirst("(?s).*<title>(.*)</title>.*", "$1"));
        return web;
    }

    @Test
    public void theWebPayWayOpensAPlainPageOnTheServerAndStaysUnpaid() throws Exception {
        RechargeActivity recharge = open(R.id.loRecharge, "android.intent.action.recharge", RechargeActivity.class);
        ViewGroup ways = (ViewGroup) recharge.findViewById(R.id.ly_recharge);
        // Two ways are awaited; after the second is clicked, the list has a fourth child, index 3,
        // whose select area picks the web way.
        ServerTestSupport.await(() -> ways.getChildCount() == 2);
        ways.getChildAt(1).performClick();
        // The web activity's title is the one the served page declared.
        assertEquals("微信支付", payOnTheWeb(recharge, ways.getChildAt(3).findViewById(R.id.ly_recharge_select), R.id.tv_recharge)
                .getTitle().toString());

        MonthActivity month = open(R.id.tv_my_shop, "android.intent.action.sixread_mine_month", MonthActivity.class);
        ViewGroup monthWays = (ViewGroup) month.findViewById(R.id.ly_pay_type);
        ServerTestSupport.await(() -> monthWays.getChildCount() == 3);
        // On the month screen the web way is the third pay row, index 2.
        payOnTheWeb(month, monthWays.getChildAt(2), R.id.tv_recharge);
        // Web pay creates no order on the server and credits nothing.
        assertTrue(orders().isEmpty());
        assertEquals(0, LocalServer.users().get(userId).coins);
    }

    @Test
    public void exchangeScreenPaysThroughWeChatAndTheWalletAnswersUnpaid() {
        Intent intent = new Intent(home, RechargeExchangActivity.class).putExtra("rechargetype", "19");
        RechargeExchangActivity exchange = Robolectric.buildActivity(RechargeExchangActivity.class, intent).setup().get();
        // The screen's content view is the amount RecyclerView itself.
        RecyclerView amounts = (RecyclerView) ((ViewGroup) exchange.findViewById(android.R.id.content)).getChildAt(0);
        ServerTestSupport.await(() -> amounts.getChildCount() == 3);
        View row = amounts.getChildAt(1);
        // The second row is tapped with a down/up pair 5 px inside its top-left corner, dispatched
        // to the list.
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        amounts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        amounts.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The pay call answers asynchronously, after which the screen starts the wallet for a
        // result.
        ServerTestSupport.await(() -> shadowOf(exchange).peekNextStartedActivityForResult() != null);
        Intent wallet = shadowOf(exchange).getNextStartedActivityForResult().intent;
        // The wallet activity is built from that intent; the test expects respCode "02" in its
        // result, with the order for 50 still unpaid.
        Activity plugin = Robolectric.buildActivity(PayPlugin.class, wallet).setup().get();
        assertEquals("02", shadowOf(plugin).getResultIntent().getStringExtra("respCode"));
        assertEquals("50", orders().get(0).get("money"));
        assertEquals("unpaid", orders().get(0).get("status"));
        assertEquals(0, LocalServer.users().get(userId).coins);
    }

    @Test
    public void ordersNeedASignedInUserAndAKnownPayWay() throws Exception {
        RechargeApi api = ApiFactory.create(RechargeApi.class);
        // A wrong sign is refused with flag false and code 401.
        HttpResult<Object> unsigned = api.createOrder(userId, "wrong", "15", "50", "0", "1").execute().body();
        assertFalse(unsigned.isFlag());
        assertEquals(401, unsigned.getCode());
        // With the real sign, pay way "17" is refused with 400; neither call stores an order.
        HttpResult<Object> union = api.createOrder(userId, UserSession.getUserSign(), "17", "50", "0", "1").execute().body();
        assertEquals(400, union.getCode());
        assertTrue(orders().isEmpty());
    }
}

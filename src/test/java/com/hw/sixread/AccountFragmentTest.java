/*
 * Drives the account tab of HomeActivity against the local server under Robolectric. Before each
 * test the server is started, and a fresh HomeActivity is set up and switched to the account tab;
 * the server is stopped after each test. Clicks go through clickAndNextStarted, which only reads
 * the intent the shadow recorded and does not launch it, so any follow-on screen is built
 * explicitly from that intent. The signed-in test depends on UserSession carrying the login across
 * activities, and on the account page showing it again after a resume or a tab switch.
 */
package com.hw.sixread;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.activity.LoginActivity;
import com.hw.sixread.activity.ReadRecentlyActivity;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.my.activity.PayRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before public void start() {
        ServerTestSupport.start();
        // setup() runs the full create, start and resume sequence, so the layout and the tab
        // buttons exist before the account tab is clicked.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.rbAccount).performClick();
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    private TextView text(int id) {
        return (TextView) home.findViewById(id);
    }

    private Intent clickAndNextStarted(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees only what its own click started. It returns null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void signInFromTheAccountPageThenItShowsTheUserAndBalance() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvLoginHint).getVisibility());
        Intent login = clickAndNextStarted(R.id.loUser1);
        assertEquals("android.intent.action.sixread_login", login.getAction());

        // The login screen is built from the very intent the account page sent, so it gets
        // whatever extras that intent carried.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_user_name)).setText("阿青");
        loginActivity.findViewById(R.id.btn_login).performClick();
        // Retrofit answers arrive on the main looper, so await keeps idling it until the login
        // answer has been handled and the activity has finished itself.
        ServerTestSupport.await(loginActivity::isFinishing);
        // Pausing and resuming the home activity mimics returning from the login screen and gives
        // the account page its lifecycle callbacks in which to read the new session.
        controller.pause().resume();

        ServerTestSupport.await(() -> "阿青".contentEquals(text(R.id.tvUserName).getText()));
        assertEquals(home.getString(R.string.userid_text, UserSession.getUserId()), text(R.id.tvUserId).getText().toString());
        // A newly created user starts with a balance of zero coins.
        assertEquals("0 创币", text(R.id.tvBalance).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tvLoginHint).getVisibility());
        assertFalse(home.findViewById(R.id.ivVip).isSelected());

        // The 120 coins are credited directly on the server. Leaving the account tab and returning
        // gives the page a chance to fetch the balance again, and the await allows for that answer
        // arriving later.
        LocalServer.credit(UserSession.getUserId(), 120);
        home.findViewById(R.id.rbBookstore).performClick();
        home.findViewById(R.id.rbAccount).performClick();
        ServerTestSupport.await(() -> "120 创币".contentEquals(text(R.id.tvBalance).getText()));
        // The refreshed balance must also be stored in UserSession's user info, not only shown on
        // screen.
        assertEquals(120, UserSession.getUserInfo().getMoney());

        assertEquals(PayRecordActivity.class.getName(), clickAndNextStarted(R.id.tv_expense).getComponent().getClassName());
        assertEquals(ReadRecentlyActivity.class.getName(), clickAndNextStarted(R.id.tv_read_record).getComponent().getClassName());
        assertEquals("android.intent.action.recharge", clickAndNextStarted(R.id.loRecharge).getAction());
    }

    @Test
    public void signedOutEntriesAskForSignIn() {
        // entries and toasts are paired by index: each click while signed out must start the login
        // action and show the toast at the same position.
        int[] entries = {R.id.loRecharge, R.id.tv_expense, R.id.tv_read_record};
        String[] toasts = {home.getString(R.string.must_login_tips1), "需要绑定一个登录方式才能进入消费记录", "需要绑定一个登录方式才能进入阅读记录"};
        for (int i = 0; i < entries.length; i++) {
            Intent next = clickAndNextStarted(entries[i]);
            assertEquals("android.intent.action.sixread_login", next.getAction());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // While nobody is signed in, UserSession reports the user id as the string "0".
        assertTrue(UserSession.getUserId().equals("0"));
    }
}

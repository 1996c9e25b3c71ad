/*
 * Signs a user in on the local server, shows the reward dialog for book 1002 on a bare activity
 * and picks the 500 amount. It then presses reward twice: the first press is refused for lack of
 * coins, and the second is accepted after the server credits 600.
 */
package com.hw.sixread.reading.view.widget;

import android.app.Activity;

import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.reading.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

import static org.junit.Assert.assertEquals;

/** The reward dialog sends the chosen amount; too few coins is refused, enough coins are taken. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        ServerTestSupport.stop();
    }

    @Test
    public void rewardIsRefusedWithoutCoinsAndTakenWithThem() throws Exception {
        String userId = ServerTestSupport.signIn("reader");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookInfo book = new BookInfo();
        book.setBook_id(1002);
        RewardDialog dialog = new RewardDialog(activity, book);
        dialog.show();
        dialog.findViewById(R.id.tv_reward_500).performClick();

        dialog.findViewById(R.id.btn_reward).performClick();
        // The server's answer is asynchronous, so await polls the latest toast.
        ServerTestSupport.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        LocalServer.credit(userId, 600);
        dialog.findViewById(R.id.btn_reward).performClick();
        ServerTestSupport.await(() -> "打赏成功，送出500书币".equals(ShadowToast.getTextOfLatestToast()));
        // 600 credited minus 500 rewarded leaves 100 coins on the server.
        assertEquals(100, LocalServer.users().get(userId).coins);
    }
}

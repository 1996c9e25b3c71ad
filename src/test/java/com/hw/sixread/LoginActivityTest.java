/*
 * Signs in through the real LoginActivity against the local server. signIn types a name and clicks
 * the button; the tests then await either the activity finishing (success) or a message appearing
 * (refusal). They check that the session and a shared-preferences flag are stored, that signing in
 * again with the same name, even with surrounding spaces, returns the same id and sign key, and
 * that a blank name is refused without signing anyone in.
 */
package com.hw.sixread;

import android.widget.EditText;
import android.widget.TextView;

import com.hw.sixread.activity.LoginActivity;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    /**
     * The activity is built without an intent and left running; each caller decides which outcome
     * to await.
     */
    private LoginActivity signIn(String name) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(name);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void signInKeepsTheUserAndTheSameNameGetsTheSameId() {
        LoginActivity activity = signIn("小明");
        ServerTestSupport.await(activity::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertTrue(SharedPrefs.getBoolean(activity, "ischangeuser"));
        assertEquals("小明", UserSession.getUserInfo().getUser_name());
        String id = UserSession.getUserId();
        String sign = UserSession.getUserSignKey();
        assertFalse(sign.isEmpty());

        // The surrounding spaces are expected to be trimmed, so this counts as the same name and
        // must map to the same user id and sign key.
        LoginActivity again = signIn(" 小明 ");
        ServerTestSupport.await(again::isFinishing);
        assertEquals(id, UserSession.getUserId());
        assertEquals(sign, UserSession.getUserSignKey());
    }

    @Test
    public void emptyNameIsRefusedAndShown() {
        LoginActivity activity = signIn("  ");
        TextView message = (TextView) activity.findViewById(R.id.tv_login_message);
        // The refusal message may be set after the click returns, so the looper runs until the
        // text is no longer empty.
        ServerTestSupport.await(() -> message.getText().length() > 0);
        assertEquals("请输入用户名", message.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }
}

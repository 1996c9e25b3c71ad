package com.hw.sixread;

import android.os.Looper;

import com.hw.sixread.api.UserApi;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;

import java.util.function.BooleanSupplier;

import server.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The local server for tests: start() in @Before (fresh state), stop() in @After; await() for answers. */
public final class ServerTestSupport {
    private ServerTestSupport() {
    }

    public static void start() {
        LocalServer.start();
    }

    public static void stop() {
        LocalServer.stop();
    }

    /** Runs the main looper (where Retrofit delivers answers) until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs a user in through the server without the screen, as LoginActivity does; returns the user id. */
    public static String signIn(String name) throws Exception {
        HttpResult<UserInfo> result = ApiFactory.create(UserApi.class).login(name, "1").execute().body();
        UserSession.setUserId(result.getContent().getUser_id());
        UserSession.setUserSignKey(result.getContent().getSign_key());
        UserSession.setUserFlag("1");
        UserSession.saveUserInfo(result.getContent());
        return result.getContent().getUser_id();
    }
}

/*
 * Starts and stops the local server around tests and lets them wait for asynchronous answers on
 * Robolectric's main looper. failWith replaces the local server on its port with a bare HttpServer
 * that answers every request with one fixed status and counts the answers in failed; awaitFailed
 * waits on that count. stop() shuts down whichever server is running, so it must run after every
 * test, including tests that called failWith. signIn logs a user in through the API and fills
 * UserSession directly.
 */
package com.hw.sixread;

import android.os.Looper;

import com.hw.sixread.api.UserApi;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The local server for tests: start() in @Before (fresh state), stop() in @After; await() for answers. */
public final class ServerTestSupport {
    /**
     * Non-null only between failWith and the next stop(). Being static, it is shared by every test
     * in the run.
     */
    private static HttpServer failing;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic.
     */
    private static final AtomicInteger failed = new AtomicInteger();

    private ServerTestSupport() {
    }

    public static void start() {
        LocalServer.start();
    }

    public static void stop() {
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
        LocalServer.stop();
    }

    /** In place of the local server, answers every request on its address with this HTTP status and no body. */
    public static void failWith(int status) throws Exception {
        // The local server is stopped first to free the port. The loop below then retries the bind
        // every 100 ms for as long as the old socket still holds it, with no upper limit.
        stop();
        failed.set(0);
        while (failing == null) {
            try {
                failing = HttpServer.create(new InetSocketAddress("127.0.0.1", LocalServer.PORT), 0);
            } catch (BindException e) {
                Thread.sleep(100);
            }
        }
        failing.createContext("/", exchange -> {
            // A response length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            // The counter rises only after the exchange is closed, so awaitFailed never counts a
            // request that has not yet been answered.
            failed.incrementAndGet();
        });
        failing.start();
    }

    /** Waits until failWith's server has answered count requests, then runs the main looper a while for the answers. */
    public static void awaitFailed(int count) {
        await(() -> failed.get() >= count);
        // Reaching the count means only that the server has answered. The client may still need to
        // handle the error, so the looper keeps running for about another 300 ms; awaitFailed(1)
        // therefore returns roughly 300 ms after the first failed answer.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper (where Retrofit delivers answers) until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task queued on the main looper, which delivers any answers that
            // arrived since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which also ends the loop.
                fail("condition not met in 10 s");
            }
            try {
                // The short sleep gives network threads time to make progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs a user in through the server without the screen, as LoginActivity does; returns the user id. */
    public static String signIn(String name) throws Exception {
        HttpResult<UserInfo> result = ApiFactory.create(UserApi.class).login(name, "1").execute().body();
        // If the server answered without content, getContent() is null and these lines throw a
        // NullPointerException before the session is changed.
        UserSession.setUserId(result.getContent().getUser_id());
        UserSession.setUserSignKey(result.getContent().getSign_key());
        UserSession.setUserFlag("1");
        UserSession.saveUserInfo(result.getContent());
        return result.getContent().getUser_id();
    }
}

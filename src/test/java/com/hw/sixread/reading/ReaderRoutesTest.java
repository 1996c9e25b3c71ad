/*
 * Calls the reader's chapter-content and reward endpoints directly through ReadApi against the
 * local server, as a freshly signed-in user, and checks coin balances in the server's user table
 * after each paid call.
 */
package com.hw.sixread.reading;

import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.reading.data.entity.ReadChapterInfoEntity;
import com.hw.sixread.reading.view.api.ReadApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chapter content and reward rules the reader rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRoutesTest {
    private ReadApi api;
    private String userId;

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
        userId = ServerTestSupport.signIn("读者");
        api = ApiFactory.create(ReadApi.class);
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    /**
     * Fetches one chapter of book 1001. The flag passed in and the is_buy returned differ: asking
     * with 0 gives 1 while the chapter is locked, asking with 2 and too few coins gives 2, and
     * asking with 2 and enough coins buys it and gives 0.
     */
    private ChapterInfo chapter(int chapterId, int isBuy) throws Exception {
        HttpResult<ReadChapterInfoEntity<ChapterInfo>> result = api.getChapterInfoAllBook(UserSession.getUserId(), UserSession.getToken(),
                "1001", String.valueOf(chapterId), String.valueOf(isBuy), "1", "1").execute().body();
        assertTrue(result.isFlag());
        // Only the first entry of the returned data list is used, so a response with an empty list
        // throws here.
        return result.getContent().getData().get(0);
    }

    @Test
    public void aPaidChapterIsReadOnlyOnceBoughtAndAskingWithoutCoinsSaysSo() throws Exception {
        String text = LocalServer.seed().book(1001).chapters.get(2).content;
        ChapterInfo locked = chapter(100103, 0);
        assertEquals(1, locked.getIs_buy());
        assertFalse(locked.getChapter_content().contains(text));
        assertEquals(100102, locked.getPrev_chapter_id());
        assertEquals(2, chapter(100103, 2).getIs_buy());

        // 15 coins are credited and the chapter costs 10, leaving 5; after the purchase, asking
        // with flag 0 also gets the unlocked chapter.
        LocalServer.credit(userId, 15);
        ChapterInfo bought = chapter(100103, 2);
        assertEquals(0, bought.getIs_buy());
        assertEquals(text, bought.getChapter_content());
        assertEquals(5, LocalServer.users().get(userId).coins);
        assertEquals(0, chapter(100103, 0).getIs_buy());
    }

    @Test
    public void aRewardTakesTheCoinsAndFailsWith602WhenTooFew() throws Exception {
        HttpResult<Object> low = api.doReward(userId, UserSession.getToken(), "读者", "1001", "100", "1").execute().body();
        assertFalse(low.isFlag());
        assertEquals(602, low.getCode());

        // The refused reward of 100 took nothing, and 150 credited minus 100 leaves 50, which also
        // shows a new user starts at 0 coins.
        LocalServer.credit(userId, 150);
        assertTrue(api.doReward(userId, UserSession.getToken(), "读者", "1001", "100", "1").execute().body().isFlag());
        assertEquals(50, LocalServer.users().get(userId).coins);
    }
}

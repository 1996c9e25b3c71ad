/*
 * Calls the catalogue endpoints of BookApi directly against the local server, with no UI, to check
 * paging at the end of a category and the codes returned for values the server does not recognise.
 */
package com.hw.sixread.fragment;

import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.entity.CommonBookInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The catalogue's paging and its refusals of unknown ranks, periods, categories and sorts. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRoutesTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    /**
     * A refusal still arrives as a parsed result whose flag is false and whose code carries the
     * status.
     */
    private static void assertRefused(int code, HttpResult<?> result) {
        assertFalse(result.isFlag());
        assertEquals(code, result.getCode());
    }

    @Test
    public void pagesEndEmptyAndUnknownsAreRefused() throws Exception {
        BookApi api = ApiFactory.create(BookApi.class);
        // With one book per page, page 2 of category 127 still holds a book, 1005. Page 3 comes
        // back flagged successful with an empty list rather than refused.
        HttpResult<BaseListEntity<CommonBookInfo>> last = api.getCategoryBooks("0", "", "1", "127", "2", "1", "1.2").execute().body();
        assertTrue(last.isFlag());
        assertEquals("1005", last.getContent().getData().get(0).getBook_id());
        assertTrue(api.getCategoryBooks("0", "", "1", "127", "3", "1", "1.2").execute().body().getContent().getData().isEmpty());

        // Each refused call swaps in one unknown value: category 999, 4 and 9 in the rank call's
        // fifth and fourth places, and the sort "cheap". Two of these give 404 and two give 400.
        assertRefused(404, api.getCategoryBooks("0", "", "1", "999", "1", "10", "1.2").execute().body());
        assertRefused(400, api.getRankBooks("0", "", "1", "1", "4", null, "1", "10", "1.2").execute().body());
        assertRefused(404, api.getRankBooks("0", "", "1", "9", "1", null, "1", "10", "1.2").execute().body());
        assertRefused(400, api.getWholeBookList("0", "", "cheap", 1, 10).execute().body());
    }
}

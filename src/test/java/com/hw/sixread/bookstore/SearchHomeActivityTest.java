/*
 * Checks the search screen opened from the bookstore's search box. Queries match a book's name or
 * its author, a result opens that book's detail, and a blank query sends nothing. The search
 * helper types a query, clicks search, waits for the loading dialog to close, and returns the
 * names of the rows that were laid out.
 */
package com.hw.sixread.bookstore;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.activity.SearchHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeActivityTest {
    private SearchHomeActivity activity;
    private RecyclerView results;

    @Before public void openSearchFromTheBookstore() {
        ServerTestSupport.start();
        HomeActivity home = BookstoreTestSupport.home();
        // Search is opened through the bookstore's search box, not by building its intent
        // directly.
        BookstoreTestSupport.homeFragment(home).getView().findViewById(R.id.tv_search).performClick();
        Intent intent = BookstoreTestSupport.nextStarted(home);
        activity = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
        results = activity.findViewById(R.id.rv_search_result);
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    private List<String> search(String query) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(query);
        activity.findViewById(R.id.tv_search_button).performClick();
        // The loading dialog is taken right after the click. The wait below ends when that dialog
        // closes, which shows the request has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerTestSupport.await(() -> !loading.isShowing());
        BookstoreTestSupport.settle();
        return BookstoreTestSupport.names(results);
    }

    @Test
    public void searchFindsBooksByNameOrAuthorAndAResultOpensItsDetail() {
        // "星河" matches a book name, and "沈一舟" matches an author name. The second result is book
        // 1006, as the detail intent below shows.
        assertEquals(Arrays.asList("星河旧梦"), search("星河"));
        assertEquals(Arrays.asList("雾港来信"), search("沈一舟"));
        results.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_bookdetail", opened.getAction());
        assertEquals("1006", opened.getStringExtra("bookid"));

        // A query that matches nothing must give no rows, not keep the rows of the previous
        // search.
        assertEquals(0, search("没有这样的书").size());
    }

    @Test
    public void anEmptyQuerySendsNothingAndSaysSo() {
        // The latest dialog is saved before the click, so that a loading dialog shown by a request
        // would be noticed.
        Dialog shown = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.et_search)).setText("  ");
        activity.findViewById(R.id.tv_search_button).performClick();
        assertEquals("请输入书名或作者", ShadowToast.getTextOfLatestToast());
        // a request would show the loading dialog and, answered 400, a second toast
        assertSame(shown, ShadowDialog.getLatestDialog());
        try {
            // Sleeps for 300 ms so that a request sent in the background would have time to come
            // back before the toast count is checked.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        BookstoreTestSupport.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The search tips stay hidden, because no search was made.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search_tips).getVisibility());
    }
}

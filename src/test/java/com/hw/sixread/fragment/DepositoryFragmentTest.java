/*
 * Checks the category tabs on the depository page of HomeActivity against the local server's seed.
 * The test adds books to category 126, then polls the fragment's adapter until its ids match the
 * seed's ids for the selected tab. It then scrolls to load the next page and taps a row to open
 * the book detail.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepositoryFragmentTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    /** The seed's book ids of a category (0 = all), in seed order. */
    private static List<String> seedIds(int categoryId) {
        List<String> ids = new ArrayList<>();
        for (Seed.Book book : LocalServer.seed().books) {
            if (categoryId == 0 || book.category_id == categoryId) {
                ids.add(String.valueOf(book.book_id));
            }
        }
        return ids;
    }

    private static List<String> shownIds(DepositoryFragment page) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter directly rather than the laid-out rows, and returns an empty list
        // while the adapter is still null, so it can be polled from the start.
        for (int i = 0; page.adapter != null && i < page.adapter.getItemCount(); i++) {
            ids.add(page.adapter.getItem(i).getBook_id());
        }
        return ids;
    }

    @Test
    public void tabsListTheirCategoryTenAPageAndABookOpensItsDetail() {
        addBooks(126, 9);
        HomeActivity activity = home();
        DepositoryFragment page = (DepositoryFragment) tab(activity, 2);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout_boy);
        assertEquals(3, tabs.getTabCount());
        // Pages hold ten books. The first tab covers every category, so its first page is the
        // first ten seed books in seed order.
        ServerTestSupport.await(() -> shownIds(page).equals(seedIds(0).subList(0, 10)));
        settle();

        tabs.getTabAt(1).select();
        // Category 126 must hold more than ten books here, both for subList to be valid and for
        // the scroll to position 10 to request a second page that completes the list.
        ServerTestSupport.await(() -> shownIds(page).equals(seedIds(126).subList(0, 10)));
        settle();
        list(page).scrollToPosition(10);
        ServerTestSupport.await(() -> shownIds(page).equals(seedIds(126)));

        // Scrolling back and settling lays the first row out again, so child 0 is the category's
        // first book.
        list(page).scrollToPosition(0);
        settle();
        list(page).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_bookdetail", intent.getAction());
        assertEquals(seedIds(126).get(0), intent.getStringExtra("bookid"));
    }
}

/*
 * Checks the rank tab of HomeActivity. Its strips show each seed rank's top books by that rank's
 * counter, a strip opens BookRankDetailActivity with day, week and month lists, and a failed load
 * offers a retry. Expected orders come from ranking the local server's seed by the counter named
 * in each Seed.Rank, so bumping a count changes what the strips must show.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.BookRankDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1200dp tall screen leaves room for more rows to be laid out as children at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RankFragmentTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    /**
     * Returns the names of the top count books, ordered by the counter the rank names. It throws
     * if the seed has fewer than count books.
     */
    private static List<String> ranked(Seed.Rank rank, int count) {
        List<String> names = new ArrayList<>();
        for (Seed.Book book : LocalServer.ranked(LocalServer.seed().books, rank.count).subList(0, count)) {
            names.add(book.book_name);
        }
        return names;
    }

    private RankFragment showRankTab() {
        RankFragment rank = (RankFragment) tab(home(), 1);
        // Waits until the second strip has rows, then settles before the strips are read.
        ServerTestSupport.await(() -> rank.secondRankList.getChildCount() > 0);
        settle();
        return rank;
    }

    @Test
    public void stripsShowTheServersRanksAndAStripOpensItsDayWeekMonthLists() {
        RankFragment rank = showRankTab();
        Seed.Rank first = LocalServer.seed().ranks.get(0);
        assertEquals(ranked(first, 4), names(rank.firstRankList));
        assertEquals(ranked(LocalServer.seed().ranks.get(1), 4), names(rank.secondRankList));

        rank.firstRankLayout.performClick();
        Intent intent = shadowOf(rank.getActivity()).getNextStartedActivity();
        assertEquals(BookRankDetailActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity detail = Robolectric.buildActivity(BookRankDetailActivity.class, intent).setup().get();
        assertEquals(first.type_name, ((TextView) detail.findViewById(R.id.headbar_title)).getText().toString());
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout);
        assertEquals("日榜", tabs.getTabAt(0).getText().toString());
        assertEquals("周榜", tabs.getTabAt(1).getText().toString());
        assertEquals("月榜", tabs.getTabAt(2).getText().toString());
        List<Fragment> periods = detail.getSupportFragmentManager().getFragments();
        assertEquals(3, periods.size());
        for (Fragment period : periods) {
            // Each day, week and month list is polled until it shows every seed book.
            ServerTestSupport.await(() -> names(list(period)).size() == LocalServer.seed().books.size());
        }
        // The wait has just seen every seed book in this list, so matching the top six also holds
        // only when the seed has exactly six books.
        assertEquals(ranked(first, 6), names(list(periods.get(0))));

        // Child 1 is the second row, so the detail opened is for the second book by the first
        // rank's counter.
        list(periods.get(0)).getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_bookdetail", open.getAction());
        Seed.Book second = LocalServer.ranked(LocalServer.seed().books, first.count).get(1);
        assertEquals(String.valueOf(second.book_id), open.getStringExtra("bookid"));
    }

    @Test
    public void withTheServerDownTheRankTabOffersARetryThatLoads() {
        // With the server stopped the first load fails, so the error view shows and the content
        // view is hidden.
        ServerTestSupport.stop();
        RankFragment rank = (RankFragment) tab(home(), 1);
        ServerTestSupport.await(() -> rank.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rank.contentView.getVisibility());

        ServerTestSupport.start();
        rank.errorView.performClick();
        ServerTestSupport.await(() -> rank.secondRankList.getChildCount() > 0);
        assertEquals(View.VISIBLE, rank.contentView.getVisibility());
    }

    @Test
    public void ranksFollowTheCountsTheServerKeeps() {
        // An extra 100000 reads for 1005 is expected to put it first on the first strip, showing
        // that the strip follows the server's live counts.
        LocalServer.bump(1005, "read", 100000);
        RankFragment rank = showRankTab();
        assertEquals("小城花开", names(rank.firstRankList).get(0));
    }
}

/*
 * Exercises the choiceness tab of HomeActivity: the feed it shows, the paging of the feed's API,
 * and the error view shown when the server cannot be reached. Tests open the tab through its radio
 * button, then look up its views through the fragment tagged "choiceness", waiting for the feed's
 * adapter to fill before reading rows. Expected names and counts are worked out from the local
 * server's seed and counters rather than written out.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.activity.SearchHomeActivity;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.entity.ChoicenessData;
import com.hw.sixread.lib.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.LocalServer;
import server.Seed;

import static com.hw.sixread.bookstore.BookstoreTestSupport.names;
import static com.hw.sixread.bookstore.BookstoreTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choiceness tab of HomeActivity: the featured feed from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChoicenessFragmentTest {
    /**
     * Both fields are set by openChoiceness, which each UI test must call before view or shown.
     */
    private HomeActivity home;
    private RecyclerView feed;

    @Before public void start() {
        ServerTestSupport.start();
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    private void openChoiceness() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rbChoiceness).performClick();
        feed = view(R.id.recyclerview);
    }

    /**
     * Looks the view up again on every call through the fragment's tag, so it always reflects the
     * view the fragment holds now.
     */
    private <T extends View> T view(int id) {
        return home.getSupportFragmentManager().findFragmentByTag("choiceness").getView().findViewById(id);
    }

    /** The names the feed shows. */
    private List<String> shown() {
        // Waits until the adapter exists and has items, then settles so rows are laid out before
        // their names are read.
        ServerTestSupport.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        settle();
        return names(feed);
    }

    @Test
    public void theFeedShowsTheMostReadNovelsAndARowOpensTheReader() {
        openChoiceness();
        // The seed ranked by read count is the order the feed is expected to follow.
        List<Seed.Book> ranked = LocalServer.ranked(LocalServer.seed().books, "read");
        List<String> shown = shown();
        assertEquals(ranked.get(0).book_name, shown.get(0));
        assertEquals(ranked.get(1).book_name, shown.get(1));
        assertEquals(LocalServer.count(ranked.get(0).book_id, "read") + "人在看",
                ((TextView) feed.getChildAt(0).findViewById(R.id.tv_read_count)).getText().toString());

        feed.getChildAt(0).performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals("com.hw.sixread.reading.view.activity.BookReadActivity", reader.getComponent().getClassName());
        // The reader receives the book as JSON in the ReadInfo extra, so the test only checks that
        // the id appears in it.
        assertTrue(reader.getStringExtra("ReadInfo").contains("\"book_id\":" + ranked.get(0).book_id));

        view(R.id.headbar_right).performClick();
        assertEquals(SearchHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFeedIsPagedFromPageZero() throws Exception {
        BookApi api = ApiFactory.create(BookApi.class);
        String param = AppUtils.getAppParam(RuntimeEnvironment.getApplication());
        // Pages start at 0. Page 0 of size 4 holds the four most read books, and page 1 holds the
        // rest, starting with ranked index 4. Because a page holds at most four books, this also
        // needs the seed to have five to eight books.
        List<ChoicenessData> first = api.getChoicenessList(param, "0", "4", "0", "").execute().body().getContent().getData();
        List<ChoicenessData> second = api.getChoicenessList(param, "1", "4", "0", "").execute().body().getContent().getData();
        assertEquals(4, first.size());
        assertEquals(LocalServer.seed().books.size() - 4, second.size());
        assertEquals(String.valueOf(LocalServer.ranked(LocalServer.seed().books, "read").get(4).book_id), second.get(0).getBook_id());
    }

    @Test
    public void withTheServerDownTheErrorViewShowsAndItsTapRetries() {
        // Stopping the server before the tab opens makes the first load fail.
        ServerTestSupport.stop();
        openChoiceness();
        ServerTestSupport.await(() -> view(R.id.Neterror).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.loSwipeRefresh).getVisibility());

        ServerTestSupport.start();
        // Tapping the error view retries the load. Once it succeeds, every seed book is in the
        // feed and the refresh layout replaces the error view.
        view(R.id.Neterror).performClick();
        shown();
        assertEquals(LocalServer.seed().books.size(), feed.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.loSwipeRefresh).getVisibility());
        assertEquals(View.GONE, view(R.id.Neterror).getVisibility());
    }
}

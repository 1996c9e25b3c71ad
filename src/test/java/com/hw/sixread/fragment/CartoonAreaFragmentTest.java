/*
 * Drives the comic area tab of HomeActivity against the local test server and follows it into the
 * comic reader, the more-comics list and the reading history that links them. Each test builds the
 * home screen, waits for the server's data to bind, taps a row and inspects the intent that was
 * started, sometimes building the target activity from it to follow the flow further. Reading
 * history is kept in a database that the tests also write to through TextHistoryDao, so the
 * database manager is reset around every test along with starting and stopping the server.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.cartoon.activity.CartoonReadActivity;
import com.hw.sixread.cartoon.activity.MoreCartoonActivity;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartoonAreaFragmentTest {

    /**
     * The database is reset before the server starts and again after it stops, so history rows
     * written by one test cannot change which chapter another test opens.
     */
    @Before public void start() throws Exception {
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
    }

    @After public void stop() throws Exception {
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    /**
     * Collects the tvName text of each child in child order, so it only sees rows that are laid
     * out as children.
     */
    private static List<String> names(ViewGroup items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            names.add(((TextView) items.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * The reader's ListView is the first child of the content root, and each of its rows is one
     * panel image.
     */
    private static ListView rows(android.app.Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Tab 4 is the comic area. The wait is for an exact child count, so callers pass the total
     * they expect: 2 from the seed, or 12 once ten comics are added.
     */
    private static ViewGroup hotGrid(HomeActivity home, int comics) {
        View area = tab(home, 4).getView();
        ViewGroup hot = (ViewGroup) area.findViewById(R.id.hot_grid);
        ServerTestSupport.await(() -> hot.getChildCount() == comics);
        return hot;
    }

    @Test
    public void comicTabShowsTheServersHotGridAndRankAndATapOpensTheReader() {
        // Giving 2002 an extra 5000 reads puts it ahead of 2001 in the rank while the hot grid
        // keeps 2001 first, so the test shows that the two lists follow different orders.
        LocalServer.bump(2002, "read", 5000);
        HomeActivity home = home();
        ViewGroup hot = hotGrid(home, 2);
        assertEquals(Arrays.asList(name(2001), name(2002)), names(hot));
        ViewGroup rank = (ViewGroup) ((View) hot.getParent()).findViewById(R.id.rank_container);
        assertEquals(Arrays.asList(name(2002), name(2001)), names(rank));
        assertEquals("9700", ((TextView) rank.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        hot.getChildAt(1).performClick();
        Intent open = nextStarted(home);
        assertEquals("android.intent.action.sixread_cartoon_read", open.getAction());
        assertEquals("2002", open.getStringExtra("bookid"));
        // No history exists yet, so the reader is asked for chapter "0".
        assertEquals("0", open.getStringExtra("chapterid"));
        CartoonReadActivity reader = Robolectric.buildActivity(CartoonReadActivity.class, open).setup().get();
        // Waiting for the second row's drawable to become a BitmapDrawable shows that a panel
        // image was fetched and decoded, not just that rows exist.
        ServerTestSupport.await(() -> rows(reader).getChildCount() == 2
                && ((ImageView) rows(reader).getChildAt(1)).getDrawable() instanceof BitmapDrawable);
        assertEquals("第1话 坠落", reader.getTitle().toString());
        assertEquals(LocalServer.BASE_URL + "pic/panel1.png", rows(reader).getAdapter().getItem(0));

        // the comic read is saved: the tab and the shelf reopen it at that chapter
        hot.getChildAt(1).performClick();
        assertEquals("200201", nextStarted(home).getStringExtra("chapterid"));
        // The shelf's first child is expected to be 2002, the comic just read, and it must reopen
        // at the same chapter as the tab.
        home.findViewById(R.id.rbBookshelf).performClick();
        RecyclerView shelf = (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("bookshelf").getView()
                .findViewById(R.id.recyclerview);
        ServerTestSupport.await(() -> shelf.getChildCount() == 2);
        shelf.getChildAt(0).performClick();
        Intent again = nextStarted(home);
        assertEquals("android.intent.action.sixread_cartoon_read", again.getAction());
        assertEquals("2002", again.getStringExtra("bookid"));
        assertEquals("200201", again.getStringExtra("chapterid"));
    }

    @Test
    public void moreComicsAsksTheNextPageAtTheListEndAndARowOpensTheReader() {
        // Ten more comics, 2101 to 2110, each get a shelf count equal to n, which brings the hot
        // grid to 12.
        for (int n = 1; n <= 10; n++) {
            // The Gson round trip builds an independent copy of book 2001, so changing its id and
            // name leaves the seed's own entry untouched.
            Seed.Book comic = new Gson().fromJson(new Gson().toJson(LocalServer.seed().book(2001)), Seed.Book.class);
            comic.book_id = 2100 + n;
            comic.book_name = "漫画" + n;
            LocalServer.seed().comics.add(comic);
            LocalServer.bump(comic.book_id, "shelf", n);
        }
        HomeActivity home = home();
        ((View) hotGrid(home, 12).getParent()).findViewById(R.id.more_entry).performClick();
        Intent more = nextStarted(home);
        assertEquals(MoreCartoonActivity.class.getName(), more.getComponent().getClassName());
        MoreCartoonActivity list = Robolectric.buildActivity(MoreCartoonActivity.class, more).setup().get();
        RecyclerView comics = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The first page holds 11 comics. Scrolling to position 10, the last loaded row, makes the
        // list ask for the next page, which adds the twelfth.
        ServerTestSupport.await(() -> comics.getAdapter() != null && comics.getAdapter().getItemCount() == 11);
        comics.scrollToPosition(10);
        ServerTestSupport.await(() -> comics.getAdapter().getItemCount() == 12);

        // History for 2101 is written after the rows are bound, so getting chapter 200202 shows
        // that the tap reads history at click time.
        new TextHistoryDao(list).addTextHistoryInfo(history(2101, 200202));
        comics.scrollToPosition(11);
        settle();
        View last = comics.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("漫画1", ((TextView) last.findViewById(R.id.tv_book_name)).getText().toString());
        last.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_cartoon_read", open.getAction());
        assertEquals("2101", open.getStringExtra("bookid"));
        assertEquals("200202", open.getStringExtra("chapterid"));
    }

    private static BookData history(int bookId, int chapterId) {
        BookData history = new BookData();
        history.setBook_id(bookId);
        history.setLast_read_chapter_id(chapterId);
        return history;
    }

    @Test
    public void aComicReadBeforeOpensAtItsLastChapter() {
        HomeActivity home = home();
        // With no history a comic opened at chapter "0" in the first test; here the stored chapter
        // 200102 must be sent instead.
        new TextHistoryDao(home).addTextHistoryInfo(history(2001, 200102));
        hotGrid(home, 2).getChildAt(0).performClick();
        Intent open = nextStarted(home);
        assertEquals("2001", open.getStringExtra("bookid"));
        assertEquals("200102", open.getStringExtra("chapterid"));
    }
}

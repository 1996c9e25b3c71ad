/*
 * Exercises the shelf tab of HomeActivity: the server shelf, the local TextHistoryDao table, row
 * clicks, edit-and-delete, queued offline deletes, per-user records and the grid or list switch.
 * Every test resets the database, starts LocalServer and signs in with three books shelved.
 * openShelf builds HomeActivity, switches to the tab by its radio button, finds the fragment by
 * its "bookshelf" tag and waits for a row count. The adapter ends with a placeholder row that has
 * no book name, so shownIds reads every row but the last and asserts that the last is nameless.
 * settle idles the main looper after clicks so posted UI work runs.
 */
package com.hw.sixread.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.adapter.BookshelfAdapter;
import com.hw.sixread.adapter.BookshelfGridAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.entity.BookshelfInfo;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.view.api.ReadApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer;
import server.ShelfRoutes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab of HomeActivity against the local server and the local history table. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {
    /**
     * Set by openShelf; calling it again replaces both with a new activity and fragment.
     */
    private HomeActivity home;
    private BookshelfFragment shelf;

    @Before public void start() throws Exception {
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
        fillServerShelf();
    }

    @After public void stop() throws Exception {
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    /** Signs in and shelves 1001 (read to chapter 2), then 1002 from the detail (unread), then 1003 (read). */
    private void fillServerShelf() throws Exception {
        ServerTestSupport.signIn("书虫");
        BookApi api = ApiFactory.create(BookApi.class);
        // Pairs of book id and last chapter read, with "0" for a book not yet read; the order of
        // adding decides the newest-first order the shelf later shows.
        for (String[] book : new String[][]{{"1001", "100102"}, {"1002", "0"}, {"1003", "100301"}}) {
            // Each add must succeed, or the tests would start from a partial shelf.
            assertTrue(api.addBookshelf(UserSession.getUserId(), UserSession.getUserSign(), book[0], book[1], "1")
                    .execute().body().isFlag());
        }
    }

    private void openShelf(int rows) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rbBookshelf).performClick();
        shelf = (BookshelfFragment) home.getSupportFragmentManager().findFragmentByTag("bookshelf");
        // The count includes the placeholder row; the settle afterwards lets layout finish so
        // row() finds view holders.
        ServerTestSupport.await(() -> shelf.adapter.getItemCount() >= rows);
        settle();
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next 100 ms of Robolectric's clock, covering
        // posted and briefly delayed UI work.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < shelf.adapter.getItemCount() - 1; i++) {
            ids.add(shelf.adapter.getItem(i).getBook_id());
        }
        assertNull(shelf.adapter.getItem(shelf.adapter.getItemCount() - 1).getBook_name());
        return ids;
    }

    private View row(int position) {
        RecyclerView list = shelf.getView().findViewById(R.id.recyclerview);
        // Only rows the RecyclerView has laid out have a holder, so tests take positions among
        // rows shown after settle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void check(int position) {
        row(position).findViewById(R.id.cb_select).performClick();
        settle();
    }

    private String deleteBar() {
        return ((TextView) home.findViewById(R.id.tv_delete)).getText().toString();
    }

    private boolean onServerShelf(int bookId) {
        // Reads the server's own record for the session user, not the app's view of it.
        return ShelfRoutes.has(LocalServer.users().get(UserSession.getUserId()), bookId);
    }

    private static ConnectivityManager connectivity() {
        // Taken from the Robolectric application so its shadow can switch the active network off
        // and back on.
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void theShelfShowsTheServerShelfNewestFirstAndItsPlaceholderOpensTheBookstore() {
        openShelf(4);
        assertEquals(Arrays.asList(1003, 1002, 1001), shownIds());
        // All three server books were also written to the local history table.
        assertEquals(3, new TextHistoryDao(home).getTextHistoryByTime("").size());

        // Row 3 is the placeholder; clicking it checks the bookstore tab and hides the shelf.
        row(3).performClick();
        assertTrue(((RadioButton) home.findViewById(R.id.rbBookstore)).isChecked());
        assertTrue(shelf.isHidden());
    }

    @Test
    public void withTheServerDownTheLocalHistoryAloneShows() {
        BookData book = new BookData();
        book.setBook_id(1005);
        book.setBook_name("小城花开");
        book.setLast_update_chapter_name("第三章");
        book.setLast_read_chapter_id(-1);
        // The local row is written before the server stops, so it is the only source the shelf can
        // show.
        new TextHistoryDao(RuntimeEnvironment.getApplication()).addBookListInfo(Collections.singletonList(book));
        ServerTestSupport.stop();

        // Two rows: the one local book plus the placeholder.
        openShelf(2);
        assertEquals(Collections.singletonList(1005), shownIds());
    }

    @Test
    public void aBookWithoutProgressOpensItsDetailAndOneWithProgressOpensTheReaderThere() {
        openShelf(4);
        // Row 1 is 1002, shelved with chapter "0", so it opens the detail screen with its id as
        // bookid.
        row(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_bookdetail", detail.getAction());
        assertEquals("1002", detail.getStringExtra("bookid"));

        // Row 0 is 1003 with progress at 100301; the reader receives ReadInfo as a JSON string
        // extra holding that book and chapter.
        row(0).performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals("com.hw.sixread.reading.view.activity.BookReadActivity", reader.getComponent().getClassName());
        String readInfo = reader.getStringExtra("ReadInfo");
        assertTrue(readInfo, readInfo.contains("\"book_id\":1003") && readInfo.contains("\"chapter_id\":100301"));
    }

    @Test
    public void aLongPressEditsAndDeleteRemovesTheChosenBooksHereAndOnTheServer() {
        openShelf(4);
        row(0).performLongClick();
        settle();
        assertTrue(shelf.editing);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ry_delete).getVisibility());
        assertEquals(View.VISIBLE, shelf.getView().findViewById(R.id.tv_title_cancel).getVisibility());
        assertEquals("请选择要删除的书籍", deleteBar());
        check(0);
        check(1);
        assertEquals("删除 (2）", deleteBar());

        // Rows 0 and 1, books 1003 and 1002, leave the adapter and the local table at once, while
        // the server removal arrives later, hence the wait.
        home.findViewById(R.id.ry_delete).performClick();
        settle();
        assertEquals(Collections.singletonList(1001), shownIds());
        assertEquals(1, new TextHistoryDao(home).getTextHistoryByTime("").size());
        ServerTestSupport.await(() -> !onServerShelf(1003) && !onServerShelf(1002));
        assertTrue(onServerShelf(1001));

        shelf.getView().findViewById(R.id.tv_title_cancel).performClick();
        settle();
        assertFalse(shelf.editing);
        assertEquals(View.GONE, home.findViewById(R.id.ry_delete).getVisibility());

        row(0).performLongClick();
        assertTrue(shelf.editing);
        // Back while editing only leaves edit mode; the activity is not finishing.
        home.onBackPressed();
        assertFalse(shelf.editing);
        assertFalse(home.isFinishing());
    }

    @Test
    public void anOfflineDeleteWaitsAndIsSentWhenTheShelfNextLoadsOnline() throws Exception {
        openShelf(4);
        ServerTestSupport.stop();
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // With no server and no active network the delete takes the offline path.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        row(0).performLongClick();
        settle();
        check(0);
        home.findViewById(R.id.ry_delete).performClick();
        settle();
        assertEquals(Arrays.asList(1002, 1001), shownIds());
        // Offline deletes are queued in SharedPrefs as comma-joined ids in deletion order; the
        // second delete appends 1002.
        assertEquals("1003", SharedPrefs.getString(home, "bookshelf_nonet_delete"));
        check(0);
        home.findViewById(R.id.ry_delete).performClick();
        settle();
        assertEquals("1003,1002", SharedPrefs.getString(home, "bookshelf_nonet_delete"));

        ServerTestSupport.start();
        // Restarting and refilling puts all three books back on the server shelf, so a later
        // removal of 1003 and 1002 can only come from the queued ids.
        fillServerShelf();
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // Only one row is awaited; the checks that matter are on the server and on the queue.
        openShelf(1);
        ServerTestSupport.await(() -> !onServerShelf(1003) && !onServerShelf(1002));
        assertTrue(onServerShelf(1001));
        // The queue key is gone once the queued deletes have been sent.
        assertNull(SharedPrefs.getString(home, "bookshelf_nonet_delete"));
    }

    @Test
    public void theServerKeepsEachUsersShelfWithTheLastChapterRead() throws Exception {
        // Records reading progress for 1002 at chapter 100203 with index 3, which moves it to the
        // front of the read record.
        assertTrue(ApiFactory.create(ReadApi.class).updateBookshelf(UserSession.getUserId(), UserSession.getUserSign(),
                "1002", "100203", "第三章", "3", "1").execute().body().isFlag());
        BookshelfInfo info = serverShelf();
        // The main data list comes back empty and all three shelved books appear in the read
        // record, most recently updated first.
        assertTrue(info.getData().isEmpty());
        List<Integer> read = new ArrayList<>();
        for (BookData book : info.getRead_record().getData()) {
            read.add(book.getBook_id());
        }
        assertEquals(Arrays.asList(1002, 1003, 1001), read);
        assertEquals(100203, info.getRead_record().getData().get(0).getLast_read_chapter_id());
        assertEquals(3, info.getRead_record().getData().get(0).getCindex());

        // Signing in as another user switches the session, so the same call returns that user's
        // empty record.
        ServerTestSupport.signIn("另一位");
        assertTrue(serverShelf().getRead_record().getData().isEmpty());
    }

    private static BookshelfInfo serverShelf() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getUserId());
        params.put("user_sign", UserSession.getUserSign());
        return ApiFactory.create(BookApi.class).getBookshelf(params).execute().body().getContent();
    }

    @Test
    public void theGridOrListChoiceSwitchesAdaptersAndIsKept() {
        openShelf(4);
        assertTrue(shelf.adapter instanceof BookshelfAdapter);
        RecyclerView list = shelf.getView().findViewById(R.id.recyclerview);
        // The default display is BookshelfAdapter on a GridLayoutManager.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        shelf.getView().findViewById(R.id.iv_bookshelf_menu).performClick();
        assertTrue(shelf.menuPop.isShowing());
        // Choosing the list entry closes the popup, swaps in BookshelfGridAdapter on a
        // LinearLayoutManager and saves the choice under key_bookshelf_display, with the same rows
        // in the same order.
        shelf.menuPop.getContentView().findViewById(R.id.ly_list_bookshelf).performClick();
        settle();
        assertFalse(shelf.menuPop.isShowing());
        assertTrue(shelf.adapter instanceof BookshelfGridAdapter);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("key_bookshelf_display_listview", SharedPrefs.getString(home, "key_bookshelf_display"));
        assertEquals(Arrays.asList(1003, 1002, 1001), shownIds());

        // A new HomeActivity reads the saved choice back, so BookshelfGridAdapter is in place from
        // the start.
        openShelf(4);
        assertTrue(shelf.adapter instanceof BookshelfGridAdapter);
    }
}

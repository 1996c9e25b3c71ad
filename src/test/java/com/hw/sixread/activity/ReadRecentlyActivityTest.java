/*
 * Checks that the reading records screen and the bookshelf order books by the latest read or add,
 * and that tapping a record reopens the reader where it was left. The test reads two books, adds a
 * third to the shelf, checks the shelf order, writes a reading position straight into the history
 * table, and then opens the records screen from the account tab. The database is reset and the
 * local server started around each run, so rows from other tests cannot change the order.
 */
package com.hw.sixread.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.manager.ReadingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 阅读记录 and the shelf list the last book read or added first; a record tap reopens the book where it was left. */
@RunWith(RobolectricTestRunner.class)
public class ReadRecentlyActivityTest {

    @Before public void start() throws Exception {
        // Resets the database before the server starts, so history and shelf rows left by an
        // earlier test do not show up in the lists.
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
    }

    @After public void stop() throws Exception {
        ServerTestSupport.stop();
        // Resets the database again after the run, so this test's records do not reach the next
        // test.
        DbTestSupport.resetDbManager();
    }

    @Test
    public void recordsAndShelfListTheLatestFirstAndATapReopensTheBook() throws Exception {
        // The user must be signed in before the books are opened, so that reading and adding to
        // the shelf are recorded.
        ServerTestSupport.signIn("书友");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Books 1005 and 1002 are read in that order, and 1001 is only added later, so each book's
        // place in the lists shows when it was last used.
        for (String bookId : new String[]{"1005", "1002"}) {
            BookDetailActivity detail = BookDetailActivityTest.open(bookId);
            detail.findViewById(R.id.rb_read).performClick();
            BookDetailActivityTest.readerOpened(detail);
        }
        TextView add = (TextView) BookDetailActivityTest.open("1001").findViewById(R.id.rb_addbookshelf);
        add.performClick();
        // Waits until the add button disables itself, which the test takes as proof that the add
        // has gone through.
        ServerTestSupport.await(() -> !add.isEnabled());

        home.findViewById(R.id.rbBookshelf).performClick();
        RecyclerView shelf = (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("bookshelf").getView()
                .findViewById(R.id.recyclerview);
        // Waits for four children but checks only the first three names: 1001 (added last), then
        // 1002, then 1005 (read first).
        ServerTestSupport.await(() -> shelf.getChildCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) shelf.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString());
        }
        assertEquals(Arrays.asList("青云剑歌", "星河旧梦", "小城花开"), names);

        // the reader leaves 小城花开 at chapter 2, character 25
        new TextHistoryDao(home).updateTextHistory(1005, "", 100502, 2, 25, 0f, 0, "第二章 常客", 3);
        // The records screen is opened from the account tab, so its intent comes from the tap, not
        // from the test.
        home.findViewById(R.id.rbAccount).performClick();
        home.findViewById(R.id.tv_read_record).performClick();
        // Robolectric only records the intent that the tap started, so the test builds the
        // activity from that intent itself.
        ReadRecentlyActivity records = Robolectric.buildActivity(ReadRecentlyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_books);
        // Each record reads as name, newline, last chapter name. 1005 moves to the top because its
        // history was written last. 1001 was only shelved, so it has an empty chapter part.
        assertEquals("小城花开\n第二章 常客", list.getAdapter().getItem(0));
        assertEquals("青云剑歌\n", list.getAdapter().getItem(1));
        assertEquals("星河旧梦\n第一章 来信", list.getAdapter().getItem(2));

        // Clicks position 0 with no view, which is enough to fire the list's item listener.
        list.performItemClick(null, 0, 0);
        Intent reader = shadowOf(records).getNextStartedActivity();
        // The reader receives its position as a Gson-encoded ReadInfo. Its chapter_id and
        // start_word must equal the 100502 and 25 written into the history above.
        ReadInfo info = new Gson().fromJson(reader.getStringExtra(ReadingManager.READ_INFO), ReadInfo.class);
        assertEquals(100502, info.getChapter_id());
        assertEquals(25, info.getStart_word());
    }
}

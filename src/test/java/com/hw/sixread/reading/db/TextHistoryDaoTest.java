/*
 * Checks the reading-history table behind the shelf and the shelf digest kept in BookShelfConfig.
 * One test saves a batch, opens a book, updates a batch and records progress, checking the
 * newest-first listing after each step. The other checks that a digest stored in the config is
 * still there after the config is set up again.
 */
package com.hw.sixread.reading.db;

import android.content.Context;

import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.config.ConfigEncryptor;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.utils.BookShelfConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TextHistoryDaoTest {
    private Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() throws Exception {
        DbTestSupport.resetDbManager();
    }

    @Test
    public void booksAreSavedUpdatedAndListedNewestFirst() {
        TextHistoryDao dao = new TextHistoryDao(app);
        BookData older = book(2, new Date(1000));
        BookData newer = book(3, new Date(2000));
        dao.addBookListInfo(Arrays.asList(older, newer));
        // a book opened now lists before the older read times, whatever time it carried
        dao.addTextHistoryInfo(book(1, new Date(500)));
        // The expected order is 1, 3, 2: the book just opened comes first although it carries time
        // 500, then the stored times 2000 before 1000.
        assertIds(dao.getTextHistoryByTime(""), 1, 3, 2);
        assertEquals("作者1", dao.getTextHistoryInfo("1").getAuthor_name());

        // An update batch with a null status, then a second batch on the same DAO.
        dao.addBookListInfo(Arrays.asList(older));
        older.setBook_status(null);
        older.setAll_chapter(60);
        dao.addBookListInfo(Arrays.asList(older, newer));
        BookData saved = dao.getTextHistoryInfo("2");
        assertEquals(60, saved.getAll_chapter());
        // A null status is saved and read back as an empty string, and the second batch updates
        // the existing row rather than adding a new one.
        assertEquals("", saved.getBook_status());

        // Recording progress moves book 2 to the front; the reads below tie 11, 4, 120, the
        // chapter name and 80 to their getters.
        dao.updateTextHistory(2, "一行字", 11, 4, 120, 0f, 0, "第四章", 80);
        List<BookData> list = dao.getTextHistoryByTime("");
        assertIds(list, 2, 1, 3);
        BookData read = list.get(0);
        assertEquals(11, read.getLast_read_chapter_id());
        assertEquals("第四章", read.getLast_read_chapter_name());
        assertEquals(4, read.getCindex());
        assertEquals(120, read.getStart_word());
        assertEquals(80, read.getAll_chapter());
    }

    @Test
    public void shelfDigestIsKeptAcrossStarts() {
        BookData book = book(5, new Date(1000));
        // The digest covers the book's string form; changing the last-read chapter changes the
        // encrypted result, so the digest follows reading progress.
        String digest = ConfigEncryptor.getInstance().encrypt(book.getBookStr());
        book.setLast_read_chapter_id(12);
        assertNotEquals(digest, ConfigEncryptor.getInstance().encrypt(book.getBookStr()));
        BookShelfConfig.init(app);
        BookShelfConfig.setBookDataList(digest);
        // init runs again after the value is set, as on a new start, and the value read afterwards
        // must be the one set.
        BookShelfConfig.init(app);
        assertEquals(digest, BookShelfConfig.getBookDataList());
    }

    /**
     * Sets only the id, names, last chapter name and read time; every other field keeps its
     * default.
     */
    private static BookData book(int id, Date readTime) {
        BookData book = new BookData();
        book.setBook_id(id);
        book.setBook_name("书" + id);
        book.setAuthor_name("作者" + id);
        book.setLast_update_chapter_name("第" + id + "章");
        book.setLast_read_time(readTime);
        return book;
    }

    private static void assertIds(List<BookData> books, int... ids) {
        // Sizes are compared first, so a missing or extra book fails on the count before any id is
        // checked.
        assertEquals(ids.length, books.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], books.get(i).getBook_id());
        }
    }
}

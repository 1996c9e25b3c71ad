/*
 * Checks BookMarkDao on a reset database. Marks are inserted per book and listed in a SparseArray
 * keyed by the row id that insert returns. They are deleted by that id without touching marks of
 * other books.
 */
package com.hw.sixread.reading.db;

import android.util.SparseArray;

import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.data.entity.ReadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookMarkDaoTest {

    /**
     * Runs both before and after each test, so no marks survive into the next test.
     */
    @Before
    @After
    public void reset() throws Exception {
        DbTestSupport.resetDbManager();
    }

    @Test
    public void marksAreListedByBookUnderTheirRowIdAndDeletedOneByOne() {
        BookMarkDao dao = new BookMarkDao(RuntimeEnvironment.getApplication());
        long first = dao.insertReadInfo(mark(1, 11, 0, "开头"));
        // A book with no marks gives an empty array, not null, since size is called on it
        // directly.
        assertEquals(0, dao.getReadInfoList(2).size());
        long second = dao.insertReadInfo(mark(1, 12, 40, "中间"));
        dao.insertReadInfo(mark(2, 21, 5, "别的书"));

        SparseArray<ReadInfo> marks = dao.getReadInfoList(1);
        assertEquals(2, marks.size());
        // Row ids come back as long and are cast to int keys, which holds only while ids fit in an
        // int.
        ReadInfo read = marks.get((int) second);
        assertEquals(12, read.getChapter_id());
        assertEquals(40, read.getStart_word());
        assertEquals("中间", read.getLine_text());
        assertEquals(new Date(2000), read.getRead_time());

        dao.deleteMark((int) first);
        marks = dao.getReadInfoList(1);
        assertEquals(1, marks.size());
        assertEquals(12, marks.get((int) second).getChapter_id());
        assertEquals(1, dao.getReadInfoList(2).size());
    }

    private static ReadInfo mark(int bookId, int chapterId, int startWord, String text) {
        ReadInfo mark = new ReadInfo();
        mark.setBook_id(bookId);
        mark.setChapter_id(chapterId);
        mark.setStart_word(startWord);
        mark.setLine_text(text);
        // A fixed time of 2000 ms lets the read-back compare an exact Date.
        mark.setRead_time(new Date(2000));
        return mark;
    }
}

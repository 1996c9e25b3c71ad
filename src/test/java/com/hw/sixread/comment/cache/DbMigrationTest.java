/*
 * Checks that DbManager creates the schema at version 3 on a fresh install, and that it upgrades
 * version 1 and version 2 files without losing rows. For the upgrade tests, a plain
 * SQLiteOpenHelper first writes the old schema and one history row and one bookmark under the name
 * cbbook.db. DbManager then opens that file and raises it to version 3, and TextHistoryDao reads
 * the old row back. DbManager is reset before and after each test, so each test opens the database
 * again.
 */
package com.hw.sixread.comment.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbMigrationTest {
    /**
     * Columns shared by BookShelf and TextBookHistory. TextBookHistory adds last_read_chapter_name
     * after them.
     */
    private static final String SHELF = "book_id INT PRIMARY KEY, book_name TEXT, last_update_chapter_id INTEGER DEFAULT 0,"
            + " last_update_chapter_name TEXT, cover_url TEXT, surplus INT DEFAULT 0, last_read_chapter_id INT DEFAULT 0,"
            + " rd_charIndex INT DEFAULT 0, rd_text TEXT, rd_progress REAL DEFAULT 0, rd_segmentId INT DEFAULT 0,"
            + " rd_time INTEGER, author_name TEXT, last_read_chapter_index INT DEFAULT 0, all_chapter_count INT DEFAULT 0,"
            + " surplus_chapter_count INT DEFAULT 0, last_update_chapter_date INTEGER, recommend_sign TEXT,"
            + " month_sign TEXT, finish_status TEXT";
    /**
     * The version 1 schema: four tables and an index on BookMarks.book_id.
     */
    private static final String[] V1 = {
            "CREATE TABLE ChapterList(chapter_id INT PRIMARY KEY, book_id INT, chapter_name TEXT, volume_id INT, vname TEXT,"
                    + " is_vip INT, sortid INT, word_count INT, update_time TEXT, price INT, reserve1 TEXT, reserve2 TEXT)",
            "CREATE TABLE BookShelf(" + SHELF + ")",
            "CREATE TABLE BookMarks(mark_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL, book_name TEXT,"
                    + " chapter_id INT DEFAULT 0, rd_charIndex INT DEFAULT 0, rd_text TEXT, rd_progress REAL DEFAULT 0,"
                    + " rd_segmentId INT DEFAULT 0, rd_time INTEGER)",
            "create index index_bookmarks_book_id on BookMarks (book_id)",
            "CREATE TABLE TextBookHistory(" + SHELF + ", last_read_chapter_name TEXT DEFAULT '')"};

    private Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() throws Exception {
        DbTestSupport.resetDbManager();
    }

    @Test
    public void freshInstallCreatesAllTablesAtVersion3() {
        SQLiteDatabase db = DbManager.getInstance(app).openDatabase();
        assertEquals(3, db.getVersion());
        assertEquals(4, count(db, "SELECT * FROM sqlite_master WHERE type = 'table' AND name IN"
                + " ('ChapterList', 'BookShelf', 'BookMarks', 'TextBookHistory')"));
        // Selecting these three columns fails if any of them is missing. The 0 only means the
        // table is empty.
        assertEquals(0, count(db, "SELECT book_status, reserve1, reserve2 FROM TextBookHistory"));
        DbManager.getInstance(app).closeDatabase();
    }

    @Test
    public void upgradeFromVersion1KeepsRows() {
        upgradeKeepsRows(1);
    }

    @Test
    public void upgradeFromVersion2KeepsRows() {
        upgradeKeepsRows(2);
    }

    private void upgradeKeepsRows(final int version) {
        // The helper is built at the old version under the name cbbook.db, so the later open by
        // DbManager finds an old file to upgrade.
        SQLiteOpenHelper old = new SQLiteOpenHelper(app, "cbbook.db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : V1) {
                    db.execSQL(sql);
                }
                // Version 2 adds the three extra columns, with '' as their default.
                if (version == 2) {
                    for (String column : new String[]{"book_status", "reserve1", "reserve2"}) {
                        db.execSQL("ALTER TABLE TextBookHistory ADD COLUMN " + column + " TEXT DEFAULT ''");
                    }
                }
                // One history row for book 7 at chapter 33, and one bookmark for the same book.
                // The upgrade must keep both.
                db.execSQL("INSERT INTO TextBookHistory (book_id, book_name, last_read_chapter_id) VALUES (?, ?, ?)",
                        new Object[]{7, "旧书", 33});
                db.execSQL("INSERT INTO BookMarks (book_id, chapter_id) VALUES (?, ?)", new Object[]{7, 33});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase runs onCreate. close then releases the file so that DbManager can
        // open and upgrade it.
        old.getWritableDatabase();
        old.close();

        SQLiteDatabase db = DbManager.getInstance(app).openDatabase();
        assertEquals(3, db.getVersion());
        assertEquals(1, count(db, "SELECT * FROM BookMarks"));
        DbManager.getInstance(app).closeDatabase();
        BookData book = new TextHistoryDao(app).getTextHistoryInfo("7");
        assertEquals("旧书", book.getBook_name());
        assertEquals(33, book.getLast_read_chapter_id());
        // From version 1, book_status is added by the upgrade. In both cases it must read as ''
        // for the old row.
        assertEquals("", book.getBook_status());
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // Returns the number of rows the query finds. The cursor is closed even if counting
            // throws.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}

/*
 * Stores each book's chapter list in the ChapterList table through BaseDao, which supplies
 * rawQuery, delete, context and table. toValues and fromCursor map one ChapterInfo to and from a
 * row with the same seven columns. The chapter text and most purchase fields are not stored. The
 * next and previous lookups rely on sortid giving the reading order within a book.
 */
package com.hw.sixread.chapterdownload.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.cache.DbManager;
import com.hw.sixread.comment.cache.dao.BaseDao;

import java.util.List;

/**
 * The stored chapter list of each book (table ChapterList), ordered by sortid.
 */
public class ChapterListDao extends BaseDao<ChapterInfo> {

    public ChapterListDao(Context context) {
        super("ChapterList", context);
    }

    @Override
    protected ContentValues toValues(ChapterInfo chapter) {
        ContentValues values = new ContentValues();
        values.put("chapter_id", chapter.getChapter_id());
        values.put("book_id", chapter.getBook_id());
        values.put("chapter_name", chapter.getChapter_name());
        values.put("is_vip", chapter.getIs_vip());
        values.put("sortid", chapter.getSortid());
        values.put("word_count", chapter.getWord_count());
        values.put("price", chapter.getPrice());
        return values;
    }

    @Override
    protected ChapterInfo fromCursor(Cursor cursor) {
        ChapterInfo chapter = new ChapterInfo();
        chapter.setChapter_id(cursor.getInt(cursor.getColumnIndex("chapter_id")));
        chapter.setBook_id(cursor.getInt(cursor.getColumnIndex("book_id")));
        chapter.setChapter_name(cursor.getString(cursor.getColumnIndex("chapter_name")));
        chapter.setIs_vip(cursor.getInt(cursor.getColumnIndex("is_vip")));
        chapter.setSortid(cursor.getInt(cursor.getColumnIndex("sortid")));
        chapter.setWord_count(cursor.getInt(cursor.getColumnIndex("word_count")));
        chapter.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
        return chapter;
    }

    /**
     * All rows go in one transaction, so either every chapter is written or, if an exception is
     * thrown, none are. SQLite's replace overwrites an existing row that clashes on a unique key,
     * so saving a list again updates it instead of failing.
     */
    public void saveChapters(List<ChapterInfo> chapters) {
        DbManager manager = DbManager.getInstance(context);
        SQLiteDatabase db = manager.openDatabase();
        db.beginTransaction();
        try {
            for (ChapterInfo chapter : chapters) {
                db.replace(table, null, toValues(chapter));
            }
            db.setTransactionSuccessful();
        } finally {
            // These run in finally so the transaction ends and closeDatabase is paired with
            // openDatabase even when a write throws.
            db.endTransaction();
            manager.closeDatabase();
        }
    }

    /**
     * The latest stored chapter of the book, or null when none is stored.
     */
    public ChapterInfo findByBookId(int bookId) {
        // Descending sortid with LIMIT 1 picks the highest; for example, sortids 1, 2 and 3 give
        // the chapter with 3.
        return rawQuery("SELECT * FROM ChapterList WHERE book_id = ? ORDER BY sortid DESC LIMIT 1",
                new String[]{String.valueOf(bookId)});
    }

    public ChapterInfo getChapter(int chapterId) {
        return rawQuery("SELECT * FROM ChapterList WHERE chapter_id = ?", new String[]{String.valueOf(chapterId)});
    }

    /**
     * Returns the lowest sortid above the current chapter's sortid within the same book; for
     * example, a current sortid of 5 among 4, 5 and 7 gives 7. If the chapter id is not stored,
     * the subquery yields NULL, the comparison is never true and no row matches.
     */
    public ChapterInfo getNextChapter(int chapterId, int bookId) {
        return rawQuery("SELECT * FROM ChapterList WHERE book_id = ? AND sortid > "
                        + "(SELECT sortid FROM ChapterList WHERE chapter_id = ?) ORDER BY sortid LIMIT 1",
                new String[]{String.valueOf(bookId), String.valueOf(chapterId)});
    }

    /**
     * Mirror of getNextChapter: returns the highest sortid below the current one, so the first
     * chapter of a book has no match.
     */
    public ChapterInfo getPrevChapter(int chapterId, int bookId) {
        return rawQuery("SELECT * FROM ChapterList WHERE book_id = ? AND sortid < "
                        + "(SELECT sortid FROM ChapterList WHERE chapter_id = ?) ORDER BY sortid DESC LIMIT 1",
                new String[]{String.valueOf(bookId), String.valueOf(chapterId)});
    }

    public void deleteChapters(int bookId) {
        delete("book_id = ?", new String[]{String.valueOf(bookId)});
    }
}

/*
 * Stores reading bookmarks in the BookMarks table as ReadInfo objects, with inserts and deletes
 * done by BaseDao. toValues and fromCursor convert between ReadInfo fields and table columns, and
 * the read time is stored as the Date's epoch milliseconds. getReadInfoList runs its own query for
 * one book and returns its bookmarks keyed by each row's first column, then closes the shared
 * DbManager database.
 */
package com.hw.sixread.reading.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.hw.sixread.comment.cache.dao.BaseDao;
import com.hw.sixread.comment.cache.DbManager;
import com.hw.sixread.comment.cache.DbUtils;
import com.hw.sixread.reading.data.entity.ReadInfo;

/**
 * 书签
 */

public class BookMarkDao extends BaseDao<ReadInfo> {

    public BookMarkDao(Context ctx) {
        // The table name given to BaseDao is the one its insert and delete helpers work on.
        super("BookMarks", ctx);
    }

    @Override
    protected ContentValues toValues(ReadInfo readInfo) {
        ContentValues values = new ContentValues();
        values.put("book_id", readInfo.getBook_id());
        values.put("book_name", readInfo.getBook_name());
        values.put("chapter_id", readInfo.getChapter_id());
        values.put("rd_charIndex", readInfo.getStart_word());
        values.put("rd_text", readInfo.getLine_text());
        // A missing read time becomes SQL NULL; otherwise the Date is stored as milliseconds from
        // getTime().
        values.put("rd_time", readInfo.getRead_time() == null ? null : readInfo.getRead_time().getTime());
        return values;
    }

    @Override
    protected ReadInfo fromCursor(Cursor cursor) {
        ReadInfo readInfo = new ReadInfo();
        // Columns are read by position, so this depends on the physical column order of BookMarks:
        // index 0 is skipped, 1 to 5 map to the fields, and the date comes from index 8.
        readInfo.setBook_id(cursor.getInt(1));
        readInfo.setBook_name(cursor.getString(2));
        readInfo.setChapter_id(cursor.getInt(3));
        readInfo.setStart_word(cursor.getInt(4));
        readInfo.setLine_text(cursor.getString(5));
        readInfo.setRead_time(DbUtils.readDate(cursor, 8));
        return readInfo;
    }

    /**
     * 查询书签
     */
    public SparseArray<ReadInfo> getReadInfoList(int book_id) {

        Cursor cursor = null;
        try {

            SparseArray<ReadInfo> readInfoList = new SparseArray<ReadInfo>();

            // book_id is an int, so it is spliced straight into the SQL text instead of being
            // bound as an argument.
            String sql = "SELECT * FROM BookMarks WHERE book_id = " + book_id;

            cursor = DbManager.getInstance(context).query(sql, null);

            while (cursor.moveToNext()) {
                ReadInfo readInfo = new ReadInfo();
                readInfo.setBook_id(cursor.getInt(1));
                readInfo.setBook_name(cursor.getString(2));
                readInfo.setChapter_id(cursor.getInt(3));
                readInfo.setStart_word(cursor.getInt(4));
                readInfo.setLine_text(cursor.getString(5));
                readInfo.setRead_time(DbUtils.readDate(cursor, 8));
                // The row's first column is the key, and SparseArray.put replaces an existing key,
                // so if two rows share a key only the later row is kept.
                readInfoList.put(cursor.getInt(0), readInfo);
            }

            return readInfoList;

        } finally {

            cursor.close();
            // The database is closed through DbManager after every call, so each query opens and
            // closes it once.
            DbManager.getInstance(this.context).closeDatabase();

        }

    }

    /**
     * 插入书签
     */
    public long insertReadInfo(ReadInfo readInfo) {

        return insert(readInfo);
    }

    /**
     * 删除书签
     */
    public void deleteMark(int mark_id) {
        // Rows are matched on the mark_id column, one bookmark per call.
        delete("mark_id = ?",
                new String[]{String.valueOf(mark_id)});
    }

}

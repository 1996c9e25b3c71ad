/*
 * Converts between Java values and SQLite columns, turning null into SQL NULL in both directions.
 * A Date becomes its epoch milliseconds as an INTEGER, so dates stored by bind(Date) read back
 * unchanged through readDate.
 */
package com.hw.sixread.comment.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Binding helpers that accept null (bound as NULL). Dates are stored as INTEGER milliseconds.
 */
public class DbUtils {

    public static void bind(SQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    public static void bind(SQLiteStatement stmt, int index, Date value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value.getTime());
        }
    }

    public static Date readDate(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }
}

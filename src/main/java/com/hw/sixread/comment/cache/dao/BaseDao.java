/*
 * Generic single-table access on top of the shared DbManager. Each subclass supplies the two
 * conversions, and every write and read passes through them. getList drives the cursor and builds
 * the entities; rawQuery reuses it for single-row lookups.
 */
package com.hw.sixread.comment.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.hw.sixread.comment.cache.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row access for one table through DbManager. Column names differ from the entity's fields, so
 * each DAO maps its entity to a row (toValues) and back (fromCursor).
 */
public abstract class BaseDao<T> {
    protected String table;
    protected Context context;

    public BaseDao(String table, Context context) {
        this.table = table;
        this.context = context;
    }

    protected abstract ContentValues toValues(T entity);

    protected abstract T fromCursor(Cursor cursor);

    public long insert(T entity) {
        // Inserts the entity's row; the result is DbManager's return value.
        return DbManager.getInstance(context).insert(table, toValues(entity));
    }

    public long replace(T entity) {
        // Same as insert, but through DbManager.replace.
        return DbManager.getInstance(context).replace(table, toValues(entity));
    }

    public int delete(String where, String[] args) {
        return DbManager.getInstance(context).delete(table, where, args);
    }

    /**
     * First row of the query, or null when there is none.
     */
    public T rawQuery(String sql, String[] args) {
        // Every matching row is still read and converted; only the first is returned.
        List<T> list = getList(sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> getList(String sql, String[] args) {
        DbManager manager = DbManager.getInstance(context);
        Cursor cursor = manager.query(sql, args);
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // The cursor and the database are closed in finally, even when fromCursor throws, and
            // before the list is returned.
            cursor.close();
            manager.closeDatabase();
        }
        return list;
    }
}

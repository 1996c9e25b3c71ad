/*
 * Process-wide entry point to the app database, built lazily with the UpgradeV2Migration chain.
 * openDatabase and closeDatabase count the current users: the first open reopens the writable
 * database and the last close closes it, so each open must be matched by one close. insert,
 * replace, delete and update each run one statement inside a transaction between such a pair.
 * query opens without closing, leaving the matching closeDatabase to its caller.
 */
package com.hw.sixread.comment.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {
    /**
     * volatile lets the double-checked lock below see a fully built instance.
     */
    private static volatile DbManager instance;
    private DbHelper helper;
    private SQLiteDatabase database;
    private AtomicInteger openCount = new AtomicInteger();

    private DbManager(Context context, DbMigration migration) {
        // The application context keeps the singleton from holding on to an activity.
        helper = new DbHelper(context.getApplicationContext(), migration);
        // Opening here runs the migrations as soon as the manager is built.
        database = helper.getWritableDatabase();
    }

    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    // Head of the chain is the version 2 step; its next is the version 1 step.
                    DbMigrationChain migration = new UpgradeV2Migration();
                    instance = new DbManager(context, migration);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the step from 0 to 1 user reopens the database.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Closing when the count reaches 0 means the next open must reopen it.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public Long insert(String table, ContentValues values) {
        long row = -1;
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            // insert returns -1 on failure; -1 is also returned when an exception is swallowed
            // below.
            row = db.insert(table, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException ex) {
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            closeDatabase();
        }
        return row;
    }

    public Long replace(String table, ContentValues values) {
        long row = -1;
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            // SQLite REPLACE removes a row with the same key before inserting, so this overwrites
            // a book or chapter by its primary key.
            row = db.replace(table, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException ex) {
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            closeDatabase();
        }
        return row;
    }

    public int delete(String table, String where, String[] args) {
        int result = 0;
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            // Unlike insert, exceptions here propagate, after the transaction ends and the count
            // is lowered.
            result = db.delete(table, where, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
        return result;
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        int result = 0;
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            result = db.update(table, values, where, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
        return result;
    }

    public Cursor query(String sql, String[] args) {
        SQLiteDatabase db = openDatabase();
        // The cursor reads from the open database, so closeDatabase must wait until the caller has
        // finished with it.
        return db.rawQuery(sql, args);
    }

    /**
     * ChapterList is not cleared.
     */
    public synchronized void clearTables() {
        SQLiteDatabase db = openDatabase();
        try {
            db.execSQL("DELETE FROM BookShelf");
            db.execSQL("DELETE FROM BookMarks");
            db.execSQL("DELETE FROM TextBookHistory");
        } finally {
            closeDatabase();
        }
    }
}

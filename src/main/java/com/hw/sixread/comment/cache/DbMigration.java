/*
 * Callbacks that a database helper forwards for first creation and for version upgrades.
 */
package com.hw.sixread.comment.cache;

import android.database.sqlite.SQLiteDatabase;

public interface DbMigration {
    void onCreate(final SQLiteDatabase db);

    void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion);
}

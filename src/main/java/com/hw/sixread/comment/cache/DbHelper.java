/*
 * Opens the cbbook.db file at version 3 and leaves both creation and upgrades to the migration it
 * is given.
 */
package com.hw.sixread.comment.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private DbMigration migration;

    public DbHelper(Context context, DbMigration migration) {
        // SQLiteOpenHelper compares 3 with the stored version and calls onUpgrade with both
        // values.
        super(context, "cbbook.db", null, 3);
        this.migration = migration;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        migration.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migration.onUpgrade(db, oldVersion, newVersion);
    }
}

/*
 * Version 2 step and head of the chain. The constructor links the version 1 step as next, and
 * applySchema adds the book_status, reserve1 and reserve2 text columns to TextBookHistory.
 */
package com.hw.sixread.comment.cache;

import android.database.sqlite.SQLiteDatabase;

public class UpgradeV2Migration extends DbMigrationStep {

    public UpgradeV2Migration() {
        setNext(new CreateTablesMigration());
    }

    @Override
    public void applySchema(SQLiteDatabase db) {
        // SQLite rejects adding a column that already exists, so this runs once per database.
        String sql =
                "alter table TextBookHistory add column book_status TEXT DEFAULT ''";
        db.execSQL(sql);
        sql = "alter table TextBookHistory add column reserve1 TEXT DEFAULT ''";
        db.execSQL(sql);
        sql = "alter table TextBookHistory add column reserve2 TEXT DEFAULT ''";
        db.execSQL(sql);
    }

    @Override
    protected int getVersion() {
        return 2;
    }
}

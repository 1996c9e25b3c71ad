/*
 * Base for linked migration steps: each forwards creation and upgrade to its next step. Subclasses
 * that call super first therefore let the last step in the chain act first, so older steps run
 * before newer ones.
 */
package com.hw.sixread.comment.cache;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbMigrationChain implements DbMigration {
    protected DbMigration next;

    public void setNext(DbMigration next) {
        this.next = next;
    }

    protected abstract int getVersion();

    protected abstract void applySchema(SQLiteDatabase db);

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (next != null) {
            next.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (next != null) {
            next.onUpgrade(db, oldVersion, newVersion);
        }
    }
}

package com.hw.sixread.comment.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * 创建数据库时，或从低于本步骤版本的旧版本升级时，执行本步骤的表结构变更
 */
public abstract class DbMigrationStep extends DbMigrationChain {

    @Override
    public void onCreate(SQLiteDatabase db) {
        // super runs first, so older steps in the chain apply their schema before this one.
        super.onCreate(db);
        applySchema(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Upgrading from 1 runs only the version 2 step; from 2 or higher, none runs.
        if (oldVersion < getVersion()) {
            applySchema(db);
        }
    }
}

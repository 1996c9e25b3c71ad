/*
 * Version 1 step of the migration chain: it creates the four local tables ChapterList, BookShelf,
 * BookMarks and TextBookHistory. Because UpgradeV2Migration calls super first and this step is its
 * next, on creation these tables exist before the version 2 columns are added. Every statement
 * uses IF NOT EXISTS, so running it against tables that already exist leaves them as they are.
 */
package com.hw.sixread.comment.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * 初始化数据库表结构
 */

public class CreateTablesMigration extends DbMigrationStep {
    @Override
    protected int getVersion() {
        // On upgrade this step runs only from a version below 1, so databases that already exist
        // skip it.
        return 1;
    }

    @Override
    protected void applySchema(SQLiteDatabase db) {
        // One builder is reused for all four statements.
        StringBuilder strBuilder = new StringBuilder();

        // chapter_id is the key, so saving the same chapter twice conflicts.
        strBuilder.append(
                "CREATE TABLE IF NOT EXISTS ChapterList(")
                .append("[chapter_id] INT PRIMARY KEY, ")
                .append("[book_id] INT DEFAULT 0, ")
                .append("[chapter_name] TEXT DEFAULT '', ")
                .append("[volume_id] INT DEFAULT 0, ")
                .append("[vname] TEXT DEFAULT '', ")
                .append("[is_vip] INT DEFAULT 0,")
                .append("[sortid] INT DEFAULT 0, ")
                .append("[word_count] INT DEFAULT 0, ")
                .append("[update_time] TEXT DEFAULT '', ")
                .append("[price] INT DEFAULT 0, ")
                .append("[reserve1] TEXT DEFAULT '',")
                .append("[reserve2] TEXT DEFAULT '')");
        // ChapterList rows are written by ChapterListDao from the downloaded chapter list.
        db.execSQL(strBuilder.toString());

        // Emptied so the next statement starts fresh; without it each statement would carry the
        // text of the one before.
        strBuilder.delete(0, strBuilder.length());
        // One row per book, keyed by book_id; reading position is held in the rd_* columns.
        strBuilder.append(
                "CREATE TABLE IF NOT EXISTS BookShelf(")
                .append("[book_id] INT PRIMARY KEY, ")
                .append("[book_name] TEXT DEFAULT '', ")
                .append("[last_update_chapter_id] INTEGER DEFAULT 0, ")
                .append("[last_update_chapter_name] TEXT DEFAULT '', ")
                .append("[cover_url] TEXT DEFAULT '', ")
                .append("[surplus] INT DEFAULT 0,")
                .append("[last_read_chapter_id] INT DEFAULT 0, ")
                .append("[rd_charIndex] INT DEFAULT 0, ")
                .append("[rd_text] TEXT DEFAULT '', ")
                .append("[rd_progress] REAL DEFAULT 0, ")
                .append("[rd_segmentId] INT DEFAULT 0, ")
                .append("[author_name] TEXT DEFAULT '', ")
                .append("[last_read_chapter_index] INT DEFAULT 0, ")
                .append("[all_chapter_count] INT DEFAULT 0, ")
                .append("[surplus_chapter_count] INT DEFAULT 0, ")
                .append("[last_update_chapter_date] INTEGER, ")
                .append("[recommend_sign] TEXT DEFAULT '', ")
                .append("[month_sign] TEXT DEFAULT '', ")
                .append("[finish_status] TEXT DEFAULT '', ")
                .append("[rd_time] INTEGER )");
        // Because book_id is the key, saving the same book twice needs replace rather than insert.
        db.execSQL(strBuilder.toString());

        strBuilder.delete(0, strBuilder.length());
        // mark_id is AUTOINCREMENT so one book can hold many marks; book_id must be given.
        strBuilder.append(
                "CREATE TABLE IF NOT EXISTS BookMarks(")
                .append("[mark_id] INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("[book_id] INTEGER NOT NULL, ")
                .append("[book_name] TEXT DEFAULT '',")
                .append("[chapter_id] INT DEFAULT 0, ")
                .append("[rd_charIndex] INT DEFAULT 0, ")
                .append("[rd_text] TEXT DEFAULT '', ")
                .append("[rd_progress] REAL DEFAULT 0, ")
                .append("[rd_segmentId] INT DEFAULT 0, ")
                .append("[rd_time] INTEGER)");
        db.execSQL(strBuilder.toString());
        // Speeds up fetching all marks of one book.
        db.execSQL("create index if not exists index_bookmarks_book_id on BookMarks (book_id)");

        strBuilder.delete(0, strBuilder.length());
        // Same columns as BookShelf plus last_read_chapter_name; the version 2 step adds
        // book_status, reserve1 and reserve2.
        strBuilder.append(
                "CREATE TABLE IF NOT EXISTS TextBookHistory(")
                .append("[book_id] INT PRIMARY KEY, ")
                .append("[book_name] TEXT DEFAULT '', ")
                .append("[last_update_chapter_id] INTEGER DEFAULT 0, ")
                .append("[last_update_chapter_name] TEXT DEFAULT '', ")
                .append("[cover_url] TEXT DEFAULT '', ")
                .append("[surplus] INT DEFAULT 0,")
                .append("[last_read_chapter_id] INT DEFAULT 0, ")
                .append("[rd_charIndex] INT DEFAULT 0, ")
                .append("[rd_text] TEXT DEFAULT '', ")
                .append("[rd_progress] REAL DEFAULT 0, ")
                .append("[rd_segmentId] INT DEFAULT 0, ")
                .append("[rd_time] INTEGER, ")
                .append("[author_name] TEXT DEFAULT '', ")
                .append("[last_read_chapter_index] INT DEFAULT 0, ")
                .append("[all_chapter_count] INT DEFAULT 0,")
                .append("[surplus_chapter_count] INT DEFAULT 0,")
                .append("[last_update_chapter_date] INTEGER, ")
                .append("[recommend_sign]TEXT DEFAULT '',")
                .append("[month_sign] TEXT DEFAULT '',")
                .append("[finish_status] TEXT DEFAULT '',")
                .append("[last_read_chapter_name] TEXT DEFAULT '')");
        db.execSQL(strBuilder.toString());
    }
}

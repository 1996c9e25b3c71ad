/*
 * Keeps the "我看的" reading history in TextBookHistory, one row per book_id, holding the book's
 * catalogue details together with the reader's last position and read time. Single books are saved
 * through BaseDao.replace via toValues and read back through fromCursor by column name.
 * updateTextHistory writes only the progress columns after reading, while addBookListInfo syncs a
 * list of books by checking each book_id and then batch-inserting new rows and batch-updating
 * catalogue columns of existing ones. Every path that opens the database through DbManager closes
 * it again in a finally block.
 */
package com.hw.sixread.reading.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hw.sixread.comment.cache.dao.BaseDao;
import com.hw.sixread.comment.cache.DbManager;
import com.hw.sixread.comment.cache.DbUtils;
import com.hw.sixread.reading.data.entity.BookData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我看的 (book_id--->last_read_chapter_id + read_time)
 */
public class TextHistoryDao extends BaseDao<BookData> implements Serializable {
	public static final String TABLE = "TextBookHistory";
	/**
	 * Set clause for book_status, spliced between finish_status and cover_url in
	 * compileUpdateStatement; its placeholder becomes index 8 there, so changing it shifts every
	 * later bind in updateBookInfo.
	 */
	private String statusClause;

	public TextHistoryDao(Context ctx) {
		super(TABLE, ctx);
		this.statusClause = " book_status = ?,";
	}

	/**
	 * 保存书架数据
	 */
	public void addTextHistoryInfo(BookData textHistory) {
		 // Opening a book reads it now, as updateTextHistory stamps rd_time, so it lists first.
		 textHistory.setLast_read_time(new Date());
		 replace(textHistory);
	 }

	/**
	 * 获取小说书架数据
	 */
	public BookData getTextHistoryInfo(String book_id) {
		// Looks up one book by its id, passed as a bound string argument.
		return rawQuery("SELECT * FROM " + TABLE + " WHERE book_id = ?", new String[]{book_id});
	}
	 

	/**
	 * 更新我看的 lastChapter offset lastReadTime
	 */
	 
	public void updateTextHistory(long book_id, String rd_text,
			int rd_chapterId, int rd_chapterIndex, int rd_charIndex,
			float rd_progress, int rd_segmentId, String chapterName,int all_chapter)
	{
		
		SQLiteDatabase db = null;
		SQLiteStatement stmt = null;
		try {

			StringBuilder sb = new StringBuilder();
			// UPDATE only changes existing rows, so for a book_id with no history row this call
			// writes nothing and adds no row.
			sb.append("UPDATE OR IGNORE ").append(TABLE).append(" SET ");
			sb.append("last_read_chapter_id = ?, ");
			sb.append("last_read_chapter_name = ?, ");
			sb.append("last_read_chapter_index = ?, ");
			sb.append("rd_segmentId = ?, ");
			sb.append("rd_charIndex = ?, ");
			sb.append("rd_progress = ?, ");
			sb.append("rd_text = ?, ");
			sb.append("rd_time = ?, ");
			sb.append("all_chapter_count = ?");

			sb.append(" WHERE ");
			sb.append("book_id = ?");
			 
			db = DbManager.getInstance(context).openDatabase();
			// The transaction is begun before compiling, so the finally block can always end it;
			// without setTransactionSuccessful, endTransaction rolls the update back.
			db.beginTransaction(); // 开启事物
			stmt = db.compileStatement(sb.toString());

			stmt.bindLong(1, rd_chapterId);
			// SQLiteStatement.bindString rejects null, so chapterName and rd_text must be non-null
			// here.
			stmt.bindString(2, chapterName);
			stmt.bindLong(3, rd_chapterIndex);
			stmt.bindLong(4, rd_segmentId);
			stmt.bindLong(5, rd_charIndex);
			stmt.bindDouble(6, rd_progress);
			stmt.bindString(7, rd_text);

			// rd_time is stamped with the current time, which is what getTextHistoryByTime sorts
			// on, so the book just read lists first.
			DbUtils.bind(stmt, 8, new Date());
			stmt.bindLong(9, all_chapter);
			stmt.bindLong(10, book_id);

			stmt.execute();
			db.setTransactionSuccessful(); // 设置事物处理成功，不设置会自动回滚不提交。
			

		}  
		 finally { 
			 // Ending the transaction comes before closing the statement and then the shared
			 // database.
			 db.endTransaction(); 
			 stmt.close();
			 DbManager.getInstance(context).closeDatabase();
		} 
	}

	/**
	 * 查询所有我看的 最后阅读时间排序
	 */
	public List<BookData> getTextHistoryByTime(String condition) {

		StringBuilder sqlSb = new StringBuilder();
		sqlSb.append("SELECT * FROM ").append(TABLE).append(" ");
		// condition is spliced raw between the table name and ORDER BY, so it must be empty or a
		// full clause; for example "WHERE book_status = '1'" gives "SELECT * FROM TextBookHistory
		// WHERE book_status = '1' ORDER BY rd_time DESC".
		sqlSb.append(condition).append(" ");
		// With DESC, the latest read time comes first, and in SQLite rows whose rd_time is NULL
		// sort last.
		sqlSb.append("ORDER BY ").append("rd_time");
		sqlSb.append(" DESC");

		return getList(sqlSb.toString(), null);

		
	}

 

	/**
	 * 删除我看的书
	 */
	public void deleteBook(int book_id) {
		delete("book_id = ?",
				new String[] { String.valueOf(book_id) });
	}

	/**
	 * 保存（新增或更新）书籍信息
	 */
	public void addBookListInfo(List<BookData> bookDataList) {

		// A single connection is opened for the existence checks, inserts and updates, and is
		// closed only once in the finally block.
		SQLiteDatabase sqlDb = DbManager.getInstance(context).openDatabase();
		try {
			// 分理出（需要新增和需要更新的）数据
			List<BookData> inserts = new ArrayList<BookData>();
			List<BookData> updatas = new ArrayList<BookData>();

			for (BookData data : bookDataList) {

				// Each book_id costs one SELECT, and the split is decided before anything is
				// written, so books within this list never see each other's inserts.
				if (isExist(sqlDb, data.getBook_id())) {
					updatas.add(data);
				} else {
					inserts.add(data);
				}
			}
			// 执行新增
			if (inserts.size() > 0) {
				// Inserts run before updates, and each batch has its own transaction, so a failure
				// in the update batch does not undo inserts already committed.
				insertBookList(sqlDb, inserts);
			}

			// 执行更新
			if (updatas.size() > 0) {
				updateBookList(sqlDb, updatas);
			}

		}  
		finally
		{
		    DbManager.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 根据书籍ID判断数据库中是否已经存在书籍
	 */
	public boolean isExist(SQLiteDatabase sqlDb, int book_id) {

		Cursor cursor = null;

		try {

			String sql = "SELECT * FROM " + TABLE + " WHERE book_id = "
					+ book_id;
			cursor = sqlDb.rawQuery(sql, null);

			// Any row at all counts as present; the cursor is closed in finally on both the true
			// and the false path.
			if (cursor.moveToNext()) {return true;}

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return false;

	}

	/**
	 * 批量插入书籍列表
	 */
	private void insertBookList(SQLiteDatabase sqlDb, List<BookData> bookDatas) {
		SQLiteStatement insertStmt = null;

		try {
			// The statement is compiled once and reused for every book; each call rebinds all 22
			// indexes, so no value carries over from the previous book.
			insertStmt = compileInsertStatement(sqlDb);

			sqlDb.beginTransaction();

			for (BookData bookData : bookDatas) {
				addBookInfo(insertStmt, bookData);
			}

			sqlDb.setTransactionSuccessful();
		} finally {
			sqlDb.endTransaction();
			if (insertStmt != null) {
				insertStmt.close();
			}
		}
	}

	/**
	 * 编译插入语句
	 */
	private SQLiteStatement compileInsertStatement(SQLiteDatabase sqlDb) {

		StringBuilder sb = new StringBuilder();
		// The 22 column names must stay in the same order as the indexes bound in addBookInfo, and
		// the VALUES list holds exactly 22 placeholders.
		sb.append("INSERT OR IGNORE INTO ").append(TABLE);
		sb.append(" (").append("book_id");
		sb.append(",").append("book_name");
		sb.append(",").append("last_update_chapter_id");
		sb.append(",").append("last_update_chapter_name");
		sb.append(",").append("cover_url");
		sb.append(",").append("surplus");
		sb.append(",").append("last_read_chapter_id");
		sb.append(",").append("rd_charIndex");
		sb.append(",").append("rd_text");
		sb.append(",").append("rd_progress");
		sb.append(",").append("rd_segmentId");
		sb.append(",").append("rd_time");
		sb.append(",").append("author_name");
		sb.append(",").append("last_read_chapter_index");
		sb.append(",").append("all_chapter_count");
		sb.append(",").append("surplus_chapter_count");
		sb.append(",").append("last_update_chapter_date");
		sb.append(",").append("recommend_sign");
		sb.append(",").append("month_sign");
		sb.append(",").append("finish_status");
		sb.append(",").append("last_read_chapter_name");
		sb.append(",").append("book_status").append(")");
		
		sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		return sqlDb.compileStatement(sb.toString());
	}

	/**
	 * 编译书籍插入特殊属性（避免书籍中出现null的情况）
	 */

	public void addBookInfo(SQLiteStatement stmt, BookData bookData) {
		stmt.bindLong(1, bookData.getBook_id());
		DbUtils.bind(stmt, 2, bookData.getBook_name());

		stmt.bindLong(3, bookData.getLast_update_chapter_id());
		stmt.bindString(4, bookData.getLast_update_chapter_name());
		DbUtils.bind(stmt, 5, bookData.getCover_url());

		// On a new row the surplus column always starts at 0, while the book's surplus count goes
		// to surplus_chapter_count at index 16.
		stmt.bindLong(6, 0);
		stmt.bindLong(7, bookData.getLast_read_chapter_id());
		// rd_charIndex is taken from start_word, rd_time from last_read_time, and
		// last_read_chapter_index from cindex.
		stmt.bindLong(8, bookData.getStart_word());
		// A new row starts with empty rd_text and zero rd_progress and rd_segmentId;
		// updateTextHistory fills these in later.
		DbUtils.bind(stmt, 9, "");
		stmt.bindLong(10, 0);
		stmt.bindLong(11, 0);

		DbUtils.bind(stmt, 12, bookData.getLast_read_time());
		DbUtils.bind(stmt, 13, bookData.getAuthor_name());
		stmt.bindLong(14, bookData.getCindex());
		stmt.bindLong(15, bookData.getAll_chapter());
		stmt.bindLong(16, bookData.getSurplus());
		DbUtils.bind(stmt, 17, bookData.getLast_update_chapter_date());
		DbUtils.bind(stmt, 18, bookData.getIs_recommend());
		DbUtils.bind(stmt, 19, bookData.getMonth_vip());
		DbUtils.bind(stmt, 20, bookData.getIs_finish());
		DbUtils.bind(stmt, 21, bookData.getLast_read_chapter_name());
		DbUtils.bind(stmt, 22, bookData.getBook_status());
		// The returned row id is not used.
		stmt.executeInsert();
	}

	/**
	 * 批量更新书籍列表
	 */
	private void updateBookList(SQLiteDatabase sqlDb, List<BookData> bookDatas) {

		SQLiteStatement updateStmt = null;

		try {
			// Compiled once for the whole batch; updateBookInfo binds all 10 placeholders for each
			// book.
			updateStmt = compileUpdateStatement(sqlDb);

			sqlDb.beginTransaction();

			for (BookData bookData : bookDatas) {
				updateBookInfo(updateStmt, bookData);
			}

			sqlDb.setTransactionSuccessful();
		} 
		
		finally {
			sqlDb.endTransaction();
			if (updateStmt != null) {
				updateStmt.close();
			}
		}
	}

	/**
	 * 编译更新语句
	 */
	private SQLiteStatement compileUpdateStatement(SQLiteDatabase sqlDb) {

		StringBuilder sb = new StringBuilder();
		// Only catalogue fields are set (author, chapter counts, update date, flags, status,
		// cover), so reading progress and rd_time survive a list refresh; the placeholder order is
		// author 1 through cover_url 9, with book_id at 10.
		sb.append("UPDATE OR IGNORE ").append(TABLE).append(" SET ");
		sb.append("author_name = ? ,");
		sb.append(
				" all_chapter_count =  ?,").append(
				" surplus_chapter_count = ?,").append(
				" last_update_chapter_date = ?,").append(
				" recommend_sign = ?,").append(
				" month_sign = ?, ").append(
				"finish_status = ?,").append(statusClause).append(
				" cover_url = ?");

		sb.append(" WHERE ").append("book_id = ?");
		return sqlDb.compileStatement(sb.toString());
	}

	/**
	 * 设置更新书籍的状态
	 */
	public void updateBookInfo(SQLiteStatement stmt, BookData bookData) {
		// A null status is replaced by "" on the caller's BookData object itself, before binding.
		if (bookData.getBook_status() == null) {
			bookData.setBook_status("");
		}
		DbUtils.bind(stmt, 1, bookData.getAuthor_name());
		stmt.bindLong(2, bookData.getAll_chapter());
		stmt.bindLong(3, bookData.getSurplus());
		DbUtils.bind(stmt, 4, bookData.getLast_update_chapter_date());
		DbUtils.bind(stmt, 5, bookData.getIs_recommend());
		DbUtils.bind(stmt, 6, bookData.getMonth_vip());
		DbUtils.bind(stmt, 7, bookData.getIs_finish());
		DbUtils.bind(stmt, 8, bookData.getBook_status());
		DbUtils.bind(stmt, 9, bookData.getCover_url());
		stmt.bindLong(10, bookData.getBook_id());
		stmt.execute();
	}

	@Override
	protected ContentValues toValues(BookData book) {
		// Maps a book to columns for BaseDao writes; rd_text, rd_progress and rd_segmentId are not
		// put, so these writes supply no value for them.
		ContentValues values = new ContentValues();
		values.put("book_id", book.getBook_id());
		values.put("book_name", book.getBook_name());
		values.put("last_update_chapter_id", book.getLast_update_chapter_id());
		values.put("last_update_chapter_name", book.getLast_update_chapter_name());
		values.put("cover_url", book.getCover_url());
		values.put("last_read_chapter_id", book.getLast_read_chapter_id());
		values.put("last_read_chapter_name", book.getLast_read_chapter_name());
		values.put("rd_charIndex", book.getStart_word());
		// Dates go through millis, so a null date is stored as NULL and any other date as its
		// epoch milliseconds.
		values.put("rd_time", millis(book.getLast_read_time()));
		values.put("author_name", book.getAuthor_name());
		values.put("last_read_chapter_index", book.getCindex());
		values.put("all_chapter_count", book.getAll_chapter());
		values.put("surplus_chapter_count", book.getSurplus());
		values.put("last_update_chapter_date", millis(book.getLast_update_chapter_date()));
		values.put("recommend_sign", book.getIs_recommend());
		values.put("month_sign", book.getMonth_vip());
		values.put("finish_status", book.getIs_finish());
		values.put("book_status", book.getBook_status());
		return values;
	}

	private static Long millis(Date date) {
		// Converts a Date to epoch milliseconds and passes null through unchanged.
		return date == null ? null : date.getTime();
	}

	@Override
	protected BookData fromCursor(Cursor c) {
		BookData book = new BookData();
		// Columns are looked up by name, so the SELECT * column order does not matter, but
		// getColumnIndexOrThrow throws IllegalArgumentException if any listed column is missing
		// from the cursor.
		book.setBook_id(c.getInt(c.getColumnIndexOrThrow("book_id")));
		book.setBook_name(c.getString(c.getColumnIndexOrThrow("book_name")));
		book.setLast_update_chapter_id(c.getInt(c.getColumnIndexOrThrow("last_update_chapter_id")));
		book.setLast_update_chapter_name(c.getString(c.getColumnIndexOrThrow("last_update_chapter_name")));
		book.setCover_url(c.getString(c.getColumnIndexOrThrow("cover_url")));
		book.setLast_read_chapter_id(c.getInt(c.getColumnIndexOrThrow("last_read_chapter_id")));
		book.setLast_read_chapter_name(c.getString(c.getColumnIndexOrThrow("last_read_chapter_name")));
		book.setStart_word(c.getInt(c.getColumnIndexOrThrow("rd_charIndex")));
		book.setLast_read_time(DbUtils.readDate(c, c.getColumnIndexOrThrow("rd_time")));
		book.setAuthor_name(c.getString(c.getColumnIndexOrThrow("author_name")));
		book.setCindex(c.getInt(c.getColumnIndexOrThrow("last_read_chapter_index")));
		book.setAll_chapter(c.getInt(c.getColumnIndexOrThrow("all_chapter_count")));
		book.setSurplus(c.getInt(c.getColumnIndexOrThrow("surplus_chapter_count")));
		book.setLast_update_chapter_date(DbUtils.readDate(c, c.getColumnIndexOrThrow("last_update_chapter_date")));
		book.setIs_recommend(c.getString(c.getColumnIndexOrThrow("recommend_sign")));
		book.setMonth_vip(c.getString(c.getColumnIndexOrThrow("month_sign")));
		book.setIs_finish(c.getString(c.getColumnIndexOrThrow("finish_status")));
		book.setBook_status(c.getString(c.getColumnIndexOrThrow("book_status")));
		return book;
	}

}

/*
 * Starts the book reader. If a SubjectFailureListener is set, openBookReading first fetches the
 * chapter from the server. A chapter with is_buy 0 and content is cached, copied into the
 * ReadInfo, saved to reading history and opened. Any other is_buy goes to the listener, with this
 * manager as the callback, and onCallBack fetches again. With no listener set, the reader opens
 * directly. Every opening queues a chapter-list refresh and saves history. It then passes the menu
 * items, the ReadInfo as JSON and the optional IBookReading to BookReadActivity as extras.
 */
package com.hw.sixread.reading.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hw.sixread.chapterdownload.util.ChapterCacheHelper;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.chapterdownload.service.ChapterListService;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.widgets.ui.LoadingDialog;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.listener.IBookReading;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.listener.ISubjectFailureCallBack;
import com.hw.sixread.reading.listener.SubjectFailureListener;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.api.ReadApi;
import com.hw.sixread.reading.view.menu.BookCommentMenuItem;
import com.hw.sixread.reading.view.menu.BookShareMenuItem;
import com.hw.sixread.reading.view.menu.MarkMenuItem;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingManager implements ISubjectFailureCallBack {
	/**
	 * Extra keys under which openReadActivity passes the menu list, the IBookReading and the JSON
	 * ReadInfo to BookReadActivity.
	 */
	public final static String MENU_LIST = "MENU_LIST";
	public final static String READING = "READING";
	public final static String READ_INFO = "ReadInfo";
	private ArrayList<IReadMenuItem> menuItems;
	private IBookReading bookReading;
	private ReadInfo readInfo;
	/**
	 * When set, openBookReading fetches the chapter first, and chapters that are not free are
	 * reported here.
	 */
	private SubjectFailureListener readingManagerListener;
	private Context context;

	public ReadingManager(Context ctx) {
		this.context = ctx;
	}

	public void setMenuItems(ArrayList<IReadMenuItem> menuItems) {
		this.menuItems = menuItems;
	}

	public void setiBookReading(IBookReading iBookReading) {
		this.bookReading = iBookReading;
	}

	public void setReadInfo(ReadInfo readInfo) {
		this.readInfo = readInfo;
	}

	public void setiReadingManager(SubjectFailureListener iReadingManager) {
		this.readingManagerListener = iReadingManager;
	}

	public void openBookReading() {
		if (readingManagerListener != null) {
			fetchChapterAndOpen(this.readInfo);
		} else {
			openReadActivity(this.readInfo);
		}
	}

	/**
	 * Opens the reader with no chapter fetch, because only the IBookReading is set on the new
	 * manager. Its readInfo starts null, so openReadActivity adopts info and the default menu
	 * items.
	 */
	public static void openDefault(Context ctx, ReadInfo info, IBookReading iBookReading, SubjectFailureListener iReadingManager) {
		ReadingManager readingManager = new ReadingManager(ctx);
		readingManager.setiBookReading(iBookReading);
		readingManager.openReadActivity(info);
	}

	/**
	 * The loading dialog stays up for the whole request. The early return, the end of onResponse
	 * and onFailure each dismiss it.
	 */
	private void fetchChapterAndOpen(ReadInfo readInfo) {
		LoadingDialog loading = new LoadingDialog(context);
		loading.show();
		final ReadApi api = ApiFactory.create(ReadApi.class);
		Call<HttpResult<BaseListEntity<ChapterInfo>>> call = api.getChapterInfo(UserSession.getUserId(), UserSession.getToken(), String.valueOf(readInfo.getBook_id()),
				String.valueOf(readInfo.getChapter_id()), String.valueOf(readInfo.getIs_buy()), "1");
		call.enqueue(new Callback<HttpResult<BaseListEntity<ChapterInfo>>>() {
			@Override
			public void onResponse(Call<HttpResult<BaseListEntity<ChapterInfo>>> call, Response<HttpResult<BaseListEntity<ChapterInfo>>> response) {
				// An error status comes without a body and is handled as a failed answer.
				HttpResult<BaseListEntity<ChapterInfo>> result = response.body();
				boolean flag = result != null && result.isFlag();
				if (flag) {
					// Only the first entry of the returned list is read.
					ChapterInfo chapterInfo = result.getContent().getData().get(0);
					int buy = chapterInfo.getIs_buy();
					// A chapter id of 0 or below stops here, with nothing opened and no message.
					if(chapterInfo.getChapter_id()<=0){
						loading.dismiss();
						return;
					}
					// is_buy 0 is the only value that leads to opening the reader here.
					if (buy == 0) {
						if (!TextUtils.isEmpty(chapterInfo.getChapter_content())) {
							try {
								// Caching comes first. If it throws IOException, the ReadInfo is
								// not updated and the reader is not opened.
								ChapterCacheHelper.cacheChapter(context, chapterInfo);
								readInfo.setBook_id(chapterInfo.getBook_id());
								readInfo.setBook_name(chapterInfo.getBook_name());
								readInfo.setChapter_id(chapterInfo.getChapter_id());
								readInfo.setChapter_name(chapterInfo.getChapter_name());
								// openReadActivity saves the same history entry again.
								saveReadHistory(readInfo);
								openReadActivity(readInfo);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							// Empty content reports an error and clears the reader's cache only
							// when read_flag is 2; otherwise nothing happens. The cast needs
							// context to be a BookReadActivity.
							if (readInfo.getRead_flag() == 2) {
								Toast.makeText(context,"订阅出现错误，请稍后再试...",Toast.LENGTH_SHORT).show();
								((BookReadActivity) context).clearBookCache();
							}
						}
					} else {
						if (readingManagerListener != null) {
							// Passes this manager so the listener can call onCallBack to repeat
							// the fetch.
							readingManagerListener.notifySubjectFailure(ReadingManager.this, context, readInfo, chapterInfo);
						}
					}
				} else {
					// Code 602 only shows a toast. Any other failure, including a null body, also
					// clears the current reader's book cache, which again needs context to be a
					// BookReadActivity.
					if (result != null && result.getCode() == 602) {
						Toast.makeText(context,"余额不足，请充值后订阅...",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context,"订阅出现错误，请稍后再试...",Toast.LENGTH_SHORT).show();
						((BookReadActivity) context).clearBookCache();
					}
				}
				loading.dismiss();
			}

			@Override
			public void onFailure(Call<HttpResult<BaseListEntity<ChapterInfo>>> call, Throwable t) {
				loading.dismiss();
			}
		});
	}

	@Override
	public void onCallBack(ReadInfo readInfo) {
		// Fetches for the ReadInfo given here, which may differ from the stored field.
		fetchChapterAndOpen(readInfo);
	}

	private void openReadActivity(ReadInfo readInfo) {
		updateChapterList(readInfo.getBook_id(), readInfo.getLast_update_chapter_id());
		// On the first opening, the argument becomes the stored ReadInfo and the default menus are
		// used. Otherwise the stored ReadInfo is kept and the menu list is only made non-null, so
		// the JSON extra describes the stored ReadInfo, not the argument.
		if (this.readInfo == null) {
			this.setReadInfo(readInfo);
			this.setMenuItems(defaultMenuItems());
		} else if (this.menuItems == null) {
			this.menuItems = new ArrayList<>();
		}
		saveReadHistory(readInfo);
		Intent intent = new Intent(context, BookReadActivity.class);
		intent.putExtra(MENU_LIST, menuItems);
		intent.putExtra(READ_INFO, new Gson().toJson(this.readInfo));
		// Without an IBookReading, the READING extra is left out entirely.
		if (bookReading != null) {
			intent.putExtra(READING, bookReading);
		}
		context.startActivity(intent);
	}

	/**
	 * The reader's menu items (share, comment, mark), handed on by every start of BookReadActivity.
	 */
	public static ArrayList<IReadMenuItem> defaultMenuItems() {
		ArrayList<IReadMenuItem> menuItems = new ArrayList<>();
		menuItems.add(new BookShareMenuItem());
		menuItems.add(new BookCommentMenuItem());
		menuItems.add(new MarkMenuItem());
		return menuItems;
	}

	/**
	 * Surplus and cindex are written as 0 on every save, whatever was stored before.
	 */
	private void saveReadHistory(ReadInfo readInfo) {
		BookData bookData = new BookData();
		bookData.setBook_id(readInfo.getBook_id());
		bookData.setBook_name(readInfo.getBook_name());
		bookData.setCover_url(readInfo.getCover_url());
		bookData.setSurplus(0);
		bookData.setCindex(0);
		bookData.setLast_read_chapter_name(readInfo.getChapter_name());
		bookData.setLast_read_chapter_id(readInfo.getChapter_id());
		new TextHistoryDao(context).addTextHistoryInfo(bookData);
	}

	/**
	 * Starts ChapterListService without a sortid when the book has no stored chapter list. If a
	 * list is stored and its chapter id differs from last_update_chapter_id, the service also gets
	 * that list's sortid; equal ids start nothing. For example, a stored id of 120 and a last
	 * update of 121 start the service, while 121 and 121 do not.
	 */
	private void updateChapterList(int bookId, int last_update_chapter_id) {
		ChapterListDao chapterListDao = new ChapterListDao(UserSession.appContext);
		if (chapterListDao.findByBookId(bookId) != null) {
			int updateChapterId = new ChapterListDao(UserSession.appContext).findByBookId(bookId).getChapter_id();
			int sortId = chapterListDao.findByBookId(bookId).getSortid();
			if (updateChapterId != last_update_chapter_id) {
				Intent intent = new Intent(UserSession.appContext, ChapterListService.class);
				intent.putExtra("bookid", bookId);
				intent.putExtra("sortid", sortId);
				UserSession.appContext.startService(intent);
			}
		} else {
			Intent intent = new Intent(UserSession.appContext, ChapterListService.class);
			intent.putExtra("bookid", bookId);
			UserSession.appContext.startService(intent);
		}
	}

}

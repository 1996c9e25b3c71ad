/*
 * Downloads chapters of a book into the local chapter cache on a single background thread and
 * reports progress to a callback on the main thread. downloadBook and downloadChapters both go
 * through download. download posts a start event, then a queued task fetches the book's chapter
 * list, saves all of it through ChapterListDao and picks the chapters from first_chapter_id on, up
 * to the count. It then fetches each picked chapter's text and caches the readable ones through
 * ChapterCacheHelper. init must have been called first, because the worker passes the stored
 * context to the DAO and the cache.
 */
package com.hw.sixread.chapterdownload.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hw.sixread.chapterdownload.api.ChapterApi;
import com.hw.sixread.chapterdownload.callback.DownloadCallback;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.chapterdownload.util.ChapterCacheHelper;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.reading.view.api.ReadApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the readable chapters of a book into the chapter cache, one at a time on a worker
 * thread; the callback hears on the main thread.
 */
public class ChapterDownloadManager {
    /**
     * The one shared manager, created lazily by getInstance; the synchronized getter keeps two
     * threads from each creating one.
     */
    private static ChapterDownloadManager instance;
    /**
     * One worker thread, so downloads run one after another in the order they were asked for and
     * never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every callback method runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by init; null until then.
     */
    private Context context;

    public static synchronized ChapterDownloadManager getInstance() {
        if (instance == null) {
            instance = new ChapterDownloadManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The whole book from bookInfo's first_chapter_id (0 = the first chapter); targetType 1 = the
     * free chapters, 3 = a bought whole book. Only chapters the server lets the user read are kept.
     */
    public void downloadBook(BookInfo bookInfo, int targetType, DownloadCallback callback) {
        // Integer.MAX_VALUE means the count never stops the selection, so every chapter from the
        // start point onward is taken.
        download(bookInfo, Integer.MAX_VALUE, callback);
    }

    public void downloadChapters(BookInfo bookInfo, int chapterCount, DownloadCallback callback) {
        download(bookInfo, chapterCount, callback);
    }

    private void download(final BookInfo bookInfo, final int count, final DownloadCallback callback) {
        // Posted on the caller's thread before the task is queued, so onStart always reaches the
        // handler queue before any later event of this download.
        post(callback, 0, "开始下载");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<BaseListEntity<ChapterInfo>> list = ApiFactory.create(ChapterApi.class).getChapterList(UserSession.getLinkId(),
                            UserSession.getUserFlag(), String.valueOf(bookInfo.getBook_id()), "0").execute().body();
                    // A null body (no usable answer) is reported as a failure (kind 1); an answer
                    // with flag false is reported as an error (kind 2) carrying the server's
                    // message.
                    if (list == null || !list.isFlag()) {
                        post(callback, list == null ? 1 : 2, list == null ? "下载失败" : list.getMessage());
                        return;
                    }
                    List<ChapterInfo> chapters = list.getContent().getData();
                    // The whole chapter list is stored, not just the chapters picked below.
                    new ChapterListDao(context).saveChapters(chapters);
                    List<ChapterInfo> wanted = new ArrayList<ChapterInfo>();
                    // started latches: once the chapter whose id equals first_chapter_id is seen,
                    // it and every later chapter qualify until count is reached. For ids 11, 12,
                    // 13, 14 with first_chapter_id 12 and a count of 2, wanted is 12 and 13. If
                    // the id never appears, wanted stays empty.
                    boolean started = bookInfo.getFirst_chapter_id() == 0;
                    for (ChapterInfo chapter : chapters) {
                        started = started || chapter.getChapter_id() == bookInfo.getFirst_chapter_id();
                        if (started && wanted.size() < count) {
                            wanted.add(chapter);
                        }
                    }
                    ReadApi api = ApiFactory.create(ReadApi.class);
                    int saved = 0;
                    for (ChapterInfo chapter : wanted) {
                        HttpResult<BaseListEntity<ChapterInfo>> result = api.getChapterInfo(UserSession.getUserId(), UserSession.getToken(),
                                String.valueOf(chapter.getBook_id()), String.valueOf(chapter.getChapter_id()), "0", "1").execute().body();
                        // A chapter whose answer is missing, has flag false or has no data is
                        // skipped and not counted; the loop goes on with the next one.
                        if (result != null && result.isFlag() && !result.getContent().getData().isEmpty()) {
                            ChapterInfo info = result.getContent().getData().get(0);
                            // Only a chapter whose is_buy is 0 and whose content is non-empty is
                            // written to the cache and counted.
                            if (info.getIs_buy() == 0 && info.getChapter_content() != null && !info.getChapter_content().isEmpty()) {
                                ChapterCacheHelper.cacheChapter(context, info);
                                saved++;
                            }
                        }
                    }
                    // An error is reported only when chapters were picked but none was saved.
                    // Partial saves, and an empty selection, both report success.
                    if (saved == 0 && !wanted.isEmpty()) {
                        post(callback, 2, "没有可下载的章节");
                    } else {
                        post(callback, 3, "下载完成");
                    }
                } catch (IOException e) {
                    // Any IOException, whether from a request or from writing the cache, ends the
                    // run here; chapters cached before it stay cached.
                    post(callback, 1, "网络连接失败，请检查网络设置");
                }
            }
        });
    }

    /**
     * kind 0 start, 1 failure, 2 error, 3 success.
     */
    private void post(final DownloadCallback callback, final int kind, final String msg) {
        // With no callback there is nothing to post.
        if (callback == null) {
            return;
        }
        // The handler posts in FIFO order, so events reach the callback in the order they were
        // posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) {
                    callback.onStart(msg);
                } else if (kind == 1) {
                    callback.onFailure(msg);
                } else if (kind == 2) {
                    callback.onError(msg);
                } else {
                    callback.onSuccess(msg);
                }
            }
        });
    }
}

/*
 * Builds a BookInfo from a ChapterInfo's book id and name and passes it to the
 * ChapterDownloadManager singleton. It either queues the whole book starting at chapter id 0 or
 * queues a counted run starting at the given chapter. Each method initialises the manager with the
 * context before queueing. When no callback is given, a success toast appears as soon as the work
 * is queued, without waiting for any result.
 */
package com.hw.sixread.customdialog.helper;

import android.content.Context;

import com.hw.sixread.chapterdownload.callback.DownloadCallback;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.chapterdownload.manager.ChapterDownloadManager;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.utils.ToastUtils;

/**
 * 订阅 整本购买 帮助类
 */
public class BatchSubscribeHelper {

    /**
     * 从第一章起 批量订阅
     */
    public static void subscribeFromFirstChapter(Context context, ChapterInfo info, int targetType, DownloadCallback callback) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBook_id(info.getBook_id());
        bookInfo.setBook_name(info.getBook_name());
        // 初始化
        ChapterDownloadManager.getInstance().init(context);
        // targetType is passed on unchanged. The dialogs here pass 1 for a free download and 3 for
        // a whole-book subscription.
        bookInfo.setFirst_chapter_id(0);
        // 添加订阅
        ChapterDownloadManager.getInstance().downloadBook(bookInfo, targetType, callback);
        if (callback == null) {
            ToastUtils.showToast("批量订阅成功");
        }
    }

    /**
     * 从某章节起 批量订阅
     */
    public static void subscribeFromChapter(Context context, ChapterInfo info, int chapterCount, DownloadCallback callback) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBook_id(info.getBook_id());
        bookInfo.setBook_name(info.getBook_name());
        // 初始化
        ChapterDownloadManager.getInstance().init(context);
        // The run starts at info's chapter id, so the caller must set it first.
        // ChapterDownloadDialog.onBuySuccess copies the purchased start chapter into it.
        bookInfo.setFirst_chapter_id(info.getChapter_id());
        // 添加订阅
        ChapterDownloadManager.getInstance().downloadChapters(bookInfo, chapterCount, callback);
        if (callback == null) {
            ToastUtils.showToast("批量订阅成功");
        }
    }
}

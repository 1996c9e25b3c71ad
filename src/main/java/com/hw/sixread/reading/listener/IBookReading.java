/*
 * Callbacks the reading screen makes to its host: when it switches away it passes the full reading
 * position (chapter id and index, character index, text, progress, segment, chapter name), when it
 * closes it passes the number of chapters read and the book and gets a boolean back, and when
 * fetching the book fails it passes the failure details.
 */
package com.hw.sixread.reading.listener;

import android.content.Context;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.customdialog.listener.IChapterDialogListener;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;

import java.io.Serializable;

public interface IBookReading extends Serializable {
    /**
     * 当阅读界面主动切换到其它界面时  会调用该方法
     */
    public void onInterrupt(Context context, int book_id, int rd_chapterId, int rd_chapterIndex, int rd_charIndex,String rd_text, float rd_progress, int rd_segmentId, String chapterName);

    /**
     * 当阅读关闭时  会调用该方法
     */
    public boolean onReadActFinish(Context context, int readChapterCount, BookData bookData);

    /**
     * 书籍不存在  重新拉取书籍失败
     */
    public void onSubjectFailure(IChapterDialogListener responseCallBack, Context context, ReadInfo bookItem, ChapterInfo chapterInfo);
}

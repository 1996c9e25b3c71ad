/*
 * Receives the chapter when WholeBookDialog starts a whole-book purchase.
 */
package com.hw.sixread.customdialog.listener;

import com.hw.sixread.chapterdownload.data.ChapterInfo;

import java.io.Serializable;

public interface IChapterDialogListener extends Serializable {
    void onCallBack(ChapterInfo data);
}

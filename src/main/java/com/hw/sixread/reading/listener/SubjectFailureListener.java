/*
 * Single-method listener that receives an ISubjectFailureCallBack, a Context, the ReadInfo and the
 * ChapterInfo involved in a failure.
 */
package com.hw.sixread.reading.listener;

import android.content.Context;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.reading.data.entity.ReadInfo;

public interface SubjectFailureListener  {
    public void notifySubjectFailure(ISubjectFailureCallBack responseCallBack, Context context, ReadInfo bookItem, ChapterInfo chapterInfo);
}

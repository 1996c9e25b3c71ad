/*
 * Contract for a dialog body. getView builds the content view from the chapter, the click
 * listener, the result listener, the host dialog and the purchase check. onClick handles the
 * clicks routed back from that view.
 */
package com.hw.sixread.customdialog.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.customdialog.data.CheckBookInfo;

import java.io.Serializable;

/**
 * 购买 批量 弹窗接口
 */
public interface IBookDialog extends Serializable {
    View getView(Context context, ChapterInfo data, View.OnClickListener clickListener, IChapterDialogListener listener, Dialog dialog, CheckBookInfo checkBookInfo);

    void onClick(View v);
}

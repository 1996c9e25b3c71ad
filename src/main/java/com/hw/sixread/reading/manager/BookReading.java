/*
 * Decides what the reader shows after a chapter purchase check, for a ReadInfo whose read_flag is
 * 2, by the chapter's is_buy code. Code 1 opens a ChapterDialog built around a whole-book or
 * per-chapter subscribe dialog. Code 2 shows a toast and then a recharge dialog filled from the
 * server's recharge type list. Code 3 only shows a toast. The listener passed to onSubjectFailure
 * is kept in a field and handed to the dialog. The interruption hook does nothing.
 */
package com.hw.sixread.reading.manager;

import android.app.Activity;
import android.content.Context;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.ChapterDialog;
import com.hw.sixread.customdialog.listener.IBookDialog;
import com.hw.sixread.customdialog.listener.IChapterDialogListener;
import com.hw.sixread.customdialog.view.SubscribeBookDialog;
import com.hw.sixread.customdialog.view.WholeBookDialog;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.IBookReading;
import com.hw.sixread.recharge.api.RechargeApi;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;
import com.hw.sixread.recharge.widgets.RechargeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookReading implements IBookReading {
	private static final long serialVersionUID = -1L;
	private IChapterDialogListener callback;
	/**
	 * Values of ChapterInfo.getIs_buy() that onSubjectFailure acts on; any other value falls to
	 * the default branch and nothing happens.
	 */
	public static final int TYPE_SUBJECT_TIP = 1;
	public static final int TYPE_LOW_MONEY = 2;
	public static final int TYPE_SUBJECT_FAILURE = 3;
	/**
	 * Only a ReadInfo whose read_flag equals this gets any handling at all.
	 */
	public static final int READ_FLAG_FOR_USER = 2;
	@Override
	public void onSubjectFailure(IChapterDialogListener callBack, Context ctx, ReadInfo readInfo, ChapterInfo chapterInfo) {
		// The field is replaced before any check, so it changes even when nothing is shown.
		callback = callBack;
		int requestFlag = readInfo.getRead_flag();
		int buy = chapterInfo.getIs_buy();
		if (requestFlag == READ_FLAG_FOR_USER) {
			switch (buy) {
			case TYPE_SUBJECT_TIP:// 可以开始阅读,并开启定制对话框
				// With a null listener, neither the analytics event nor the dialog follows.
				if (callback != null) {
					MobclickAgent.onEvent(ctx, "um_reading_subject_window");
					IBookDialog iBookDialog;			
					// A positive whole-book price picks the whole-book dialog; a price of 0 or
					// below falls to the per-chapter subscribe dialog.
					if (chapterInfo.getWhole_price() > 0) {
						iBookDialog = new WholeBookDialog();
					} else {
						iBookDialog = new SubscribeBookDialog();
					}
					ChapterDialog chapterDialog = new ChapterDialog(ctx, chapterInfo, iBookDialog, callback, R.style.dialog_tran);
					// ctx must be an Activity here. Showing is skipped while it is finishing,
					// because a dialog cannot be added to a closing window.
					if(!((Activity)ctx).isFinishing()){
						chapterDialog.show();
					}
				}
				break;
			case TYPE_LOW_MONEY:// 余额不足,弹充值对话框
				ToastUtils.showToast(R.string.reading_chapter_buy_tips1);
				showRechargeDialog(ctx);
				break;
			case TYPE_SUBJECT_FAILURE:// 订购出现错误
				ToastUtils.showToast(R.string.reading_chapter_buy_tips2);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onInterrupt(Context ctx, int bookid, int chapterid, int chapterIndex, int charIndexInChapter, String text, float progress, int segmentId,
			String chapterName) {

	}

	/**
	 * Requests the recharge types asynchronously. The dialog appears only for a non-null body
	 * whose flag is true; a failed request or a false flag shows nothing.
	 */
	protected void showRechargeDialog(Context ctx) {
		RechargeApi api = ApiFactory.create(RechargeApi.class);
		Call<HttpResult<BaseListEntity<RechargeTypeInfo>>> call = api.getRechargeTypeList(UserSession.getUserId(), UserSession.getToken(), "1");
		call.enqueue(new Callback<HttpResult<BaseListEntity<RechargeTypeInfo>>>() {
			@Override
			public void onResponse(Call<HttpResult<BaseListEntity<RechargeTypeInfo>>> call, Response<HttpResult<BaseListEntity<RechargeTypeInfo>>> response) {
				HttpResult<BaseListEntity<RechargeTypeInfo>> result = response.body();
				if (result != null && result.isFlag()) {
					ArrayList<RechargeTypeInfo> rechargeTypeInfoList = new ArrayList<>();
					rechargeTypeInfoList.addAll(result.getContent().getData());
					RechargeDialog rechargeDialog = new RechargeDialog(ctx, R.style.ThirdShareDialog, rechargeTypeInfoList);
					rechargeDialog.show();
				}
			}

			@Override
			public void onFailure(Call<HttpResult<BaseListEntity<RechargeTypeInfo>>> call, Throwable t) {

			}
		});
	}

	/**
	 * 阅读界面finish时调用
	 */
	@Override
	public boolean onReadActFinish(Context ctx, int count, BookData bookData) {
		// Returns false for every call, whatever count and bookData hold.
		return false;
	}
}

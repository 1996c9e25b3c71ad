/*
 * Handles the same is_buy codes as BookReading for a ReadInfo with read_flag 2. For code 1 it does
 * not offer a purchase dialog; it sends a logged-out user to the login screen, through an implicit
 * action Intent, when the chapter is a VIP one. Code 2 shows a toast and then a recharge dialog
 * built from the server's recharge type list. Code 3 only shows a toast. ReadingManager calls
 * notifySubjectFailure when a fetched chapter is not free, passing itself as the callback.
 */
package com.hw.sixread.reading.manager;

import android.content.Context;
import android.content.Intent;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.ISubjectFailureCallBack;
import com.hw.sixread.reading.listener.ReadingMarker;
import com.hw.sixread.reading.listener.SubjectFailureListener;
import com.hw.sixread.recharge.api.RechargeApi;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;
import com.hw.sixread.recharge.widgets.RechargeDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSubjectFailureHandler implements ReadingMarker, SubjectFailureListener {
	private ISubjectFailureCallBack subjectFailureCallBack;

	@Override
	public void notifySubjectFailure(ISubjectFailureCallBack callBack, Context ctx, ReadInfo readInfo, ChapterInfo chapterInfo) {
		// Stores the latest callback; passing the same instance again leaves the field unchanged.
		if (this.subjectFailureCallBack != callBack) {
			this.subjectFailureCallBack = callBack;
		}
		int requestFlag = readInfo.getRead_flag();
		int buy = chapterInfo.getIs_buy();
		// Any other read_flag ends the call, with only the callback stored.
		if (requestFlag == 2) {
			switch (buy) {
			case 1:// 可以开始阅读,未登录时先去登录
				// A logged-in user, or a chapter whose is_vip is not 1, gets nothing here; this
				// handler never starts reading itself.
				if (!UserSession.isLogin() && chapterInfo.getIs_vip() == 1) {
					// Implicit action, so an activity must declare a filter for it; startActivity
					// throws ActivityNotFoundException if none matches.
					Intent intent = new Intent("android.intent.action.sixread_login");
					ctx.startActivity(intent);
					ToastUtils.showToast("请先登录后再进行阅读");
				}
				break;
			case 2:// 余额不足,弹充值对话框
				ToastUtils.showToast(R.string.reading_chapter_buy_tips1);
				showRechargeDialog(ctx);
				break;
			case 3:// 订购出现错误
				ToastUtils.showToast(R.string.reading_chapter_buy_tips2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Works like BookReading.showRechargeDialog: an asynchronous request, with the dialog shown
	 * only for a non-null body whose flag is true.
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
}

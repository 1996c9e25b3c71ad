/*
 * Turns the shared subscribe dialog into a batch-download dialog. The free-download row subscribes
 * the whole book from chapter 0 with target type 1. Otherwise buyChapters sends a paid batch
 * purchase, and a flagged success makes onBuySuccess subscribe chapterCount chapters from the
 * purchased chapter. The rule and back buttons swap a rule page with the main content. The dialog
 * is its own DownloadCallback: it shows each download event as a toast and, on success, broadcasts
 * that the reading data changed.
 */
package com.hw.sixread.customdialog.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hw.sixread.chapterdownload.callback.DownloadCallback;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.R;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.helper.BatchSubscribeHelper;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 批量下载弹窗
 */

public class ChapterDownloadDialog extends SubscribeBookDialog implements DownloadCallback {

    /**
     * Switches the shared subscribe dialog into download mode. The free-download row and the
     * batch list are shown, and sortId is set to 0 before loadChapterBuyInfo is called last.
     */
    @Override
    protected void initBatchView() {
        binding.bookNameText.setText("批量下载");
        subscribeLabel = "确认下载";
        updateButtonText(subscribeLabel);
        // A ViewStub can be inflated only once, so initBatchView must run only once per dialog.
        binding.buyMoreStub.getViewStub().inflate();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.mainLayout.getLayoutParams();
        lp.height = DensityUtils.dp2px(context, 100);
        binding.mainLayout.setLayoutParams(lp);

        binding.downloadFreeLayout.setVisibility(View.VISIBLE);
        binding.downloadFreeLayout.setOnClickListener(clickListener);
        sortId = 0;
        loadChapterBuyInfo();
        MobclickAgent.onEvent(context, "um_event_batch_download_dialog");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ry_download_free) {
            // Passing this as the callback shows the download events as this dialog's toasts. Any
            // exception from dismiss is only logged, so the subscription already queued still
            // stands.
            BatchSubscribeHelper.subscribeFromFirstChapter(context, chapterInfo, 1, this);
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.tv_rule) {
            binding.bookNameText.setText("批量下载规则");
            binding.buyMoreStub.getRoot().setVisibility(View.GONE);
            binding.downloadFreeLayout.setVisibility(View.GONE);
            // Once the stub has been inflated, getViewStub() returns null. The first tap therefore
            // inflates the rule page, and later taps only make its root visible again.
            if (binding.ruleStub.getViewStub() != null) {
                binding.ruleStub.getViewStub().inflate();
            } else {
                binding.ruleStub.getRoot().setVisibility(View.VISIBLE);
            }
            // getRoot() is non-null only after inflation, so this sizing must come after the
            // branch above. The rule page is set to 385dp each time it opens.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.ruleStub.getRoot().getLayoutParams();
            lp.height = DensityUtils.dp2px(context, 385);
            binding.ruleStub.getRoot().setLayoutParams(lp);

            // Hiding the main layout leaves only the rule page on screen. The iv_back branch
            // undoes each of these visibility changes.
            binding.mainLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv_back) {
            binding.bookNameText.setText("批量下载");
            binding.downloadFreeLayout.setVisibility(View.VISIBLE);
            binding.ruleStub.getRoot().setVisibility(View.GONE);
            binding.buyMoreStub.getRoot().setVisibility(View.VISIBLE);
            binding.mainLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other id, such as the confirm button, goes to SubscribeBookDialog's own
            // handling.
            super.onClick(view);
        }
    }

    @Override
    protected void onBuySuccess() {
        // subscribeFromChapter reads its start from chapterInfo, so the purchased start chapter
        // from the quote must be copied in first.
        chapterInfo.setChapter_id(chapterBuyData.getChapter_id());
        BatchSubscribeHelper.subscribeFromChapter(context, chapterInfo, chapterCount, this);
    }

    /**
     * 批量购买章节
     */
    @Override
    protected void buyChapters() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        // The request carries the user id, token, book id, the quote's start chapter, the sort id
        // and chapterCount.
        Call<HttpResult<Object>> call = api.doBuyMoreChapter(UserSession.getUserId(), UserSession.getToken(),
                chapterInfo.getBook_id(), chapterBuyData.getChapter_id(), chapterInfo.getSortid(), chapterCount);
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                // Only a non-null body with its flag set triggers the subscription. A false flag
                // or a network failure leaves the dialog without any visible reaction.
                if (response.body() != null && response.body().isFlag()) {
                    onBuySuccess();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {

            }
        });
    }

    /**
     * 下载开始
     */
    @Override
    public void onStart(String starttitle) {
        Toast.makeText(context, starttitle, Toast.LENGTH_SHORT).show();
    }

    /**
     * 错误提示
     */
    @Override
    public void onError(String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载失败
     */
    @Override
    public void onFailure(String data) {
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    /**
     * 订阅成功
     */
    @Override
    public void onSuccess(String success) {
        Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
        // Sent only after a successful subscription, so receivers registered for this action can
        // reload their reading data.
        context.sendBroadcast(new Intent("broadcast_read_data_chg"));
    }
}

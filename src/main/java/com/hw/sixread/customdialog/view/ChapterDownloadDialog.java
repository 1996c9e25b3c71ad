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
     * Switches the shared subscribe dialog into download mode. The pay section is hidden, the
     * batch list is shown, and sortId is set to 0 before requestBuyData is called last.
     */
    @Override
    protected void initView() {
        binding.titleText.setText("批量下载");
        subscribeLabel = "确认下载";
        setConfirmText(subscribeLabel);
        binding.contentLayout.setVisibility(View.VISIBLE);
        // A ViewStub can be inflated only once, so initView must run only once per dialog.
        binding.batchStub.getViewStub().inflate();
        binding.payLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.bodyLayout.getLayoutParams();
        // The body height is fixed at 100dp, converted to pixels for the screen density.
        lp.height = DensityUtils.dpToPx(context, 100);
        binding.bodyLayout.setLayoutParams(lp);

        binding.downloadButton.setVisibility(View.VISIBLE);
        binding.downloadButton.setOnClickListener(clickListener);
        sortId = 0;
        requestBuyData();
        MobclickAgent.onEvent(context, "um_event_batch_download_dialog");
    }

    @Override
    public void onClick(View view) {
        // A free download starts at the first chapter with this dialog as callback, so progress
        // and errors come back as toasts.
        if (view.getId() == R.id.ry_download_free) {
            BatchSubscribeHelper.subscribeFromFirstChapter(context, chapterInfo, 1, this);
            // dismiss can throw when the window is no longer attached. The error is only logged.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.tv_rule) {
            binding.titleText.setText("批量下载规则");
            binding.batchStub.getRoot().setVisibility(View.GONE);
            binding.downloadButton.setVisibility(View.GONE);
            binding.ruleLayout.setVisibility(View.VISIBLE);
            // The rule stub inflates on first open. After that getViewStub() returns null and the
            // inflated root is shown again.
            if (binding.ruleStub.getViewStub() != null) {
                binding.ruleStub.getViewStub().inflate();
            } else {
                binding.ruleStub.getRoot().setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.ruleStub.getRoot().getLayoutParams();
            // The rule page height is fixed at 385dp.
            lp.height = DensityUtils.dpToPx(context, 385);
            binding.ruleStub.getRoot().setLayoutParams(lp);

            binding.bodyLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv_back) {
            // Back restores exactly the views the rule page hid.
            binding.titleText.setText("批量下载");
            binding.downloadButton.setVisibility(View.VISIBLE);
            binding.ruleStub.getRoot().setVisibility(View.GONE);
            binding.batchStub.getRoot().setVisibility(View.VISIBLE);
            binding.ruleLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.bodyLayout.setVisibility(View.VISIBLE);
        } else {
            // Other clicks fall through to SubscribeBookDialog.
            super.onClick(view);
        }
    }

    @Override
    protected void subscribeChapters() {
        // subscribeFromChapter starts at chapterInfo's chapter id, so the purchased chapter id is
        // copied there first.
        chapterInfo.setChapter_id(chapterBuyData.getChapter_id());
        BatchSubscribeHelper.subscribeFromChapter(context, chapterInfo, chapterCount, this);
    }

    /**
     * 批量购买章节
     */
    @Override
    protected void buyChapters() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        Call<HttpResult<Object>> call = api.doBuyMoreChapter(UserSession.getUserId(), UserSession.getToken(),
                chapterInfo.getBook_id(), chapterBuyData.getChapter_id(), chapterInfo.getSortid(), chapterCount);
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                // Chapters are subscribed only after a response whose flag is set.
                if (response.body() != null && response.body().isFlag()) {
                    subscribeChapters();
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
        // Notifies receivers of this action that reading data changed after a successful
        // subscription.
        context.sendBroadcast(new Intent("broadcast_read_data_chg"));
    }
}

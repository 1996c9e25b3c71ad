/*
 * Reuses the whole-book dialog as a download chooser with two options, a free download and the
 * whole book. The chosen option is tracked in selectedView, and picking the whole-book row asks
 * the server whether the book is already bought, which sets isBought. The confirm button then does
 * one of four things: starts a free download (type 1), subscribes an already bought book (type 3),
 * opens recharge on a short balance, or buys the book. A successful purchase subscribes with this
 * dialog as the download callback.
 */
package com.hw.sixread.customdialog.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.hw.sixread.chapterdownload.callback.DownloadCallback;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.R;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.helper.BatchSubscribeHelper;
import com.hw.sixread.lib.UserSession;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WholeDownloadBookDialog extends WholeBookDialog implements DownloadCallback {
    private TextView tvFree;
    private RelativeLayout rlWhole;
    /**
     * Set only by checkWholeBookBought's response. It stays false until the server answers, so a
     * confirm tapped before then treats the book as not bought.
     */
    private boolean isBought;
    /**
     * Compared by identity against tvFree and rlWhole. It starts at tvFree, and only those two
     * views are ever stored.
     */
    private View selectedView;

    @Override
    protected void bindBookInfo() {
        // Replaces the parent's bindBookInfo without calling it, so the whole-book stub and its
        // cover and price views are never inflated. This stub is inflated instead.
        binding.downloadAllStub.getViewStub().inflate();
        binding.dialogNameText.setText("批量下载");

        // The parent's getView may already have set the recharge label. bindBookInfo runs after
        // that check, so this call overrides it.
        binding.buyButton.setText("确认下载");
        binding.lineView.setBackgroundColor(Color.parseColor("#eeeeee"));

        TextView tvWholePrice = (TextView) binding.getRoot().findViewById(R.id.tv_whole_price);
        // Shown in yuan by dividing by 100; for example, 990 shows "9.9元".
        tvWholePrice.setText((chapterInfo.getWhole_price() / 100f) + "元");

        tvFree = (TextView) binding.getRoot().findViewById(R.id.tv_free);
        tvFree.setSelected(true);
        // The free option is preselected, so the pay text starts at 0 and replaces the whole price
        // that getView wrote.
        binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + 0 + "</font>创币"));
        selectedView = tvFree;
        tvFree.setOnClickListener(clickListener);

        rlWhole = (RelativeLayout) binding.getRoot().findViewById(R.id.ry_whole);
        rlWhole.setOnClickListener(clickListener);

        MobclickAgent.onEvent(context, "um_event_whole_download_dialog");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_free) {
            tvFree.setSelected(true);
            rlWhole.setSelected(false);
            // Switching back restores the confirm label, which checkWholeBookBought may have
            // replaced with the recharge label.
            binding.buyButton.setText("确认下载");
            binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + 0 + "</font>创币"));
            selectedView = tvFree;
        } else if (view.getId() == R.id.ry_whole) {
            rlWhole.setSelected(true);
            tvFree.setSelected(false);
            selectedView = rlWhole;
            //请求购买状态
            checkWholeBookBought();
        } else if (view.getId() == R.id.bt_buy) {
            if (selectedView == tvFree) {
                BatchSubscribeHelper.subscribeFromFirstChapter(context, chapterInfo, 1, this);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedView == rlWhole) {
                // An already bought book is subscribed directly with target type 3, with no new
                // purchase.
                if (isBought) {
                    BatchSubscribeHelper.subscribeFromFirstChapter(context, chapterInfo, 3, this);
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((chapterInfo.getWhole_price() > chapterInfo.getUser_money()) || chapterInfo.getUser_money() == 0) {
                    Intent intent = new Intent("android.intent.action.recharge");
                    context.startActivity(intent);
                } else {
                    // No dismiss here. After a flagged response the parent's buyWholeBook
                    // dismisses the dialog and calls the overridden orderWholeBook.
                    buyWholeBook();
                }
            }
        }
    }

    @Override
    protected void orderWholeBook() {
        // Passes this instead of null, so the download events appear as this dialog's toasts
        // rather than the helper's single success toast.
        BatchSubscribeHelper.subscribeFromFirstChapter(context, chapterInfo, 3, this);
    }

    /**
     * 查询全本状态
     */
    private void checkWholeBookBought() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        Call<HttpResult<Object>> call = api.buyAllBookStatus(UserSession.getUserId(),
                UserSession.getToken(), chapterInfo.getBook_id());
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                if (response.body() != null && response.body().isFlag()) {
                    // The content is expected to be a map whose status key holds a boolean. A
                    // missing key or a different type throws when it is cast and unboxed.
                    LinkedTreeMap jsonObject = (LinkedTreeMap) response.body().getContent();
                    isBought =  (boolean) jsonObject.get("status");
                    // A bought book costs nothing more, so the pay text shows 0. Otherwise the
                    // whole price is shown, and the button asks for a recharge when the balance is
                    // short.
                    if (isBought) {
                        binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + 0 + "</font>创币"));
                    } else {
                        if ((chapterInfo.getWhole_price() > chapterInfo.getUser_money()) || chapterInfo.getUser_money() == 0) {
                            binding.buyButton.setText("余额不足，请充值");
                        }
                        binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + chapterInfo.getWhole_price() + "</font>创币"));
                    }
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
        // Unlike ChapterDownloadDialog, a successful download here shows only a toast and sends no
        // broadcast.
        Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
    }
}

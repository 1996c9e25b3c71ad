/*
 * Builds and drives the whole-book purchase dialog. getView stores the context, chapter, listeners
 * and host dialog in fields, inflates the layout and shows the price and balance. It then calls
 * bindBookInfo and bindClickListener, which subclasses override to change the body. On the buy
 * button, a short balance opens the recharge screen; otherwise buyWholeBook sends the purchase,
 * and a flagged response makes orderWholeBook subscribe the whole book from its first chapter.
 */
package com.hw.sixread.customdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.R;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.binding.WholeChapterDialogBinding;
import com.hw.sixread.customdialog.helper.BatchSubscribeHelper;
import com.hw.sixread.customdialog.data.CheckBookInfo;
import com.hw.sixread.customdialog.listener.IBookDialog;
import com.hw.sixread.customdialog.listener.IChapterDialogListener;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WholeBookDialog implements IBookDialog {
    protected WholeChapterDialogBinding binding;
    protected Context context;
    protected ChapterInfo chapterInfo;
    protected View.OnClickListener clickListener;
    protected Dialog dialog;
    // 回调
    protected IChapterDialogListener listener;

    @Override
    public View getView(Context context, ChapterInfo data, View.OnClickListener clickListener, IChapterDialogListener iDialogListener, Dialog dialog, CheckBookInfo check_bookinfo) {
        // Every later method reads these fields, so getView must run before onClick or
        // buyWholeBook.
        this.context = context;
        this.chapterInfo = data;
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.listener = iDialogListener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.layout_whole_chapter_dialog, null, false);
        // The price and balance are shown here in raw units, while bindBookInfo divides by 100 to
        // show yuan. For example, 1500 appears here as "1500" and there as "15.0元".
        binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + chapterInfo.getWhole_price() + "</font>创币"));
        binding.balanceText.setText(Html.fromHtml("账户余额: <font color='#f96650'>" + chapterInfo.getUser_money() + "</font>创币"));
        // The balance counts as short when the price exceeds it or when it is 0, so a price of 0
        // with a balance of 0 still shows the recharge label. onClick repeats the same test.
        if ((chapterInfo.getWhole_price() > chapterInfo.getUser_money()) || chapterInfo.getUser_money() == 0) {
            binding.buyButton.setText("余额不足，请充值");
        }
        bindBookInfo();
        bindClickListener();
        return binding.getRoot();
    }

    protected void bindClickListener() {
        binding.buyButton.setOnClickListener(clickListener);
    }

    protected void bindBookInfo() {
        MobclickAgent.onEvent(context, "um_event_read_whole_dialog");
        // findViewById on the root finds these views only after the stub has been inflated, so
        // every lookup below depends on this call. A ViewStub can be inflated only once.
        binding.allBookStub.getViewStub().inflate();
        binding.dialogNameText.setText("全本购买");
        ImageView ivBookCover = (ImageView) binding.getRoot().findViewById(R.id.iv_book_cover);
        ImageLoader.loadBookCover(chapterInfo.getBook_cover(), ivBookCover);
        TextView tvBookName = (TextView) binding.getRoot().findViewById(R.id.tv_book_name);
        tvBookName.setText(chapterInfo.getBook_name());
        TextView tvWord = (TextView) binding.getRoot().findViewById(R.id.tv_word);
        tvWord.setText("字数: " + chapterInfo.getWord_count() + "字");
        TextView tvMoney = (TextView) binding.getRoot().findViewById(R.id.tv_money);
        tvMoney.setText("价格: " + chapterInfo.getWhole_price() / 100f + "元");
        TextView tvOriginalMoney = (TextView) binding.getRoot().findViewById(R.id.tv_original_money);
        tvOriginalMoney.setText(Html.fromHtml("原价: " + chapterInfo.getOriginal_whole_price() / 100f + "元"));
        tvOriginalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onClick(View view) {
        // Only the buy button is handled; clicks on any other view do nothing here.
        if (view.getId() == R.id.bt_buy) {
            if (chapterInfo.getWhole_price() > chapterInfo.getUser_money() || chapterInfo.getUser_money() == 0) {
                Intent intent = new Intent("android.intent.action.recharge");
                context.startActivity(intent);
            } else {
                buyWholeBook();
                // The listener is told as soon as the request is queued, before the server
                // answers.
                if (listener != null) {
                    listener.onCallBack(chapterInfo);
                }
            }
            // The dismiss runs in both branches, including after the recharge screen is opened.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void buyWholeBook() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        Call<HttpResult<Object>> call = api.userBuyAllBook(UserSession.getUserId(),
                UserSession.getToken(), chapterInfo.getBook_id());
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                // A flagged response subscribes the book and closes the dialog. Any other response
                // relabels the button to ask for a recharge. WholeDownloadBookDialog does not
                // dismiss before buying, so for that dialog this is where it closes.
                if (response.body() != null && response.body().isFlag()) {
                    orderWholeBook();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    binding.buyButton.setText("余额不足，请充值");
                }
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
            }
        });
    }

    protected void orderWholeBook() {
        // Target type 3 with a null callback, so the helper shows its own success toast right
        // after queueing.
        BatchSubscribeHelper.subscribeFromFirstChapter(context, chapterInfo, 3, null);
    }
}

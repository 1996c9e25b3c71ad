/*
 * Shows a dialog whose content depends on the book's type. The constructor sends a getBookType
 * request through BuyApi. When the response arrives, it asks the IBookDialog to build the content
 * view from the returned CheckBookInfo content. That IBookDialog receives this dialog both as the
 * dialog and as the click listener, and clicks on this dialog are forwarded back to it. Until the
 * response arrives, the dialog has no content view.
 */
package com.hw.sixread.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.data.CheckBookInfo;
import com.hw.sixread.customdialog.listener.IBookDialog;
import com.hw.sixread.customdialog.listener.IChapterDialogListener;
import com.hw.sixread.lib.UserSession;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterDialog extends Dialog implements View.OnClickListener, Serializable {

    /**
     * Builds the content view and handles forwarded clicks. When it is null, no view is ever set
     * and clicks have no effect.
     */
    private IBookDialog bookDialog;

    public ChapterDialog(final Context context, final ChapterInfo data, IBookDialog iBookDialog, IChapterDialogListener iDialogListener, int themeResId) {
        super(context, themeResId);
        bookDialog = iBookDialog;
        this.setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The content view is built only after the book type has been fetched
        BuyApi api = ApiFactory.create(BuyApi.class);
        // The request carries the signed-in user's id and sign from UserSession and the book id of
        // the given chapter.
        Call<HttpResult<CheckBookInfo>> call = api.getBookType(UserSession.getUserId(), UserSession.getUserSign(), data.getBook_id());
        // enqueue runs the call asynchronously. On Android, Retrofit delivers the callback on the
        // main thread, so setContentView can be called from it.
        call.enqueue(new Callback<HttpResult<CheckBookInfo>>() {
            @Override
            public void onResponse(Call<HttpResult<CheckBookInfo>> call, Response<HttpResult<CheckBookInfo>> response) {
                // With no IBookDialog, or no body (an error status), no content view is set, but
                // the window layout below still runs.
                if (bookDialog != null && response.body() != null) {
                    setContentView(bookDialog.getView(context, data, ChapterDialog.this, iDialogListener, ChapterDialog.this, response.body().getContent()));
                }
                // Reads the window's attribute object and sets its width to match the parent and
                // its height to wrap the content. The gravity call places the window at the
                // bottom.
                WindowManager.LayoutParams winParams = getWindow().getAttributes();
                winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setGravity(Gravity.BOTTOM);
            }

            @Override
            public void onFailure(Call<HttpResult<CheckBookInfo>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (bookDialog != null) {
            bookDialog.onClick(v);
        }
    }
}

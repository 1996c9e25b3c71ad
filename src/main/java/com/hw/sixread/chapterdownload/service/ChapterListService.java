/*
 * Fetches a book's chapter list in the background and stores it in the local ChapterList table.
 * onHandleIntent copies the book id and starting sort id from the intent extras into fields, and
 * requestChapters then builds the API call from them plus the session's link id and user flag. The
 * call is enqueued and returns at once, so the result is handled later in the callback. The
 * callback saves through ChapterListDao only when there is a body, its flag is set and the list is
 * non-empty; a failed request writes nothing.
 */
package com.hw.sixread.chapterdownload.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.hw.sixread.chapterdownload.api.ChapterApi;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 后台请求章节列表
 */

public class ChapterListService extends IntentService {
    private int sortId;//开始的sortid
    private String bookId;
    public ChapterListService() {
        super("Download");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read with the untyped get and turned into text, so a numeric or a string extra both
        // work.
        bookId = String.valueOf(intent.getExtras().get("bookid"));
        // Bundle.getInt gives 0 when the extra is missing.
        sortId = intent.getExtras().getInt("sortid");
        requestChapters();
    }

    /**
     * 请求章节列表
     */
    private void requestChapters() {
        ChapterApi api = ApiFactory
                .create(ChapterApi.class);
        Log.e("readerlog","开始请求");
        // The sort id goes out as text, like the book id.
        Call<HttpResult<BaseListEntity<ChapterInfo>>> call = api.getChapterList(UserSession.getLinkId(), UserSession.getUserFlag(), bookId
                , String.valueOf(sortId));
        // Retrofit runs the request on its own thread; onHandleIntent does not wait for it.
        call.enqueue(new Callback<HttpResult<BaseListEntity<ChapterInfo>>>() {
            @Override
            public void onResponse(Call<HttpResult<BaseListEntity<ChapterInfo>>> call, Response<HttpResult<BaseListEntity<ChapterInfo>>> response) {
                Log.e("readerlog","返回请求");
                // An error status comes without a body.
                HttpResult<BaseListEntity<ChapterInfo>> result = response.body();
                ArrayList<ChapterInfo> chapterInfos = result != null && result.isFlag() ? result.getContent().getData() : null;
                if (result != null && result.isFlag()){
                    // Chapters are saved only for a body, a successful flag and a non-empty list;
                    // otherwise nothing is written.
                    if (chapterInfos != null && chapterInfos.size() != 0){
                        Log.i("readerlog", "进入");
                        ChapterListDao chapterListDao = new ChapterListDao(UserSession.context);
                        chapterListDao.saveChapters(chapterInfos);
                    }
                }
            }

            // Failures are neither logged nor retried.
            @Override
            public void onFailure(Call<HttpResult<BaseListEntity<ChapterInfo>>> call, Throwable t) {

            }
        });

    }
}

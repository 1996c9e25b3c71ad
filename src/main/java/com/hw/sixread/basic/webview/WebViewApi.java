/*
 * Retrofit call that reports a finished share for the given user id and signature; the data in the
 * answer is taken as a plain Object.
 */
package com.hw.sixread.basic.webview;

import com.hw.sixread.comment.http.HttpResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls of the in-app web page, relative to the server's "Other/" address: a finished share is reported.
 */
public interface WebViewApi {
    @GET("share_report")
    Call<HttpResult<Object>> reportShare(@Query("user_id") String userId, @Query("user_sign") String sign,
                                         @Query("devos") String devos);
}

/*
 * Retrofit declarations of the user calls: each method returns a Call that is not yet run, and its
 * answer body is parsed into an HttpResult wrapping a UserInfo.
 */
package com.hw.sixread.api;

import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.entity.UserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's user calls.
 */
public interface UserApi {
    /** Sign-in by user name: the user's info with user_id and sign_key. */
    @GET("user/login")
    Call<HttpResult<UserInfo>> login(@Query("user_name") String userName, @Query("devos") String devos);

    /**
     * Fetches a user's info again, sending the user id and signature with devos and version as
     * query parameters.
     */
    @GET("user/info")
    Call<HttpResult<UserInfo>> getUserInfo(@Query("user_id") String userId, @Query("user_sign") String token,
                                           @Query("devos") String devos, @Query("version") String version);
}

/*
 * Retrofit call that fetches the bookstore's recommended data, parsed as an HttpResult wrapping a
 * BaseDataEntity of BookRecommend, for the given devos, user id and signature.
 */
package com.hw.sixread.bookstore.api;

import com.hw.sixread.comment.entity.BaseDataEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.entity.BookRecommend;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The bookstore's recommend tab.
 */
public interface IBookstoreApi {
    @GET("bookstore/recommend")
    Call<HttpResult<BaseDataEntity<BookRecommend>>> getBookRecommendDatas(@Query("devos") String devos,
            @Query("user_id") String userId, @Query("user_sign") String userSign);
}

package com.hw.sixread.api;

import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.entity.CommonBookInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's book calls.
 */
public interface BookApi {
    // recommend tab

    /** The search screen's books whose name or author contains the keyword. */
    @GET("book/search")
    Call<HttpResult<BaseListEntity<CommonBookInfo>>> searchBooks(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("keyword") String keyword, @Query("devos") String devos);

    // rank, category, offers and search

    // bookshelf

    // book detail, directory and rewards
}

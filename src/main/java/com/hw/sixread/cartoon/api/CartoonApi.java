/*
 * Retrofit declarations for the comic screens. Each returns a Call that is not yet run, and its
 * body is parsed into an HttpResult around the named entity. Unlike the other calls, getChapter
 * sends no user id, signature or devos.
 */
package com.hw.sixread.cartoon.api;

import com.hw.sixread.cartoon.entity.Cartoon;
import com.hw.sixread.cartoon.entity.CartoonArea;
import com.hw.sixread.cartoon.entity.CartoonChapter;
import com.hw.sixread.cartoon.entity.Catalogs;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The comic calls: the area (hot and rank lists), all comics paged, a comic's paged catalogue and one chapter.
 */
public interface CartoonApi {
    /**
     * One answer carries both the hot comics and the rank list, as a CartoonArea.
     */
    @GET("cartoon/area")
    Call<HttpResult<CartoonArea>> getCartoonArea(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                                 @Query("devos") String devos);

    /** All comics, hot first; page from 1, 10 comics a page. */
    @GET("cartoon/list")
    Call<HttpResult<BaseListEntity<Cartoon>>> getCartoonList(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                                            @Query("page") int page, @Query("devos") String devos);

    /** order "0" first chapter first, "1" last first; page from 1, 10 chapters a page. */
    @GET("cartoon/catalogs")
    Call<HttpResult<Catalogs>> getCatalogs(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                           @Query("book_id") String bookId, @Query("order") String order,
                                           @Query("page") int page, @Query("devos") String devos);

    /** chapter_id "0" gives the first chapter. */
    @GET("cartoon/chapter")
    Call<HttpResult<CartoonChapter>> getChapter(@Query("book_id") String bookId, @Query("chapter_id") String chapterId);
}

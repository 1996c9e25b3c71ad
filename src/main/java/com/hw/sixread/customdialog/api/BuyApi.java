/*
 * Declares the Retrofit endpoints for checking and buying chapters and whole books. Each one is an
 * HTTP GET whose arguments become query parameters, and each identifies the user by user_id and
 * user_sign. A Call is returned from an instance made by ApiFactory.create. It sends nothing until
 * it is executed or enqueued.
 */
package com.hw.sixread.customdialog.api;

import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.data.ChapterBuyData;
import com.hw.sixread.customdialog.data.ChapterPriceData;
import com.hw.sixread.customdialog.data.CheckBookInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BuyApi {

    /**
     * The payload type is Object, so callers get no typed content, only the HttpResult wrapper.
     */
    @GET("ClientV5/user_buy_all_book")
    Call<HttpResult<Object>> userBuyAllBook(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("book_id") int bookId
    );

    @GET("ClientV5/buy_more_chapter_check")
    Call<HttpResult<ChapterBuyData>> checkBuyMoreChapter(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("book_id") int bookId,
            @Query("cindex") int cindex

    );

    @GET("ClientV5/chapter_price_sum")
    Call<HttpResult<ChapterPriceData>> chapterPriceSum(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("cindex") int cindex,
            @Query("chapter_count") int chapterCount,
            @Query("book_id") int bookId
    );

    @GET("ClientV5/do_buy_more_chapter")
    Call<HttpResult<Object>> doBuyMoreChapter(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("book_id") int bookId,
            @Query("chapter_id") int chapterId,
            @Query("cindex") int cindex,
            @Query("buy_count") int buyCount
    );

    /**
     * Like userBuyAllBook, this returns an untyped payload.
     */
    @GET("ClientV5/buy_allbook_status")
    Call<HttpResult<Object>> buyAllBookStatus(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("book_id") int bookId
    );

    /**
     * Used by ChapterDialog, which passes the returned CheckBookInfo content to
     * IBookDialog.getView.
     */
    @GET("clientV5/get_book_type_v530")
    Call<HttpResult<CheckBookInfo>> getBookType(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("book_id") int bookId
    );
}

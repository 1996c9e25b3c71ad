package com.hw.sixread.api;

import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.data.WholeBookInfo;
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

    /** 排行榜: content.data = ranks, each with type_id, type_name and its top book_list */
    @GET("client/rank_list")
    Call<HttpResult<Object>> getRankList(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                         @Query("devos") String devos, @Query("version") String version);

    /** 一个排行榜一个周期 (1 日, 2 周, 3 月) 的书, 分页 */
    @GET("client/rank_books")
    Call<HttpResult<BaseListEntity<CommonBookInfo>>> getRankBooks(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("devos") String devos, @Query("rank_id") String rankId,
            @Query("period") String period, @Query("channel") String channel, @Query("page") String page,
            @Query("page_size") String pageSize, @Query("version") String version);

    /** 书库: 一个分类的书, 分页 */
    @GET("client/category_books")
    Call<HttpResult<BaseListEntity<CommonBookInfo>>> getCategoryBooks(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("devos") String devos, @Query("channel_id") String channelId,
            @Query("page") String page, @Query("page_size") String pageSize, @Query("version") String version);

    /** 特惠: 整本优惠的书, 按 all_dy (最热) 或 create_date (最新) 排序, 分页 */
    @GET("client/whole_book_list")
    Call<HttpResult<BaseListEntity<WholeBookInfo>>> getWholeBookList(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("sort") String sort, @Query("page") int page,
            @Query("page_size") int pageSize);

    // bookshelf

    // book detail, directory and rewards
}

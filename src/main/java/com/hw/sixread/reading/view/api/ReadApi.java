/*
 * Retrofit endpoint definitions for the reading module. Each method is an HTTP GET to a path
 * relative to the client's base URL, and each argument becomes a query parameter under its
 * annotated name. Every method takes user_id, user_sign and devos, and ReadSettingActivity passes
 * "1" as devos. A method only builds a Call; nothing is sent until the caller executes or enqueues
 * it, as ReadSettingActivity does through request(). Most responses are typed as
 * HttpResult<Object>, so callers read fields from the untyped body. For example, buy_flag is read
 * by casting the body to a map.
 */
package com.hw.sixread.reading.view.api;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.reading.data.entity.ReadChapterInfoEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Api 请求定义
 */

public interface ReadApi {

    /**
     * 查询阅读任务
     */
    @GET("read_task")
    Call<HttpResult<Object>> getReadTask(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                         @Query("devos") String devos);

    /**
     * 查询书籍是否自动购买
     */
    @GET("newclient/get_book_autobuy")
    Call<HttpResult<Object>> getBookAutoBuy(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                            @Query("book_id") String bookId, @Query("devos") String devos);

    /**
     * 向服务器报告是否自动购买
     */
    @GET("newclient/is_autobuy")
    Call<HttpResult<Object>> isAutoBuy(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                       @Query("book_id") String bookId, @Query("buy_flag") String buyFlag, @Query
                                               ("devos") String devos);

    /**
     * 获取阅读章节信息
     *
     * @param userId    用户ID
     * @param bookId    书ID
     * @param chapterId 章ID
     */
    @GET("client/chapterinfo")
    Call<HttpResult<BaseListEntity<ChapterInfo>>> getChapterInfo(@Query("user_id") String userId, @Query
            ("user_sign") String userSign, @Query("book_id") String bookId,
                                                                 @Query("chapter_id") String chapterId, @Query
                                                                         ("is_buy") String is_buy, @Query
                                                                         ("devos") String devos);

    /**
     * Hits the same path as getChapterInfo but adds allbook_flag and parses the body as
     * ReadChapterInfoEntity instead of BaseListEntity. A caller needing that shape must use this
     * method rather than getChapterInfo.
     */
    @GET("client/chapterinfo")
    Call<HttpResult<ReadChapterInfoEntity<ChapterInfo>>> getChapterInfoAllBook(@Query("user_id") String userId, @Query
            ("user_sign") String userSign, @Query("book_id") String bookId,
                                                                               @Query("chapter_id") String chapterId, @Query
                                                                                       ("is_buy") String is_buy,
                                                                               @Query
                                                                                       ("allbook_flag") String
                                                                                       allbookFlag, @Query
                                                                                       ("devos") String devos);

    /**
     * 书籍放入书架
     *
     * @param userId    用户ID
     * @param bookId    书ID
     * @param chapterId 章ID
     */
    @GET("client/add_bookshelf")
    Call<HttpResult<Object>> addBookshelf(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                          @Query("book_id") String bookId, @Query("chapter_id") String chapterId,
                                          @Query("devos") String devos);

    /**
     * 书籍打赏
     *
     * @param userId    用户ID
     * @param nickName  昵称
     * @param bookId    书ID
     * @param vb_amount 打赏金额
     */
    @GET("client/do_reward")
    Call<HttpResult<Object>> doReward(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                      @Query("nick_name") String nickName, @Query("book_id") String bookId, @Query
                                              ("money") String vb_amount, @Query("devos") String devos);

    /**
     * Sends the chapter id, name and sortid, presumably to record a reading position, under the
     * newclientV4 path rather than client/add_bookshelf.
     */
    @GET("newclientV4/update_bookshelf")
    Call<HttpResult<Object>> updateBookshelf(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                             @Query("book_id") String bookId,
                                             @Query("chapter_id") String chapterId, @Query("chapter_name") String
                                                     chapterName, @Query("sortid") String sortid,
                                             @Query("devos") String devos);

    /**
     * Takes the same parameters as doReward but targets the NewclientVC path. Both send the amount
     * as the money parameter.
     */
    @GET("NewclientVC/do_reward")
    Call<HttpResult<Object>> doRewardVc(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                        @Query("nick_name") String nickName,
                                        @Query("book_id") String bookId, @Query("money") String vb_amount, @Query
                                                ("devos") String devos);
}

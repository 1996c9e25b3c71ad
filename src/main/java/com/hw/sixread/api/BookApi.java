package com.hw.sixread.api;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.data.WholeBookInfo;
import com.hw.sixread.entity.BaseBookDetail;
import com.hw.sixread.entity.BookRewardCheck;
import com.hw.sixread.entity.BookshelfInfo;
import com.hw.sixread.entity.ChoicenessData;
import com.hw.sixread.entity.GiveDetailInfo;
import com.hw.sixread.lib.entity.CommonBookInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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

    /** 书架: content.data = the shelf's books, content.read_record.data = the books read (params user_id, user_sign, devos) */
    @GET("client/bookshelf")
    Call<HttpResult<BookshelfInfo>> getBookshelf(@QueryMap Map<String, String> params);

    /** 加入书架 (the detail's button; the reader's ReadApi.addBookshelf is the same path) */
    @GET("client/add_bookshelf")
    Call<HttpResult<Object>> addBookshelf(@Query("user_id") String userId, @Query("user_sign") String userSign,
            @Query("book_id") String bookId, @Query("chapter_id") String chapterId, @Query("devos") String devos);

    /** 从书架删除: book_ids "1001,1002" */
    @GET("client/delete_bookshelf")
    Call<HttpResult<Object>> deleteBookshelfBooks(@Query("user_id") String userId, @Query("user_sign") String userSign,
            @Query("book_ids") String bookIds, @Query("devos") String devos);

    /** 精选 (the choiceness tab, kept here with the shelf): the featured feed, paged from page 0 */
    @GET("client/choiceness")
    Call<HttpResult<BaseListEntity<ChoicenessData>>> getChoicenessList(@Query("app_param") String appParam,
            @Query("page") String page, @Query("page_size") String pageSize, @Query("user_id") String userId,
            @Query("user_sign") String userSign);

    // book detail, directory and rewards

    /** 书籍详情: content.data = the book, bookfans, comment, similar_books */
    @GET("client/book_detail")
    Call<HttpResult<BaseBookDetail>> getBookDetail(@Query("user_id") String userId, @Query("user_sign") String userSign,
            @Query("book_id") String bookId, @Query("devos") String devos);

    /** 目录: 一页章节, sort "1" 正序 / "0" 倒序 */
    @GET("client/chapter_directory")
    Call<HttpResult<BaseListEntity<ChapterInfo>>> getChapterList(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("devos") String devos, @Query("book_id") String bookId,
            @Query("sort") String sort, @Query("page_size") String pageSize, @Query("page") String page,
            @Query("version") String version);

    /** 打赏粉丝: 一页, 打赏多的在前 */
    @GET("client/reward_list")
    Call<HttpResult<BaseListEntity<BookRewardCheck>>> getRewardList(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("book_id") String bookId, @Query("page") String page,
            @Query("devos") String devos);

    /** The user's rewards to a book (type "1" novel, "2" comic), a page at a time */
    @GET("client/give_list")
    Call<HttpResult<BaseListEntity<GiveDetailInfo>>> getGiveList(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("type") String type, @Query("book_id") String bookId,
            @Query("page") String page, @Query("devos") String devos);

    /** The chapters of a book the user bought, with their prices, a page at a time */
    @GET("client/order_list")
    Call<HttpResult<BaseListEntity<GiveDetailInfo>>> getOrderList(@Query("user_id") String userId,
            @Query("user_sign") String userSign, @Query("book_id") String bookId, @Query("page") String page,
            @Query("devos") String devos);
}

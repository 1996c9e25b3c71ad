/*
 * Retrofit call for a book's chapter list: the Call parses into an HttpResult around a
 * BaseListEntity of ChapterInfo, and link_id, user_type, book_id and sortid are all sent as query
 * strings.
 */
package com.hw.sixread.chapterdownload.api;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The chapter list of a book (no texts), from a sortid on.
 */
public interface ChapterApi {
    @GET("client/chapterlist")
    Call<HttpResult<BaseListEntity<ChapterInfo>>> getChapterList(@Query("link_id") String linkId, @Query("user_type") String userType,
                                                                 @Query("book_id") String bookId, @Query("sortid") String sortId);
}

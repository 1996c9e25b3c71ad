/*
 * Holds the parts of one book's detail answer and hands them out through getters; nothing here
 * changes them.
 */
package com.hw.sixread.entity;

import com.hw.sixread.comment.entity.BaseEntity;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.entity.CommonBookInfo;

import java.util.ArrayList;

/**
 * The detail answer: the book, its reward fans, its comments and books like it.
 */
public class BaseBookDetail extends BaseEntity {
    private BookInfo data;
    /**
     * One entry per fan, kept in the list's own order.
     */
    private ArrayList<BookRewardCheck> bookfans;
    /**
     * Typed as Object, so a caller must check or convert its shape before using it.
     */
    private Object comment;
    private ArrayList<CommonBookInfo> similar_books;

    public BookInfo getData() {
        return data;
    }

    public ArrayList<BookRewardCheck> getBookfans() {
        return bookfans;
    }

    public Object getComment() {
        return comment;
    }

    public ArrayList<CommonBookInfo> getSimilar_books() {
        return similar_books;
    }
}

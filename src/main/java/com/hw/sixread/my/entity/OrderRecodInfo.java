/*
 * Holds one bought-book record with all fields as strings behind getters. IMyApi's four
 * order-record calls return pages of it.
 */
package com.hw.sixread.my.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * A bought book in the user's records: chapter subscriptions or a whole-book purchase, with what it cost.
 */
public class OrderRecodInfo extends BaseEntity {
    private String book_id;
    private String book_name;
    private String author_name;
    private String cover_url;
    private String submit_time;
    /**
     * A string, not a number, so any sum or comparison must parse it first.
     */
    private String price;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public String getPrice() {
        return price;
    }
}

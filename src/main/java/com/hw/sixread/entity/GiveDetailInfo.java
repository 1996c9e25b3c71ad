/*
 * Holds one detail row as text only. Which fields are filled depends on the list the row came
 * from, and the rest stay null.
 */
package com.hw.sixread.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * One row of a book's give or order detail: the coins given (amount) or a bought chapter and its price, and when.
 */
public class GiveDetailInfo extends BaseEntity {
    private String amount;
    /**
     * The time stays as received text; nothing here parses it.
     */
    private String submit_time;
    private String book_name;
    private String chapter_name;
    /**
     * Text, like amount, so it must be parsed before any arithmetic.
     */
    private String price;

    public String getAmount() {
        return amount;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getPrice() {
        return price;
    }
}

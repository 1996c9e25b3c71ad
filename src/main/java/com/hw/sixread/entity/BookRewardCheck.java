/*
 * Holds one fan's reward entry. Every value, the coin amount included, stays text, so a caller
 * must parse amount before doing any arithmetic.
 */
package com.hw.sixread.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * One fan's rewards to a book: name, avatar and the coins given in all.
 */
public class BookRewardCheck extends BaseEntity {
    private String user_name;
    private String user_image;
    private String amount;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getAmount() {
        return amount;
    }
}

/*
 * Holds one reward record as strings, with getters only; no method in the class changes a field.
 */
package com.hw.sixread.my.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * A book the user rewarded: amount is the coins given in all.
 */
public class GiveRecordInfo extends BaseEntity {
    private String book_id;
    private String book_name;
    private String cover_url;
    /**
     * Kept as a string, so the row text shows it exactly as received.
     */
    private String amount;
    private String submit_time;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubmit_time() {
        return submit_time;
    }
}

/*
 * Holds one featured-feed entry as text fields, read only through getters.
 */
package com.hw.sixread.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * One entry of the featured feed: its picture (cover_url) and the book it opens.
 */
public class ChoicenessData extends BaseEntity {
    private String book_id;
    private String book_name_1;
    private String cover_url_1;
    private String cover_url;
    /**
     * The click count is kept as text, so it must be parsed before comparing or summing.
     */
    private String all_click;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name_1() {
        return book_name_1;
    }

    public String getCover_url_1() {
        return cover_url_1;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getAll_click() {
        return all_click;
    }
}

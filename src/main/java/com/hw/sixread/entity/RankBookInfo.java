/*
 * Mutable holder for one ranked book: plain getters and setters over the id, name and cover
 * address, with no checks on the values set.
 */
package com.hw.sixread.entity;

/**
 * One book of a rank strip.
 */
public class RankBookInfo {
    private String book_id;
    private String book_name;
    private String cover_url;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }
}

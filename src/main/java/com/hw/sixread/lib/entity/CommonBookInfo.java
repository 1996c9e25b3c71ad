/*
 * Holds one list book's id, name, author, description and cover address as text, read only through
 * getters.
 */
package com.hw.sixread.lib.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * A book of a list (category, rank, search, offers): id, name, author, intro and cover.
 */
public class CommonBookInfo extends BaseEntity {
    /**
     * The id a detail screen is opened with; BookRankFragment passes it under "bookid".
     */
    private String book_id;
    private String book_name;
    private String author_name;
    private String description;
    private String cover_url;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getDescription() {
        return description;
    }

    public String getCover_url() {
        return cover_url;
    }
}

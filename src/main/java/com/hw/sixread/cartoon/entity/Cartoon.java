/*
 * Read-only holder of one comic's fields as the server sends them. The field names match the
 * answer's keys, and with no setters the values come only from parsing.
 */
package com.hw.sixread.cartoon.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

/**
 * A comic as the area and the catalogue send it. Counts are Strings: they go straight to setText.
 */
public class Cartoon extends BaseEntity {
    /**
     * book_id stays a String; the comic screens pass it on as a String extra.
     */
    private String book_id;
    private String book_name;
    private String author_name;
    private String cover_url;
    private String description;
    private String chapter_count;
    private String all_click;
    private ArrayList<String> keyword;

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

    public String getDescription() {
        return description;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public String getAll_click() {
        return all_click;
    }

    public ArrayList<String> getKeyword() {
        return keyword;
    }
}

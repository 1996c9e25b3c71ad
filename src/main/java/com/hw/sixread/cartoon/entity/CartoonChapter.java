/*
 * Read-only chapter fields filled from the server answer. A catalogue row fills only the id and
 * name, while the getChapter answer also fills the pictures, book name and cover. chapter_id is a
 * String, and the reader parses it to an int when it saves the history.
 */
package com.hw.sixread.cartoon.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

/**
 * A comic chapter: a catalogue row, or with its pictures' addresses (content) and its comic's name and cover when the
 * reader asks for it.
 */
public class CartoonChapter extends BaseEntity {
    private String chapter_id;
    private String chapter_name;
    private ArrayList<String> content;
    private String book_name;
    private String cover_url;

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getCover_url() {
        return cover_url;
    }
}

/*
 * Read-only answer of getCatalogs: bookinfo describes the comic, and chapter_list holds the page's
 * chapters in the order the call asked for.
 */
package com.hw.sixread.cartoon.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

/**
 * One catalogue page: the comic and up to 10 of its chapters.
 */
public class Catalogs extends BaseEntity {
    private Cartoon bookinfo;
    private ArrayList<CartoonChapter> chapter_list;

    public Cartoon getBookinfo() {
        return bookinfo;
    }

    public ArrayList<CartoonChapter> getChapter_list() {
        return chapter_list;
    }
}

/*
 * Mutable holder for one rank. It pairs a numeric type id with its name and the list of books
 * shown for it.
 */
package com.hw.sixread.entity;

import java.util.ArrayList;

/**
 * One rank: its id, name and top books.
 */
public class RankInfo {
    private int type_id;
    private String type_name;
    private ArrayList<RankBookInfo> book_list;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public ArrayList<RankBookInfo> getBook_list() {
        return book_list;
    }

    /**
     * Stores the given list itself, so later changes to that list also show here.
     */
    public void setBook_list(ArrayList<RankBookInfo> book_list) {
        this.book_list = book_list;
    }
}

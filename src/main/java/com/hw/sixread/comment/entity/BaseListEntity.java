/*
 * Typed body of an answer's content when it holds a list; data stays null if the JSON has none.
 */
package com.hw.sixread.comment.entity;

import java.util.ArrayList;

/**
 * A list answer: {"data": [...]}.
 */
public class BaseListEntity<T> extends BaseEntity {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}

/*
 * Read-only answer of getCartoonArea, holding two lists of Cartoon that the area screen shows
 * separately.
 */
package com.hw.sixread.cartoon.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

/**
 * The comic area: the hot comics (data) and the rank list (rank).
 */
public class CartoonArea extends BaseEntity {
    private ArrayList<Cartoon> data;
    private ArrayList<Cartoon> rank;

    public ArrayList<Cartoon> getData() {
        return data;
    }

    public ArrayList<Cartoon> getRank() {
        return rank;
    }
}

/*
 * Plain value object with getters and setters for one read request, serialised as JSON between
 * screens. clone gives a shallow copy through Object.clone: the primitive and String fields can
 * then be reassigned on either copy without affecting the other, while read_time stays the same
 * Date object in both.
 */
package com.hw.sixread.reading.data.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.Date;

/**
 * Where and how to read: the book, the chapter, the start position and the request flags
 * (read_flag 0 preload, 1 next block, 2 user action). Travels as JSON in the reader's intent.
 */
public class ReadInfo extends BaseEntity implements Cloneable {
    private int book_id;
    private String book_name;
    private int chapter_id;
    private String chapter_name;
    /**
     * Starting position within the chapter; 0 unless set.
     */
    private int start_word;
    /**
     * An int left at 0 unless set, so a request that never sets it reads as a preload.
     */
    private int read_flag;
    private int is_buy;
    private int open_pos;
    private int chapter_count;
    private String cover_url;
    /**
     * Kept alongside start_word and carried in the JSON; this class does not check that the two
     * agree.
     */
    private String line_text;
    private Date read_time;
    private int last_update_chapter_id;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getStart_word() {
        return start_word;
    }

    public void setStart_word(int start_word) {
        this.start_word = start_word;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getOpen_pos() {
        return open_pos;
    }

    public void setOpen_pos(int open_pos) {
        this.open_pos = open_pos;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getLine_text() {
        return line_text;
    }

    public void setLine_text(String line_text) {
        this.line_text = line_text;
    }

    public Date getRead_time() {
        return read_time;
    }

    public void setRead_time(Date read_time) {
        this.read_time = read_time;
    }

    public int getLast_update_chapter_id() {
        return last_update_chapter_id;
    }

    public void setLast_update_chapter_id(int last_update_chapter_id) {
        this.last_update_chapter_id = last_update_chapter_id;
    }

    /**
     * Returns Object, so callers cast the result to ReadInfo.
     */
    @Override
    public Object clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}

/*
 * Data carrier for a shelf or history book, filled through its setters or from JSON and written
 * out whole by getBookStr. The yes/no and status fields are kept as the strings received, and
 * getIsRecommend turns is_recommend into a boolean. The selected field exists only for shelf
 * editing and is kept out of the JSON.
 */
package com.hw.sixread.reading.data.entity;

import com.google.gson.Gson;
import com.hw.sixread.comment.entity.BaseEntity;

import java.util.Date;

/**
 * A book on the shelf / in the reading history (server JSON and a TextBookHistory row).
 */
public class BookData extends BaseEntity {
    /**
     * An int, so a key missing from the JSON leaves 0 rather than null.
     */
    private int book_id;
    private String book_name;
    private String author_name;
    private String cover_url;
    /**
     * The server's newest chapter; id, name and date are separate fields and are not kept in step
     * by this class.
     */
    private int last_update_chapter_id;
    private String last_update_chapter_name;
    private Date last_update_chapter_date;
    /**
     * The chapter last opened, with its name and time; set independently of the newest-chapter
     * fields.
     */
    private int last_read_chapter_id;
    private String last_read_chapter_name;
    private Date last_read_time;
    private int start_word;
    private int cindex;
    private int all_chapter;
    private int surplus;
    /**
     * Kept as strings; only getIsRecommend interprets this one, and the others are compared as
     * text by callers.
     */
    private String is_recommend;
    private String month_vip;
    private String is_finish;
    /**
     * "10" is a comic.
     */
    private String book_status;
    /**
     * Set only on recommendation entries.
     */
    private String type_id;
    /**
     * Edit-mode selection on the shelf; not data, so left out of JSON.
     */
    private transient boolean selected;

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

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getLast_update_chapter_id() {
        return last_update_chapter_id;
    }

    public void setLast_update_chapter_id(int last_update_chapter_id) {
        this.last_update_chapter_id = last_update_chapter_id;
    }

    public String getLast_update_chapter_name() {
        return last_update_chapter_name;
    }

    public void setLast_update_chapter_name(String last_update_chapter_name) {
        this.last_update_chapter_name = last_update_chapter_name;
    }

    public Date getLast_update_chapter_date() {
        return last_update_chapter_date;
    }

    public void setLast_update_chapter_date(Date last_update_chapter_date) {
        this.last_update_chapter_date = last_update_chapter_date;
    }

    public int getLast_read_chapter_id() {
        return last_read_chapter_id;
    }

    public void setLast_read_chapter_id(int last_read_chapter_id) {
        this.last_read_chapter_id = last_read_chapter_id;
    }

    public String getLast_read_chapter_name() {
        return last_read_chapter_name;
    }

    public void setLast_read_chapter_name(String last_read_chapter_name) {
        this.last_read_chapter_name = last_read_chapter_name;
    }

    public Date getLast_read_time() {
        return last_read_time;
    }

    public void setLast_read_time(Date last_read_time) {
        this.last_read_time = last_read_time;
    }

    public int getStart_word() {
        return start_word;
    }

    public void setStart_word(int start_word) {
        this.start_word = start_word;
    }

    public int getCindex() {
        return cindex;
    }

    public void setCindex(int cindex) {
        this.cindex = cindex;
    }

    public int getAll_chapter() {
        return all_chapter;
    }

    public void setAll_chapter(int all_chapter) {
        this.all_chapter = all_chapter;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * True only for exactly "1"; null, "0" or any other text gives false.
     */
    public boolean getIsRecommend() {
        return "1".equals(is_recommend);
    }

    public String getMonth_vip() {
        return month_vip;
    }

    public void setMonth_vip(String month_vip) {
        this.month_vip = month_vip;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getBook_status() {
        return book_status;
    }

    public void setBook_status(String book_status) {
        this.book_status = book_status;
    }

    public String getType_id() {
        return type_id;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changing selection leaves getBookStr unchanged, so a selection change is never seen as a
     * change in the server's list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The book as JSON; the shelf compares these to see whether the server's list changed.
     */
    public String getBookStr() {
        // Builds a new Gson each call; the JSON keys are the field names as spelled, so renaming a
        // field changes this string and breaks equality with strings saved before.
        return new Gson().toJson(this);
    }
}

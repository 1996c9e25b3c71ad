/*
 * Mutable holder for one chapter, used both as a ChapterListDao row and as the server's chapter
 * answer; it has plain getters and setters and no logic. Only chapter_id, book_id, chapter_name,
 * is_vip, sortid, word_count and price go to the database. The other fields come only from the
 * answer and are unset on a chapter read back from storage.
 */
package com.hw.sixread.chapterdownload.data;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * One chapter: a row of the chapter list and the server's chapter content answer
 * (is_buy 0 readable, 1 must buy, 2 too little money, 3 order error).
 */
public class ChapterInfo extends BaseEntity {
    /**
     * Key used by ChapterListDao.getChapter and by the subqueries of the next and previous
     * lookups.
     */
    private int chapter_id;
    private int book_id;
    private String book_name;
    private String author_name;
    /**
     * book_cover and cover_url are separate fields, and neither is stored.
     */
    private String book_cover;
    private String cover_url;
    private String chapter_name;
    /**
     * The chapter text; ChapterListDao never writes it, so it is null on a chapter read from the
     * table.
     */
    private String chapter_content;
    private int is_buy;
    private int is_vip;
    /**
     * Only price is stored; whole_price, original_whole_price and user_money exist only on an
     * answer object.
     */
    private int price;
    private int whole_price;
    private int original_whole_price;
    private int user_money;
    private int word_count;
    /**
     * Reading position within the book; ChapterListDao orders by it and finds neighbours by it, so
     * it must grow with chapter order.
     */
    private int sortid;
    /**
     * Neighbour ids as the answer gives them. They are not stored, so a chapter built by
     * fromCursor has 0 here and its neighbours come from the sortid queries.
     */
    private int prev_chapter_id;
    private int next_chapter_id;
    private String cindex;

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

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

    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapter_content() {
        return chapter_content;
    }

    public void setChapter_content(String chapter_content) {
        this.chapter_content = chapter_content;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(int whole_price) {
        this.whole_price = whole_price;
    }

    public int getOriginal_whole_price() {
        return original_whole_price;
    }

    public void setOriginal_whole_price(int original_whole_price) {
        this.original_whole_price = original_whole_price;
    }

    public int getUser_money() {
        return user_money;
    }

    public void setUser_money(int user_money) {
        this.user_money = user_money;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getPrev_chapter_id() {
        return prev_chapter_id;
    }

    public void setPrev_chapter_id(int prev_chapter_id) {
        this.prev_chapter_id = prev_chapter_id;
    }

    public int getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(int next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getCindex() {
        return cindex;
    }

    public void setCindex(String cindex) {
        this.cindex = cindex;
    }
}

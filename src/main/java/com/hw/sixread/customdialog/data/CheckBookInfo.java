/*
 * Carries the result of a whole-book purchase check: whether the book is already bought, its type,
 * the user's balance, the word count, a partner id, and the original and current whole prices.
 * Unlike WholeBookInfo, both prices and the balance stay as raw strings, so any caller that needs
 * numbers must parse them itself.
 */
package com.hw.sixread.customdialog.data;

import com.hw.sixread.comment.entity.BaseEntity;

public class CheckBookInfo extends BaseEntity {
    /**
     * is_buy_allbook and book_type are plain ints, so they read 0 until they are set.
     */
    private int is_buy_allbook;
    private int book_type;
    private String user_money;
    private String all_word_count;
    private String partner_id;
    private String original_whole_price;
    /**
     * Returned unparsed and may be null if it was never set.
     */
    private String whole_price;

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getOriginal_whole_price() {
        return original_whole_price;
    }

    public void setOriginal_whole_price(String original_whole_price) {
        this.original_whole_price = original_whole_price;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getAll_word_count() {
        return all_word_count;
    }

    public void setAll_word_count(String all_word_count) {
        this.all_word_count = all_word_count;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public int getBook_type() {
        return book_type;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public int getIs_buy_allbook() {
        return is_buy_allbook;
    }

    public void setIs_buy_allbook(int is_buy_allbook) {
        this.is_buy_allbook = is_buy_allbook;
    }
}

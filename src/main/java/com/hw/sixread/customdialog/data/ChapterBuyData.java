/*
 * Holds one chapter-purchase quote: the user's balance, the current chapter's name, id and
 * position, how many chapters can be bought, and a list of price options. The chapter id and buy
 * count are stored as text and parsed to int only when read.
 */
package com.hw.sixread.customdialog.data;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

public class ChapterBuyData extends BaseEntity {
    private String user_money;
    private String chapter_name;
    private String chapter_id;
    private String cindex; // 当前章节在本书中的位置
    private String can_buy_count;  //当前可以购买章节数
    private ArrayList<ChapterPriceData> money_list;

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    /**
     * A null id gives 0. Any other value goes through Integer.parseInt, so an empty or non-numeric
     * string throws NumberFormatException. ChapterDownloadDialog sends this id with the batch
     * purchase and then uses it as the start of the subscription.
     */
    public int getChapter_id() {
        return chapter_id != null ? Integer.parseInt(chapter_id) : 0;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getCindex() {
        return cindex;
    }

    public void setCindex(String cindex) {
        this.cindex = cindex;
    }

    /**
     * Same rule as getChapter_id: "12" returns 12, a null count returns 0, and text that is not a
     * number throws.
     */
    public int getCan_buy_count() {
        return can_buy_count != null ? Integer.parseInt(can_buy_count) : 0;
    }

    public void setCan_buy_count(String can_buy_count) {
        this.can_buy_count = can_buy_count;
    }

    public ArrayList<ChapterPriceData> getMoney_list() {
        return money_list;
    }

    public void setMoney_list(ArrayList<ChapterPriceData> money_list) {
        this.money_list = money_list;
    }
}

/*
 * One price option for buying a run of consecutive chapters. It holds the chapter count, the
 * discount as text, the full price and the amount actually paid.
 */
package com.hw.sixread.customdialog.data;

import com.hw.sixread.comment.entity.BaseEntity;

public class ChapterPriceData extends BaseEntity {
    private int chapter_count; //连续章节数
    private String discount;  //折扣
    /**
     * No relation between all_m and dis_m is checked here; each setter stores whatever it is
     * given.
     */
    private int all_m;  //全价
    private int dis_m; //最终支付金额

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getAll_m() {
        return all_m;
    }

    public void setAll_m(int all_m) {
        this.all_m = all_m;
    }

    public int getDis_m() {
        return dis_m;
    }

    public void setDis_m(int dis_m) {
        this.dis_m = dis_m;
    }
}

/*
 * Adds a current and an original whole-book price to the shared book info. Both are stored as text
 * and returned as ints.
 */
package com.hw.sixread.customdialog.data;

import com.hw.sixread.lib.entity.CommonBookInfo;

public class WholeBookInfo extends CommonBookInfo {
    private String whole_price; // 现价
    private String original_whole_price; // 原价

    /**
     * Null gives 0. Otherwise the value goes through Integer.parseInt, so "1500" returns 1500,
     * while "" or "15.00" throws NumberFormatException.
     */
    public int getWhole_price() {
        return whole_price == null ? 0 : Integer.parseInt(whole_price);
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public int getOriginal_whole_price() {
        return original_whole_price == null ? 0 : Integer.parseInt(original_whole_price);
    }

    public void setOriginal_whole_price(String original_whole_price) {
        this.original_whole_price = original_whole_price;
    }
}

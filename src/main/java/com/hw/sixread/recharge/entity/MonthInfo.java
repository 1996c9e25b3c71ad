/*
 * Holds one monthly plan as read-only data (item, money, rtype and wxpay_url), exposed through
 * getters only, with no setters or constructor arguments.
 */
package com.hw.sixread.recharge.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * 包月套餐
 */
public class MonthInfo extends BaseEntity {

    private String item;

    private String money;

    private int rtype;

    private String wxpay_url;

    public String getItem() {
        return item;
    }

    public String getMoney() {
        return money;
    }

    public int getRtype() {
        return rtype;
    }

    public String getWxpay_url() {
        return wxpay_url;
    }
}

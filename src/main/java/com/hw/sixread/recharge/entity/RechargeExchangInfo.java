/*
 * Carries one recharge option with a numeric amount as plain strings: pay type, amount paid,
 * amount given, exchange rate, icon type and a wxpay URL, each behind a plain getter and setter.
 */
package com.hw.sixread.recharge.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * 充值兑换（带纯数字的充值）
 * 
 */
public class RechargeExchangInfo extends BaseEntity {
    private String pay_type;

    //支付金额
    private String pay_money;

    //赠送金额
    private String give_money;

    //兑换率
    private String exchange_rate;

    //图标
    private String icon_type;

    /**
     * Only stored and returned here; nothing in this class builds or checks the URL.
     */
    private String wxpay_url;

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setGive_money(String give_money) {
        this.give_money = give_money;
    }

    public String getGive_money() {
        return give_money;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }

    public String getWxpay_url() {
        return wxpay_url;
    }

    public void setWxpay_url(String wxpay_url) {
        this.wxpay_url = wxpay_url;
    }
}

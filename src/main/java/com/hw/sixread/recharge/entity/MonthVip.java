/*
 * Groups four values (a Referer string, a list of RechargeInfo, a list of MonthInfo and a
 * MonthUser) behind plain getters and setters that store and return references with no checks.
 */
package com.hw.sixread.recharge.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

public class MonthVip extends BaseEntity {

    private String Referer;

    /**
     * Setters keep the caller's list object itself, so later changes to that list show through the
     * getter.
     */
    private ArrayList<RechargeInfo> pay_type;

    private ArrayList<MonthInfo> vip_item;

    private MonthUser userinfo;

    public String getReferer() {
        return Referer;
    }

    public void setReferer(String referer) {
        this.Referer = referer;
    }

    public ArrayList<RechargeInfo> getPay_type() {
        return pay_type;
    }

    public void setPay_type(ArrayList<RechargeInfo> pay_type) {
        this.pay_type = pay_type;
    }

    public ArrayList<MonthInfo> getVip_item() {
        return vip_item;
    }

    public void setVip_item(ArrayList<MonthInfo> vip_item) {
        this.vip_item = vip_item;
    }

    public MonthUser getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(MonthUser userinfo) {
        this.userinfo = userinfo;
    }
}

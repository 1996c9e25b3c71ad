/*
 * Read-only record of one recharge way, holding its id, name, status, referer and list of
 * RechargeExchangInfo amounts, exposed through getters only.
 */
package com.hw.sixread.recharge.entity;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 充值方式（带各自的充值金额）
 */
public class RechargeInfo extends BaseEntity {

    private String id;

    private String name;

    private String status;

    private String referer;

    private ArrayList<RechargeExchangInfo> list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * Returns the held list itself, so a caller's changes show up here; it is null when nothing
     * set it.
     */
    public ArrayList<RechargeExchangInfo> getList() {
        return list;
    }
}

/*
 * Read-only snapshot of a user's monthly status, an is_vip flag and an end_time string, with
 * getters only.
 */
package com.hw.sixread.recharge.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * 包月用户状态
 */
public class MonthUser extends BaseEntity {

    private boolean is_vip;

    private String end_time;

    public boolean is_vip() {
        return is_vip;
    }

    public String getEnd_time() {
        return end_time;
    }
}

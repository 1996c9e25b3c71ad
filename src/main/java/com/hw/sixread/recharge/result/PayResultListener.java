/*
 * Single-method interface that receives a pay type string as its menu type.
 */
package com.hw.sixread.recharge.result;

/**
 * A screen that gets the pay type chosen for a recharge, for reading the pay result later.
 */
public interface PayResultListener {
    public void setMenuType(String menuType);
}

/*
 * Integer ids that the adapters return as their data-binding variable and listener ids.
 */
package com.hw.sixread.recharge;

public class RechargeViewTypes {
    public static final int VIEW_TYPE_EVENT = 10;
    public static final int VIEW_TYPE_WAY = 18;
    public static final int VIEW_TYPE_MONEY = 19;
}

/*
 * Integer constants that the adapters return as BindingAdapter listener and item variable ids.
 */
package com.hw.sixread.my;

public class ItemViewTypes {
    public static final int TYPE_EVENT = 10;

    public static final int TYPE_ORDER_RECORD = 13;
    public static final int TYPE_GIVE_RECORD = 14;
    public static final int TYPE_WHOLE_BOOK = 24;


}

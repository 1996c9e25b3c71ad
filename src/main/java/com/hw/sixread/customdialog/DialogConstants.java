/*
 * Holds the value 3, used both as the column count of the recommended-books grid and as the item
 * binding variable id.
 */
package com.hw.sixread.customdialog;

public class DialogConstants {
    public static final int SPAN_COUNT = 3;
}

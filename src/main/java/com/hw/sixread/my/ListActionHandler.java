/*
 * Contract through which PayRecordActivity switches each of its record list fragments between
 * modes.
 */
package com.hw.sixread.my;

/**
 * A record list the pay record screen can switch: setMode picks what it lists, reload asks for the first page again.
 */
public interface ListActionHandler {
    void setMode(int mode);

    void reload();
}

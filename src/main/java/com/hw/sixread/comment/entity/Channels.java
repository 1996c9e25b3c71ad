/*
 * Gson-filled pair of strings, no and linkId, for one channel entry; neither is checked here.
 */
package com.hw.sixread.comment.entity;

/**
 * One entry of the channel list resource (R.string.channels).
 */
public class Channels {
    private String no;
    private String linkId;

    public String getNo() {
        return no;
    }

    public String getLinkId() {
        return linkId;
    }
}

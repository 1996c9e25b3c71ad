/*
 * Holds app-wide channel settings in static fields. Channel number and package name are set
 * directly. The link id is only set by loadChannels, which parses a JSON array of Channels and
 * keeps the link id of the entry whose number matches.
 */
package com.hw.sixread.comment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.sixread.comment.entity.Channels;

import java.util.ArrayList;
import java.util.List;

public class AppChannel {

    private static String channelNo;
    private static String linkId;
    private static String packName;

    public static String getChannelNo() {
        return channelNo;
    }

    public static void setChannelNo(String channelNo) {
        AppChannel.channelNo = channelNo;
    }

    public static String getLinkId() {
        return linkId;
    }

    private static ArrayList<Channels> channels;

    /**
     * The channelNo parameter is only used for matching; it does not set the field of the same
     * name.
     */
    public static void loadChannels(String json, String channelNo) {
        channels = new Gson().fromJson(json, new TypeToken<List<Channels>>() {
        }.getType());
        // If several entries match, the last one wins; if none matches, linkId keeps its earlier
        // value.
        for (Channels item : channels) {
            if (channelNo.equals(item.getNo())) {
                linkId = item.getLinkId();
            }
        }
    }

    public static String getPackName() {
        return packName;
    }

    public static void setPackName(String packName) {
        AppChannel.packName = packName;
    }
}

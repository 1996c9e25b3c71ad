/*
 * Holds one banner from the server and lets it pass between Android components as a Parcelable:
 * writeToParcel writes four strings in a fixed order, and CREATOR reads them back in that same
 * order into a new instance.
 */
package com.hw.sixread.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * One banner: its picture and title, and what a tap opens (link_type; link is the book id or the web address).
 */
public class BannerInfo extends BaseEntity implements Parcelable {
    private String link_type;
    private String link;
    private String img_url;
    private String title;

    public String getLink_type() {
        return link_type;
    }

    public String getLink() {
        return link;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format: createFromParcel reads link_type, link,
        // img_url and title in exactly this order, so adding or moving a field means changing both
        // places.
        dest.writeString(link_type);
        dest.writeString(link);
        dest.writeString(img_url);
        dest.writeString(title);
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel source) {
            // Fields are set directly because the class has no setters; a null string written here
            // is read back as null.
            BannerInfo info = new BannerInfo();
            info.link_type = source.readString();
            info.link = source.readString();
            info.img_url = source.readString();
            info.title = source.readString();
            return info;
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}

/*
 * Data holder for one recommended book, with book, author, rank, user and cover fields exposed
 * through plain getters and setters. It implements Parcelable by hand: writeToParcel writes each
 * field in a fixed order and the Parcel constructor reads them back in that same order, while
 * CREATOR lets Android build instances from a Parcel. The two sequences match by position only, so
 * adding, removing or reordering a field in one must be mirrored in the other.
 */
package com.hw.sixread.recomment.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.hw.sixread.comment.entity.BaseEntity;

public class BookRecommendInfo extends BaseEntity implements Parcelable{
    /**
     * Fields are declared in several scattered groups; what must stay consistent is the parcel
     * order, not the declaration order.
     */
    private int book_id;
    private int type_id;
    private String book_name;
    private String cover_url;
    private String c2;
    private String author_name;
    private String description;
    private String status;
    private String view_book_name;
    private String category_name;
    private String free_type;

    public String getFree_type() {
        return free_type;
    }

    public void setFree_type(String free_type) {
        this.free_type = free_type;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private int author_id;
    private String user_image;
    private String name;
    public void setRank_type(int rank_type) {
        this.rank_type = rank_type;
    }

    public int getRank_type() {
        return rank_type;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_img(String rank_img) {
        this.rank_img = rank_img;
    }

    public String getRank_img() {
        return rank_img;
    }

    private int rank_type;
    private String rank_name;
    private String rank_img;

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getC2() {
        return c2;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setView_book_name(String view_book_name) {
        this.view_book_name = view_book_name;
    }

    public String getView_book_name() {
        return view_book_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    private int user_id;
    private String book_cover;

    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public String getMonth_vip() {
        return month_vip;
    }

    public void setMonth_vip(String month_vip) {
        this.month_vip = month_vip;
    }

    private String month_vip;

    public String getAuthor_cover() {
        return author_cover;
    }

    public void setAuthor_cover(String author_cover) {
        this.author_cover = author_cover;
    }

    private String author_cover;

    /**
     * Reads must follow writeToParcel exactly: 13 values for book, type, rank and category data,
     * then 8 for author, user and cover data. A mismatch shifts every later value into the wrong
     * field, and reading an int where a string was written misreads the rest of the parcel.
     */
    protected BookRecommendInfo(Parcel in) {
        book_id = in.readInt();
        type_id = in.readInt();
        book_name = in.readString();
        cover_url = in.readString();
        c2 = in.readString();
        author_name = in.readString();
        description = in.readString();
        status = in.readString();
        view_book_name = in.readString();
        // rank_type comes before rank_name and rank_img here, matching the write order rather than
        // where these fields are declared.
        rank_type = in.readInt();
        rank_name = in.readString();
        rank_img = in.readString();
        category_name = in.readString();

        // The second group starts at author_id; its fields are declared apart from one another in
        // the class but must stay in this order.
        author_id = in.readInt();
        user_image = in.readString();
        name = in.readString();
        user_id = in.readInt();
        month_vip = in.readString();
        author_cover = in.readString();
        book_cover = in.readString();
        free_type = in.readString();
    }

    /**
     * Android looks for a public static field named exactly CREATOR to rebuild this object when it
     * is unparceled.
     */
    public static final Creator<BookRecommendInfo> CREATOR
            = new Creator<BookRecommendInfo>() {
        @Override
        public BookRecommendInfo createFromParcel(Parcel in) {
            return new BookRecommendInfo(in);
        }

        @Override
        public BookRecommendInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size; the elements are filled in
            // afterward.
            return new BookRecommendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the 21 fields below are written; super is not called, so nothing from BaseEntity is
        // included.
        dest.writeInt(book_id);
        dest.writeInt(type_id);
        dest.writeString(book_name);
        dest.writeString(cover_url);
        dest.writeString(c2);
        dest.writeString(author_name);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeString(view_book_name);
        dest.writeInt(rank_type);
        dest.writeString(rank_name);
        dest.writeString(rank_img);
        dest.writeString(category_name);

        // This group must match the reads from author_id onward in the Parcel constructor.
        dest.writeInt(author_id);
        dest.writeString(user_image);
        dest.writeString(name);
        dest.writeInt(user_id);
        dest.writeString(month_vip);
        dest.writeString(author_cover);
        dest.writeString(book_cover);
        dest.writeString(free_type);

    }
}

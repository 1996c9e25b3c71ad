/*
 * Holds one book's catalogue data plus a few per-user values (purchase state, price, balance,
 * collection flag) as plain mutable fields, each reached only through its own getter and setter
 * with no checks or conversions. It extends BaseEntity, but nothing shown here calls into it.
 * Until a setter runs, int fields read 0 and String fields read null, so 0 and null are what
 * callers see for anything never supplied.
 */
package com.hw.sixread.lib.entity;

import com.hw.sixread.comment.entity.BaseEntity;

public class BookInfo extends BaseEntity {

	/**
	 * Like every int field here, attribution starts at 0, so an unset value cannot be told apart
	 * from a real 0.
	 */
	private int attribution;
	private int book_id;
	private String book_name;
	private String author_name;
	private int ftype_id;
	private int stype_id;
	private int status;
	private int is_vip;
	private String description;
	private String cover_url;
	private String keyword;
	private int chapter_count;
	private int word_count;
	private int first_chapter_id;
	private String first_chapter_name;
	private int last_update_chapter_id;
	private String last_update_chapter_name;
	/**
	 * is_free is held as text rather than a boolean or int, as are month_vip, nearing_free and
	 * is_recommend, so callers compare strings and a missing value shows up as null rather than
	 * false.
	 */
	private String is_free;
	/**
	 * read_num is a String too, so sorting or arithmetic on it needs the caller to parse it first.
	 */
	private String read_num;
	private String category_name;
	private String month_vip;
    private String nearing_free;
	private String is_recommend;

	/**
	 * is_buy, whole_price and user_money begin at 0, so a book never priced looks the same as one
	 * priced at 0.
	 */
	private int is_buy;
	private int whole_price;
	private int user_money;
	/**
	 * The only boolean field; it reads false until set.
	 */
	private boolean is_vc;

	/**
	 * is_collection is an int, not a boolean, so callers test it against numbers.
	 */
	private int is_collection;
	public int getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(int is_buy) {
		this.is_buy = is_buy;
	}

	public int getUser_money() {
		return user_money;
	}

	public void setUser_money(int user_money) {
		this.user_money = user_money;
	}

	public int getWhole_price() {
		return whole_price;
	}

	public void setWhole_price(int whole_price) {
		this.whole_price = whole_price;
	}

	/**
	 * This getter is named is_vc() rather than getIs_vc() or isIs_vc(), so it does not pair with
	 * setIs_vc under JavaBeans naming; anything that binds properties by that convention will not
	 * treat them as one property.
	 */
	public boolean is_vc() {
		return is_vc;
	}

	public void setIs_vc(boolean is_vc) {
		this.is_vc = is_vc;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}

	public int getBook_id() {
		return book_id;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAttribution(int attribution) {
		this.attribution = attribution;
	}

	public int getAttribution() {
		return attribution;
	}

	public void setFtype_id(int ftype_id) {
		this.ftype_id = ftype_id;
	}

	public int getFtype_id() {
		return ftype_id;
	}

	public void setStype_id(int stype_id) {
		this.stype_id = stype_id;
	}

	public int getStype_id() {
		return stype_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getChapter_count() {
		return chapter_count;
	}

	public void setChapter_count(int chapter_count) {
		this.chapter_count = chapter_count;
	}

	public void setWord_count(int word_count) {
		this.word_count = word_count;
	}

	public int getWord_count() {
		return word_count;
	}

	public int getFirst_chapter_id() {
		return first_chapter_id;
	}

	public void setFirst_chapter_id(int first_chapter_id) {
		this.first_chapter_id = first_chapter_id;
	}

	public String getFirst_chapter_name() {
		return first_chapter_name;
	}

	public void setFirst_chapter_name(String first_chapter_name) {
		this.first_chapter_name = first_chapter_name;
	}

	public void setLast_update_chapter_id(int last_update_chapter_id) {
		this.last_update_chapter_id = last_update_chapter_id;
	}

	public int getLast_update_chapter_id() {
		return last_update_chapter_id;
	}

	public void setLast_update_chapter_name(String last_update_chapter_name) {
		this.last_update_chapter_name = last_update_chapter_name;
	}

	public int getIs_collection() {
		return is_collection;
	}

	public void setIs_collection(int is_collection) {
		this.is_collection = is_collection;
	}

	public String getLast_update_chapter_name() {
		return last_update_chapter_name;
	}

	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getMonth_vip() {
		return month_vip;
	}

	public void setMonth_vip(String month_vip) {
		this.month_vip = month_vip;
	}

    public String getNearing_free() {
        return nearing_free;
    }

    public void setNearing_free(String nearing_free) {
        this.nearing_free = nearing_free;
    }
}

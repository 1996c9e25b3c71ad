/*
 * Holds a user's profile and account values and turns three loosely typed fields into text.
 * vip_time, vip_type and is_author are stored as Object, so either a Boolean or another value may
 * be set, and their getters map a Boolean to a fixed string and pass anything else through
 * String.valueOf. isVipUser builds on getVip_type, and getIs_author builds on isZhuozhe, so those
 * answers follow whatever was last stored in the underlying Object fields.
 */
package com.hw.sixread.lib.entity;

public class UserInfo {
    private String author_name;
    private String level;
    private String mobile;
    private Object vip_time;
    private Object vip_type;
    private String user_image;
    private String user_name;
    private String sign_key;
    private String present_money;
    /**
     * money is an int while present_money is kept as text, so the two balances cannot be added
     * without parsing.
     */
    private int money;
    private String nick_name;
    private boolean is_news;
    private String user_flag;
    private Object is_author;
    private boolean zhuozhe;
    private String user_id;
    private String text;
    private boolean vipUser;
    private boolean show;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    /**
     * Declared among the methods but an ordinary field; it reads 0 until setId runs.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setPresent_money(String present_money) {
        this.present_money = present_money;
    }

    public String getPresent_money() {
        return present_money;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * A Boolean gives an empty string; anything else goes through String.valueOf, so a null field
     * gives the text "null" and a number gives its digits.
     */
    public Object getVip_time() {
        if (vip_time instanceof Boolean){
            return "";
        }else {
            return String.valueOf(vip_time);
        }
    }

    public void setVip_time(Object vip_time) {
        this.vip_time = vip_time;
    }

    /**
     * A Boolean becomes "0"; any other value, null included, goes through String.valueOf, so null
     * gives "null", not "0".
     */
    public Object getVip_type() {
        if (vip_type instanceof Boolean){
            return "0";
        }else {
            return String.valueOf(vip_type);
        }
    }

    public void setVip_type(Object vip_type) {
        this.vip_type = vip_type;
    }

    /**
     * Compares the normalised text, not the vipUser field: "2" gives true, a stored Boolean gives
     * "0" and so false, and a null vip_type gives "null" and so true.
     */
    public boolean isVipUser() {
        return !this.getVip_type().equals("0");
    }

    public void setUser_flag(String user_flag) {
        this.user_flag = user_flag;
    }

    public String getUser_flag() {
        return user_flag;
    }

    public void setSign_key(String sign_key) {
        this.sign_key = sign_key;
    }

    public String getSign_key() {
        return sign_key;
    }

    public boolean is_news() {
        return is_news;
    }

    public void setIs_news(boolean is_news) {
        this.is_news = is_news;
    }

    /**
     * Returns the stored text only when isZhuozhe holds; a Boolean, a number or null all give "0".
     */
    public Object getIs_author() {
        return isZhuozhe() ? String.valueOf(is_author) : "0";
    }

    public void setIs_author(Object is_author) {
        this.is_author = is_author;
    }

    /**
     * Works from is_author alone, not the zhuozhe field: true only when it holds a String, and
     * false for a Boolean, a number or null.
     */
    public boolean isZhuozhe() {
        return !(is_author instanceof Boolean) && (is_author instanceof String);
    }

    public void setZhuozhe(boolean zhuozhe) {
        this.zhuozhe = zhuozhe;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

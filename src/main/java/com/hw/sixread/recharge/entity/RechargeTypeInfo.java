/*
 * Describes one recharge method in the list RechargeFragment shows: id, pay_type code, name, tips,
 * icon URL, pay URL and a status string, each with a plain getter and setter.
 */
package com.hw.sixread.recharge.entity;

import com.hw.sixread.comment.entity.BaseEntity;

/**
 * 充值方式信息
 *
 */
public class RechargeTypeInfo extends BaseEntity{

    /**
     * Status value RechargeFragment compares against getStatus(); a match sends a WeChat tap to
     * the web-view page instead of starting payment in the app.
     */
    public static final String WAP = "2";

    private String id;

    /**
     * Numeric code held as text; RechargeFragment parses it with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException there.
     */
    private String pay_type;

    //方式名称
    private String pay_name;

    //方式提示
    private String pay_tips;

    //方式图标
    private String icon_url;

    //方式链接
    private String pay_url;

    /**
     * Compared as WAP.equals(status), so a null status counts as not WAP.
     */
    private String  status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_tips(String pay_tips) {
        this.pay_tips = pay_tips;
    }

    public String getPay_tips() {
        return pay_tips;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}
}

/*
 * Holds five strings about one customer, each with a getter and a setter. Values are stored
 * exactly as given, with no checks, and unset fields return null.
 */
package com.belriria.yishuji.entity;

public class CustomerInfoEntity {

	private String company;	//客户单位
	private String linkman;//联系人姓名
	private String followpeople;//跟进人
	private String moment;	//创建时间
	private String customer_level;	//客户等级

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getFollowpeople() {
		return followpeople;
	}

	public void setFollowpeople(String followpeople) {
		this.followpeople = followpeople;
	}

	public String getMoment() {
		return moment;
	}

	public void setMoment(String moment) {
		this.moment = moment;
	}

	/**
	 * The underscore carries into the JavaBeans property name, customer_level, so mappings by name
	 * must use that spelling.
	 */
	public String getCustomer_level() {
		return customer_level;
	}

	public void setCustomer_level(String customer_level) {
		this.customer_level = customer_level;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
}

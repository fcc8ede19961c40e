/*
 * Holds one customer's record: eleven string fields, each with only a getter and no setter or
 * constructor. The values are therefore written by reflection into these exact field names.
 * Renaming a field stops it from being filled.
 */
package com.belriria.yishuji.entity;

/**
 * Every field of one customer, as the server's customer detail sends them.
 */
public class CustomerDetailEntity {

	private String address;
	private String moment;
	/**
	 * The underscore is part of the field name that gets matched; the getter keeps the same
	 * spelling.
	 */
	private String customer_level;
	private String linkman;
	private String telephone;
	private String position;
	private String industry;
	private String email;
	private String weixin;
	private String phone;
	private String other;

	public String getAddress() {
		return address;
	}

	public String getMoment() {
		return moment;
	}

	public String getCustomer_level() {
		return customer_level;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getPosition() {
		return position;
	}

	public String getIndustry() {
		return industry;
	}

	public String getEmail() {
		return email;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getPhone() {
		return phone;
	}

	public String getOther() {
		return other;
	}
}

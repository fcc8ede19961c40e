package com.belriria.yishuji.entity;

/**
 * One customer visit as its detail shows it; Gson fills it from the field names.
 */
public class VisitDetailEntity {

	/**
	 * There are getters only: Gson fills these fields, so names such as customervisit_content must
	 * match the data's keys.
	 */
	private String name;
	private String createtime;
	private String customervisit_content;
	private String company;
	private String notes;

	public String getName() {
		return name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCustomervisit_content() {
		return customervisit_content;
	}

	public String getCompany() {
		return company;
	}

	public String getNotes() {
		return notes;
	}
}

/*
 * A mutable bean whose id is an int, while every other field is a string. peopleHeader has only a
 * setter. VisitAdapter reads the id, name, company, content and time, and passes the int id on as
 * an intent extra.
 */
package com.belriria.yishuji.entity;

/**
 * One row of the customer visits: who visited which company, the text and the time.
 */
public class VisitEntity {

	/**
	 * A primitive int defaults to 0 when never set, so an unset id still gives a number rather
	 * than null.
	 */
	private int id;
	private String name;
	private String peopleHeader;
	private String customervisit_content;
	private String createtime;
	private String company;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeopleHeader(String peopleHeader) {
		this.peopleHeader = peopleHeader;
	}

	public String getCustomervisit_content() {
		return customervisit_content;
	}

	public void setCustomervisit_content(String customervisit_content) {
		this.customervisit_content = customervisit_content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}

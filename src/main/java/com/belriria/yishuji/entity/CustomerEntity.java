package com.belriria.yishuji.entity;

/**
 * One row of a customer list: the customer's id, company, creation time and follower's name.
 */
public class CustomerEntity {

	/**
	 * All fields are strings, the id included. An unset field stays null and its getter passes
	 * null on.
	 */
	private String id;
	private String company;
	private String createtime;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

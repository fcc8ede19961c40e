/*
 * A mutable bean of four strings, each with a getter and setter.
 */
package com.belriria.yishuji.entity;

/**
 * A timed reminder: the customer's contact and company, the time and the content.
 */
public class ReminderEntity {

	private String name;
	private String company;
	/**
	 * Kept as plain text: this class does no parsing, time-zone handling or check that the time
	 * lies in the future.
	 */
	private String remindtime;
	private String remindcontent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getRemindtime() {
		return remindtime;
	}

	public void setRemindtime(String remindtime) {
		this.remindtime = remindtime;
	}

	public String getRemindcontent() {
		return remindcontent;
	}

	public void setRemindcontent(String remindcontent) {
		this.remindcontent = remindcontent;
	}
}

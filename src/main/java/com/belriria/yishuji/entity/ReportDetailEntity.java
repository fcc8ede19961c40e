package com.belriria.yishuji.entity;

/**
 * One work report as its detail shows it; Gson fills it from the field names.
 */
public class ReportDetailEntity {

	private String name;
	private String createtime;
	/**
	 * workstatement_content keeps the data's spelling, because Gson matches by field name.
	 */
	private String workstatement_content;
	private String notes;
	private String type;
	/**
	 * picture1 stays null when the data carries no such key.
	 */
	private String picture1;

	public String getName() {
		return name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getWorkstatement_content() {
		return workstatement_content;
	}

	public String getNotes() {
		return notes;
	}

	public String getType() {
		return type;
	}

	public String getPicture1() {
		return picture1;
	}
}

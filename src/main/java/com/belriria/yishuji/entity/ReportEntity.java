/*
 * A mutable bean of six strings. header has only a setter, so its value can be stored but not read
 * through this class. The other five fields have both accessors.
 */
package com.belriria.yishuji.entity;

/**
 * One row of the work reports: who wrote it, the text, the time and its type.
 */
public class ReportEntity {

	private String id;
	private String name;
	private String header;
	private String workstatement_content;
	private String createtime;
	/**
	 * A free string: this class enforces no set of allowed values.
	 */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getWorkstatement_content() {
		return workstatement_content;
	}

	public void setWorkstatement_content(String workstatement_content) {
		this.workstatement_content = workstatement_content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

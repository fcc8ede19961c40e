/*
 * Holds seven string fields for attendance, each with a getter and a setter. The values are stored
 * and returned as given, and unset fields stay null.
 */
package com.belriria.yishuji.entity;

public class AttendanceRecordEntity {

	/**
	 * The fields are public, so callers can write them directly and bypass the setters. Any logic
	 * added to a setter will not run for those direct writes.
	 */
	public String startlater;
	public String startnil;
	public String endearly;
	public String endnil;
	public String startstandard;
	public String endstandard;
	public String outattendance;

	public String getStartstandard() {
		return startstandard;
	}

	public void setStartstandard(String startstandard) {
		this.startstandard = startstandard;
	}

	public String getStartlater() {
		return startlater;
	}

	public void setStartlater(String startlater) {
		this.startlater = startlater;
	}

	public String getStartnil() {
		return startnil;
	}

	public void setStartnil(String startnil) {
		this.startnil = startnil;
	}

	public String getEndstandard() {
		return endstandard;
	}

	public void setEndstandard(String endstandard) {
		this.endstandard = endstandard;
	}

	public String getEndearly() {
		return endearly;
	}

	public void setEndearly(String endearly) {
		this.endearly = endearly;
	}

	public String getEndnil() {
		return endnil;
	}

	public void setEndnil(String endnil) {
		this.endnil = endnil;
	}

	public String getOutattendance() {
		return outattendance;
	}

	public void setOutattendance(String outattendance) {
		this.outattendance = outattendance;
	}
}

/*
 * Holds one task as eleven strings: who issued it and when, the executor, the status, the due
 * date, the content, the feedback, the response time and responder, the finish time and a
 * suggestion. Getters return what was last set, or null if it was never set. Setters store input
 * unchanged. Because the times and the due date are text, comparing them means parsing them first.
 */
package com.belriria.yishuji.entity;

public class TaskdeEntity {

	private String promulgator; //下达人
	private String createtime;   //下达时间
	private String executor;   //执行人
	private String status;     //状态
	/**
	 * The due date is kept as text, so a due-date check must parse it. String comparison gives the
	 * right order only if every value uses the same zero-padded format.
	 */
	private String closedate;  //到期日
	private String task_content;//任务内容
	private String feedback;   //执行结果
	/**
	 * The response and finish times are independent fields. Nothing here checks that they come
	 * after createtime, or that finishtime is set only for a particular status.
	 */
	private String responsetime;   //响应时间
	private String responded;   //被响应人
	private String finishtime;   //完成时间
	private String suggestion; //主管建议

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getPromulgator() {
		return promulgator;
	}

	public void setPromulgator(String promulgator) {
		this.promulgator = promulgator;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getClosedate() {
		return closedate;
	}

	public void setClosedate(String closedate) {
		this.closedate = closedate;
	}

	/**
	 * Under JavaBeans naming, the underscore gives this accessor pair the property name
	 * task_content, and mappings by name must use that spelling.
	 */
	public String getTask_content() {
		return task_content;
	}

	public void setTask_content(String task_content) {
		this.task_content = task_content;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getResponded() {
		return responded;
	}

	public void setResponded(String responded) {
		this.responded = responded;
	}

	public String getResponsetime() {
		return responsetime;
	}

	public void setResponsetime(String responsetime) {
		this.responsetime = responsetime;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
}

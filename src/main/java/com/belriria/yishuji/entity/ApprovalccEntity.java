/*
 * Holds one approval request as plain strings: applicant and creation time, a place, a date with
 * separate start and end times, a note, and up to three approvers with one overall status. Each
 * getter returns what was last set, or null if nothing was. Setters store any text unchanged, so
 * ordering and format rules belong to the callers.
 */
package com.belriria.yishuji.entity;

public class ApprovalccEntity {

	private String status;//审批状态
	private String id;//申请单id
	private String proposername;//申请人姓名
	private String proposerhead;
	private String createtime;//申请时间
	private String place;//出差地点
	/**
	 * The date is stored independently of starttime and endtime; this class does not derive one
	 * from the others or check that the start comes before the end.
	 */
	private String date;//出差时间
	private String starttime;//出差开始时间
	private String endtime;//出差结束时间
	private String explain;//说明
	private String approvername1;//审批人1
	private String suggesstion1;//审批人1审批意见
	/**
	 * Only approver one has a result field; approvers two and three keep only a name, an opinion
	 * and a head.
	 */
	private String approveresul1t;//审批人1审批状态
	private String approverhead1;//审批人1头像
	private String approvername2;
	private String suggesstion2;
	private String approverhead2;
	private String approvername3;
	private String suggesstion3;
	private String approverhead3;

	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getProposerhead() {
		return proposerhead;
	}
	public void setProposerhead(String proposerhead) {
		this.proposerhead = proposerhead;
	}
	public String getProposername() {
		return proposername;
	}
	public void setProposername(String proposername) {
		this.proposername = proposername;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getApprovername1() {
		return approvername1;
	}
	public void setApprovername1(String approvername1) {
		this.approvername1 = approvername1;
	}
	public String getSuggesstion1() {
		return suggesstion1;
	}
	public void setSuggesstion1(String suggesstion1) {
		this.suggesstion1 = suggesstion1;
	}
	public String getApproveresul1t() {
		return approveresul1t;
	}
	/**
	 * The property name taken from this accessor is approveresul1t, spelled as the field is, so
	 * mappings keyed on another spelling will not reach it.
	 */
	public void setApproveresul1t(String approveresul1t) {
		this.approveresul1t = approveresul1t;
	}
	public String getApproverhead1() {
		return approverhead1;
	}
	public void setApproverhead1(String approverhead1) {
		this.approverhead1 = approverhead1;
	}
	public String getSuggesstion2() {
		return suggesstion2;
	}
	public void setSuggesstion2(String suggesstion2) {
		this.suggesstion2 = suggesstion2;
	}
	public String getApprovername2() {
		return approvername2;
	}
	public void setApprovername2(String approvername2) {
		this.approvername2 = approvername2;
	}
	public String getApproverhead2() {
		return approverhead2;
	}
	public void setApproverhead2(String approverhead2) {
		this.approverhead2 = approverhead2;
	}
	public String getApprovername3() {
		return approvername3;
	}
	public void setApprovername3(String approvername3) {
		this.approvername3 = approvername3;
	}
	public String getSuggesstion3() {
		return suggesstion3;
	}
	public void setSuggesstion3(String suggesstion3) {
		this.suggesstion3 = suggesstion3;
	}
	public String getApproverhead3() {
		return approverhead3;
	}
	public void setApproverhead3(String approverhead3) {
		this.approverhead3 = approverhead3;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * The status is separate from approver one's result and is never derived from it here; a
	 * caller that changes one must set the other itself.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}

/*
 * Holds one generic approval request as strings: the applicant's id, name, head and creation time,
 * a free-text note, and three approver slots, each with a name, an opinion, a head and a result,
 * plus an overall status. It has no type-specific fields, unlike the other approval records.
 * Getters return what was last set, or null if it was never set. Setters accept any text
 * unchanged.
 */
package com.belriria.yishuji.entity;

public class ApprovaltyEntity {

    private String status;//审批状态
    private String id;//申请单id
    private String proposername;//申请人姓名
    private String proposerhead;
    private String createtime;//申请时间
    private String explain;//说明
    private String approvername1;//审批人1
    private String suggesstion1;//审批人1审批意见
    /**
     * All three results share the approveresul1t prefix followed by the slot number, so their
     * property names are approveresul1t1, approveresul1t2 and approveresul1t3. The other approval
     * records spell these names differently, so code that maps between record types must handle
     * each spelling separately.
     */
    private String approveresul1t1;//审批人1审批状态
    private String approverhead1;//审批人1头像
    private String approvername2;
    private String suggesstion2;
    private String approverhead2;
    /**
     * Slot two's result is declared after its head, but it still belongs to approvername2. This
     * class does nothing to stop a result being set for a slot that has no approver name.
     */
    private String approveresul1t2;
    private String approvername3;
    private String suggesstion3;
    private String approverhead3;
    private String approveresul1t3;



    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getProposername() {
        return proposername;
    }
    public void setProposername(String proposername) {
        this.proposername = proposername;
    }
    public String getProposerhead() {
        return proposerhead;
    }
    public void setProposerhead(String proposerhead) {
        this.proposerhead = proposerhead;
    }
    public String getCreatetime() {
        return createtime;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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
    public String getApproveresul1t1() {
        return approveresul1t1;
    }
    public void setApproveresul1t1(String approveresul1t1) {
        this.approveresul1t1 = approveresul1t1;
    }
    public String getApproverhead1() {
        return approverhead1;
    }
    public void setApproverhead1(String approverhead1) {
        this.approverhead1 = approverhead1;
    }
    public String getApprovername2() {
        return approvername2;
    }
    public void setApprovername2(String approvername2) {
        this.approvername2 = approvername2;
    }
    public String getSuggesstion2() {
        return suggesstion2;
    }
    public void setSuggesstion2(String suggesstion2) {
        this.suggesstion2 = suggesstion2;
    }
    public String getApproverhead2() {
        return approverhead2;
    }
    public void setApproverhead2(String approverhead2) {
        this.approverhead2 = approverhead2;
    }
    public String getApproveresul1t2() {
        return approveresul1t2;
    }
    public void setApproveresul1t2(String approveresul1t2) {
        this.approveresul1t2 = approveresul1t2;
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
    public String getApproveresul1t3() {
        return approveresul1t3;
    }
    public void setApproveresul1t3(String approveresul1t3) {
        this.approveresul1t3 = approveresul1t3;
    }

    /**
     * The overall status is kept separate from the three slot results, and nothing here derives it
     * from them or keeps them consistent.
     */
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}

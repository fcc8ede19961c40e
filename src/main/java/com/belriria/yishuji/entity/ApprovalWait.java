package com.belriria.yishuji.entity;

/**
 * One row of an approval list: the request's id, its proposer's name and avatar, its status and its time.
 */
public class ApprovalWait {
    /**
     * Ids and times are kept as received strings. Nothing here parses or checks them, and an unset
     * field stays null.
     */
    private String id;
    private String name;
    /**
     * state is shown as given; nothing here maps it to a fixed set.
     */
    private String state;
    private String createtime;
    private String header;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}

/*
 * A mutable bean of six strings. id has only a setter, so it cannot be read back through this
 * class. status, promulgator, executor, content and createtime each have a getter and setter, and
 * TaskAdapter reads all five of them.
 */
package com.belriria.yishuji.entity;

/**
 * A task in the received or published list.
 */
public class TaskEntity {
    private String id;
    private String status;
    /**
     * TaskAdapter shows promulgator only in the "receive" list and executor for every other type.
     */
    private String promulgator;
    private String executor;
    private String content;
    private String createtime;

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPromulgator() {
        return promulgator;
    }

    public void setPromulgator(String promulgator) {
        this.promulgator = promulgator;
    }

    public String getExecutor() {
        return executor;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}

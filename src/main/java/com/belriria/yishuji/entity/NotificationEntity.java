/*
 * A mutable bean of seven strings. content and readtime have setters but no getters, so this class
 * lets them be written but not read back. The other five fields have both accessors.
 */
package com.belriria.yishuji.entity;

/**
 * A notice in the received or sent list.
 */
public class NotificationEntity {
    private String id;
    private String name;
    private String title;
    private String content;
    private String createtime;
    /**
     * Stored exactly as given; nothing here derives a read or unread state from it.
     */
    private String readtime;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setReadtime(String readtime) {
        this.readtime = readtime;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}

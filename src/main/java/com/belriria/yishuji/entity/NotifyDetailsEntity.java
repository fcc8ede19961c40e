/*
 * Holds five strings with getters only, so reflection fills them under these exact names.
 * recipients is one string, not a list.
 */
package com.belriria.yishuji.entity;

/**
 * A notice's details, as the server sends them.
 */
public class NotifyDetailsEntity {
    private String sender;
    private String title;
    private String createtime;
    private String recipients;
    private String content;

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRecipients() {
        return recipients;
    }

    public String getContent() {
        return content;
    }
}

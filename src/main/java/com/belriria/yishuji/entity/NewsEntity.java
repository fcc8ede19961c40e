/*
 * A plain mutable bean of three strings, each with a getter and setter. No field is checked or
 * converted, so createtime keeps whatever text was set.
 */
package com.belriria.yishuji.entity;

/**
 * One news item of a list: its id, title and time.
 */
public class NewsEntity {

    private String newsid;
    private String title;
    private String createtime;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}

/*
 * Holds four strings that have getters but no setters or constructor, so they can only be written
 * through reflection.
 */
package com.belriria.yishuji.entity;

/**
 * A field check-in as AttendanceOutAdapter shows it.
 */
public class AttendanceOutEntity {
    private String name;
    private String createtime;
    private String address;
    private String explain;

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getAddress() {
        return address;
    }

    public String getExplain() {
        return explain;
    }
}

package com.belriria.yishuji.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a response made of an integer code, a message and a list of Data entries. Each entry is a
 * flat set of public string fields about one event, and the outer class and Data both implement
 * Serializable.
 */
public class CalendarEventEntity implements Serializable {
    private static final long serialVersionUID = 1636793070L;
    /**
     * Data is a non-static inner class, so every instance needs an enclosing CalendarEventEntity
     * and holds a reference to it. Serializing a Data entry therefore also writes out its outer
     * object.
     */
    public class Data implements Serializable{
        private static final long serialVersionUID = 1636793070L;
        public String applyWay;
        public String applyWayName;
        public String createBy;
        public String createDate;
        public String eventDate;
        public String eventType;
        public String examineBy;
        public String examineDate;
        public String id;
        public String isDelete;
        public String isExamine;
        public String ptId;
        public String ptName;
        public String publishPerson;
        public String remark;
        public String updateBy;
        public String updateDate;

    }
    public int code;
    /**
     * Stays null until assigned, so check it before iterating.
     */
    public List<Data> data;
    public String msg;
}

/*
 * A mutable bean of four strings, each with a getter and setter. It neither checks nor normalizes
 * values, so a null or empty id or telephone passes through as given.
 */
package com.belriria.yishuji.pojo;

/**
 * A staff member offered by the picker.
 */
public class AddPerson {
    private String id;
    private String name;
    private String header;
    private String telephone;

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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}

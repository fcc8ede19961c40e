package com.belriria.androidlib.utils;

/**
 * The server's address, the servlet names and the keys of what the app stores.
 */
public class Setting {
    /** The server's base URL, with no trailing slash; the system property yishuji.server sets it. */
    public static final String SYS_IP = System.getProperty("yishuji.server", "http://127.0.0.1:8080");
    /** Prefix of a picture's file name on the server. */
    public static final String PICTUREDOWNLOADURL = SYS_IP + "/upload/";

    public static final String TELEPHONE = "telephone";
    public static final String USERNAME = "username";
    public static final String POSITION = "position";
    public static final String COMPANYNAME = "companyname";
    public static final String COMPANYACCOUNT = "companyaccount";
}

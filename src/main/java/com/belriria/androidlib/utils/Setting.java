package com.belriria.androidlib.utils;

/**
 * The server's address, the servlet names and the keys of what the app stores.
 */
public class Setting {
    /** The server's base URL, with no trailing slash; the system property yishuji.server sets it. */
    public static final String SYS_IP = System.getProperty("yishuji.server", "http://127.0.0.1:8080");
    /** Prefix of a picture's file name on the server. */
    public static final String PICTUREDOWNLOADURL = SYS_IP + "/upload/";

    /** Request code of the camera's result; the forms read their pickers' results under 0 and 1. */
    public static final int RESULT_LOAD_PAIZHAO = 2;
    /** The battery level sent with a clock-in; nothing in the app measures it, so it goes empty. */
    public static final String BATTERY = "";

    /**
     * VolleyUtil.getAbsoluteUrl joins these to SYS_IP with a slash, so each must match the
     * server's servlet name exactly, case included.
     */
    public static final String CustomerFind = "FindcustomerServlet";
    public static final String CustomerInfo = "CustomerInfoServlet";
    public static final String CustomerDetail = "CustomerDetailServlet";
    public static final String CustomerLevel = "CustomerLevelServlet";
    public static final String CustomerMoment = "CustomerMomentServlet";
    public static final String CustomerAdd = "CustomerAddServlet";
    public static final String AdviseRecipients = "AdviseRecipientsServlet";
    public static final String AdviseSender = "AdviseSenderServlet";
    public static final String AdviseAdd = "AdviseAddServlet";
    public static final String AdviseDetail = "AdviseDetailServlet";
    public static final String EMPLOYEESEARCH = "EmployeeSearchServlet";
    public static final String AttendanceOffice = "AttendanceOfficeServlet";
    public static final String AttendanceOut = "AttendanceOutServlet";

    /**
     * Keys in the app's shared preferences. LoginActivity writes the first five and CountActivity
     * clears the same five on sign-out, so a key renamed here loses what is already stored under
     * the old name.
     */
    public static final String TELEPHONE = "telephone";
    public static final String USERNAME = "username";
    /**
     * UiUtil.isManager reads "0" under this key as a manager.
     */
    public static final String POSITION = "position";
    public static final String COMPANYNAME = "companyname";
    public static final String COMPANYACCOUNT = "companyaccount";
    public static final String ATTENDANCETYPE = "attendancetype";
    public static final String ATTENDANCETIME = "attendancetime";
}

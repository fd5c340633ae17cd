/*
 * Static values shared across the app, chiefly codes for payment ways, buy types and payment
 * timeouts, read without ever creating an instance.
 */
package com.valrarex.app;

public class Constants {
        public static final String PHONE_MARK = "android-student";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String TAG_ID_COMPANY = "1";
    public static final String TAG_ID_HOME = "2";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int PAY_WAY_WX = 201;
    public static final int PAY_WAY_ALI = 202;

    /**
     * Unlike the other values, both timeouts are non-final, so any code can reassign them; the int
     * one is 600 (10 * 60), while the other is the string "10m".
     */
    public static int PAY_TIMEOUT_WX = 10 * 60;
    public static String PAY_TIMEOUT_ALI = "10m";

    public static final int BUY_TYPE_PERIOD = 101;
    public static final int BUY_TYPE_PACKAGE = 102;

    public static final int PAY_BY_PERIOD = 1;
    public static final int PAY_BY_PACKAGE = 2;

    public static final int COURSE_TWO = 2;
    public static final int COURSE_THREE = 3;
}

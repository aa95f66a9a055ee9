/*
 * Date formatting in the local time zone: "yyyy-MM-dd" for a pet's birth date and for sign-in
 * days (SignActivity splits it on "-" and compares it with the server's sign days), and "yyyy-MM"
 * for the month query.
 */
package com.valberex.youpet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String date2String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String dateToYM(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(time));
    }

    public static String dateToYMD(long time) {
        return date2String(new Date(time));
    }
}

package com.soltetec.mambasdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A timestamp in seconds as "yyyy-MM-dd HH:mm:ss" in local time; "" when it is missing or not
     * a number.
     */
    public static String timestampToDateLong(String time) {
        if (time == null || !time.matches("\\d+")) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(time) * 1000));
    }
}

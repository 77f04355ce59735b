package com.dallalix.aboutus.travemark.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the travel notes: days are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    public static String getCurrentDate() {
        return getDate(Calendar.getInstance());
    }

    public static String getStringDateFromMilliseconds(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    /**
     * "2017-05-01" to a Calendar at the start of that day (Calendar months are zero-based).
     */
    public static Calendar getCalendar(String date) {
        String[] parts = date.split("-");
        Calendar cl = Calendar.getInstance();
        cl.clear();
        cl.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return cl;
    }

    /**
     * Moves cl by days (rolling over month and year ends) and returns it.
     */
    public static Calendar getAfterDay(Calendar cl, int days) {
        cl.add(Calendar.DATE, days);
        return cl;
    }

    public static String getDate(Calendar cl) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cl.getTime());
    }
}

package com.renbenix.wdmj.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 体征查询用的日期：yyyyMMdd 形式的今天、本周一、本周日、月初和月末。
 */
public class DateUtils {

    /** 年月日，如 20261217 */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /** 本周一（周一为一周的第一天） */
    public static String getCurrentMonday() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return dateFormat.format(c.getTime());
    }

    /** 本周的周日（本周一之后第六天） */
    public static String getPreviousSunday() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DATE, 6);
        return dateFormat.format(c.getTime());
    }

    /** 给定日期（yyyyMMdd）所在月的第一天 */
    public static String getMinMonthDate(String date) {
        Calendar c = parse(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(c.getTime());
    }

    /** 给定日期（yyyyMMdd）所在月的最后一天 */
    public static String getMaxMonthDate(String date) {
        Calendar c = parse(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(c.getTime());
    }

    private static Calendar parse(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            c.setTime(new Date());
        }
        return c;
    }
}

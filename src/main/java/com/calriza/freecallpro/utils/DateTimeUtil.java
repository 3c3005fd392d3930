/*
 * Formats epoch milliseconds into strings using SimpleDateFormat patterns kept as constants. Each
 * call creates its own formatter, which uses the default time zone and, except in getFormatTime,
 * the default locale. getFormatTime fixes an English locale so that the AM/PM marker is always in
 * English.
 */
package com.calriza.freecallpro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /**
     * Most patterns put the month first; DATE_FORMAT_3 puts the day first and DATE_FORMAT_4 the
     * year first.
     */
    public  static  final String DATE_FULL_FORMAT = "MM-dd-yyyy HH:mm:ss";
    public  static  final String DATE_FORMAT = "MM-dd-yyyy";
    public  static  final String DATE_FORMAT_1 = "MM/dd/yyyy";
    public  static  final String DATE_FORMAT_2 = "MM/dd/yyyy HH:mm";
    public  static  final String DATE_FORMAT_3 = "dd/MM/yyyy";
    public  static  final String DATE_FORMAT_4 = "yyyy-MM-dd HH:mm:ss";

    public  static  final String TIME_MS_FORMAT = "mm:ss";
    public  static  final String TIME_HMS_FORMAT = "HH:mm:ss";
    public  static  final String TIME_HOUR = "HH";

    /**
     * long time to string
     * @param timeInMills
     */
    public static String getMSTime(long timeInMills ) {
        // When a duration is passed, only minutes and seconds within the hour are shown: 3,725,000
        // ms gives "02:05" in a zone with a whole-hour offset.
        Date date = new Date(timeInMills);
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_MS_FORMAT);
        return formatter.format(date);
    }

    public static String getHMSTime(long timeInMills ) {
        // The hour follows the default time zone, so a duration shows shifted hours unless that
        // zone is UTC.
        Date date = new Date(timeInMills);
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_HMS_FORMAT);
        return formatter.format(date);
    }

    public static String getDateTimeFull(long timeInMills ) {
        Date date = new Date(timeInMills);
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FULL_FORMAT);
        return formatter.format(date);
    }

    public static String getDateFormat(long timeInMills ) {
        Date date = new Date(timeInMills);
        SimpleDateFormat formatter = new SimpleDateFormat(DateTimeUtil.DATE_FORMAT);
        return formatter.format(date);
    }

    public static String getDateFormat(long timeInMills,String type) {
        Date date = new Date(timeInMills);
        // type can be any SimpleDateFormat pattern, such as the constants above; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(type);
        return formatter.format(date);
    }

    public static String getTodayDate() {
        long timeInMills = System.currentTimeMillis();
        // Uses the month-first dash pattern in the default time zone.
        return getDateFormat(timeInMills);
    }

    public static String getFormatTime(long milliSeconds) {
        Date date = new Date(milliSeconds);
        // hh is the 12-hour clock, so 13:05 shows as "01:05:00 PM".
        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
        return fmt.format(date);
    }

}

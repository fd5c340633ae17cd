/*
 * Date and time helpers that format Date values and epoch seconds, read current calendar fields,
 * map slot numbers to time ranges, and build Chinese weekday labels. getThisWeek walks one shared
 * static Calendar forward day by day. Its private helpers getWeekdayFromDate and getMonthAndDay
 * read that same Calendar, so they give meaningful output only inside that walk. getWeek and
 * getDayAfter fall back to the current time when parsing fails instead of throwing.
 */
package com.valrarex.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @desc:时间处理
 */
public class DateUtils {
    private static String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Slot numbers are 1-based: slot 1 is the first range and slot 7 the last.
     */
    private static String[] timeSlots = {"06:00-08:00", "08:30-10:30", "11:00-13:00",
            "13:30-15:30", "16:00-18:00", "18:30-20:30", "21:00-23:00"};

    private static Calendar calendar = Calendar.getInstance();

    private DateUtils() {
    }

    public static String secondsToString(long seconds) {
        // Epoch seconds are multiplied by 1000 because Date takes milliseconds. The result is
        // formatted in the device's default time zone.
        return dateToString(new Date(seconds * 1000));
    }

    public static String dateToString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = dateFormat.format(date);
        return dateString;
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getTimeFromTimeSlot(int timeSlot) {
        // Values above 7 return an empty string. For example, slot 3 returns "11:00-13:00".
        String timeString = timeSlot > timeSlots.length ? "" : timeSlots[timeSlot - 1];
        return timeString;
    }

    public static String dateToDay(Date date, boolean withYear) {
        DateFormat dateFormat = withYear ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat("MM-dd");
        String dateString = dateFormat.format(date);
        return dateString;
    }

    public static String dateToDay(Date date) {
        return dateToDay(date, true);
    }

    public static List<String> getThisWeek() {
        List<String> weekdayList = new ArrayList<>();
        Date currentDate = new Date();
        // Starts from today. Each pass below moves the Calendar one day ahead, giving seven
        // entries that cover today through six days later.
        calendar.setTime(currentDate);
        for (int i = 0; i < week.length; i++) {
            if (i == 0) {
                weekdayList.add("今天\n" + getMonthAndDay());
            } else if (i == 1) {
                weekdayList.add("明天\n" + getMonthAndDay());

            } else {
                // From the third entry on, the weekday name replaces the relative label. For
                // example, if today is a Monday, the third entry starts with 周三.
                weekdayList.add(getWeekdayFromDate() + "\n" + getMonthAndDay());
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weekdayList;
    }

    private static String getWeekdayFromDate() {
        return weekdayIntToString(calendar.get(Calendar.DAY_OF_WEEK));
    }

    private static String getMonthAndDay() {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthString = month + "";
        // A single-digit month or day gets a leading zero, so month 3 and day 7 give "03.07".
        if (month < 10)
            monthString = "0" + month;
        String dayString = day + "";
        if (day < 10) dayString = "0" + day;
        return monthString + "." + dayString;
    }

    private static String weekdayIntToString(int weekdayInt) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes week, whose
        // first entry is 周日.
        return week[weekdayInt - 1];
    }

    /**
     * get week
     *
     * @param pTime data str
     * @return 星期几的汉字（日为"天"）
     */
    public static String getWeek(String pTime) {

        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        // If parsing fails, c keeps the current time, and the label is today's weekday.
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 1 (Sunday) maps to 天, and 2 through 7 map to 一 through 六. Only one branch can match, so
        // Week ends up as a single character.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1-based */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getTodayDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** today as "MM.dd" */
    public static String getToday() {
        return new SimpleDateFormat("MM.dd").format(new Date());
    }

    /** the day after date, both in fmt ("MM.dd" rolls over at the year's end) */
    public static String getDayAfter(String date, String fmt) {
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        Calendar c = Calendar.getInstance();
        try {
            // A format without a year is parsed with the current year appended. Otherwise the
            // parsed year would default to 1970, and leap days would be judged against that year.
            if (fmt.contains("y")) {
                c.setTime(format.parse(date));
            } else {
                c.setTime(new SimpleDateFormat(fmt + " yyyy").parse(date + " " + getYear()));
            }
        } catch (ParseException e) {
            // If parsing fails, c stays at now, so the result is tomorrow in fmt.
            e.printStackTrace();
        }
        c.add(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }

    /** "yyyy.MM.dd" to its weekday label ("周一" ... "周日") */
    public static String date2Day(String date) {
        try {
            // Reformats the date to "yyyy-MM-dd" for getWeek, then turns its Sunday 天 into 日, so a
            // Sunday gives "周日". Unparsable input returns an empty string.
            return "周" + getWeek(new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy.MM.dd").parse(date)))
                    .replace("天", "日");
        } catch (ParseException e) {
            return "";
        }
    }
}

/*
 * Static helpers that read the current hour and minute, turn numbered time slots into range
 * strings, format dates and epoch seconds, and build seven day labels starting from today.
 * getThisWeek moves a shared static Calendar forward one day at a time. The private helpers read
 * whatever day that calendar holds at the moment, so they give meaningful results only inside that
 * loop.
 */
package com.dradetro.reusable.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7)
     * maps to index 6.
     */
    private static String[] week = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static String[] timeSlots = new String[]{
            "06:00-08:00",
            "08:30-10:30",
            "11:00-13:00",
            "13:30-15:30",
            "16:00-18:00",
            "18:30-20:30",
            "21:00-23:00",
    };
    private static Calendar calendar = Calendar.getInstance();

    private DateUtils() {

    }

    public static int getHour() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MINUTE);
    }

    /**
     * @param slot slot 为时间序号，从 1 开始
     * @return 对应的时间段
     * <p/>
     * 时间段的序号为 1.6:00-8:00 2.8:30-10:30 3.11:00-13:00 4.13:30-15:30 5.16:00-18:00 6.18:30-20:30 7.21:00-23:00,
     * 若序号大于时间段的数量，则返回 “”
     */
    public static String getTimeFromTimeSlot(int slot) {
        // Slots are 1-based. For example, slot 3 returns timeSlots[2], "11:00-13:00", and slot 8
        // is past the seven entries, so it returns "".
        if (slot > timeSlots.length) {
            return "";
        } else {
            return timeSlots[slot - 1];
        }
    }

    /**
     * @param seconds 秒数
     * @return “yyyy-MM-dd HH:mm:ss”格式的日期
     */
    public static String secondsToString(long seconds) {
        // Date expects milliseconds, so seconds are multiplied by 1000; 60 becomes 60000.
        return dateToString(new Date(seconds * 1000));
    }

    /**
     * @param date date 对象
     * @return “yyyy-MM-dd HH:mm:ss”格式的日期
     */
    public static String dateToString(Date date) {
        // A new formatter is built on each call, using the default time zone and locale.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * @param date date 对象
     * @param year 是否包含年份
     * @return “yyyy-MM-dd”或“MM-dd”格式的日期
     */
    public static String dateToDay(Date date, boolean year) {
        DateFormat format;
        if (year) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            format = new SimpleDateFormat("MM-dd");
        }
        return format.format(date);
    }

    public static String dateToDay(Date date) {
        return dateToDay(date, true);
    }

    /**
     * 设置日历控件的 weekday 字符串数组
     *
     * @return 今天，明天，周三
     */
    public static List<String> getThisWeek() {
        // Calendar 中周日是 1，周一是 2，依次往下
        List<String> weekDay = new ArrayList<>();
        Date currentTime = new Date();
        // The shared calendar is reset to now before the loop. After seven one-day steps it is
        // left a week ahead.
        calendar.setTime(currentTime);
        for (int i = 0; i < week.length; i++) {
            // Only the first two labels are relative. If today is Wednesday, the list is today,
            // tomorrow, Fri, Sat, Sun, Mon, Tue, each followed by its date.
            if (i == 0) {
                weekDay.add("今天\n" + getMonthAndDay());
            } else if (i == 1) {
                weekDay.add("明天\n" + getMonthAndDay());
            } else {
                weekDay.add(getWeekdayFromDate() + "\n" + getMonthAndDay());
            }
            calendar.add(Calendar.DATE, 1);
        }
        return weekDay;
    }

    /**
     * @return 周几 对应的字符串类型
     */
    private static String getWeekdayFromDate() {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return weekdayIntToString(day);
    }

    /**
     * @return “MM.dd”格式的月/日，不足两位时前面补 0
     */
    private static String getMonthAndDay() {
        // Calendar.MONTH counts from 0, hence the +1. For example, March 5 becomes "03.05".
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        String m = (month + "");
        if (month < 10) {
            m = "0" + month;
        }
        String d = (date + "");
        if (date < 10) {
            d = "0" + date;
        }
        return m + "." + d;
    }

    private static String weekdayIntToString(int day) {
        return week[day - 1];
    }
}

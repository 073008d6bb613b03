/*
 * Formats dates as text and tests whether a date falls on the current day, both using the device's
 * default time zone.
 */
package com.cn.garbemex.eflow.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss（与消息的 msg_date 相同）
     */
    public static String getStr(Date date) {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 是否是今天
     */
    public static boolean isNow(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Both year and day-of-year must match, so the same calendar day a year earlier has an
        // equal DAY_OF_YEAR but still fails.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}

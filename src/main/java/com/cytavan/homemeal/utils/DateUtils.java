/*
 * Turns timestamp strings into display text, either by trimming and reformatting values shaped as
 * date, a letter, then time, or by building relative labels such as just now, minutes ago, hours
 * ago or days ago from the gap to System.currentTimeMillis(). Each method creates its own
 * SimpleDateFormat, so nothing is shared between calls or threads. In getDate, getDataOperation
 * and getDataOperation2 a ParseException is printed and yields null or an empty string.
 */
package com.cytavan.homemeal.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String ChangeDateFormat(String dateString) {
        // Keeps the first 19 characters and turns every character matching [A-z] into a space, so
        // a value with a T between date and time and a fraction after the seconds becomes date,
        // space, time to the second; input shorter than 19 characters throws
        // StringIndexOutOfBoundsException.
        return dateString.substring(0, 19).replaceAll("[A-z]", " ");
    }

    public static String ChangeDateFormat1(String dateString) {
        String dateTime = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat FORMAT1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = FORMAT.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reformats with slashes and keeps only the part before the space, so just the day
        // yyyy/MM/dd is returned.
        String s = FORMAT1.format(date);
        String[] dayAndTime = s.split(" ");
        return dayAndTime[0];
    }

    public static String ChangeDateFormat2(String dateString) {
        String dateTime = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        String[] dayAndTime = dateTime.split(" ");
        String[] timeFields = dayAndTime[1].split(":");
        // Drops the seconds: a time part 14:07:09 gives a result ending in 14:07.
        return dayAndTime[0] + " " + timeFields[0] + ":" + timeFields[1];
    }

    public static String ChangeDateFormat3(String dateString) {
        String dateTime = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        String[] dayAndTime = dateTime.split(" ");
        String[] timeFields = dayAndTime[1].split(":");
        return timeFields[0] + ":" + timeFields[1];
    }

    public static Date getDate(String dateString) {
        SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = FORMAT.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Expects exactly yyyy-MM-dd HH:mm:ss; on a ParseException null is returned.
        return date;
    }

    public static String getDataOperation(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String newData = null;
        try {
            // new Date(String) uses the lenient legacy parser; when it succeeds the value is
            // rewritten as yyyy年MM月dd日 HH:mm:ss, and when it throws, data is assumed to be in that
            // format already.
            Date date1 = new Date(data);
            newData = sdf.format(date1);
        } catch (Exception e) {
            newData = data;
        }
        String text = "";
        if (data == null) {
            text = "";
        } else {
            try {
                Date dt = sdf.parse(newData);
                long time = System.currentTimeMillis() - dt.getTime();
                float minutes = time / 1000.0f / 60.0f;//总的分钟数
                // The checks run in order and each later match overwrites text, so the widest
                // matching range wins: 150 minutes gives (int) 150 / 60 = 2 hours ago, while 3000
                // minutes is over 24 hours and gives 3000 / 60 / 24 = 2 days ago.
                if (minutes < 1.0f) {
                    text = "刚刚";
                }
                if (minutes < 60.0f && minutes >= 1.0f) {
                    text = (int) minutes + "分钟前";
                }
                if (minutes > 60.0f) {
                    text = (int) minutes / 60 + "小时前";
                }
                if (minutes / 60.0f > 24.0f) {
                    text = (int) minutes / 60 / 24 + "天前";
                }
                if (minutes / 60.0f > 120.0f) {
                    // Past 120 hours the label is the date and HH:mm cut from the original data,
                    // which must hold a space followed by a colon-separated time.
                    String[] dayAndTime = data.split(" ");
                    String[] timeFields = dayAndTime[1].split(":");
                    text = dayAndTime[0] + " " + timeFields[0] + ":" + timeFields[1];
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static String getDataOperation2(String data) {
        String text = "";
        if (data == null) {
            text = "";
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                // Input must already match yyyy年MM月dd日 HH:mm:ss; a ParseException leaves text
                // empty.
                Date dt = sdf.parse(data);
                long time = System.currentTimeMillis() - dt.getTime();
                float minutes = time / 1000.0f / 60.0f;// 总的分钟数
                String[] dayAndTime = data.split(" ");
                String[] timeFields = dayAndTime[1].split(":");
                if (minutes < 60.0f) {
                    // Under an hour, a gap that truncates to 0 minutes is shown as just now and
                    // anything else as whole minutes, so 59.9 minutes shows 59.
                    if ((int) minutes <= 0) {
                        text = "刚刚";
                    } else {
                        text = (int) minutes + "分钟前";
                    }
                } else {
                    if ((minutes / 60.0f) < 24.0f) {
                        Date date = new Date();
                        long now = date.getTime();
                        long oneDay = 86400000;
                        long chinaOffset = 28800000;
                        // now minus its remainder modulo one day is the start of the current UTC
                        // day, from which eight more hours are taken; a time before that point
                        // within the last 24 hours is labelled yesterday instead of hours ago.
                        long todayStart = now - (now % oneDay) - chinaOffset;
                        if (todayStart > dt.getTime()) {
                            text = "昨天 ";
                        } else {
                            text = (int) minutes / 60 + "小时前";
                        }
                    } else if ((minutes / 60.0f) < 48.0f && (minutes / 60.0f) > 24.0f) {
                        text = "昨天 ";
                    } else if ((minutes / 60.0f) < 72.0f && (minutes / 60.0f) > 48.0f) {
                        text = "前天 ";
                    } else if (minutes < 60 * 6.0f) {
                        text = minutes + "天前";
                    } else {
                        text = dayAndTime[0] + " " + timeFields[0] + ":" + timeFields[1];
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * 时间显示
     *
     * @param time
     * @return
     */
    public static String getTime(long time) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String dateTime = formatter.format(calendar.getTime());
        String[] dayAndTime = dateTime.split(" ");
        String timeFields[] = dayAndTime[1].split(":");
        // Formats the millisecond value in the default time zone and keeps only HH:mm.
        return timeFields[0] + ":" + timeFields[1];
    }

    public static int getTimeH() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String dateTime = formatter.format(calendar.getTime());
        String dayAndTime[] = dateTime.split(" ");
        String timeFields[] = dayAndTime[1].split(":");

        // The current hour of the day, 0 to 23, in the default time zone, read back from the
        // formatted HH field.
        return Integer.valueOf(timeFields[0]);
    }
}

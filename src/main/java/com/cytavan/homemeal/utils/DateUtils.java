package com.cytavan.homemeal.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String ChangeDateFormat(String dateString) {
        String ss = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        return ss;
    }

    public static String ChangeDateFormat1(String dateString) {
        String ss = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat FORMAT1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = FORMAT.parse(ss);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s = FORMAT1.format(date);
        String[] ccc = s.split(" ");
        return ccc[0];
    }

    public static String ChangeDateFormat2(String dateString) {
        String ss = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        String[] ccc = ss.split(" ");
        String[] ddd = ccc[1].split(":");
        return ccc[0] + " " + ddd[0] + ":" + ddd[1];
    }

    public static String ChangeDateFormat3(String dateString) {
        String ss = dateString.substring(0, 19).replaceAll("[A-z]", " ");
        String[] ccc = ss.split(" ");
        String[] ddd = ccc[1].split(":");
        return ddd[0] + ":" + ddd[1];
    }

    public static Date getDate(String dateString) {
        SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = FORMAT.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDataOperation(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String newData = null;
        try {
            Date date1 = new Date(data);
            newData = sdf.format(date1);
        } catch (Exception e) {
            newData = data;
        }
        String D = "";
        if (data == null) {
            D = "";
        } else {
            try {
                Date dt = sdf.parse(newData);
                long time = System.currentTimeMillis() - dt.getTime();
                float T = time / 1000.0f / 60.0f;//总的分钟数
                if (T < 1.0f) {
                    D = "刚刚";
                }
                if (T < 60.0f && T >= 1.0f) {
                    D = (int) T + "分钟前";
                }
                if (T > 60.0f) {
                    D = (int) T / 60 + "小时前";
                }
                if (T / 60.0f > 24.0f) {
                    D = (int) T / 60 / 24 + "天前";
                }
                if (T / 60.0f > 120.0f) {
                    String[] d = data.split(" ");
                    String[] d1 = d[1].split(":");
                    D = d[0] + " " + d1[0] + ":" + d1[1];
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return D;
    }

    public static String getDataOperation2(String data) {
        String D = "";
        if (data == null) {
            D = "";
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                Date dt = sdf.parse(data);
                long time = System.currentTimeMillis() - dt.getTime();
                float T = time / 1000.0f / 60.0f;// 总的分钟数
                String[] d = data.split(" ");
                String[] d1 = d[1].split(":");
                if (T < 60.0f) {
                    if ((int) T <= 0) {
                        D = "刚刚";
                    } else {
                        D = (int) T + "分钟前";
                    }
                } else {
                    if ((float) (T / 60.0f) < 24.0f) {
                        Date date = new Date();
                        long l = date.getTime();
                        long l1 = 86400000;
                        long l2 = 28800000;
                        long l3 = l - (l % l1) - l2;
                        if (l3 > dt.getTime()) {
                            D = "昨天 ";
                        } else {
                            D = (int) T / 60 + "小时前";
                        }
                    } else if ((float) (T / 60.0f) < 48.0f && (float) (T / 60.0f) > 24.0f) {
                        D = "昨天 ";
                    } else if ((float) (T / 60.0f) < 72.0f && (float) (T / 60.0f) > 48.0f) {
                        D = "前天 ";
                    } else if (T < 60 * 6.0f) {
                        D = T + "天前";
                    } else {
                        D = d[0] + " " + d1[0] + ":" + d1[1];
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return D;
    }

    /**
     * 时间显示
     *
     * @param s
     * @return
     */
    public static String getTime(long s) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(s);
        String ss = formatter.format(calendar.getTime());
        String[] ccc = ss.split(" ");
        String ddd[] = ccc[1].split(":");
        return ddd[0] + ":" + ddd[1];
    }

    public static int getTimeH() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String ss = formatter.format(calendar.getTime());
        String ccc[] = ss.split(" ");
        String ddd[] = ccc[1].split(":");

        return Integer.valueOf(ddd[0]);
    }
}

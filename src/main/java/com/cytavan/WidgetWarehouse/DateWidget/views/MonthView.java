package com.cytavan.WidgetWarehouse.DateWidget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.DateWidget.bizs.calendars.DPCManager;
import com.cytavan.WidgetWarehouse.DateWidget.bizs.decors.DPDecor;

import java.util.Calendar;

/**
 * One month as six weeks of day cells (Sunday first). A tapped day is reported to the DatePicker; the
 * picked day gets its background decoration while isShow is true.
 */
public class MonthView extends LinearLayout {
    /** whether the picked day shows as picked (set by the picker's user for a date it accepts) */
    public boolean isShow;
    String picked = "";
    DatePicker picker;
    /**
     * Six weeks of seven cells. That covers the longest layout: a 31-day month starting on a
     * Saturday ends at cell 36.
     */
    private final DayView[] cells = new DayView[42];

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int w = 0; w < 6; w++) {
            LinearLayout row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                DayView cell = new DayView(context);
                cells[w * 7 + d] = cell;
                row.addView(cell, new LayoutParams(0, dp(40), 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int v) {
        // For example, 40dp at density 2 gives 80px cells.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** fills the cells with the days of month (1-based) of year */
    void show(int year, int month, boolean todayDisplay, boolean holidayDisplay, boolean festivalDisplay) {
        Calendar c = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Clearing first leaves no time-of-day fields from getInstance, so only year, month and
        // day decide the result.
        c.clear();
        c.set(year, month - 1, 1);
        // This is the column of day 1, where Sunday is 0. A month starting on a Wednesday
        // (DAY_OF_WEEK 4) puts day 1 in cell 3.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - first + 1;
            DayView cell = cells[i];
            // Cells are reused across months, so cells outside the month lose their text, click
            // and date. A null date also keeps them undecorated.
            if (day < 1 || day > days) {
                cell.date = null;
                cell.setText("");
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            // The "yyyy-M-d" form without padding must match picked and the DPCManager lists.
            cell.date = year + "-" + month + "-" + day;
            String mark = festivalDisplay ? festival(month, day) : null;
            // A festival wins over the rest-day mark. Columns 0 and 6 are Sunday and Saturday.
            if (mark == null && holidayDisplay && (i % 7 == 0 || i % 7 == 6))
                mark = "休";
            cell.setText(mark == null ? "" + day : day + "\n" + mark);
            boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            cell.setTextColor(todayDisplay && isToday ? Color.RED : Color.DKGRAY);
            final String date = cell.date;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked = date;
                    if (picker != null)
                        picker.onDayPicked(date);
                    // All cells are redrawn because the previously picked cell must lose its
                    // background.
                    invalidateCells();
                }
            });
        }
        invalidateCells();
    }

    /** the solar-calendar festivals shown under their day */
    private static String festival(int month, int day) {
        if (month == 1 && day == 1) return "元旦";
        if (month == 2 && day == 14) return "情人节";
        if (month == 5 && day == 1) return "劳动节";
        if (month == 6 && day == 1) return "儿童节";
        if (month == 10 && day == 1) return "国庆节";
        if (month == 12 && day == 25) return "圣诞节";
        return null;
    }

    private void invalidateCells() {
        for (DayView cell : cells)
            cell.invalidate();
    }

    /**
     * It is not static because it reads picked, isShow and picker from the month.
     */
    private class DayView extends TextView {
        String date;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            paint.setTextAlign(Paint.Align.CENTER);
            // Half the day's text size, available to decor subclasses that draw text.
            paint.setTextSize(getTextSize() / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DPDecor decor = picker == null ? null : picker.decor;
            if (decor != null && date != null) {
                if (isShow && date.equals(picked)) {
                    rect.set(0, 0, getWidth(), getHeight());
                    decor.drawDecorBG(canvas, rect, paint, date);
                }
                if (DPCManager.getInstance().isDecorTL(date)) {
                    rect.set(0, 0, getWidth() / 3, getHeight() / 3);
                    decor.drawDecorTL(canvas, rect, paint, date);
                }
                if (DPCManager.getInstance().isDecorTR(date)) {
                    rect.set(getWidth() * 2 / 3, 0, getWidth(), getHeight() / 3);
                    decor.drawDecorTR(canvas, rect, paint, date);
                }
            }
            // Drawn last, so the day text sits on top of the decorations.
            super.onDraw(canvas);
        }
    }
}

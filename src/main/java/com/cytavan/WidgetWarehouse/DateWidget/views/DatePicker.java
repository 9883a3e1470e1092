package com.cytavan.WidgetWarehouse.DateWidget.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.DateWidget.bizs.decors.DPDecor;
import com.cytavan.WidgetWarehouse.DateWidget.cons.DPMode;

/**
 * A month calendar: a title with the previous / next month arrows, the week days and the month's days.
 * setDate takes the month counting from 1; a tapped day is reported as "yyyy-M-d" (SINGLE mode).
 */
public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public MonthView monthView;
    /**
     * Cells read this field each time they draw; while it is null they draw no decorations.
     */
    DPDecor decor;
    private final TextView title;
    private int year, month;
    private boolean festivalDisplay = true, todayDisplay = true, holidayDisplay = true, deferredDisplay = true;
    /**
     * This stays null until setMode is called, and onDayPicked drops taps while it is null.
     */
    private DPMode mode;
    private OnDatePickedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout head = new LinearLayout(context);
        TextView prev = arrow(context, "<", -1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        head.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        head.addView(arrow(context, ">", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout week = new LinearLayout(context);
        // Sunday comes first, matching MonthView's columns, where column 0 is Sunday.
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView t = new TextView(context);
            t.setText(w);
            t.setGravity(Gravity.CENTER);
            week.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        // Set before any drawing, so cells can reach decor and report taps to this picker.
        monthView.picker = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, while setDate counts from 1.
        setDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1);
    }

    private TextView arrow(Context context, String text, final int step) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This wraps only single steps. For example, 12 + 1 = 13 gives January of the next
                // year, and 1 - 1 = 0 gives December of the year before.
                int m = month + step;
                setDate(year + (m < 1 ? -1 : m > 12 ? 1 : 0), m < 1 ? 12 : m > 12 ? 1 : m);
            }
        });
        return t;
    }

    /** shows the month (1-12) of year */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        title.setText(year + "年" + month + "月");
        // Every cell is rebuilt for the new month, dropping nothing from the picked date.
        refresh();
    }

    private void refresh() {
        monthView.show(year, month, todayDisplay, holidayDisplay, festivalDisplay);
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        refresh();
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        refresh();
    }

    /** weekends marked as rest days */
    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        refresh();
    }

    /** the calendar carries no table of swapped working days, so there is nothing more to show for these */
    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        // Redraws the cells so the new decor shows at once.
        monthView.invalidate();
    }

    void onDayPicked(String date) {
        if (mode == DPMode.SINGLE && listener != null)
            listener.onDatePicked(date);
    }
}

package com.cytavan.WidgetWarehouse.DateWidget.bizs.calendars;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the dates ("yyyy-M-d") the DatePicker decorates: top-left and top-right marks.
 */
public class DPCManager {
    /**
     * A single shared instance. Cells query it each time they draw, so a change shows only at the
     * next redraw.
     */
    private static DPCManager instance;
    private final List<String> decorTL = new ArrayList<String>();
    private final List<String> decorTR = new ArrayList<String>();

    public static synchronized DPCManager getInstance() {
        if (instance == null)
            instance = new DPCManager();
        return instance;
    }

    public void setDecorTL(List<String> dates) {
        // The list is replaced, not merged. Entries are matched with equals, so they must use
        // exactly the cells' "yyyy-M-d" form, with no zero padding.
        decorTL.clear();
        decorTL.addAll(dates);
    }

    public void setDecorTR(List<String> dates) {
        decorTR.clear();
        decorTR.addAll(dates);
    }

    public boolean isDecorTL(String date) {
        return decorTL.contains(date);
    }

    public boolean isDecorTR(String date) {
        return decorTR.contains(date);
    }
}

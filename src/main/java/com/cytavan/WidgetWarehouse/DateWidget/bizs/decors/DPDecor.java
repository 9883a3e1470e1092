package com.cytavan.WidgetWarehouse.DateWidget.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Paints a date cell's decorations; subclass it to change colours or add text. data is the cell's date
 * ("yyyy-M-d"). BG: behind the picked date; TL/TR: the marks of the dates listed in DPCManager.
 */
public class DPDecor {

    /**
     * The paint belongs to the cell and is reused between calls, so a subclass sets the colour it
     * needs each time. A 120x80 cell gives a circle of radius 40.
     */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String data) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, paint);
    }

    public void drawDecorTL(Canvas canvas, Rect rect, Paint paint, String data) {
        // rect is a corner of the cell one third wide and one third high. For a 120x80 cell that
        // is 40x26, so the radius is 6.5.
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 4f, paint);
    }

    public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String data) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 4f, paint);
    }
}

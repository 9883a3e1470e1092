package com.cytavan.WidgetWarehouse.viewpage;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A "card gallery" ViewPager: its neighbouring pages peek in beside the current one (the pager is narrower
 * than its parent and does not clip its children); a tap on a peeking page turns to that page.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Screen x of the last ACTION_DOWN. The up event is measured against it to tell a tap from a
     * swipe.
     */
    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used because the hit test below compares against the
        // children's global rects, not points local to this pager.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            downX = ev.getRawX();
        // Only a tap that moved less than the touch slop turns the page. Longer moves are left to
        // ViewPager's own swipe handling.
        if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getRawX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            View page = pageAt((int) ev.getRawX(), (int) ev.getRawY());
            int index = page == null ? -1 : indexOfPage(page);
            // A tap on the current page, or outside every page, passes through unchanged.
            if (index >= 0 && index != getCurrentItem()) {
                setCurrentItem(index);
                ev.setAction(MotionEvent.ACTION_CANCEL); // the page's child that took the down is let go, not clicked
            }
        }
        // The cancelled event still goes through super, so both the pager and the touched child
        // end the gesture.
        return super.dispatchTouchEvent(ev);
    }

    /** the child page under the screen point, or null */
    private View pageAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone or invisible pages, and pages clipped entirely off screen, are skipped. The
            // first match wins.
            if (child.getVisibility() == VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(x, y))
                return child;
        }
        return null;
    }

    /** the adapter position of a child page, from its left edge against the current page's */
    private int indexOfPage(View page) {
        // This is the stride between page starts: content width plus margin. With width 600,
        // padding 60 on each side and margin 20, the stride is 500, so a page whose left is 1060
        // maps to (1060 - 60) / 500 = 2.
        int width = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        // Width is zero before layout. Returning -1 tells the caller no page was found.
        if (width <= 0)
            return -1;
        return (page.getLeft() - getPaddingLeft()) / width;
    }
}

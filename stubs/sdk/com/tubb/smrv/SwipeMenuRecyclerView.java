/*
 * Stand-in for com.tubb.smrv.SwipeMenuRecyclerView (tubb's SwipeMenu library, not served by any registry here):
 * a small working replacement. A RecyclerView whose rows, when their item view is a SwipeMenuLayout, swipe
 * left to show their menu; it hands the rows the interpolators their menus open and close with, and closes
 * an open row when another row is touched.
 */
package com.tubb.smrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class SwipeMenuRecyclerView extends RecyclerView {
    private Interpolator openInterpolator = new DecelerateInterpolator();
    private Interpolator closeInterpolator = new DecelerateInterpolator();

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeMenuLayout)
                    ((SwipeMenuLayout) child).smoothCloseMenu();
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}

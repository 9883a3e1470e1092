package com.cytavan.pickaddress.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cytavan.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems items of its adapter with the current one in the middle;
 * dragging up or down turns it one item per item height.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Odd counts keep the current item centred: with 5, the rows show current-2 to current+2.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Old rows came from the previous adapter's layout, so they are dropped rather than
        // rebound.
        removeAllViews();
        // Keeps the index valid for the new adapter. Changing listeners are not told about this
        // reset.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount())
            currentItem = 0;
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
            return;
        // Clamped into range, so 12 on a 10-item adapter becomes 9. An unchanged index returns
        // without rebuilding or notifying.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        buildItems();
        // A copy is iterated, so a listener can add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
            listener.onChanged(this, old, currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** the item rows, current in the middle; rows before the first or after the last item are kept blank */
    private void buildItems() {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            removeAllViews();
            return;
        }
        // first may be negative near the start: current 0 with 5 rows gives -2, so the top two
        // rows are blank.
        int first = currentItem - visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = first + row;
            boolean shown = index >= 0 && index < viewAdapter.getItemsCount();
            View cached = row < getChildCount() ? getChildAt(row) : null;
            // Blank rows still get a real view (item 0's text) so each slot keeps one row's
            // height. INVISIBLE, unlike GONE, keeps the space.
            View item = viewAdapter.getItem(shown ? index : 0, cached, this);
            item.setVisibility(shown ? VISIBLE : INVISIBLE);
            // Existing children are rebound in place; only missing rows are appended.
            if (cached == null)
                addView(item);
        }
        // Trims rows left over after visibleItems shrinks.
        while (getChildCount() > visibleItems)
            removeViewAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepts, so child rows never receive touches and the wheel handles every drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
                    listener.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Row height is the view height split evenly. The two max(1, ...) calls guard
                // against 0 height before layout and 0 visible items.
                int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
                // The cast truncates toward zero. With 100px rows, a 250px drag gives 2 steps, and
                // the remaining 50px carries into the next move because lastTouchY advances only
                // by whole steps.
                int steps = (int) ((event.getY() - lastTouchY) / itemHeight);
                if (steps != 0) {
                    lastTouchY += steps * itemHeight;
                    // Dragging down gives positive steps and moves to earlier items.
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
                    listener.onScrollingFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

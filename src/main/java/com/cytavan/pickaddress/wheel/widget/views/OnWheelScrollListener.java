package com.cytavan.pickaddress.wheel.widget.views;

/**
 * Told when the user starts and stops turning the wheel.
 */
public interface OnWheelScrollListener {
    /**
     * Started on touch down; finished on touch up or cancel.
     */
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

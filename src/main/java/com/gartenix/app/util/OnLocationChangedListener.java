package com.gartenix.app.util;

/**
 * 首次定位完成（success 为 false 表示定位超时）
 */
public interface OnLocationChangedListener {
    void onFirstLocationCompleted(boolean success);
}

package com.cytavan.WidgetWarehouse.viewpage;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the current page at full size and the pages beside it smaller, in proportion to their distance.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped, so pages two or more away stay at MIN_SCALE. At position 0.5 the scale is 1 -
        // 0.15 * 0.5 = 0.925.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

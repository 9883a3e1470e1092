package com.cytavan.homemeal.utils;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public class SpringUtils {
	/** 点击时的弹簧效果：缩小后回弹 **/
	public static void getSpring(final View view) {
		view.setScaleX(0.8f);
		view.setScaleY(0.8f);
		// Starts at 80% and springs back within 300 ms. Tension 3 overshoots past full size before
		// settling.
		view.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(3f)).start();
	}
}

package com.cytavan.homemeal.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/** 布局里 android:onClick 的入口，子类按 id 处理自己的控件 **/
	public void OnClick_Event(View v) {
	}
}

package com.cytavan.WidgetWarehouse.AppearsFromBelowDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出的对话框：setLayout 立即换上内容，同一个对话框可多次换布局
 */
public class SpecialEfficacyDialog extends Dialog {

	public SpecialEfficacyDialog(Context context) {
		super(context);
		// The title feature has to be requested before any content is set, and setLayout sets
		// content, so this happens in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 换上布局 layoutResId 作为内容（立刻生效，随后即可 findViewById） **/
	public void setLayout(int layoutResId) {
		setContentView(layoutResId);
		Window window = getWindow();
		// This is reapplied on each layout change, keeping the dialog bottom-anchored and full
		// width.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}

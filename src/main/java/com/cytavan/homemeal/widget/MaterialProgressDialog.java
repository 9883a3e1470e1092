package com.cytavan.homemeal.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cytavan.homemeal.R;

/**
 * 加载中对话框：转圈与提示文字
 */
public class MaterialProgressDialog extends Dialog {
	private TextView tv_message;

	public MaterialProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, or Dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		tv_message = (TextView) findViewById(R.id.tv_message);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}
}

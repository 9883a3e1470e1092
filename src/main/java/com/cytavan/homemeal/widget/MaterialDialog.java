package com.cytavan.homemeal.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cytavan.homemeal.R;

/**
 * 提示对话框：标题、内容、确定与取消按钮
 */
public class MaterialDialog {
	private Dialog dialog;
	private TextView tv_title, tv_message, btn_positive, btn_negative;

	/**
	 * The no-title feature must be requested before setContentView, and findViewById only works
	 * after the content is set.
	 */
	public MaterialDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_material);
		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_message = (TextView) dialog.findViewById(R.id.tv_message);
		btn_positive = (TextView) dialog.findViewById(R.id.btn_positive);
		btn_negative = (TextView) dialog.findViewById(R.id.btn_negative);
	}

	/**
	 * Setters return this for chaining.
	 */
	public MaterialDialog setTitle(String title) {
		tv_title.setText(title);
		return this;
	}

	public MaterialDialog setMessage(String message) {
		tv_message.setText(message);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		btn_positive.setText(text);
		// The listener alone runs on click; the dialog stays open unless the caller calls dismiss.
		btn_positive.setOnClickListener(listener);
		// Makes the button visible whatever visibility the layout gave it.
		btn_positive.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		btn_negative.setText(text);
		btn_negative.setOnClickListener(listener);
		btn_negative.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}

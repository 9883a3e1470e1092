package com.cytavan.homemeal.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.homemeal.utils.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享对话框：列出可分享到的平台（微信好友、朋友圈、QQ、QQ空间、新浪微博），点一个就通过 ShareSDK 分享住家饭，
 * 结果以提示告知
 */
public class ShareDialog extends Dialog implements PlatformActionListener {
	/**
	 * NAMES and PLATFORMS are parallel arrays: the same index is one row, and both must have the
	 * same length.
	 */
	private static final String[] NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间", "新浪微博"};
	/**
	 * These must be ShareSDK platform names, because they are passed to getPlatform.
	 */
	private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};
	private final Context context;

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// 14dp in pixels: at density 3 this is 42 px.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		// A null click makes a grey, non-clickable header row.
		layout.addView(item("分享到", pad, null));
		for (int i = 0; i < NAMES.length; i++) {
			// The listener captures this final copy of the name for its own row.
			final String platform = PLATFORMS[i];
			layout.addView(item(NAMES[i], pad, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share(platform);
				}
			}));
		}
		layout.addView(item("取消", pad, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		setContentView(layout);
	}

	private TextView item(String text, int pad, View.OnClickListener click) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(pad, pad, pad, pad);
		// Grey means the row does nothing; black rows are clickable.
		view.setTextColor(click == null ? Color.GRAY : Color.BLACK);
		if (click != null)
			view.setOnClickListener(click);
		return view;
	}

	private void share(String name) {
		// Closes the sheet first, so the platform's own screen is not covered by it.
		dismiss();
		Platform.ShareParams params = new Platform.ShareParams();
		// Text only: no image or link is sent.
		params.setShareType(Platform.SHARE_TEXT);
		params.setTitle("住家饭");
		params.setText("住家饭：身边私厨的家常味道");
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Success, error and cancel each show a single short toast.
		ToastUtil.show(context, "分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToastUtil.show(context, "分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtil.show(context, "分享已取消");
	}
}

package com.cytavan.homemeal.ui.fragment.Mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 主页面第四页“我的”：显示登录用户（头像、用户名）或登录入口，打开账户信息与各个“我的”页面；
 * 收到 "updateMine" 广播时刷新
 */
public class MineFragment extends Fragment implements View.OnClickListener {
	private HomeApplication homeApplication;
	private ImageView img_header;
	private TextView tv_username;

	/**
	 * Re-reads the user when an "updateMine" broadcast arrives while this view exists.
	 */
	private BroadcastReceiver updateMineReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setUser();
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_mine, container, false);
		homeApplication = (HomeApplication) getActivity().getApplication();
		img_header = (ImageView) root.findViewById(R.id.img_header);
		tv_username = (TextView) root.findViewById(R.id.tv_username);
		// Every id here needs a matching case in onClick. An id missing from fragment_mine makes
		// findViewById return null and throws here.
		int[] rows = { R.id.linear_user, R.id.linear_collection, R.id.linear_message, R.id.linear_custom,
				R.id.linear_comment, R.id.linear_red, R.id.linear_address, R.id.linear_chef, R.id.linear_feedback,
				R.id.linear_about };
		for (int row : rows)
			root.findViewById(row).setOnClickListener(this);
		// Registered per view and unregistered in onDestroyView. Keep the pair on matching
		// callbacks, or the receiver leaks or is unregistered twice.
		getActivity().registerReceiver(updateMineReceiver, new IntentFilter("updateMine"));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every return, so coming back from the login page shows the new user.
		setUser();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(updateMineReceiver);
		super.onDestroyView();
	}

	/** 显示登录用户，未登录时显示登录入口 **/
	private void setUser() {
		if (homeApplication.user != null) {
			tv_username.setText(homeApplication.user.getUserName());
			// Relative head image paths get the image server prepended; full URLs are used as they
			// are.
			ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(homeApplication.user.getHeadImg()),
					img_header, ImageLoaderUtils.getHeadImageDisplayImageOptions());
		} else {
			tv_username.setText("登录/注册");
			img_header.setImageResource(R.drawable.img_head);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_user:
				// Each char must match the fragtype the target fragment declares, as
				// AboutUsFragment uses 'i'.
				open('N', true, null, null);
				break;
			case R.id.linear_collection:
				open('Q', true, null, null);
				break;
			case R.id.linear_message:
				open('X', false, null, null);
				break;
			case R.id.linear_custom:
				open('Y', true, null, null);
				break;
			case R.id.linear_comment:
				open('U', true, null, null);
				break;
			case R.id.linear_red:
				open('J', true, "from", "mine");
				break;
			case R.id.linear_address:
				open('T', true, "type", "mine");
				break;
			case R.id.linear_chef:
				open('V', true, null, null);
				break;
			case R.id.linear_feedback:
				open('L', false, null, null);
				break;
			case R.id.linear_about:
				open('i', false, null, null);
				break;
		}
	}

	/** 打开 fragtype 页面（带上参数 key=value）；needLogin 的页面未登录时先打开登录页 **/
	private void open(char fragtype, boolean needLogin, String key, String value) {
		Intent intent = new Intent(getActivity(), ActToFragActivity.class);
		// Pages that need login open fragtype 'B' instead when no user is set. The key/value extra
		// is then dropped too.
		if (needLogin && homeApplication.user == null) {
			intent.putExtra("fragtype", 'B');
		} else {
			intent.putExtra("fragtype", fragtype);
			if (key != null)
				intent.putExtra(key, value);
		}
		startActivity(intent);
	}
}

/*
 * Lets a signed-in user apply to become a chef by submitting a real name, a mobile number
 * prefilled from the application's user, and an SMS verification code. The get-code button is
 * enabled only while the mobile field holds exactly 11 characters. Pressing it starts a 60-second
 * countdown, locks the mobile field and requests a code. Both the code request and the application
 * pass through loadNet, which signs the parameter map and sends a GET request. The countdown state
 * lives in the shared field tick, which is reset to 60 when the timer finishes.
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class BecomeChefFragment extends Fragment implements View.OnClickListener {

	View rootBecomeChefFragmentView;
	public static final char BecomeChefFragmentTag = 'V';// 成为大厨
	private EditText et_name;
	private EditText et_mobile;
	private EditText et_code;
	private TextView tv_get_code;
	private TextView tv_comment;

	private ImageView btn_back_image;//返回
	private HomeApplication homeApplication;
	private AsyncHttpClient asyncHttpClient;
	private MaterialDialog mMaterialDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One client is created per fragment instance and reused for both the code request and the
		// application request, with a 6000 ms timeout.
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(1000 * 6);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		rootBecomeChefFragmentView = inflater.inflate(R.layout.fragment_become_chef, container, false);
		init(rootBecomeChefFragmentView);
		return rootBecomeChefFragmentView;
	}

	private void init(View rootBecomeChefFragmentView) {
		// The user field is read without a null check here and in both request builders, so a
		// logged-in user must exist before this fragment is shown.
		homeApplication = (HomeApplication) getActivity().getApplication();
		et_name = (EditText) rootBecomeChefFragmentView.findViewById(R.id.et_name);
		et_mobile = (EditText) rootBecomeChefFragmentView.findViewById(R.id.et_mobile);

		et_code = (EditText) rootBecomeChefFragmentView.findViewById(R.id.et_code);
		tv_get_code = (TextView) rootBecomeChefFragmentView.findViewById(R.id.tv_get_code);
		tv_comment = (TextView) rootBecomeChefFragmentView.findViewById(R.id.tv_comment);
		btn_back_image = (ImageView)rootBecomeChefFragmentView.findViewById(R.id.btn_back_image);
		mMaterialDialog = new MaterialDialog(getActivity());
		tv_get_code.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		btn_back_image.setOnClickListener(this);
		// The button starts grey and disabled; the watcher registered below decides its state from
		// then on.
		tv_get_code.setBackgroundResource(R.color.gray_font);
		tv_get_code.setClickable(false);

		// The mobile field cannot be edited at first; only a finished countdown makes it
		// focusable.
		et_mobile.setFocusable(false);
		et_mobile.setFocusableInTouchMode(false);

		et_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The length is counted untrimmed: exactly 11 characters turns the button green
				// and clickable, while 10 or 12 turn it grey and disabled.
				if (et_mobile.getText().toString().length() == 11) {
					tv_get_code.setBackgroundResource(R.drawable.green_select);
					tv_get_code.setClickable(true);
				} else {
					tv_get_code.setBackgroundResource(R.color.gray_font);
					tv_get_code.setClickable(false);
				}
			}
		});
		// This runs after the watcher is attached so that the prefilled number fires
		// afterTextChanged and enables the button when it is 11 characters long.
		et_mobile.setText(homeApplication.user.getMobile());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back_image:
				getActivity().finish();
				break;
			case R.id.tv_get_code:
				if (et_mobile.getText().toString().trim().equals("")) {
					ToastUtil.show(getActivity(), "手机号不能为空");
				} else {
					tv_get_code.setBackgroundResource(R.color.gray_font);
					tv_get_code.setClickable(false);

					// The timer runs for 60000 ms with a 1000 ms interval, so onTick fires about
					// once per second.
					MyCount mc = new MyCount(60000, 1000);
					mc.start();
					// The label is set at once from the current tick (60 on a first press), before
					// the first onTick decrements it.
					tv_get_code.setText("(" + tick + ")重新获取");
					et_mobile.setFocusable(false);
					et_mobile.setFocusableInTouchMode(false);
					loadGetCode(et_mobile.getText().toString().trim());
				}
				break;
			case R.id.tv_comment:
				String name = et_name.getText().toString().trim();
				String mobile = et_mobile.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				// The checks run in order and the first one that fails shows its toast and stops;
				// a mobile number longer than 11 characters passes the length check.
				if (name.equals("")) {
					ToastUtil.show(getActivity(), "请填写好真实姓名");
				} else if (mobile.equals("")) {
					ToastUtil.show(getActivity(), "手机号不能为空");
				} else if (mobile.length() < 11) {
					ToastUtil.show(getActivity(), "请输入正确的手机号码");
				} else if (code.equals("")) {
					ToastUtil.show(getActivity(), "请输入手机验证码");
				} else {
					BecomeChef(name, mobile, code);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Drives the get-code label through the outer tick field and restores the button and mobile
	 * field when time runs out.
	 */
	private class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_get_code.setText(R.string.getCode);
			tv_get_code.setBackgroundResource(R.drawable.green_select);
			tv_get_code.setClickable(true);

			et_mobile.setFocusable(true);
			et_mobile.setFocusableInTouchMode(true);
			et_mobile.setFocusableInTouchMode(true);
			// Resetting tick lets the next press count down from 60 again.
			tick = 60;
			this.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Decrements before displaying, so the first tick after a press from 60 shows 59.
			tick--;
			if (tick >= 0) {
				tv_get_code.setText("重新获取(" + tick + ")");
			} else {
				this.cancel();
			}
		}
	}

	/**
	 * Shared by onClick, which shows it, and MyCount, which decrements and resets it.
	 */
	private int tick = 60;

	/**
	 * 显示弹窗
	 */
	private void showDialog() {
		if (mMaterialDialog != null) {
			mMaterialDialog.setTitle("提交成功")
					.setMessage("工作人员会在1~2个工作日内联系您，请留意您的电话。")
					.setPositiveButton("OK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismissing also closes the host activity; because touches outside
							// are ignored, OK is the only way out of the dialog.
							mMaterialDialog.dismiss();
							getActivity().finish();
						}
					}).setCanceledOnTouchOutside(false).show();
		}
	}

	/**
	 * 加载网络
	 */
	private void BecomeChef(String realName, String mobile, String code) {
		Map<String, String> map = new HashMap<>();
		map.put("realName", realName);
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("appid", "1");
		// The numeric user id is turned into a string by concatenation.
		map.put("userId", homeApplication.user.getUserId() + "");
		map.put("requestid", "YOUR_REQUEST_ID");
		loadNet(asyncHttpClient, "http://admin.service.example//api//User/RegBusiness", map);
	}

	/**
	 * 加载网络
	 */
	private void loadGetCode(String mobile) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("appid", "1");
		map.put("userId", homeApplication.user.getUserId() + "");
		map.put("requestid", "YOUR_REQUEST_ID");
		loadNet(asyncHttpClient, "http://admin.service.example//api/User/GetCode", map);
	}

	/**
	 * 操作网络
	 */
	private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
		// The sign is the MD5 of the string MapSortUtril builds from the map plus a fixed key. It
		// is added to the params only after hashing, so it is not part of its own input.
		String longvalue = MapSortUtril.MapSortToString(map);
		String md5str = MD5Utils.encryptMD5(longvalue
				+ "YOUR_SIGN_KEY");
		RequestParams params = new RequestParams(map);
		params.put("sign", md5str);
		Log.v("住家饭tag", url + "?" + params.toString());
		asyncHttpClient.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								   String responseString, Throwable throwable) {
				// Transport failures are only printed, and the countdown started in onClick keeps
				// running.
				System.out.println("住家饭tag：" + responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				System.out.println("住家饭tag：" + result);
				Log.v("http", result + "");
				// When the parsed data is null, nothing is shown, whether the result flag is true
				// or false.
				BaseResult baseResult = JSON.parseObject(result,
						BaseResult.class);
				if (baseResult.getData() != null) {
					if (baseResult.isResult()) {//请求成功
						// The URL decides the follow-up action: only the application request opens
						// the dialog, and a successful code request has no visible effect.
						if (url.equals("http://admin.service.example//api//User/RegBusiness")) {
							showDialog();
						}
					} else {
						ToastUtil.show(getActivity(), baseResult.getMsg());
					}
				}
			}

		});
	}
}

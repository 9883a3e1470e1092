/*
 * Turns a third-party account sign-in into either a server login or a profile update, then reports
 * back to the caller. init reads the provider name, profile map, nickname and open id from the
 * launching intent and maps the provider to a login code (4/5/6) and an update code (3/4/5). The
 * "where" extra picks loadLogin or uploadPersonal, and both hand a parameter map to loadNet, which
 * signs it and sends a GET request. The response handler updates the shared user on
 * HomeApplication and finishes with result 1 on success or 2 on failure. A login for a user
 * without a bound phone first opens ActToFragActivity, and onActivityResult relays that screen's
 * result.
 */
package com.cytavan.homemeal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * 第三方登录或者授权过度页面
 * 
 * 
 */
public class TransitActivity extends Activity {
	private View root;
	private String ThridName, Username, unionid, openId;
	/**
	 * loginType is the server's login code (4=QQ/QZone, 5=Wechat, 6=SinaWeibo). updateType is the
	 * update code (3=Wechat, 4=QQ/QZone, 5=SinaWeibo), and the response handler also uses it to
	 * pick which nickname field to set.
	 */
	private int loginType, where,updateType;
	private String img_hear;
	private ACache aCache;
	private HomeApplication homeApplication;
	private AsyncHttpClient asyncHttpClient;
	private HashMap<String, Object> ThridMap;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_transit);
		asyncHttpClient = new AsyncHttpClient();
		// Timeout is in milliseconds, so a request gets 6 seconds.
		asyncHttpClient.setTimeout(6000);
		init();
	}

	/**
	 * 初始化信息
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		aCache = ACache.get(this);
		homeApplication = (HomeApplication) getApplication();
		root = findViewById(R.id.root);
		// An alpha of 0 makes the root background fully see-through, so the screen below stays
		// visible while the request runs.
		root.getBackground().setAlpha(0);
		// 第三方类型名称 SinaWeibo,QQ,QZone,Wechat
		ThridName = getIntent().getStringExtra("ThridName");
		// 第三方信息
		ThridMap = (HashMap) getIntent().getSerializableExtra("ThridMap");
		// 第三方昵称
		Username = getIntent().getStringExtra("Username");
		// 第三方openid
		openId = getIntent().getStringExtra("OpenId");
		// 来源：1=第三方登录，2=修改个人信息
		where = getIntent().getIntExtra("where", -1);

		// Each provider name picks its own avatar key in ThridMap. For any other name img_hear
		// stays null and both type codes stay 0, so none of the request branches below match.
		if (ThridName.equals("SinaWeibo")) {
			img_hear = (String) ThridMap.get("avatar_large");
			loginType = 6;
			updateType = 5;
		}
		if (ThridName.equals("QQ") || ThridName.equals("QZone")) {
			img_hear = (String) ThridMap.get("figureurl_qq_2");
			loginType = 4;
			updateType = 4;
		}

		if (ThridName.equals("Wechat")) {
			img_hear = (String) ThridMap.get("headimgurl");
			// Only Wechat supplies a unionid. The login and update requests send it as the primary
			// id and pass the intent's OpenId as the secondary app id.
			unionid = (String) ThridMap.get("unionid");
			loginType = 5;
			updateType = 3;
		}
		// where is 1 for login and 2 for a profile update. The default of -1, or any other value,
		// sends no request.
		if (where==1) {
			// 微信第三方登录
			if (loginType == 5) {
				loadLogin(loginType, unionid, Username, img_hear, openId);
			}
			// 新浪和qq第三分登录
			if (loginType == 4 || loginType == 6) {
				// QQ, QZone and Weibo have no app-level id, so an empty string goes as
				// WXappOpenId, and loadLogin only adds that value for type 5 anyway.
				loadLogin(loginType, openId, Username, img_hear, "");
			}
		}
		if (where==2) {
			// 微信第三方登录
			if (updateType == 3) {
				uploadPersonal(updateType, unionid, openId,Username, img_hear);
			}
			// 新浪和qq第三分登录
			if (updateType == 4 || updateType == 5) {
				uploadPersonal(updateType, openId, "", Username, img_hear);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 1 and 2 from the phone-binding screen are forwarded to this activity's
		// caller before closing. Any other code leaves this activity open.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;
		case 2:
			setResult(2);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @param loginType
	 *            登录类型
	 * @param openId
	 *            openId
	 * @param nickName
	 *            昵称
	 * @param headImg
	 *            头像
	 * @param WXappOpenId
	 *            微信登录openId
	 */
	private void loadLogin(int loginType, String openId, String nickName, String headImg,
			String WXappOpenId) {
		// Every entry put here becomes a query parameter and is also part of the string that
		// loadNet hashes into "sign".
		Map<String, String> map = new HashMap<String, String>();
		/*
		 * 登录类型（4=qq、5=微信、6=微博）
		 */
		map.put("logintype", loginType + "");
		/*
		 * 首次第三方登录获得的opendId
		 */
		map.put("openId", openId);
		/*
		 * 昵称
		 */
		map.put("nickName", nickName);
		/*
		 * 头像
		 */
		map.put("headImg", headImg);
		// 登录微信额外获得opendId
		if (loginType == 5) {
			map.put("appopenId", WXappOpenId);
		}
		/*
		 * （1=手机版 ）
		 */
		map.put("appid", "1");
		/*
		 * 会员id
		 */
		map.put("userId", "-1");
		/*
		 * 长度最大36 个字符，否则视为非法
		 */
		map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");

		// Passing type 0 keeps the response handler's update switch from matching, and the URL
		// comparison routes the result to the login branch.
		loadNet(asyncHttpClient,
				"http://server.homemeal.example//api/User/Login", map, 0);
	}

	/**
	 * 修改个人信息
	 * 
	 * @param type
	 * @param openId
	 * @param appOpenId
	 * @param nickName
	 * @param headImg
	 */
	private void uploadPersonal(int type, String openId, String appOpenId, String nickName, String headImg) {
		Map<String, String> map = new HashMap<String, String>();
		
		// Wechat sends both ids under "openId" and "appopenId". QQ and Weibo send one id under
		// lowercase "openid". Any other type sends only the common keys added after the switch.
		switch (type) {
		case 3:
			map.put("nickname", nickName);
			map.put("headimg", headImg);
			map.put("appopenId", appOpenId);
			map.put("openId", openId);
			break;
		case 4:
		case 5:
			map.put("nickname", nickName);
			map.put("headimg", headImg);
			map.put("openid", openId);
			break;
		default:
			break;
		}
		map.put("type", type + "");
		map.put("appid", "1");
		// Requires homeApplication.user to be set, meaning a logged-in user already exists when
		// where is 2.
		map.put("userid", homeApplication.user.getUserId()+"");
		map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");
		loadNet(asyncHttpClient, "http://server.homemeal.example//api/User/UpdateUserInfo", map, type);
	}

	/**
	 * 请求网络
	 * 
	 * @param asyncHttpClient
	 * @param url
	 * @param map
	 * @param type
	 */
	private void loadNet(AsyncHttpClient asyncHttpClient, final String url,
			Map<String, String> map,final int type) {
		// The map is flattened into a sorted string and a fixed suffix is appended before hashing.
		// "sign" is added only afterwards, so the signature covers every other parameter but not
		// itself.
		String longvalue = MapSortUtril.MapSortToString(map);
		String md5str = MD5Utils.encryptMD5(longvalue
				+ "SIGN_SECRET_PLACEHOLDER");
		RequestParams params = new RequestParams(map);
		params.put("sign", md5str);
		Log.v("住家饭tag", url + "?" + params.toString());
		asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				System.out.println("住家饭tag：" +responseString);
				// A transport or HTTP failure always ends with a network-error toast and result 2.
				ToastUtil.show(getApplicationContext(), R.string.error_network);
				setResult(2);
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				System.out.println("住家饭tag：" +result);
				Log.v("http", "" + result);
				BaseResult baseResult = JSON.parseObject(result,
						BaseResult.class);
				// A missing data field and a false result both show the server's message and
				// return result 2. Only a result with data and result=true reaches the branches
				// below.
				if (baseResult.getData() != null) {
					if (baseResult.isResult()) {
						// 第三方登录
						if (url.equals("http://server.homemeal.example//api/User/Login")) {
							// The login data replaces the application-wide user. The "updateMine"
							// broadcast lets listening screens refresh with it.
							homeApplication.user = JSON.parseObject(
									baseResult.getData(), User.class);
							TransitActivity.this.sendBroadcast(new Intent(
									"updateMine"));
							// 判断用户是否绑定手机号码，否跳转至绑定手机界面
							if (homeApplication.user.isMobile()) {
								setResult(1);
								finish();
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										ActToFragActivity.class);
								intent.putExtra("fragtype", 'E');
								startActivityForResult(intent, 2);
							}
						}
						// 修改个人信息
						if (url.equals("http://server.homemeal.example//api/User/UpdateUserInfo")) {
							// The intent's nickname is stored on the field matching the provider
							// (3=Wechat, 4=QQ, 5=Weibo). The user is then re-cached under "User",
							// the key WelcomeActivity reads at startup.
							switch (type) {
							case 3:
								homeApplication.user.setWxNickName(Username);
								aCache.put("User", homeApplication.user);
								break;
							case 4:
								homeApplication.user.setQqNickName(Username);
								aCache.put("User", homeApplication.user);
								break;
							case 5:
								homeApplication.user.setWbNickName(Username);
								aCache.put("User", homeApplication.user);
								break;
							default:
								break;
							}
							setResult(1);
							finish();
						}
					} else {
						ToastUtil.show(getApplicationContext(),
								baseResult.getMsg());
						setResult(2);
						finish();
					}
				} else {
					ToastUtil.show(getApplicationContext(),
							baseResult.getMsg());
					setResult(2);
					finish();
				}
			}

		});
	}

}

/*
 * Splash screen that opens MainActivity after a fixed delay and does startup work while it waits.
 * It creates the cache directory, stores the screen size and density in Constants, and restores a
 * cached user into HomeApplication. A result code of 2 from a child activity also moves on to
 * MainActivity.
 */
package com.cytavan.homemeal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.Constants;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * 欢迎页面
 * 
 * 
 */
public class WelcomeActivity extends BaseActivity {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * The delay is in milliseconds, so 3000 means 3 seconds.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒
	private HomeApplication homeApplication;
	private ImageView img_welcome;
	private AsyncHttpClient asyncHttpClient;

	private ACache aCache;
	private static String imgurl = "";

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(6000);
		homeApplication = ((HomeApplication) getApplication());
		aCache = ACache.get(this);
		// 延迟跳转
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
		createFile();
		getscreen();
		loadUser();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers the jump. Other codes leave the splash to its timer.
		if (resultCode == 2) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/** 获得屏幕宽度 高度以及密度 **/
	private void getscreen() {
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// These are static fields, so any later screen can read the pixel size and density without
		// its own lookup.
		Constants.SCREEN_WIDTH = dm.widthPixels;
		Constants.SCREEN_HEIGHT = dm.heightPixels;
		Constants.density = dm.density;
	}

	/** 读取缓存的登录用户 **/
	private void loadUser() {
		// The application user is replaced only when a "User" entry exists. Otherwise it keeps
		// whatever value it already had.
		if (aCache.getAsObject("User") != null) {
			homeApplication.user = (User) aCache.getAsObject("User");
		}
	}

	/**
	 * 检查缓存，创建存放缓存的文件夹
	 */
	private void createFile() {
		// mkdirs also creates any missing parent directories. Its return value is not checked, so
		// a failure goes unreported.
		File destDir = new File(Constants.CACHEDIR);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}
}

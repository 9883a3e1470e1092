package com.cytavan.homemeal.common;

import android.app.Application;
import android.content.Intent;

import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.model.Mine.User;
import com.gartenix.amap.GPSService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 应用：保存登录用户与首页广告，初始化图片加载，启动定位服务
 */
public class HomeApplication extends Application {
	/**
	 * Null until assigned, so readers must check it.
	 */
	public User user;
	private List<HomeAdv> advList;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per process, before any activity, because ImageLoader throws if it is used
		// before init.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The location service is started on every process start.
		startService(new Intent(this, GPSService.class));
	}

	public List<HomeAdv> getAdvList() {
		return advList;
	}

	public void setAdvList(List<HomeAdv> advList) {
		this.advList = advList;
	}
}

package com.cytavan.homemeal.common;

import android.app.Application;

import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.model.Mine.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 应用：保存登录用户与首页广告，初始化图片加载
 */
public class HomeApplication extends Application {
	public User user;
	private List<HomeAdv> advList;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public List<HomeAdv> getAdvList() {
		return advList;
	}

	public void setAdvList(List<HomeAdv> advList) {
		this.advList = advList;
	}
}

package com.cytavan.homemeal.utils;

import com.cytavan.homemeal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtils {
	/** 图片服务器 **/
	private static final String DOMAIN = "http://images.example/";

	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getHeadImageDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static String getDomainName(String path) {
		return DOMAIN + path;
	}
}

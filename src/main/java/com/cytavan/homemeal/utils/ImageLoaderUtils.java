package com.cytavan.homemeal.utils;

import com.cytavan.homemeal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtils {
	/** 图片服务器 **/
	private static final String DOMAIN = "http://images.example/";

	/**
	 * img_default covers loading, empty uri and failure; images are cached in memory and on disk.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Same as getDisplayImageOptions, but with the head placeholder img_head.
	 */
	public static DisplayImageOptions getHeadImageDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** 图片地址：相对路径加上图片服务器，完整地址（如第三方头像）原样使用 **/
	public static String getDomainName(String path) {
		return path != null && path.matches("https?://.*") ? path : DOMAIN + path;
	}
}

package com.cytavan.homemeal.common;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {
	/**
	 * These screen metrics are static and mutable, and stay 0 until something assigns them. Code
	 * that divides by them must run after that.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float density;
	/** 缓存文件夹（相机写入拍照文件，放在外部存储） **/
	public static String CACHEDIR = Environment.getExternalStorageDirectory().getPath() + "/HomeMeal/cache";
	/** 微信支付 appid **/
	public static String WeChatPayID = "wxhomemeal";
}

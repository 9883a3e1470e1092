package com.cytavan.homemeal.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 显示本地图片（选中的照片）：加载中、失败时显示默认图
 */
public class UniversalImageLoadTool {

    /**
     * defaultPic covers loading, empty uri and failure. Images are cached in memory only, and
     * RGB_565 halves memory per pixel but drops alpha.
     */
    public static void disPlay(String uri, ImageAware imageAware, int defaultPic) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultPic)
                .showImageForEmptyUri(defaultPic)
                .showImageOnFail(defaultPic)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }
}

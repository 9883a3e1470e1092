/*
 * Adapter that shows each integer in its list as a drawable resource image, loaded through the
 * Universal Image Loader singleton with memory and disk caching. Cell size comes from a quarter of
 * the screen width: a list of zero or one item switches to FIT_CENTER with a doubled cell, four
 * items get 1.5 times the size, and others stay square at that width. When a FIT_CENTER bitmap
 * finishes loading, its cell is resized to the bitmap's aspect ratio.
 */
package com.gartenix.appickimagev3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.gartenix.app.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicListImageAdapter extends BaseAdapter {
	private List<Integer> mListItems;
	private Context context;
	private ArrayList<Integer> data;
	int t =(Math.random()>0.5?1:0)*4%5;

	private ScaleType scaleType = ScaleType.CENTER_CROP;
	DisplayImageOptions options;
	Handler handler;
	int parentPosition;

	public DynamicListImageAdapter(Context context, List<Integer> items, Handler handler, int parentPosition) {
		this.context = context;
		mListItems = items;
		this.handler = handler;
		// Only a list of zero or one item switches the scale type; a null list keeps CENTER_CROP.
		if (mListItems != null && mListItems.size() <= 1) {
			scaleType = ScaleType.FIT_CENTER;
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.parentPosition = parentPosition;
		 // Computed once here; getView recomputes it if this came out zero or negative.
		 width = CommonUtil.getScreenWidth(context) / 4;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int width;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds a fresh ImageView.
		ImageView imageView = new ImageView(context);

		String imageUri = "drawable://" + String.valueOf(mListItems.get(position));

		if(width<=0){
			width = CommonUtil.getScreenWidth(context) / 4;
		}
		// Example with a 1080 px screen: width is 270, a single image gets 540x540, four items get
		// 405x405, others 270x270; FIT_CENTER needs at most one item, so both resizes never apply
		// together.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
		if(scaleType == ScaleType.FIT_CENTER){
			layoutParams.width = width * 2;
			layoutParams.height = width * 2;
		}
		if(mListItems.size()==4){
			layoutParams.width = width * 3/2;
			layoutParams.height = width * 3/2;
		}
		//控制图片的高和宽
		imageView.setLayoutParams(layoutParams);
	
		//控制图片的填充方式
		ImageLoader.getInstance().displayImage(imageUri, imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// A single image keeps its aspect ratio, its longer side capped at half the screen width
				if(bitmap != null && scaleType==ScaleType.FIT_CENTER){
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
					// Example on a 1080 px screen: an 800x400 bitmap is capped at 540 wide, giving
					// height 400*540/800 = 270; multiplying before dividing avoids integer
					// truncation, and square bitmaps take the else branch.
					if(bitmap.getWidth() > bitmap.getHeight()){
						if(bitmap.getWidth() > CommonUtil.getScreenWidth(context)/2)
							params.width =  CommonUtil.getScreenWidth(context)/2;
						else
							params.width = bitmap.getWidth();
						params.height = bitmap.getHeight()*params.width/bitmap.getWidth();
					}else{
						if(bitmap.getHeight() > CommonUtil.getScreenWidth(context)/2)
							params.height = CommonUtil.getScreenWidth(context)/2;
						else
							params.height = bitmap.getHeight();
						params.width = bitmap.getWidth()*params.height/bitmap.getHeight() ;
					}
					view.setLayoutParams(params);
				}
				((ImageView) view).setScaleType(scaleType);


			}
			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
		// Returned before loading ends; the listener resizes and sets the scale type later.
		return imageView;
	}

}

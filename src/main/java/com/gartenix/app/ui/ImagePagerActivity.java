package com.gartenix.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：全屏左右翻看 "images"（完整地址）里的图片，从第 "position" 张开始，底部显示 "第几张/共几张"，点图片关闭。
 */
public class ImagePagerActivity extends Activity {
	private ViewPager pager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "images" extra gives an empty list, so the pager shows no pages instead of
		// failing.
		final List<String> images = getIntent().getStringArrayListExtra("images") != null
				? getIntent().getStringArrayListExtra("images") : new ArrayList<String>();
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new TextView(this);
		indicator.setTextColor(Color.WHITE);
		// 16dp in pixels, e.g. 32px at density 2.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		indicator.setPadding(pad, pad, pad, pad);
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, as instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Tapping any page closes the viewer.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(images.get(position), image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removed pages are not cached; a page scrolled back to is built and loaded again.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Counted from 1, so position 0 of 3 reads 1/3.
				indicator.setText((position + 1) + "/" + images.size());
			}
		});
		// The start is clamped into range: 5 with 3 images becomes 2. With no images, min gives -1
		// and max turns it into 0.
		int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), images.size() - 1));
		pager.setCurrentItem(position, false);
		// Set directly so the text is right even when no page change is reported, as for position
		// 0. An empty list shows nothing.
		indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
	}
}

/*
 * Shows up to three image paths from a string array as large images, each loaded through the
 * shared ImageLoader with common display options. Each getView call inflates a fresh item_bigimg
 * view and ignores convertView.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EnvironmentAdapter extends BaseAdapter {

	Context context;
	String[] mData;
	public EnvironmentAdapter(Context context,String[] mData){
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// Caps the count at three: five paths give 3 rows, two paths give 2.
		return mData.length <= 3 ? mData.length : 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_bigimg,
				null);
		ImageView img = (ImageView) view.findViewById(R.id.ivViewFlow);
		// Each path is appended to a fixed image host prefix before loading.
		if (mData.length > 0)
			ImageLoader.getInstance().displayImage(
					"http://images.kitchen.example/" + mData[position], img,
					ImageLoaderUtils.getDisplayImageOptions());
		return view;
	}

}

package com.cytavan.homemeal.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavan.homemeal.R;

/**
 * 星级：五颗星，前 size 颗点亮
 */
public class StarAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Any value is accepted. 7 lights all five stars, 0 or less lights none.
	 */
	private int size;

	public StarAdapter(Context context, int size) {
		this.context = context;
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		// Redraws the stars for the new size.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always five stars, whatever size is.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// Whether this star is lit.
		return position < size;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes item_star's root view is an ImageView.
		ImageView img = convertView == null ? (ImageView) View.inflate(context, R.layout.item_star, null) : (ImageView) convertView;
		img.setImageResource(position < size ? R.drawable.star_on : R.drawable.star_off);
		return img;
	}
}

package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价图片的九宫格：每格一张缩略图，图片名不带域名（图片在 http://images.example/ 下）
 */
public class MyCommentGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public MyCommentGridViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are always the ImageView built below, so a recycled view can be cast directly.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// This is 80dp in pixels: at density 2.0 it gives 160 px. The width fills the column,
			// and CENTER_CROP trims the picture to fit.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Entries are bare image names joined to the fixed host prefix.
		ImageLoader.getInstance().displayImage("http://images.example/" + list.get(position), image,
				ImageLoaderUtils.getDisplayImageOptions());
		return image;
	}
}

package com.cytavan.WidgetWarehouse.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 带头部与底部的 RecyclerView 适配器：前 mHeaderCount 项是头部，后 mBottomCount 项是底部，中间是内容
 */
public abstract class BaseMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int ITEM_TYPE_HEADER = 0;
	public static final int ITEM_TYPE_CONTENT = 1;
	public static final int ITEM_TYPE_BOTTOM = 2;

	protected Context mContext;
	protected int mHeaderCount;
	protected int mBottomCount;

	public BaseMultipleItemAdapter(Context context) {
		mContext = context;
	}

	public abstract RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent);

	public abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent);

	public abstract RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent);

	public abstract int getContentItemCount();

	@Override
	public int getItemCount() {
		// Subclasses set the two counts. For example, 1 header, 10 content items and 1 bottom give
		// 12 items.
		return mHeaderCount + getContentItemCount() + mBottomCount;
	}

	@Override
	public int getItemViewType(int position) {
		if (position < mHeaderCount)
			return ITEM_TYPE_HEADER;
		// Content positions are offset by mHeaderCount. With 1/10/1, position 11 is the bottom.
		if (position >= mHeaderCount + getContentItemCount())
			return ITEM_TYPE_BOTTOM;
		return ITEM_TYPE_CONTENT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_TYPE_HEADER)
			return onCreateHeaderView(parent);
		if (viewType == ITEM_TYPE_BOTTOM)
			return onCreateBottomView(parent);
		return onCreateContentView(parent);
	}
}

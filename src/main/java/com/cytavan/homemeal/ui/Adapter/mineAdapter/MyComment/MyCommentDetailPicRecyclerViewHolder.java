/*
 * Caches the views of the photo row layout, which has the same name, text, label and star grid as
 * the plain row plus a second grid for review pictures, all looked up once when the holder is
 * created.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;

public class MyCommentDetailPicRecyclerViewHolder extends RecyclerView.ViewHolder {
	public TextView tv_shop_name;
	public NoScrollGridView star_gridview;
	public NoScrollGridView gridview;
	public TextView tv_content;
	public TextView tv_evaluate;


	public MyCommentDetailPicRecyclerViewHolder(View itemView) {
		super(itemView);
		tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
		tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		tv_evaluate = (TextView) itemView.findViewById(R.id.tv_evaluate);
		star_gridview = (NoScrollGridView) itemView
				.findViewById(R.id.star_gridview);
		// Filled with thumbnails by a MyCommentGridViewAdapter on each bind.
		gridview = (NoScrollGridView) itemView.findViewById(R.id.gridview);
	}

}

/*
 * Caches the views of one evaluation row (user name, content, date and star grid), so
 * MyCommentRecyclerViewAdapter can bind them without calling findViewById again.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;

public class MyCommentRecyclerViewHolder extends RecyclerView.ViewHolder {
	public TextView tv_shop_name;
	public NoScrollGridView star_gridview;
	public TextView tv_content;
	public TextView tv_date;


	public MyCommentRecyclerViewHolder(View itemView) {
		super(itemView);
		tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
		tv_date = (TextView) itemView.findViewById(R.id.tv_date);
		tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		// The star grid gets a new StarAdapter on each bind.
		star_gridview = (NoScrollGridView) itemView
				.findViewById(R.id.star_gridview);
	}

}

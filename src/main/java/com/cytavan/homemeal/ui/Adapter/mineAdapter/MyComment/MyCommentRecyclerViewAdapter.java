/*
 * Lists a user's evaluations with one row layout per item, showing the star rating, user name,
 * content and a reformatted creation date. onCreateViewHolder ignores the view type and always
 * inflates the same layout, and onBindViewHolder fills it from the EvaluateItem at that position.
 * Row clicks reach onClick, which asks the RecyclerView given to the constructor for the tapped
 * row's position and passes it to the listener set through setOnItemClick.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.EvaluateItem;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.utils.DateUtils;

import java.util.List;

public class MyCommentRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	/**
	 * Used only to map a clicked row view back to its adapter position, so it must be the list
	 * that hosts this adapter.
	 */
	private RecyclerView recyclerView;
	private List<EvaluateItem> list;
	private LayoutInflater layoutInflater;
	private Context context;

	@Override
	public void onClick(View view) {
		if (recyOnItemClickListener != null) {
			int itemPosition = recyclerView.getChildPosition(view);
			recyOnItemClickListener.onItemClick(view, itemPosition);
		}
	}

	public interface RecyOnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface RecyOnClickListener {
		void OnRecyClick(View view, int position);
	}

	private RecyOnItemClickListener recyOnItemClickListener;
	private RecyOnClickListener recyOnClickListener;

	public MyCommentRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<EvaluateItem> list) {
		this.recyclerView = recyclerView;
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View mView = layoutInflater.inflate(R.layout.item_evaluate_none, parent, false);
			MyCommentRecyclerViewHolder mViewHolder = new MyCommentRecyclerViewHolder(mView);
			mViewHolder.setIsRecyclable(true);
			// Each new row root reports its clicks to this adapter rather than to a listener of
			// its own.
			mView.setOnClickListener(this);
		return mViewHolder;
	}

	/**
	 * A fresh StarAdapter is built on every bind, so a reused row never keeps the stars of its
	 * previous item.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((MyCommentRecyclerViewHolder) holder).star_gridview
					.setAdapter(new StarAdapter(context, list.get(position).getStar()));
			((MyCommentRecyclerViewHolder) holder).tv_shop_name.setText(list.get(position).getUserName());
			((MyCommentRecyclerViewHolder) holder).tv_content.setText(list.get(position).getContent());
			((MyCommentRecyclerViewHolder) holder).tv_date.setText(DateUtils.ChangeDateFormat1(list.get(position).getCreateDate()));
		}


	@Override
	public int getItemCount() {
		return list.size();
	}

	public void setOnItemClick(RecyOnItemClickListener onItemClick) {
		this.recyOnItemClickListener = onItemClick;
	}

	public void setOnRecyClick(RecyOnClickListener onClick) {
		this.recyOnClickListener = onClick;
	}

}

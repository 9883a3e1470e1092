/*
 * Shows the ratings of one evaluation as a list whose first row is a plain rating row and whose
 * later rows add a grid of review photos. getItemViewType picks the row kind from the position,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the EvaluateItem at that position. Row clicks go through onClick, which turns the tapped view
 * into a position using the RecyclerView given to the constructor. Tapping a photo opens
 * ImagePagerActivity on the full image list.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gartenix.app.ui.ImagePagerActivity;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.EvaluateItem;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCommentDetailRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	/**
	 * Must be the RecyclerView that shows this adapter, since onClick asks it for the tapped row's
	 * position.
	 */
	private RecyclerView recyclerView;
	private List<EvaluateItem> list;
	/**
	 * Type codes returned by getItemViewType and tested in onCreateViewHolder; any other code
	 * would leave the holder null.
	 */
	private int VIEW_NONE = 0;
	private int VIEW_PIC = 1;
	private LayoutInflater layoutInflater;
	private Context context;

	@Override
	public void onClick(View view) {
		// Clicks are dropped until setOnItemClick registers a listener.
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

	public MyCommentDetailRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<EvaluateItem> list) {
		this.recyclerView = recyclerView;
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == VIEW_NONE) {
			View mView = layoutInflater.inflate(R.layout.item_evaluate_detail_none, parent, false);
			MyCommentDetailNoneRecyclerViewHolder mViewHolder = new MyCommentDetailNoneRecyclerViewHolder(mView);
			mViewHolder.setIsRecyclable(true);
			holder = mViewHolder;
			// Each row root of either kind gets this adapter as its click listener, so every row
			// reports through onClick.
			mView.setOnClickListener(this);
		} else if (viewType == VIEW_PIC) {
			View mView = layoutInflater.inflate(R.layout.item_evaluate_detail_pic, parent, false);
			MyCommentDetailPicRecyclerViewHolder mViewHolder = new MyCommentDetailPicRecyclerViewHolder(mView);
			mViewHolder.setIsRecyclable(true);
			holder = mViewHolder;
			mView.setOnClickListener(this);
		}
		return holder;
	}

	// The first row is the service rating; every later row is a taste rating with photos.
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return VIEW_NONE;
		}
		return VIEW_PIC;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MyCommentDetailNoneRecyclerViewHolder) {
			((MyCommentDetailNoneRecyclerViewHolder) holder).tv_evaluate.setText("服务评价");
			((MyCommentDetailNoneRecyclerViewHolder) holder).star_gridview
					.setAdapter(new StarAdapter(context, list.get(position).getStar()));
			((MyCommentDetailNoneRecyclerViewHolder) holder).tv_shop_name.setText(list.get(position).getUserName());
			((MyCommentDetailNoneRecyclerViewHolder) holder).tv_content.setText(list.get(position).getContent());
		} else if (holder instanceof MyCommentDetailPicRecyclerViewHolder) {
			MyCommentDetailPicRecyclerViewHolder viewHolder = (MyCommentDetailPicRecyclerViewHolder) holder;
			viewHolder.star_gridview
					.setAdapter(new StarAdapter(context, list.get(position).getStar()));
			((MyCommentDetailPicRecyclerViewHolder) holder).tv_evaluate.setText("味道评价");
			((MyCommentDetailPicRecyclerViewHolder) holder).tv_shop_name.setText("");
			((MyCommentDetailPicRecyclerViewHolder) holder).tv_content.setText(list.get(position).getContent());
			// Declared final so the grid click handler below can capture them.
			final List<String> photos = new ArrayList<>();
			final List<String> imagePath = new ArrayList<>();
			// A review image string such as "a.jpg,b.jpg" splits into two names: photos keeps the
			// bare names for the thumbnails, and imagePath keeps each name with a fixed base
			// address in front for the pager.
			String[] p = list.get(position).getReviewImage().split(",");
			for (int i = 0; i < p.length; i++) {
				photos.add(p[i]);
				imagePath.add("http://images.example/" + p[i]);
			}
			MyCommentGridViewAdapter myCommentGridViewAdapter =
					new MyCommentGridViewAdapter(context, photos);
			viewHolder.gridview.setAdapter(myCommentGridViewAdapter);
			viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// The position parameter here is the tapped photo's index in the grid, which
				// shadows the row position, and it is the image the pager opens first.
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("position", position);
					// The cast holds because imagePath was created as an ArrayList.
					intent.putStringArrayListExtra("images", (ArrayList<String>) imagePath);
					// The new-task flag is needed to start an activity when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}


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

/*
 * Binds a list of map points of interest to location rows in a RecyclerView, optionally preceded
 * by a row for the current location. When a LocationHis is given, every index is shifted by one:
 * row 0 shows that location with its check mark, and row n shows list element n-1. The adapter
 * itself is the click listener on each row view. It turns the clicked view back into an adapter
 * position through the RecyclerView and passes it to the item-click listener set by
 * setOnItemClick.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.LocationAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Location.LocationHis;

import java.util.List;

public class LocationRecycleViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Kept so onClick can map a clicked row view back to its position.
     */
    private RecyclerView recyclerView;
    private List<PoiItem> list;
    private LocationHis currentLocation;
    private LayoutInflater layoutInflater;
    private LocationRecyOnItemClickListener recyOnItemClickListener;
    private LocationRecyOnClickListener recyOnClickListener;

    public LocationRecycleViewAdapter(Context context, RecyclerView recyclerView, List<PoiItem> list) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Passing a non-null currentLocation adds the extra leading row; the other constructor leaves
     * it null.
     */
    public LocationRecycleViewAdapter(Context context, RecyclerView recyclerView, List<PoiItem> list, LocationHis currentLocation) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.context = context;
        this.currentLocation = currentLocation;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = layoutInflater.inflate(R.layout.item_location_list, parent, false);
        LocationRecyclerViewHolder mViewHolder = new LocationRecyclerViewHolder(mView);
        // One listener instance serves all rows, and the row is identified at click time rather
        // than captured here, so a recycled view reports its current position.
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationRecyclerViewHolder viewHolder = (LocationRecyclerViewHolder) holder;

        // Each branch sets the check image visibility explicitly because holders are reused; a
        // holder that once showed row 0 would otherwise keep its check mark.
        if (currentLocation != null) {
            if (position == 0) {
                viewHolder.online_user_list_item_textview.setText(currentLocation.getAddress_name());
                viewHolder.online_user_list_item_textview2.setText("[当前位置]");
                viewHolder.checkImg.setVisibility(View.VISIBLE);
            } else {
                // With a current location, position 3 shows list.get(2).
                PoiItem poiItem = list.get(position - 1);
                viewHolder.online_user_list_item_textview.setText(poiItem.getTitle());
                // Province, city, district and snippet are joined with no separator.
                viewHolder.online_user_list_item_textview2.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                viewHolder.checkImg.setVisibility(View.INVISIBLE);
            }
        } else {
            PoiItem poiItem = list.get(position);
            viewHolder.online_user_list_item_textview.setText(poiItem.getTitle());
            viewHolder.online_user_list_item_textview2.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            viewHolder.checkImg.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (currentLocation != null) {
            // For example, five points plus the current location give six rows.
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public void onClick(View view) {
        if (recyOnItemClickListener != null) {
            // The reported position counts the current-location row, so a listener indexing list
            // must subtract one when a current location was supplied.
            int position = recyclerView.getChildPosition(view);
            recyOnItemClickListener.onItemClick(view, position);
        }
    }

    public void setOnItemClick(LocationRecyOnItemClickListener onItemClick) {
        this.recyOnItemClickListener = onItemClick;
    }
    public void setOnRecyClick(LocationRecyOnClickListener onClick) {
        this.recyOnClickListener = onClick;
    }

    public interface LocationRecyOnClickListener {
        void OnRecyClick(View view, int postion);
    }

    public interface LocationRecyOnItemClickListener {
        void onItemClick(View view, int postion);
    }
}

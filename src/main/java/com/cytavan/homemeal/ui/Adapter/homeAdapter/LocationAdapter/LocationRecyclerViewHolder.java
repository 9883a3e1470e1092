/*
 * Looks up the two text views and the check image of one item_location_list row once, when the
 * holder is created. It exposes them as public fields that LocationRecycleViewAdapter writes to
 * directly during binding.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.LocationAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;

public class LocationRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView online_user_list_item_textview;
    public TextView online_user_list_item_textview2;
    public ImageView checkImg;

    public LocationRecyclerViewHolder(View itemView) {
        super(itemView);
        online_user_list_item_textview = (TextView) itemView.findViewById(R.id.online_user_list_item_textview);
        online_user_list_item_textview2 = (TextView) itemView.findViewById(R.id.online_user_list_item_textview2);
        checkImg = (ImageView) itemView.findViewById(R.id.checkImg);
    }

}

/*
 * Holds direct references to one order card's views, found once when the row is inflated.
 * OrderListRecyclerViewAdapter can then set text, visibility and click handlers on each bind
 * without searching the layout again.
 */
package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.widget.NoScrollListView;

public class OrderListRecyclerViewHolder extends RecyclerView.ViewHolder{

    /**
     * tv_gary and tv_green are the card's two action buttons; the adapter sets their labels and
     * visibility from the order status.
     */
    public TextView tv_business_name , tv_type ,tv_part ,tv_money , tv_gary ,tv_green;
    public LinearLayout linear_business;
    public ImageView img_delete ,img_business;
    public NoScrollListView noscroll_list;

    public OrderListRecyclerViewHolder(View itemView) {
        super(itemView);

        tv_business_name = (TextView)itemView.findViewById(R.id.tv_business_name);
        tv_type = (TextView)itemView.findViewById(R.id.tv_type);
        tv_part = (TextView)itemView.findViewById(R.id.tv_part);
        tv_money = (TextView)itemView.findViewById(R.id.tv_money);
        tv_gary = (TextView)itemView.findViewById(R.id.tv_gary);
        tv_green = (TextView)itemView.findViewById(R.id.tv_green);
        img_delete = (ImageView)itemView.findViewById(R.id.img_delete);
        img_business = (ImageView)itemView.findViewById(R.id.img_business);
        linear_business = (LinearLayout)itemView.findViewById(R.id.linear_business);

        // Hosts the order's item list; the adapter gives it a new OrderListMenuAdapter on every
        // bind.
        noscroll_list = (NoScrollListView)itemView.findViewById(R.id.noscroll_list);
    }
}

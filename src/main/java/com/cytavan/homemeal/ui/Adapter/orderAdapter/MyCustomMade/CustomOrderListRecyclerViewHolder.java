/*
 * Holds the views of one item_custom_order_list row, found once by id. The adapter uses them to
 * fill the texts, load the shop image and attach the delete, grey and green listeners without
 * repeated lookups.
 */
package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyCustomMade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;

public class CustomOrderListRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * tv_gary and tv_green are the grey and green action buttons, whose text and visibility the
     * adapter changes with the order status.
     */
    public TextView tv_business_name, tv_type, tv_part, tv_box_name, tv_menu_name, tv_card_name, tv_money, tv_green, tv_gary;
    public ImageView img_delete, img_business;

    public CustomOrderListRecyclerViewHolder(View itemView) {
        super(itemView);
        tv_business_name = (TextView) itemView.findViewById(R.id.tv_business_name);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_part = (TextView) itemView.findViewById(R.id.tv_part);
        tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_gary = (TextView) itemView.findViewById(R.id.tv_gary);
        tv_green = (TextView) itemView.findViewById(R.id.tv_green);
        tv_card_name = (TextView) itemView.findViewById(R.id.tv_card_name);
        tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
        tv_box_name = (TextView) itemView.findViewById(R.id.tv_box_name);
        img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
        img_business = (ImageView) itemView.findViewById(R.id.img_business);
    }
}

/*
 * Holds the views of one item_manage_address row, found once by id so the adapter can fill the
 * receiver, phone and address texts and reach the delete and edit views without searching again.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyManagement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;

public class ManagementAddressRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * btDelete is cast to TextView, so the layout's btDelete view must be one.
     */
    public TextView tv_receiver, tv_receiver_mobile,tv_receiver_address, btDelete;
    public ImageView img_edit;


    public ManagementAddressRecyclerViewHolder(View itemView) {
        super(itemView);
        tv_receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
        tv_receiver_mobile = (TextView) itemView.findViewById(R.id.tv_receiver_mobile);
        tv_receiver_address = (TextView) itemView.findViewById(R.id.tv_receiver_address);
        btDelete = (TextView) itemView.findViewById(R.id.btDelete);
        img_edit = (ImageView) itemView.findViewById(R.id.img_edit);
    }
}

package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyMessage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytavan.homemeal.R;

/**
 * Holds the child views of one item_message row. tv_cir is the unread marker, shown only while the
 * message is unread.
 */
public class MyMessageRecyclerViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_message_type, tv_message_content, tv_time, btDelete, tv_cir;

    public MyMessageRecyclerViewHolder(View itemView) {
        super(itemView);
        tv_message_type = (TextView) itemView.findViewById(R.id.tv_message_type);
        tv_message_content = (TextView) itemView.findViewById(R.id.tv_message_content);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        btDelete = (TextView) itemView.findViewById(R.id.btDelete);
        tv_cir = (TextView) itemView.findViewById(R.id.tv_cir);
    }
}

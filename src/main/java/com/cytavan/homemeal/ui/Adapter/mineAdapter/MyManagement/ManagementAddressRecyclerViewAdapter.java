/*
 * Binds a list of Address records into item_manage_address rows for a RecyclerView, each wrapped
 * in a ManagementAddressRecyclerViewHolder. A tap on a whole row reaches the adapter's own
 * onClick, which looks up the row's position and passes it to the item listener. A tap on a row's
 * delete view goes to the separate button listener, using the position from that row's last
 * binding. The type string hides the edit icon in the "order" mode, and both listeners are
 * attached after construction.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyManagement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Mine.Address;

import java.util.List;

public class ManagementAddressRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Context context;
    private RecyclerView recyclerView;
    private List<Address> list;
    private RecyOnItemClickListener recyOnItemClickListener;
    private RecyOnClickListener recyOnClickListener;
    /**
     * onBindViewHolder calls equals on this for every bound row, so it must not be null.
     */
    private String type;

    /**
     * Item监听回调接口
     */
    public interface RecyOnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // The position is read from the RecyclerView given to the constructor, so that must be the
        // view this adapter is set on. With no item listener set, a row tap does nothing.
        if (recyOnItemClickListener != null) {
            /**通过findChildViewUnder()
             * 这个方法可以获取拥有指定x, y坐标的子View;
             * 还可以通过getChildPosition(X)方法获取响应的Position
             */
            int itemPosition = recyclerView.getChildPosition(view);
            recyOnItemClickListener.onItemClick(view, itemPosition);
        }
    }

    /**
     * Item中按钮/图片监听回调接口
     */
    public interface RecyOnClickListener {
        void OnRecyClick(View view, int Position);
    }


    public ManagementAddressRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<Address> list,String type) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.type=type;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = layoutInflater.inflate(R.layout.item_manage_address, parent, false);
        ManagementAddressRecyclerViewHolder mViewHolder = new ManagementAddressRecyclerViewHolder(mView);
        mViewHolder.setIsRecyclable(true);
        // Every row view gets this adapter as its click listener, so one onClick serves all rows.
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((ManagementAddressRecyclerViewHolder) holder).tv_receiver.setText(list.get(position).getReceiver());
            ((ManagementAddressRecyclerViewHolder) holder).tv_receiver_mobile.setText(list.get(position).getMobilePhone());
            ((ManagementAddressRecyclerViewHolder) holder).tv_receiver_address.setText(list.get(position).getAddress());
        // Only the "order" type hides img_edit. Other types leave it as the layout or an earlier
        // binding set it.
        if (type.equals("order")) {
            ((ManagementAddressRecyclerViewHolder) holder).img_edit.setVisibility(View.GONE);
        }
        ((ManagementAddressRecyclerViewHolder) holder).btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is not null-checked, so setOnRecyClick must be called before
                    // any delete tap.
                    recyOnClickListener.OnRecyClick(v, position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Item监听回调
     */
    public void setOnItemClick(RecyOnItemClickListener onItemClick) {
        recyOnItemClickListener = onItemClick;
    }

    /**
     * Item中监听回调
     */
    public void setOnRecyClick(RecyOnClickListener onClick) {
        recyOnClickListener = onClick;
    }

}

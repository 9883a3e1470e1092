/*
 * Binds Message records into item_message rows: content, a label chosen by notice type, a
 * formatted creation date and an unread marker. Row taps go through the adapter's own onClick to
 * the item listener. A tap on a row's delete view goes to the button listener with the row's
 * current adapter position. Both listeners are attached after construction with setOnItemClick and
 * setOnRecyClick.
 */
package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyMessage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Mine.Message;
import com.cytavan.homemeal.utils.DateUtils;

import java.util.List;

public class MyMessageRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Context context;
    private RecyclerView recyclerView;
    private List<Message> list;
    private RecyOnItemClickListener recyOnItemClickListener;
    private RecyOnClickListener recyOnClickListener;

    /**
     * Item监听回调接口
     */
    public interface RecyOnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // The position is read from the RecyclerView given to the constructor. Without an item
        // listener, a row tap is ignored.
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


    public MyMessageRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<Message> list) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = layoutInflater.inflate(R.layout.item_message, parent, false);
        MyMessageRecyclerViewHolder mViewHolder = new MyMessageRecyclerViewHolder(mView);
        mViewHolder.setIsRecyclable(true);
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MyMessageRecyclerViewHolder) holder).tv_message_content.setText(list.get(position).getContent());
        // Notice type 1 shows the order-message label and 2 the system-message label. Any other
        // value sets no text, so the row keeps whatever label it last held.
        if (list.get(position).getNoticeType() == 1) {
            ((MyMessageRecyclerViewHolder) holder).tv_message_type.setText("订单消息");
        } else if (list.get(position).getNoticeType() == 2) {
            ((MyMessageRecyclerViewHolder) holder).tv_message_type.setText("系统消息");
        }
        ((MyMessageRecyclerViewHolder) holder).tv_time.setText(DateUtils.ChangeDateFormat1(list.get(position).getCreateDate()));
        // Both branches set visibility, so a recycled row never keeps the previous message's
        // unread marker.
        if (list.get(position).isIsRead()) {
            ((MyMessageRecyclerViewHolder) holder).tv_cir.setVisibility(View.GONE);
        } else {
            ((MyMessageRecyclerViewHolder) holder).tv_cir.setVisibility(View.VISIBLE);
        }
        ((MyMessageRecyclerViewHolder) holder).btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it follows the adapter's latest
                // changes rather than the position at binding. The listener is not null-checked,
                // so setOnRecyClick must be called first.
                recyOnClickListener.OnRecyClick(v, holder.getAdapterPosition());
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

/*
 * Binds a list of AllOrder records to order cards in a RecyclerView: one card per order with shop
 * name, item count, paid total, shop image and a nested list of the order's items. Clicks leave
 * the adapter by three routes. A tap on the whole card goes to RecyOnItemClickListener with its
 * position. Taps on the delete icon, shop header and two action buttons go to RecyOnClickListener.
 * A tap on any nested item starts ActToFragActivity for that order. The order's status decides
 * which buttons show, their labels and the status text.
 */
package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.AllOrder;
import com.cytavan.homemeal.model.Order.ListOrderEntity;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Acts as its own View.OnClickListener for whole-card taps, registered on every row inflated in
 * onCreateViewHolder.
 */
public class OrderListRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Orders in display order; getItemCount and each bind read it directly, so position n shows
     * list.get(n).
     */
    private List<AllOrder> list;
    private LayoutInflater layoutInflater;
    private Context context ;
    /**
     * Kept only so onClick can turn a tapped card view back into its position.
     */
    private RecyclerView recyclerView ;
    /**
     * Receives whole-card taps; it may stay null, and then card taps do nothing.
     */
    private RecyOnItemClickListener recyOnItemClickListener ;
    /**
     * Receives taps on the delete icon, shop header and two action buttons; the bind handlers call
     * it without a null check, so it must be set before those views can be tapped.
     */
    private RecyOnClickListener recyOnClickListener ;

    @Override
    public void onClick(View view) {
        if (recyOnItemClickListener!=null){
            // getChildPosition maps the tapped row view to its adapter position, so a recycled row
            // reports the order it shows now.
            int position = recyclerView.getChildPosition(view);
            recyOnItemClickListener.onItemClick(view,position);
        }
    }

    public OrderListRecyclerViewAdapter(Context mContext, RecyclerView recyclerView, List<AllOrder> mList){
        this.recyclerView = recyclerView ;
        list = mList ;
        context = mContext ;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public interface RecyOnItemClickListener{
        void onItemClick(View view ,int position);
    }

    public void setOnItemClick(RecyOnItemClickListener onItemClick){
        this.recyOnItemClickListener = onItemClick ;
    }

    /**
     * status holds the order's status for the two action buttons and -1 for the delete icon and
     * shop header; -1 is also a real order status, so the view argument is what tells these cases
     * apart.
     */
    public interface RecyOnClickListener{
        void OnRecyClick(View view, int position, int status);
    }

    public void setOnRecyClick(RecyOnClickListener onClick){
        this.recyOnClickListener = onClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = layoutInflater.inflate(R.layout.item_order_list,parent,false);
        final OrderListRecyclerViewHolder mViewHolder = new OrderListRecyclerViewHolder(mView);
        // One listener, this adapter, serves every row; the position is looked up at click time
        // rather than stored per row.
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((OrderListRecyclerViewHolder)holder).tv_business_name.setText(list.get(position).getName());
        ((OrderListRecyclerViewHolder)holder).tv_part.setText("共 "+list.get(position).getAllAmount()+" 份");
        ((OrderListRecyclerViewHolder)holder).tv_money.setText("¥ "+Float.valueOf(list.get(position).getRealTotalPrice()));
        // The shop image value goes through ImageLoaderUtils.getDomainName before loading, with
        // the shared display options from the same utility.
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(list.get(position).getShopImage()),(((OrderListRecyclerViewHolder)holder).img_business), ImageLoaderUtils.getDisplayImageOptions());
        List<ListOrderEntity> listOrderEntities = list.get(position).getListOrder();
        ((OrderListRecyclerViewHolder)holder).noscroll_list.setAdapter(new OrderListMenuAdapter(context,listOrderEntities));
        ((OrderListRecyclerViewHolder)holder).noscroll_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every nested item opens the same order: the tapped index i is ignored and only
                // this order's code is sent.
                Intent intent = new Intent(context, ActToFragActivity.class);
                // 'A' is stored as a char extra, so the receiving activity has to read it as a
                // char.
                intent.putExtra("fragtype",'A');
                intent.putExtra("orderCode",list.get(position).getCode());
                context.startActivity(intent);
            }
        });
        ((OrderListRecyclerViewHolder)holder).img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon and shop header both send -1 as the status; the listener tells
                // them apart by the view passed.
                recyOnClickListener.OnRecyClick(((OrderListRecyclerViewHolder) holder).img_delete, position, -1);
            }
        });
        ((OrderListRecyclerViewHolder)holder).linear_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyOnClickListener.OnRecyClick(((OrderListRecyclerViewHolder) holder).linear_business, position, -1);
            }
        });
        ((OrderListRecyclerViewHolder)holder).tv_gary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current status so the listener can choose the action matching the
                // label set below; for example, status 1 on this button pairs with the cancel
                // label.
                recyOnClickListener.OnRecyClick(((OrderListRecyclerViewHolder) holder).tv_gary, position, list.get(position).getStatus());
            }
        });
        ((OrderListRecyclerViewHolder)holder).tv_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyOnClickListener.OnRecyClick(((OrderListRecyclerViewHolder) holder).tv_green, position, list.get(position).getStatus());
            }
        });
        //按订单状态设置状态文字和操作按钮
        switch (list.get(position).getStatus()){
            // Every case sets the status text and the visibility of the delete icon and both
            // buttons, because a recycled holder keeps the last order's settings; a status not
            // listed here changes none of them. Status 1 shows both buttons and hides delete.
            case 1:
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_gary.setText("取消订单");
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setText("去支付");
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("等待支付");
                break;
            case 2:
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_gary.setText("取消订单");
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("等待商家接单");
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            // Status 3 keeps both buttons but gives them the hurry-order and confirm-receipt
            // labels.
            case 3:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("商家已接单");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_gary.setText("催单");
                ((OrderListRecyclerViewHolder)holder).tv_green.setText("确认收货");
                break;
            // Statuses 4 and 5 share the completed text; only 4 keeps the green button, labelled
            // for review.
            case 4:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("订单完成");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setText("去评价");
                break;
            case 5:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("订单完成");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            // Statuses -1 and -2 and the -3, -10, -11 group below give identical cards: closed
            // text, delete shown, both buttons hidden.
            case -1:
            case -2:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("订单关闭");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            case -3:
            case -10:
            case -11:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("订单关闭");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            case -6:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("商家拒绝接单");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            // Status -7 hides delete, as the in-progress statuses 1 to 3 do, while -5 and -4 show
            // it; all three offer only the gray contact-support button.
            case -7:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.GONE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("等待商家处理");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_gary.setText("联系客服");
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            case -5:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("商家拒绝退款");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_gary.setText("联系客服");
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
            case -4:
                ((OrderListRecyclerViewHolder)holder).img_delete.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_type.setText("已退款");
                ((OrderListRecyclerViewHolder)holder).tv_gary.setVisibility(View.VISIBLE);
                ((OrderListRecyclerViewHolder)holder).tv_gary.setText("联系客服");
                ((OrderListRecyclerViewHolder)holder).tv_green.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list given to the constructor must not be
        // null.
        return list.size();
    }
}

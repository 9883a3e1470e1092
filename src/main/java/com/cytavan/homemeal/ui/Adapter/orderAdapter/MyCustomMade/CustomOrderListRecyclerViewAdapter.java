/*
 * Binds CustomOrder records into item_custom_order_list rows showing the kitchen name, the box,
 * menu and card titles, the paid amount and the shop image. The order status then picks the status
 * label and which action views appear. Three views per row report to the single
 * RecyOnClickListener with the tapped view and the bound position: the delete icon, a grey text
 * button and a green text button. The listener tells them apart by view, and it must also know the
 * status, because the grey and green buttons mean different actions in different states. Whole-row
 * taps go through the adapter's onClick to the item listener.
 */
package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyCustomMade;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.CustomOrder;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomOrderListRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Context context;
    private RecyclerView recyclerView;
    private List<CustomOrder> list;
    private RecyOnItemClickListener recyOnItemClickListener;
    private RecyOnClickListener recyOnClickListener;

    /**
     * Item监听回调接口
     */
    public interface RecyOnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The position is looked up in the RecyclerView passed in. Without an item listener, a row tap
     * is ignored.
     */
    @Override
    public void onClick(View view) {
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


    /**
     * Row positions are read from this RecyclerView, so it must be the one the adapter is attached
     * to. The list is kept by reference, so changes to it show after a notify call.
     */
    public CustomOrderListRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<CustomOrder> list) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = layoutInflater.inflate(R.layout.item_custom_order_list, parent, false);
        CustomOrderListRecyclerViewHolder mViewHolder = new CustomOrderListRecyclerViewHolder(mView);
        mViewHolder.setIsRecyclable(true);
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    /**
     * The text fields are set on every bind before the status switch. The kitchen name gets the
     * "服务私厨：" prefix and the price the "实付款：¥ " prefix, so a total whose string form is 25.5 shows
     * as "实付款：¥ 25.5".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((CustomOrderListRecyclerViewHolder) holder).tv_business_name.setText("服务私厨：" + list.get(position).getName());
        ((CustomOrderListRecyclerViewHolder) holder).tv_box_name.setText(list.get(position).getCurrentBoxTitle());
        ((CustomOrderListRecyclerViewHolder) holder).tv_menu_name.setText(list.get(position).getCurrentMenuName());
        ((CustomOrderListRecyclerViewHolder) holder).tv_card_name.setText(list.get(position).getCurrentCardTitle());
        ((CustomOrderListRecyclerViewHolder) holder).tv_money.setText("实付款：¥ " + list.get(position).getRealTotalPrice());
        // The shop image path is passed through ImageLoaderUtils.getDomainName before loading.
        // Every row uses the same display options from ImageLoaderUtils.
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(list.get(position).getShopImage()), ((CustomOrderListRecyclerViewHolder) holder).img_business, ImageLoaderUtils.getDisplayImageOptions());
        ((CustomOrderListRecyclerViewHolder) holder).img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view itself is passed so the listener can compare it with img_delete,
                // tv_gary or tv_green. The position is the one fixed at bind time. The listener is
                // not null-checked, so setOnRecyClick must be called first.
                recyOnClickListener.OnRecyClick(((CustomOrderListRecyclerViewHolder) holder).img_delete, position);
            }
        });
        ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyOnClickListener.OnRecyClick(((CustomOrderListRecyclerViewHolder) holder).tv_gary, position);
            }
        });
        ((CustomOrderListRecyclerViewHolder) holder).tv_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyOnClickListener.OnRecyClick(((CustomOrderListRecyclerViewHolder) holder).tv_green, position);
            }
        });

        // Each case below sets the label and the visibility of all three action views, so a
        // recycled row carries nothing over from its previous order. A status not listed matches
        // no case and keeps the previous row's label and buttons.
        switch (list.get(position).getStatus()) {
            // Awaiting payment: grey cancels the order, green goes to pay, and delete is hidden.
            case 1:
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setText("取消订单");
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setText("去支付");
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("等待支付");
                break;
            // These five closed statuses share one branch, which offers only the delete icon.
            case -11:
            case -10:
            case -3:
            case -2:
            case -1:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("订单关闭");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
            // Awaiting the kitchen's acceptance: only the grey cancel button shows.
            case 2:
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setText("取消订单");
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("等待商家接单");
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
            // Accepted by the kitchen: grey now urges the order and green confirms receipt, so the
            // same views lead to different actions than in status 1.
            case 3:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("商家已接单");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setText("催单");
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setText("确认收货");
                break;
            // Statuses 4 and 5 both show as complete and offer delete only.
            case 4:
            case 5:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("订单完成");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
            // Refunded: delete plus a grey contact-support button. Status -5 below differs only in
            // its label.
            case -4:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("已退款");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setText("联系客服");
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
            case -5:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("商家拒绝退款");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setText("联系客服");
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
            // Kitchen refused the order: like the closed statuses, only delete is offered, but
            // with its own label.
            case -6:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("商家拒绝接单");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
            // Awaiting the kitchen's handling: delete is hidden and the grey button offers contact
            // support.
            case -7:
                ((CustomOrderListRecyclerViewHolder) holder).img_delete.setVisibility(View.GONE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_type.setText("等待商家处理");
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setVisibility(View.VISIBLE);
                ((CustomOrderListRecyclerViewHolder) holder).tv_gary.setText("联系客服");
                ((CustomOrderListRecyclerViewHolder) holder).tv_green.setVisibility(View.GONE);
                break;
        }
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

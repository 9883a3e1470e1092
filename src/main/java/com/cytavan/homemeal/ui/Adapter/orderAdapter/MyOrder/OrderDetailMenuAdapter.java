package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.ListOrderEntity;

import java.util.List;

/**
 * 订单详情的菜品：菜名、份数、单价
 */
public class OrderDetailMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ListOrderEntity> list;

    public OrderDetailMenuAdapter(Context context, List<ListOrderEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index it directly, so they are
        // only valid for positions below getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row gets all three texts rewritten, so nothing carries over. Amount and price
        // are appended as text after "X " and "¥ ".
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_order_detail, parent, false);
        ((TextView) view.findViewById(R.id.tv_menu_name)).setText(list.get(position).getCurrentMenuName());
        ((TextView) view.findViewById(R.id.tv_num)).setText("X " + list.get(position).getAmount());
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥ " + list.get(position).getPrice());
        return view;
    }
}

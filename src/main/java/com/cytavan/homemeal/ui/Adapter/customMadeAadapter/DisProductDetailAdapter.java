package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.DiscustomDetail;

/**
 * 发现定制菜单详情：菜单、食材、口味、餐盒与私厨信息
 */
public class DisProductDetailAdapter extends BaseAdapter {
    private Context context;
    private DiscustomDetail detail;

    public DisProductDetailAdapter(Context context, DiscustomDetail detail) {
        this.context = context;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // One row at most, and none without data, so getView never sees null data.
        return detail == null || detail.getData() == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return detail.getData();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dis_product_detail, parent, false);
        DiscustomDetail.disdetail d = detail.getData();
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(d.getMenuName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥ " + d.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_about)).setText(d.getAbout());
        ((TextView) convertView.findViewById(R.id.tv_food)).setText("食材：" + d.getFoodSource() + "，" + d.getFoodAbout());
        ((TextView) convertView.findViewById(R.id.tv_taste)).setText("口味：" + d.getTaste());
        ((TextView) convertView.findViewById(R.id.tv_box)).setText("餐盒：" + d.getBoxTitle());
        ((TextView) convertView.findViewById(R.id.tv_kitchen)).setText(d.getName() + "  " + d.getBusinessStar() + "星");
        ((TextView) convertView.findViewById(R.id.tv_kitchen_info)).setText("服务区域：" + d.getServiceArea()
                + "\n电话：" + d.getPhone() + "\n地址：" + d.getAddress());
        return convertView;
    }
}

/*
 * Caches the child views of one tea-time kitchen row so TeatimeRecyclerViewAdapter can bind each
 * kitchen without repeating view lookups. The row uses the same item_home_list layout and the same
 * view ids as the home list holder. All views are looked up once in the constructor and kept while
 * the RecyclerView reuses the holder. The fields are public, except line, which the adapter
 * reaches from the same package.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.WidgetWarehouse.imageview.CircleImageView;
import com.cytavan.homemeal.R;

public class TeatimeRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView homelistimg;   //店铺图片
    public TextView DiningSupport;  //是否支持外卖、堂食，自取
    public TextView mealsName; //餐单名称
    public TextView cookStyle; //菜系
    public CircleImageView headimg;//人头像
    public RatingBar ratingBar; //评分
    public NoScrollGridView star_gridview; //星级
    public ImageView kCerimg;//私厨认证图标
    public ImageView sCerimg;//食品安全许可证图标
    public TextView kCer;//私厨认证
    public TextView sCer;//食品安全许可证
    public TextView describe;//简介
    /**
     * Divider above the description; the adapter hides it whenever the description is null.
     */
    View line;

    /**
     * Each id is looked up in the inflated row, so an id the layout lacks leaves its field null,
     * and binding would then fail on that field.
     */
    public TeatimeRecyclerViewHolder(View itemView) {
        super(itemView);

        homelistimg = (ImageView) itemView.findViewById(R.id.homelistimg);
        line = itemView.findViewById(R.id.line);
        kCerimg = (ImageView) itemView.findViewById(R.id.kCerimg);
        sCerimg = (ImageView) itemView.findViewById(R.id.sCerimg);
        DiningSupport = (TextView) itemView.findViewById(R.id.DiningSupport);
        mealsName = (TextView) itemView.findViewById(R.id.mealsName);
        cookStyle = (TextView) itemView.findViewById(R.id.cookStyle);
        kCer = (TextView) itemView.findViewById(R.id.kCer);
        sCer = (TextView) itemView.findViewById(R.id.sCer);
        describe = (TextView) itemView.findViewById(R.id.describe);
        headimg = (CircleImageView) itemView.findViewById(R.id.headimg);
        star_gridview = (NoScrollGridView) itemView.findViewById(R.id.star_gridview);
    }
}

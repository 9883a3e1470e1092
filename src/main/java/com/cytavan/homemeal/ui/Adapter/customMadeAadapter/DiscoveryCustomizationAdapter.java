package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.DishResult;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发现定制：每页一份私厨定制菜单，点击查看菜单详情
 */
public class DiscoveryCustomizationAdapter extends PagerAdapter {
    private Context context;
    /**
     * The list is held by reference, so changes made by the caller need notifyDataSetChanged.
     */
    private List<DishResult.DataEntity> list;

    public DiscoveryCustomizationAdapter(Context context, List<DishResult.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_dish, container, false);
        // Final so the click listener can read the dish's id.
        final DishResult.DataEntity dish = list.get(position);
        ((TextView) view.findViewById(R.id.tv_menu_name)).setText(dish.getMenuName());
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥ " + dish.getPrice());
        ((TextView) view.findViewById(R.id.tv_about)).setText(dish.getName() + "：" + dish.getAbout());
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(dish.getFirstImageUrl()),
                (ImageView) view.findViewById(R.id.img_menu), ImageLoaderUtils.getDisplayImageOptions());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragtype is put as a char, not a String, so it must be read back as a char.
                context.startActivity(new Intent(context, ActToFragActivity.class).putExtra("fragtype", 'm')
                        .putExtra("MenuID", dish.getId()));
            }
        });
        // Returned view and added view are the same object, which isViewFromObject and destroyItem
        // rely on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

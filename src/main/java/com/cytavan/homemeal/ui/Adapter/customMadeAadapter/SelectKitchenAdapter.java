package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.KitChenResult;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择私厨：每页一家私厨，页序与私厨列表一致
 */
public class SelectKitchenAdapter extends PagerAdapter {
    private Context context;
    /**
     * A private copy of the kitchen list; later changes to the result don't reach the pager.
     */
    private List<KitChenResult.DataEntity.BusinessEntity> list = new ArrayList<KitChenResult.DataEntity.BusinessEntity>();

    public SelectKitchenAdapter(Context context, KitChenResult kitChenResult) {
        this.context = context;
        // A null result, data or business list leaves the pager empty.
        if (kitChenResult != null && kitChenResult.getData() != null && kitChenResult.getData().getBusiness() != null)
            list.addAll(kitChenResult.getData().getBusiness());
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_kitchen, container, false);
        KitChenResult.DataEntity.BusinessEntity business = list.get(position);
        ((TextView) view.findViewById(R.id.tv_kitchen_name)).setText(business.getName());
        ((TextView) view.findViewById(R.id.tv_food_type)).setText(business.getFoodType());
        ((TextView) view.findViewById(R.id.tv_star)).setText(business.getBusinessStar() + "星");
        ((TextView) view.findViewById(R.id.tv_service_fee)).setText("服务费：¥ " + business.getServiceFee());
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(business.getShopImage()),
                (ImageView) view.findViewById(R.id.img_kitchen), ImageLoaderUtils.getDisplayImageOptions());
        // The view added here is the same object later passed to destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

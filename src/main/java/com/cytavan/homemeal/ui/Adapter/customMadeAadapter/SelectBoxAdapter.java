package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.BoxResult;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择餐盒：每页一个餐盒
 */
public class SelectBoxAdapter extends PagerAdapter {
    private Context context;
    /**
     * The list is held by reference. If the caller changes it, notifyDataSetChanged is needed.
     */
    private List<BoxResult.Boxinfo> list;

    public SelectBoxAdapter(Context context, List<BoxResult.Boxinfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_box, container, false);
        BoxResult.Boxinfo box = list.get(position);
        ((TextView) view.findViewById(R.id.tv_box_title)).setText(box.getBoxTitle());
        ((TextView) view.findViewById(R.id.tv_box_about)).setText(box.getBoxAbout());
        ((TextView) view.findViewById(R.id.tv_box_price)).setText("¥ " + box.getPrice());
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(box.getBoxImage()),
                (ImageView) view.findViewById(R.id.img_box), ImageLoaderUtils.getDisplayImageOptions());
        // The view must be added here; destroyItem removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

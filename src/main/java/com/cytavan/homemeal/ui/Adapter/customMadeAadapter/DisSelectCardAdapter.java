package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.CardResult;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发现定制选择卡片：每页一张卡片
 */
public class DisSelectCardAdapter extends PagerAdapter {
    private Context context;
    /**
     * The list is held by reference. If the caller changes it, notifyDataSetChanged is needed.
     */
    private List<CardResult.Cardinfo> list;

    public DisSelectCardAdapter(Context context, List<CardResult.Cardinfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_card, container, false);
        CardResult.Cardinfo card = list.get(position);
        ((TextView) view.findViewById(R.id.tv_card_title)).setText(card.getCardTitle());
        ((TextView) view.findViewById(R.id.tv_card_about)).setText(card.getCardAbout());
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(card.getCardImage()),
                (ImageView) view.findViewById(R.id.img_card), ImageLoaderUtils.getDisplayImageOptions());
        // The view must be added to the container here; destroyItem removes the same object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package com.cytavan.photopick.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavan.photopick.PhotoSelectionHelper;
import com.cytavan.photopick.entities.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已选图片的大图：按选中的先后，每页一张
 */
public class SelectedPhotosViewPagerAdapter extends PagerAdapter
{
    private final Context mContext;
    private final List<Photo> mPhotos;

    public SelectedPhotosViewPagerAdapter(Context context)
    {
        mContext = context;
        // A snapshot taken here. Later selection changes do not affect these pages or their count.
        mPhotos = PhotoSelectionHelper.getInstance(context).getSelected();
    }

    @Override
    public int getCount()
    {
        return mPhotos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(mContext);
        // Pages come in the order the photos were selected.
        ImageLoader.getInstance().displayImage(
                "file://" + mPhotos.get(position).getPhotoPath(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is its view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}

/*
 * Supplies images for a banner that appears to loop without end: getCount reports
 * Integer.MAX_VALUE, and each position wraps onto the image array by remainder. Each view clears
 * its old image on reuse and loads the file name through the shared ImageLoader after a fixed URL
 * prefix.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductHeadViewAdapter extends BaseAdapter {

    private Context context;
    String[] imgList; // 广告
    /**
     * The constructor replaces this with the array length, so a null array throws there and an
     * empty one makes it zero.
     */
    private int advSize = 1;

    public ProductHeadViewAdapter(Context context, String[] imgList) { // 构造函数
        this.context = context;
        this.imgList = imgList;
        advSize = imgList.length;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE; // 为了显示出循环滚动的效果
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Wraps by remainder; for example, with 3 images, position 7 gives id 1.
        return position >= advSize ? position % advSize : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.viewflow_item, null);
            viewHolder.setIvViewFlow((ImageView) convertView.findViewById(R.id.ivViewFlow));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

            // Clearing first stops a recycled view from showing the previous image while the new
            // one loads.
            resetViewCache(viewHolder);
        }

        // Skipping when the size is zero avoids a remainder by zero; the view is then returned
        // with no image.
        if (advSize > 0) {
            final int i;
            if (position >= advSize) {
                // For example, with 3 images, position 4 maps to index 1, the second image.
                i = position % advSize;
            } else {
                i = position;
            }

            final String adv = imgList[i];
            ImageLoader.getInstance().displayImage("http://images.example/" + adv, viewHolder.getIvViewFlow(), ImageLoaderUtils.getDisplayImageOptions());
        }
        return convertView;
    }

    /*
     * 复用视图时先清除掉原有图片，防止不正确的数据的出现
     */
    private void resetViewCache(ViewHolder viewcache) {
        viewcache.getIvViewFlow().setImageDrawable(null);
    }

    class ViewHolder {
        private ImageView ivViewFlow;

        public ImageView getIvViewFlow() {
            return ivViewFlow;
        }

        public void setIvViewFlow(ImageView ivViewFlow) {
            this.ivViewFlow = ivViewFlow;
        }
    }
}

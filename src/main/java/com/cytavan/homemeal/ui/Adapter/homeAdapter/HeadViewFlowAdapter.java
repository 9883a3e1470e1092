/*
 * Feeds an endlessly looping banner with advertisement images. It reports Integer.MAX_VALUE items
 * and maps every position back onto the real ad list with a modulo, so the banner can keep
 * scrolling forward without reaching an end. getView reuses row views through a ViewHolder kept in
 * the view's tag, clears the old picture before reuse, and loads the ad image when the ad is
 * marked to be shown. Tapping an image opens the web advertisement screen with that ad's name and
 * jump URL. advSize is taken once from the list in the constructor.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.ui.activity.WebAdvertisementActivity;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeadViewFlowAdapter extends BaseAdapter {

    List<HomeAdv> advList;
    private Context context;
    /**
     * Number of real ads, or 0 for an empty list; 0 is the guard that keeps getItemId and getView
     * from taking a modulo by zero.
     */
    private int advSize = 0; //广告实际的大小

    public HeadViewFlowAdapter(Context context, List<HomeAdv> advlist) {
        this.context = context;
        this.advList = advlist;
        if (advlist.size() > 0) {
            advSize = advlist.size();
        }
    }

    @Override
    public int getCount() {

        // The flow view sees an effectively unlimited count, and getView folds each position back
        // onto the real list.
        return Integer.MAX_VALUE;//无限循环

    }

    @Override
    public Object getItem(int positon) {

        // Returns the raw position, not the ad object, so callers must wrap it themselves.
        return positon;

    }

    @Override
    public long getItemId(int position) {

        // Wraps the position onto the real list, e.g. with 4 ads position 3001 gives 1; with no
        // ads the raw position is returned unchanged.
        return advSize > 0 && position >= advSize ? position % advSize : position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.viewflow_item, null);
            viewHolder.setIvViewFlow((ImageView) convertView.findViewById(R.id.ivViewFlow));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A reused view would otherwise show the previous ad's picture until the new image
            // finishes loading.
            resetViewCache(viewHolder);
        }

        if (advSize > 0) {
            // Same wrap as getItemId, e.g. position 3000 with 4 ads selects ad 0.
            int mposition = position >= advSize ? position % advSize : position;
            final HomeAdv adv = advList.get(mposition);
            // When the ad is not marked to be shown, the image stays cleared, but the click
            // listener below is still attached.
            if (adv.getIsShow()) {
                ImageLoader.getInstance().displayImage("http://server.example/" + adv.getAdImages(), viewHolder.getIvViewFlow(), ImageLoaderUtils.getDisplayImageOptions());
            }

            viewHolder.getIvViewFlow().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // adv is captured as final, so each click opens the ad that was bound to this
                    // view at that time.
                    context.startActivity(new Intent(context, WebAdvertisementActivity.class).putExtra("Title", adv.getAdName()).putExtra(
                            "WebUrl", "http://server.example/" + adv.getAdJumpUrl()));
                }
            });
        }

        return convertView;
    }

    private void resetViewCache(ViewHolder viewcache) {
        viewcache.getIvViewFlow().setImageDrawable(null);

    }

    /**
     * Keeps the ImageView so findViewById runs only once per inflated view.
     */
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

package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.KitChenStory;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 厨房故事：每条一张图和一段说明
 */
public class KitChenStoryAdapter extends BaseAdapter {
    private Context context;
    private List<KitChenStory> stories;

    public KitChenStoryAdapter(Context context, List<KitChenStory> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is reused when the list hands one back. Otherwise the row is inflated with
     * attachToRoot false, because the ListView attaches rows itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kitchen_story, parent, false);
        KitChenStory story = stories.get(position);
        // The image address is a fixed prefix plus getImageUrl, so the model must hold only the
        // path. A null path is appended as the text "null".
        ImageLoader.getInstance().displayImage("http://images.kitchen.example/" + story.getImageUrl(),
                (ImageView) convertView.findViewById(R.id.storyImg), ImageLoaderUtils.getDisplayImageOptions());
        ((TextView) convertView.findViewById(R.id.storyRemark)).setText(story.getRemark());
        return convertView;
    }
}

package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.viewflow.CircleFlowIndicator;
import com.cytavan.WidgetWarehouse.viewflow.MyViewFlow;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.CustomMadeHomeinfo;
import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.ui.activity.WebAdvertisementActivity;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 定制首页：0 顶部广告，1 私人定制入口，2 发现定制入口，3 底部广告
 */
public class CustomMadeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Rows 1 and 2 share TYPE_ENTRY, so their views can be recycled between them.
     */
    private static final int TYPE_HEADER = 0, TYPE_ENTRY = 1, TYPE_BOTTOM = 2;
    private Context context;
    private RecyclerView recyclerView;
    private List<HomeAdv> advList;
    private ViewPager mainPager;
    private CustomMadeHomeinfo.CustomInfo info;
    private HomeAdv bottom;
    private LayoutInflater layoutInflater;
    private CustomMadetRecyOnItemClickListener onItemClickListener;

    public interface CustomMadetRecyOnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CustomMadeMainAdapter(Context context, RecyclerView recyclerView, List<HomeAdv> advList, ViewPager mainPager,
                                 CustomMadeHomeinfo.CustomInfo info, HomeAdv bottom) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.advList = advList;
        this.mainPager = mainPager;
        this.info = info;
        this.bottom = bottom;
        // advList and mainPager are kept for the adapter's life; updateNotify changes only info
        // and bottom.
        layoutInflater = LayoutInflater.from(context);
    }

    public void updateNotify(CustomMadeHomeinfo.CustomInfo info, HomeAdv bottom) {
        this.info = info;
        this.bottom = bottom;
        // Also rebinds the header, which rebuilds the ad flow and restarts its timer.
        notifyDataSetChanged();
    }

    public void setOnItemClick(CustomMadetRecyOnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The layout is fixed at four rows, whatever data is present.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : position == 3 ? TYPE_BOTTOM : TYPE_ENTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.layout_custom_made_header
                : viewType == TYPE_BOTTOM ? R.layout.item_custom_made_bottom : R.layout.item_custom_made_entry;
        View view = layoutInflater.inflate(layout, parent, false);
        if (viewType == TYPE_ENTRY)
            view.setOnClickListener(this);
        // An empty holder: each bind looks views up again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            MyViewFlow viewFlow = (MyViewFlow) view.findViewById(R.id.viewflowCommAdv);
            viewFlow.setViewPager(mainPager);
            // The timer is stopped before the adapter and position are replaced, and started again
            // only after.
            viewFlow.stopAutoFlowTimer();
            viewFlow.setAdapter(new AdvAdapter());
            viewFlow.setFlowIndicator((CircleFlowIndicator) view.findViewById(R.id.indicCommAdv));
            // The side buffer matches the number of ads.
            viewFlow.setSideBuffer(advList.size());
            viewFlow.setTimeSpan(3000L);
            // Starts deep in the endless list so the user can swipe back. With 4 ads, 3000 % 4 = 0
            // shows the first ad; with 7 ads it shows the fifth.
            viewFlow.setSelection(3000);
            viewFlow.startAutoFlowTimer();
        } else if (position == 3) {
            // With no bottom ad, the row keeps whatever it showed before and gets no click
            // listener.
            if (bottom != null) {
                ((TextView) view.findViewById(R.id.tv_adv_title)).setText(bottom.getAdTitle());
                ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(bottom.getAdImages()),
                        (ImageView) view.findViewById(R.id.img_bottom_adv), ImageLoaderUtils.getDisplayImageOptions());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAdv(bottom);
                    }
                });
            }
        } else if (info != null) {
            // Row 1 is custom, row 2 is find. The find row gets an empty quota so it never keeps
            // row 1's text. orderNum 3 and quota 10 show "今日名额 3/10".
            boolean custom = position == 1;
            ((TextView) view.findViewById(R.id.tv_entry_name)).setText(custom ? "私人定制" : "发现定制");
            ((TextView) view.findViewById(R.id.tv_word)).setText(custom ? info.getCustomWord() : info.getFindWord());
            ((TextView) view.findViewById(R.id.tv_time)).setText(custom ? info.getCustomTime() : info.getFindTime());
            ((TextView) view.findViewById(R.id.tv_quota)).setText(custom
                    ? "今日名额 " + info.getOrderNum() + "/" + info.getQuota() : "");
            ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(custom ? info.getCustomImage() : info.getFindImage()),
                    (ImageView) view.findViewById(R.id.img_entry), ImageLoaderUtils.getDisplayImageOptions());
        }
    }

    private void openAdv(HomeAdv adv) {
        // Renaming these extras changes what the started activity receives.
        context.startActivity(new Intent(context, WebAdvertisementActivity.class).putExtra("Title", adv.getAdName())
                .putExtra("WebUrl", ImageLoaderUtils.getDomainName(adv.getAdJumpUrl())));
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(view));
    }

    /** 顶部广告：无限循环 */
    private class AdvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // MAX_VALUE makes the list look endless. With no ads the count is 0, so the modulo
            // below never divides by zero.
            return advList.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Index 3001 with 4 ads gives ad 1.
            return advList.get(position % advList.size());
        }

        @Override
        public long getItemId(int position) {
            return position % advList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final HomeAdv adv = (HomeAdv) getItem(position);
            ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(adv.getAdImages()), imageView,
                    ImageLoaderUtils.getDisplayImageOptions());
            // The listener is reset on each call, so a reused view opens the ad it shows now.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdv(adv);
                }
            });
            return imageView;
        }
    }
}

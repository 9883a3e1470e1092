/*
 * Drives the home screen list: one header row carrying the ad banner, followed by one row per
 * business, with no footer row. The constructor sets the header count to one and the footer count
 * to zero, and onBindViewHolder tells rows apart by holder type. Because the header sits at
 * position 0, each business row reads businessList at position minus one. Header and business row
 * views both send their clicks to this adapter, which asks the RecyclerView for the clicked row's
 * position and passes it to the item click listener when one has been set.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.WidgetWarehouse.recyclerview.BaseMultipleItemAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.model.Search.Business;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeListRecyclerViewAdapter extends BaseMultipleItemAdapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private List<HomeAdv> advList;
    private List<Business> businessList;
    private Context context;
    private RecyclerView recyclerView;
    private HomeListRecyOnItemClickListener recyOnItemClickListener;
    private HomeListRecyOnClickListener recyOnClickListener;
    private ViewPager viewPager;

    public HomeListRecyclerViewAdapter(Context context, RecyclerView rec, List<Business> businesses, List<HomeAdv> homeAdvs,
                                       ViewPager viewPager) {
        super(context);
        // One header row, so business rows start at position 1 and onBindViewHolder subtracts 1 to
        // index businessList.
        mHeaderCount = 1;
        // Zero footer rows matches onCreateBottomView, which builds no view.
        mBottomCount = 0; //如果有底部，则需要设置为一
        recyclerView = rec;
        businessList = businesses;
        advList = homeAdvs;
        this.context = context;
        this.viewPager = viewPager;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The auto-scroll timer is stopped first and started again only after the adapter,
        // indicator, time span and start position have all been set on the banner.
        if (holder instanceof HomeListHeadView) {
            ((HomeListHeadView) holder).viewflowCommAdv.setViewPager(viewPager);
            ((HomeListHeadView) holder).viewflowCommAdv.stopAutoFlowTimer();
            // A new banner adapter is built on every header bind from the current advList; the
            // later setSelection(3000) starts deep in the endless range so the user can also
            // scroll backwards, and with 4 ads it shows ad 0 (3000 % 4).
            HeadViewFlowAdapter HeadAdapter = new HeadViewFlowAdapter(context, advList);
            ((HomeListHeadView) holder).viewflowCommAdv.setAdapter(HeadAdapter);
            ((HomeListHeadView) holder).viewflowCommAdv.setFlowIndicator(((HomeListHeadView) holder).indicCommAdv);
            ((HomeListHeadView) holder).viewflowCommAdv.setTimeSpan(3000L);
            ((HomeListHeadView) holder).viewflowCommAdv.setSelection(3000);
            ((HomeListHeadView) holder).viewflowCommAdv.startAutoFlowTimer();
        }

        if (holder instanceof HomeListRecyclerViewHolder) {
            // Header offset: position 1 is the first business, position 2 the second.
            Business business = businessList.get(position - 1);
            ((HomeListRecyclerViewHolder) holder).star_gridview.setAdapter(new StarAdapter(context, business.getStar()));
            // Without a shop image the default portrait is set explicitly, so a reused row does
            // not keep the previous shop's picture.
            if (business.getShopImage() != null) {
                ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(business.getShopImage()),
                        ((HomeListRecyclerViewHolder) holder).headimg, ImageLoaderUtils.getHeadImageDisplayImageOptions());
            } else {
                ((HomeListRecyclerViewHolder) holder).headimg.setImageResource(R.mipmap.img_head_portrait);
            }

            // The background image path is appended to the fixed server address.
            if (business.getShopBackgroundImage() != null) {//店铺图片
                ImageLoader.getInstance().displayImage(
                        "http://server.example/" + business.getShopBackgroundImage(),
                        ((HomeListRecyclerViewHolder) holder).homelistimg, ImageLoaderUtils.getDisplayImageOptions());
            } else {
                // Passing a null URI lets the image loader apply the empty-URI handling from the
                // shared display options to this view.
                ImageLoader.getInstance().displayImage(null, ((HomeListRecyclerViewHolder) holder).homelistimg, ImageLoaderUtils.getDisplayImageOptions());
            }
            // The dine-in and pickup flags are only read when delivery is supported, e.g. delivery
            // plus pickup gives "支持外送,自取", while dine-in without delivery gives an empty text.
            if (business.isIsDelivery()) { // 是否支持外送
                String delstring = "支持外送";
                if (business.isIsDine()) {
                    delstring = delstring + ",堂食";
                }// 是否支持到店就餐
                if (business.isIsSelf()) {
                    delstring = delstring + ",自取";
                }// 是否支持到店自取
                ((HomeListRecyclerViewHolder) holder).DiningSupport.setText(delstring);
            } else {
                ((HomeListRecyclerViewHolder) holder).DiningSupport.setText("");
            }
            if (!TextUtils.isEmpty(business.getName())) { // 店铺名称
                ((HomeListRecyclerViewHolder) holder).mealsName.setText(business.getName());
            }
            // INVISIBLE keeps the space of the food type, so the row layout does not shift.
            if (!TextUtils.isEmpty(business.getFoodType())) { // 菜品种类
                ((HomeListRecyclerViewHolder) holder).cookStyle.setText(business.getFoodType());
                ((HomeListRecyclerViewHolder) holder).cookStyle.setVisibility(View.VISIBLE);
            } else { //菜品种类为空时隐藏
                ((HomeListRecyclerViewHolder) holder).cookStyle.setVisibility(View.INVISIBLE);
            }
            // The description collapses with GONE, but the divider above it only turns INVISIBLE
            // and keeps its space.
            if (!TextUtils.isEmpty(business.getAbout())) {// 简介
                ((HomeListRecyclerViewHolder) holder).describe.setText(business.getAbout());
                ((HomeListRecyclerViewHolder) holder).describe.setVisibility(View.VISIBLE);
                ((HomeListRecyclerViewHolder) holder).line.setVisibility(View.VISIBLE);
            } else { // 简介为空时隐藏简介与其上面的线
                ((HomeListRecyclerViewHolder) holder).describe.setVisibility(View.GONE);
                ((HomeListRecyclerViewHolder) holder).line.setVisibility(View.INVISIBLE);
            }
            // Both branches set the icon and the text, so a reused row always shows the current
            // business's state.
            if (!business.isIsPassChefCert()) { // 是否有私厨认证
                ((HomeListRecyclerViewHolder) holder).kCerimg.setImageResource(R.mipmap.ic_noauthenticate);
                ((HomeListRecyclerViewHolder) holder).kCer.setText("无私厨认证");
            } else {
                ((HomeListRecyclerViewHolder) holder).kCerimg.setImageResource(R.mipmap.ic_authenticate);
                ((HomeListRecyclerViewHolder) holder).kCer.setText("私厨认证");
            }
            // The licence text and icon are always shown or hidden together.
            if (!business.isIsPassGSCert()) {//是否有食品执照认证
                ((HomeListRecyclerViewHolder) holder).sCer.setVisibility(View.GONE);
                ((HomeListRecyclerViewHolder) holder).sCerimg.setVisibility(View.GONE);
            } else {
                ((HomeListRecyclerViewHolder) holder).sCer.setVisibility(View.VISIBLE);
                ((HomeListRecyclerViewHolder) holder).sCerimg.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        // Inflated against the parent without attaching it, so the header gets the RecyclerView's
        // layout params.
        View mView = layoutInflater.inflate(R.layout.fragment_home_header, parent, false);
        HomeListHeadView mViewHolder = new HomeListHeadView(mView);
        // Header clicks also reach onClick and report position 0.
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        View mView = layoutInflater.inflate(R.layout.item_home_list, parent, false);
        HomeListRecyclerViewHolder mViewHolder = new HomeListRecyclerViewHolder(mView);
        // Every business row forwards its clicks to onClick below.
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        // No footer view is ever built, in line with the zero footer count.
        return null;
    }

    @Override
    public int getContentItemCount() {
        // Counts only the businesses; the header row is not included.
        return businessList.size();
    }

    @Override
    public void onClick(View view) {
        // Without an item listener, clicks on any row are ignored.
        if (recyOnItemClickListener != null) {
            //列表带有头部视图，内容项的位置从 1 开始
            int itemPosition = recyclerView.getChildPosition(view);
            // The position includes the header, so a listener indexing businessList must subtract
            // one, and a header click arrives as 0.
            recyOnItemClickListener.onItemClick(view, itemPosition);
        }
    }

    public void setOnItemClick(HomeListRecyOnItemClickListener onItemClick) {
        this.recyOnItemClickListener = onItemClick;
    }

    public void setOnRecyClick(HomeListRecyOnClickListener onClick) {
        this.recyOnClickListener = onClick;
    }

    /**
     * Receives the clicked row view and its position in the list, header included.
     */
    public interface HomeListRecyOnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Callback type for setOnRecyClick; the value set there is only stored.
     */
    public interface HomeListRecyOnClickListener {
        void OnRecyClick(View v, int pos);
    }


}

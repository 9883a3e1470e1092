/*
 * Lists tea-time kitchens in a plain RecyclerView with no header, reusing the home list's row
 * layout and filling it from TeaKitchen.DataEntity records. Each position is the index into
 * tealist. Binding follows the home list adapter, but the text fields are checked only for null,
 * not for empty strings. Clicks on any row come to this adapter, which asks the RecyclerView for
 * the row's position and passes it to the item click listener when one is set.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.TeaKitchen;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeatimeRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private List<TeaKitchen.DataEntity> tealist;
    private Context context;
    private RecyclerView recyclerView;
    private TeatimeRecyOnItemClickListener recyOnItemClickListener;
    private TeatimeRecyOnClickListener recyOnClickListener;

    public TeatimeRecyclerViewAdapter(Context context, RecyclerView rec, List<TeaKitchen.DataEntity> tealist) {
        recyclerView = rec;
        this.tealist = tealist;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the home list rows, so TeatimeRecyclerViewHolder looks up the same view
        // ids.
        View mView = layoutInflater.inflate(R.layout.item_home_list, parent, false);
        TeatimeRecyclerViewHolder mViewHolder = new TeatimeRecyclerViewHolder(mView);
        // Every row forwards its clicks to onClick below.
        mView.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // No header here, so the position indexes tealist directly.
        TeaKitchen.DataEntity teakitchen = tealist.get(position);

        ((TeatimeRecyclerViewHolder) holder).star_gridview.setAdapter(new StarAdapter(context, teakitchen.getStar()));
        // Without a shop image the default portrait is set, so a reused row does not keep the
        // previous kitchen's picture.
        if (teakitchen.getShopImage() != null) {
            ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(teakitchen.getShopImage()),
                    ((TeatimeRecyclerViewHolder) holder).headimg, ImageLoaderUtils.getHeadImageDisplayImageOptions());
        } else {
            ((TeatimeRecyclerViewHolder) holder).headimg.setImageResource(R.mipmap.img_head_portrait);
        }
        if (teakitchen.getShopBackgroundImage() != null) {//店铺图片
            ImageLoader.getInstance().displayImage(
                    "http://server.example/" + teakitchen.getShopBackgroundImage(),
                    ((TeatimeRecyclerViewHolder) holder).homelistimg, ImageLoaderUtils.getDisplayImageOptions());
        } else {
            // A null URI lets the image loader apply the empty-URI handling from the shared
            // display options.
            ImageLoader.getInstance().displayImage(null, ((TeatimeRecyclerViewHolder) holder).homelistimg, ImageLoaderUtils.getDisplayImageOptions());
        }
        // Dine-in and pickup are only listed when delivery is supported, e.g. delivery plus
        // dine-in gives "支持外送,堂食".
        if (teakitchen.isIsDelivery()) { // 是否支持外送
            String delstring = "支持外送";
            if (teakitchen.isIsDine()) {
                delstring = delstring + ",堂食";
            }// 是否支持到店就餐
            if (teakitchen.isIsSelf()) {
                delstring = delstring + ",自取";
            }// 是否支持到店自取
            ((TeatimeRecyclerViewHolder) holder).DiningSupport.setText(delstring);
        } else {
            ((TeatimeRecyclerViewHolder) holder).DiningSupport.setText("");
        }
        // Only null is tested, so an empty name is still set and blanks the field.
        if (teakitchen.getName() != null) { // 店铺名称
            ((TeatimeRecyclerViewHolder) holder).mealsName.setText(teakitchen.getName());
        }
        // The food type view stays visible in every case; only its text changes.
        if (teakitchen.getFoodType() != null) { // 菜品种类
            ((TeatimeRecyclerViewHolder) holder).cookStyle.setText(teakitchen.getFoodType());
        }
        // A non-null but empty description still shows the empty description and its divider.
        if (teakitchen.getAbout() != null) {// 简介
            ((TeatimeRecyclerViewHolder) holder).describe.setText(teakitchen.getAbout());
            ((TeatimeRecyclerViewHolder) holder).describe.setVisibility(View.VISIBLE);
            ((TeatimeRecyclerViewHolder) holder).line.setVisibility(View.VISIBLE);
        } else { // 简介为空时隐藏简介与其上面的线
            ((TeatimeRecyclerViewHolder) holder).describe.setVisibility(View.GONE);
            ((TeatimeRecyclerViewHolder) holder).line.setVisibility(View.INVISIBLE);
        }
        // Both branches set the icon and the text, so a reused row always reflects the current
        // kitchen.
        if (!teakitchen.isIsPassChefCert()) { // 是否有私厨认证
            ((TeatimeRecyclerViewHolder) holder).kCerimg.setImageResource(R.mipmap.ic_noauthenticate);
            ((TeatimeRecyclerViewHolder) holder).kCer.setText("无私厨认证");
        } else {
            ((TeatimeRecyclerViewHolder) holder).kCerimg.setImageResource(R.mipmap.ic_authenticate);
            ((TeatimeRecyclerViewHolder) holder).kCer.setText("私厨认证");
        }
        // The licence text and icon are always shown or hidden together.
        if (!teakitchen.isIsPassGSCert()) {//是否有食品执照认证
            ((TeatimeRecyclerViewHolder) holder).sCer.setVisibility(View.GONE);
            ((TeatimeRecyclerViewHolder) holder).sCerimg.setVisibility(View.GONE);
        } else {
            ((TeatimeRecyclerViewHolder) holder).sCer.setVisibility(View.VISIBLE);
            ((TeatimeRecyclerViewHolder) holder).sCerimg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per kitchen; an empty list shows no rows.
        return tealist.size();
    }

    @Override
    public void onClick(View view) {
        if (recyOnItemClickListener != null) {
            // With no header, this position equals the index into tealist.
            int itemPosition = recyclerView.getChildPosition(view);
            recyOnItemClickListener.onItemClick(view, itemPosition);
        }

    }

    public void setOnItemClick(TeatimeRecyOnItemClickListener onItemClick) {
        this.recyOnItemClickListener = onItemClick;
    }

    public void setOnRecyClick(TeatimeRecyOnClickListener onClick) {
        this.recyOnClickListener = onClick;
    }

    /**
     * Receives the clicked row view and its position, which is also its tealist index.
     */
    public interface TeatimeRecyOnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Callback type for setOnRecyClick; the value set there is only stored.
     */
    public interface TeatimeRecyOnClickListener {
        void OnRecyClick(View v, int pos);
    }


}

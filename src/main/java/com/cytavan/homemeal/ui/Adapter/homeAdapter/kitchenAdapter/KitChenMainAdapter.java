/*
 * Builds a kitchen detail page as a list adapter with five fixed rows, each with its own layout:
 * shop header, opening hours and service options, story images, a two-tab pager of today's and
 * tomorrow's meal fragments, and comments. The constructor finds the host KitchenMainFragment by
 * tag, then builds the tab fragments in initData before creating the pager adapter, so the pager
 * has titles and pages to show. getView inflates or reuses a holder for the row's type, fills it
 * from total only when total is non-null, then fades the row in. The story list, the pager and the
 * comment list are each set up once, guarded by a flag or a null adapter, so later rebinds of
 * those rows leave them as they are.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.WidgetWarehouse.imageview.CircleImageView;
import com.cytavan.WidgetWarehouse.viewpage.MyViewPagerAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.KitchenTotal;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.KitchenEatFragment;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.KitchenMainFragment;
import com.cytavan.homemeal.utils.AnimUtils;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KitChenMainAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Whole response for the page; when null, initData builds no tabs and getView leaves every row
     * as its layout was inflated.
     */
    KitchenTotal total;

    /**
     * VIEW_TYPE serves both as the row count and as the number of view types; TYPE_1 to TYPE_5 are
     * 0 to 4 and are also the row positions.
     */
    final int VIEW_TYPE = 5;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;

    /**
     * Created on the first bind of row three when there is more than one image and never replaced,
     * so its being non-null stops the story list and its expand listener from being set up again.
     */
    KitChenStoryAdapter Storyadapter;
    //餐品4

    private boolean viewpagerload = true;
    /**
     * The constructing context cast to FragmentActivity, needed for its support fragment manager;
     * any other context type fails in the constructor.
     */
    FragmentActivity activity;
    /**
     * Looked up under its simple class name as the tag; initData reads its resources, row three
     * scrolls its list, and row four hands it the pager.
     */
    KitchenMainFragment kitchenFragment;
    /**
     * Holds the two KitchenEatFragment pages built in initData; onPageSelected casts pages back to
     * that type.
     */
    private List<Fragment> mFragments;
    /**
     * Starts from R.array.tab_titles, whose first two entries are replaced in initData, so that
     * array needs at least two items.
     */
    String[] mTitles;
    MyViewPagerAdapter mViewPagerAdapter;
    //餐品5
    CommentDetailAdapter commentadt;
    /**
     * True until row five is first bound; afterwards the comment list is not rebound.
     */
    private boolean isCommentload = true;
    private int kitchenStoryCount = 1;

    /**
     * Order matters here: initData must fill mTitles and mFragments before MyViewPagerAdapter is
     * created from them, and the comment adapter is only built when total holds data.
     */
    public KitChenMainAdapter(Context context, KitchenTotal total) {
        this.context = context;
        this.total = total;
        activity = (FragmentActivity) context;
        kitchenFragment = (KitchenMainFragment) activity.getSupportFragmentManager().findFragmentByTag(KitchenMainFragment.class.getSimpleName());
        initData();
        // One pager adapter for the life of this adapter, attached to the row-four ViewPager on
        // its first bind.
        mViewPagerAdapter = new MyViewPagerAdapter(activity.getSupportFragmentManager(), mTitles, mFragments);
        if (this.total != null) {
            commentadt = new CommentDetailAdapter(this.context, this.total.getData().getComment());
        }

    }



    /**
     * Row count is fixed rather than data-driven, so the page always shows the five sections once
     * each, in order.
     */
    @Override
    public int getCount() {
        return VIEW_TYPE;
    }

    /**
     * position modulo VIEW_TYPE picks the type, so for the five positions the type equals the
     * position, for example position 3 gives TYPE_4; the final return 0 maps any other value to
     * the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position % VIEW_TYPE) {
            case TYPE_1:
                return TYPE_1;
            case TYPE_2:
                return TYPE_2;
            case TYPE_3:
                return TYPE_3;
            case TYPE_4:
                return TYPE_4;
            case TYPE_5:
                return TYPE_5;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }


    /**
     * There is no backing item list, so the position itself is returned as the item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder1 viewholder1 = null;
        ViewHolder2 viewholder2 = null;
        ViewHolder3 viewholder3 = null;
        ViewHolder4 viewholder4 = null;
        ViewHolder5 viewholder5 = null;
        // A new row inflates the layout for its type, binds its views into a fresh holder and
        // stores the holder as the view's tag for reuse.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_layout1, parent, false);
                    viewholder1 = new ViewHolder1();
                    findView1(viewholder1, convertView);
                    convertView.setTag(viewholder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_layout2, parent, false);
                    viewholder2 = new ViewHolder2();
                    findView2(viewholder2, convertView);
                    convertView.setTag(viewholder2);
                    break;
                case TYPE_3:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_layout3, parent, false);
                    viewholder3 = new ViewHolder3();
                    findView3(viewholder3, convertView);
                    convertView.setTag(viewholder3);
                    break;
                case TYPE_4:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_layout4, parent, false);
                    viewholder4 = new ViewHolder4();
                    findView4(viewholder4, convertView);
                    convertView.setTag(viewholder4);
                    break;
                case TYPE_5:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_layout5, parent, false);
                    viewholder5 = new ViewHolder5();
                    findView5(viewholder5, convertView);
                    convertView.setTag(viewholder5);
                    break;
            }
        } else {
            // Since getViewTypeCount returns VIEW_TYPE and each position has one type, a recycled
            // view always comes from the same layout, so casting its tag to the matching holder
            // type holds.
            switch (type) {
                case TYPE_1:
                    viewholder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    viewholder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    viewholder3 = (ViewHolder3) convertView.getTag();
                    break;
                case TYPE_4:
                    viewholder4 = (ViewHolder4) convertView.getTag();
                    break;
                case TYPE_5:
                    viewholder5 = (ViewHolder5) convertView.getTag();
                    break;
            }
        }
        // Without data the holder is left unbound and the row shows its inflated defaults.
        if (total != null) {
            switch (type) {
                case TYPE_1:
                    layout01(viewholder1);
                    break;
                case TYPE_2:
                    layout02(viewholder2);
                    break;
                case TYPE_3:
                    layout03(viewholder3);
                    break;
                case TYPE_4:
                    layout04(viewholder4);
                    break;

                case TYPE_5:
                    layout05(viewholder5);
                    break;
            }

        }
        // Runs on every call, including rebinds of recycled rows, passing 0.5f to
        // AnimUtils.showAlpha.
        AnimUtils.showAlpha(convertView, 0.5f);
        return convertView;
    }

    /**
     * layout01
     */
    private void findView1(ViewHolder1 holder1, View convertView) {
        holder1.bgimg = (ImageView) convertView.findViewById(R.id.bgimg);
        holder1.headimg = (CircleImageView) convertView.findViewById(R.id.headimg);
        holder1.mealsName = (TextView) convertView.findViewById(R.id.mealsName);
        holder1.cookStyle = (TextView) convertView.findViewById(R.id.cookStyle);
        holder1.foodbrand = (TextView) convertView.findViewById(R.id.foodbrand);
        holder1.kCer = (TextView) convertView.findViewById(R.id.kCer);
        holder1.sCer = (TextView) convertView.findViewById(R.id.sCer);
        holder1.kCerimg = (ImageView) convertView.findViewById(R.id.kCerimg);
        holder1.sCerimg = (ImageView) convertView.findViewById(R.id.sCerimg);
        holder1.ratingBar = (NoScrollGridView) convertView.findViewById(R.id.ratingBar);
    }

    /**
     * The background is loaded from a fixed image host prefix plus the stored relative path, while
     * the shop image URL goes through ImageLoaderUtils.getDomainName; a null path skips the load
     * and keeps whatever the view holds.
     */
    private void layout01(ViewHolder1 holder1) {

        if (total.getData().getBusiness().getShopBackgroundImage()!=null)
        ImageLoader.getInstance().displayImage("http://images.kitchen.example/"+total.getData().getBusiness().getShopBackgroundImage(), holder1.bgimg, ImageLoaderUtils.getDisplayImageOptions());
        if (total.getData().getBusiness().getShopImage() != null)
            ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(total.getData().getBusiness().getShopImage()), holder1.headimg, ImageLoaderUtils.getDisplayImageOptions());
        if (total.getData().getBusiness().getName() != null)
            holder1.mealsName.setText(total.getData().getBusiness().getName());
        // An empty food type hides the label with INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if (!TextUtils.isEmpty(total.getData().getBusiness().getFoodType())) {
            holder1.cookStyle.setText(total.getData().getBusiness().getFoodType());
        } else
            holder1.cookStyle.setVisibility(View.INVISIBLE);
        holder1.foodbrand.setText("食用油品牌:" + total.getData().getBusiness().getCookingOil());
        // A new StarAdapter is built from the business star value on each bind and shown in the
        // non-scrolling grid.
        StarAdapter starAdapter = new StarAdapter(context, total.getData().getBusiness().getBusinessStar());
        holder1.ratingBar.setAdapter(starAdapter);
        // A failed chef certification swaps in the not-authenticated icon and text, while a failed
        // GS certification removes both of its views with GONE.
        if (!total.getData().getBusiness().isIsPassChefCert()) {
            holder1.kCerimg.setImageResource(R.mipmap.ic_noauthenticate);
            holder1.kCer.setText("无私厨认证");
        }
        if (!total.getData().getBusiness().isIsPassGSCert()) {
            holder1.sCer.setVisibility(View.GONE);
            holder1.sCerimg.setVisibility(View.GONE);
        }


    }

    public class ViewHolder1 {
        ImageView bgimg, kCerimg, sCerimg;
        TextView cookStyle, mealsName, foodbrand, kCer, sCer;
        NoScrollGridView ratingBar;
        CircleImageView headimg;
    }

    /**
     * layout02
     */
    private void findView2(ViewHolder2 holder2, View convertView) {
        holder2.timeTxt1_1 = (TextView) convertView.findViewById(R.id.timeTxt1_1);
        holder2.timeTxt2_1 = (TextView) convertView.findViewById(R.id.timeTxt2_1);
        holder2.timeTxt3_1 = (TextView) convertView.findViewById(R.id.timeTxt3_1);
        holder2.timeTxt4_1 = (TextView) convertView.findViewById(R.id.timeTxt4_1);
        holder2.typeTxt1 = (TextView) convertView.findViewById(R.id.typeTxt1);
        holder2.typeTxt2 = (TextView) convertView.findViewById(R.id.typeTxt2);
        holder2.typeTxt3 = (TextView) convertView.findViewById(R.id.typeTxt3);
        holder2.addressPhone = (TextView) convertView.findViewById(R.id.addressPhone);
        holder2.addressTxt1 = (TextView) convertView.findViewById(R.id.addressTxt1);
        holder2.time1layout = (RelativeLayout) convertView.findViewById(R.id.time1layout);
        holder2.time2layout = (RelativeLayout) convertView.findViewById(R.id.time2layout);
        holder2.time3layout = (RelativeLayout) convertView.findViewById(R.id.time3layout);
        holder2.time4layout = (RelativeLayout) convertView.findViewById(R.id.time4layout);
    }

    /**
     * Each of the four time ranges is shown as "HH:mm-HH:mm": substring(0, 16) keeps up to the
     * minutes, split("T")[1] takes the time part, and replaceAll drops characters in the range A
     * to z. For example, "yyyy-MM-ddT11:30:00" and "yyyy-MM-ddT13:30:00" become "11:30-13:30".
     * Equal begin and end hide that range's row, and a null begin leaves the row untouched. Each
     * string must have at least 16 characters, with a 'T' before the time.
     */
    private void layout02(ViewHolder2 holder2) {
        if (total.getData().getBusiness().getLunchBeginTime() != null) {
            if (!total.getData().getBusiness().getLunchBeginTime().equals(total.getData().getBusiness().getLunchEndTime()))
                holder2.timeTxt1_1.setText(total.getData().getBusiness().getLunchBeginTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", "") + "-" + total.getData().getBusiness().getLunchEndTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", ""));
            else
                holder2.time1layout.setVisibility(View.GONE);

        }
        if (total.getData().getBusiness().getTeaBeginTime() != null) {
            if (!total.getData().getBusiness().getTeaBeginTime().equals(total.getData().getBusiness().getTeaEndTime()))
                holder2.timeTxt2_1.setText(total.getData().getBusiness().getTeaBeginTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", "") + "-" + total.getData().getBusiness().getTeaEndTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", ""));
            else
                holder2.time2layout.setVisibility(View.GONE);
        }
        if (total.getData().getBusiness().getDinnerBeginTime() != null) {
            if (!total.getData().getBusiness().getDinnerBeginTime().equals(total.getData().getBusiness().getDinnerEndTime()))
                holder2.timeTxt3_1.setText(total.getData().getBusiness().getDinnerBeginTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", "") + "-" + total.getData().getBusiness().getDinnerEndTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", ""));
            else
                holder2.time3layout.setVisibility(View.GONE);
        }
        if (total.getData().getBusiness().getBeginTime() != null) {
            if (!total.getData().getBusiness().getBeginTime().equals(total.getData().getBusiness().getEndTime()))
                holder2.timeTxt4_1.setText(total.getData().getBusiness().getBeginTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", "") + "-" + total.getData().getBusiness().getEndTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", ""));
            else
                holder2.time4layout.setVisibility(View.GONE);
        }
        // Service options are shown by color only: green when offered and gray_line when not, with
        // typeTxt1 for delivery, typeTxt2 for self (isIsSelf) and typeTxt3 for dine-in.
        if (!total.getData().getBusiness().isIsDelivery()) {
            holder2.typeTxt1.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
        } else {
            holder2.typeTxt1.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        if (!total.getData().getBusiness().isIsDine()) {
            holder2.typeTxt3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
        } else {
            holder2.typeTxt3.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        if (!total.getData().getBusiness().isIsSelf()) {
            holder2.typeTxt2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
        } else {
            holder2.typeTxt2.setBackgroundColor(context.getResources().getColor(R.color.green));
        }

        // Phone and address are only set when present, so a null keeps the layout's text.
        if (total.getData().getBusiness().getPhone() != null)
            holder2.addressPhone.setText(total.getData().getBusiness().getPhone());
        if (total.getData().getBusiness().getAddress() != null)
            holder2.addressTxt1.setText(total.getData().getBusiness().getAddress());
    }

    public class ViewHolder2 {
        TextView timeTxt1_1, timeTxt2_1, timeTxt3_1, timeTxt4_1;
        TextView typeTxt1, typeTxt2, typeTxt3;
        TextView addressTxt1;
        TextView addressPhone;
        RelativeLayout time1layout, time2layout, time3layout, time4layout;
    }


    /**
     * layout03
     */
    private void findView3(ViewHolder3 holder3, View convertView) {
        holder3.bgimg = (ImageView) convertView.findViewById(R.id.bgimg);
        holder3.advice = (RelativeLayout) convertView.findViewById(R.id.advice);
        holder3.layoutfrist = (RelativeLayout) convertView.findViewById(R.id.layoutfrist);
        holder3.detailTextView = (TextView) convertView.findViewById(R.id.detailTextView);
        holder3.adviceTxt = (TextView) convertView.findViewById(R.id.adviceTxt);
        holder3.MoreText = (TextView) convertView.findViewById(R.id.MoreText);
        holder3.noSrollListView = (NoScrollListView) convertView.findViewById(R.id.noSrollListView);
    }

    /**
     * The afternoon-tea banner gets its text from the tea begin and end times, formatted as in
     * layout02. It is only visible when those times differ and DateUtils.getTimeH() is between 12
     * and 17 inclusive, so it shows at hour 17 and hides at hour 18.
     */
    private void layout03(ViewHolder3 holder3) {
        total.getData().getBusiness().getBeginTime();
        if (total.getData().getBusiness().getTeaBeginTime() != null) {
            if (!total.getData().getBusiness().getTeaBeginTime().equals(total.getData().getBusiness().getTeaEndTime())) {
                holder3.adviceTxt.setText("下午茶供应时间段" + total.getData().getBusiness().getTeaBeginTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", "") + "-" + total.getData().getBusiness().getTeaEndTime().substring(0, 16).split("T")[1].replaceAll("[A-z]", ""));
                if (DateUtils.getTimeH() >= 12 && DateUtils.getTimeH() <= 17)
                    holder3.advice.setVisibility(View.VISIBLE);
                else
                    holder3.advice.setVisibility(View.GONE);
            } else
                holder3.advice.setVisibility(View.GONE);
        }
        // The first image is the cover shown above the list, with its remark as caption; the cover
        // and caption are hidden when missing.
        if (total.getData().getImg()!=null && total.getData().getImg().size()>0)
        ImageLoader.getInstance().displayImage("http://images.kitchen.example/"+total.getData().getImg().get(0).getImageUrl(), holder3.bgimg, ImageLoaderUtils.getDisplayImageOptions());
        else
            holder3.bgimg.setVisibility(View.GONE);
        if (total.getData().getImg() != null && total.getData().getImg().size()>0 && total.getData().getImg().get(0).getRemark()!=null)
        holder3.detailTextView.setText(total.getData().getImg().get(0).getRemark());
        else
            holder3.detailTextView.setVisibility(View.GONE);
        // With two or more images the story list is built once from the whole image list, starts
        // hidden, and MoreText becomes its toggle; with one image or none, MoreText is hidden.
        if (total.getData().getImg() != null && total.getData().getImg().size()>1) {
            if (Storyadapter == null) {
                Storyadapter = new KitChenStoryAdapter(context, total.getData().getImg());
                holder3.noSrollListView.setAdapter(Storyadapter);
                holder3.noSrollListView.setVisibility(View.GONE);
                holder3.MoreText.setVisibility(View.VISIBLE);
                holder3.MoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle uses MoreText's own text as its state: the expand label shows
                        // the list, hides the first-image block and switches to the collapse
                        // label, and the reverse restores them. Both branches scroll the kitchen
                        // list to position 2, which is this row.
                        if (holder3.MoreText.getText().toString().equals("查看更多")) {
                            holder3.noSrollListView.setVisibility(View.VISIBLE);
                            holder3.layoutfrist.setVisibility(View.GONE);
                            holder3.MoreText.setText("收起");
                            AnimUtils.ShowScale(holder3.noSrollListView);
                            kitchenFragment.kitchenMainListview.smoothScrollToPosition(2);
                        } else {
                            holder3.layoutfrist.setVisibility(View.VISIBLE);
                            holder3.MoreText.setText("查看更多");
                            AnimUtils.hideScale(holder3.noSrollListView);
                            kitchenFragment.kitchenMainListview.smoothScrollToPosition(2);
                        }

                    }
                });
            }
        }else {
            holder3.MoreText.setVisibility(View.GONE);
        }
        // This listener is set again on every bind. It opens ActToFragActivity with the char extra
        // 'O' as fragtype, the business id as a string, and the business name.
        holder3.advice.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActToFragActivity.class).putExtra("fragtype", 'O').putExtra("businessId", total.getData().getBusiness().getId() + "").putExtra("BusinessName",total.getData().getBusiness().getName()));
            }
        });

    }

    public class ViewHolder3 {
        ImageView bgimg;

        RelativeLayout advice, layoutfrist;
        TextView detailTextView, adviceTxt, MoreText;
        NoScrollListView noSrollListView;
        LinearLayout kitchenMainlayout3;
        boolean needInflate = false;
    }

    /**
     * layout04
     */

    private void findView4(ViewHolder4 holder4, View convertView) {
        // The tab bar and pager come from the same row, so setupWithViewPager in layout04 links
        // the two.
        holder4.mTabLayout = (TabLayout) convertView.findViewById(R.id.id_tablayout);
        holder4.mViewPager = (ViewPager) convertView.findViewById(R.id.id_viewpager);
    }

    /**
     * Runs its body only on the first bind of row four and shows a loading toast. It attaches the
     * shared pager adapter and keeps up to five offscreen pages, so both tab pages stay alive. On
     * each page change, the selected KitchenEatFragment gets setAllPrice with the host fragment.
     * The tabs are set to fixed mode and linked to the pager, then the pager and its adapter are
     * handed to the host through setTabLayout.
     */
    private void layout04(ViewHolder4 viewHolder) {
        if (viewpagerload) {
            viewpagerload = false;
            ToastUtil.show(context, context.getString(R.string.loadingdata));
            viewHolder.mViewPager.setAdapter(mViewPagerAdapter);
            viewHolder.mViewPager.setOffscreenPageLimit(5);
            viewHolder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ((KitchenEatFragment) (mFragments.get(position))).setAllPrice(kitchenFragment);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            viewHolder.mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            viewHolder.mTabLayout.setupWithViewPager(viewHolder.mViewPager);
            viewHolder.mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);//给Tabs设置适配器
            kitchenFragment.setTabLayout(viewHolder.mViewPager, mViewPagerAdapter);
        }
    }

    /**
     * Builds the two pages in order: index 0 gets flag 1 and today's list, index 1 gets flag 2 and
     * tomorrow's list, each stored under "obj". Those lists must be Serializable at runtime or the
     * casts throw. It needs kitchenFragment to be found, since it reads its resources.
     */
    private void initData() {
        if (total != null) {
            mTitles = kitchenFragment.getResources().getStringArray(R.array.tab_titles);
            mFragments = new ArrayList<>();
            Bundle mBundle1 = new Bundle();
            mBundle1.putInt("flag", 1);
            mTitles[0] = "今日订餐";
            mBundle1.putSerializable("obj", (Serializable) total.getData().getToday());
            KitchenEatFragment mFragment1 = new KitchenEatFragment();
            mFragment1.setArguments(mBundle1);
            mFragments.add(0, mFragment1);

            Bundle mBundle2 = new Bundle();
            mBundle2.putInt("flag", 2);
            mTitles[1] = "明日订餐";
            mBundle2.putSerializable("obj", (Serializable) total.getData().getTomorrow());
            KitchenEatFragment mFragment2 = new KitchenEatFragment();
            mFragment2.setArguments(mBundle2);
            mFragments.add(1, mFragment2);

        }

    }

    public class ViewHolder4 {
        TabLayout mTabLayout;
        ViewPager mViewPager;
    }

    /**
     * layout05
     */
    private void findView5(ViewHolder5 holder5, View convertView) {
        holder5.commentListView = (NoScrollListView) convertView.findViewById(R.id.commentListView);
        holder5.MoreText = (TextView) convertView.findViewById(R.id.MoreText);
        holder5.ifNoData = (TextView) convertView.findViewById(R.id.ifNoData);
    }

    /**
     * Binds the comment list only once, using the adapter built in the constructor. MoreText is
     * hidden below three comments: two hide it, three leave it as inflated. The empty-data text
     * shows only when the list has no comments.
     */
    private void layout05(ViewHolder5 holder5) {
        if (isCommentload) {
            isCommentload = false;
            holder5.commentListView.setAdapter(commentadt);
            if (total.getData().getComment().size() < 3)
                holder5.MoreText.setVisibility(View.GONE);
            if (total.getData().getComment().size() == 0)
                holder5.ifNoData.setVisibility(View.VISIBLE);
            else
                holder5.ifNoData.setVisibility(View.GONE);
        }

    }

    public class ViewHolder5 {
        NoScrollListView commentListView;
        TextView MoreText, ifNoData;

    }


}

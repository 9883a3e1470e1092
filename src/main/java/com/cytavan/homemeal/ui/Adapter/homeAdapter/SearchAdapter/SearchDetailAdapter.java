/*
 * Drives an expandable search-result list with a business group and a menu group. Their titles
 * come from groupName and are matched against string resources to pick which list and row layout
 * to use. Businesses start collapsed at no more than four children, the fourth being a more row;
 * clicking it sets isShowBusinesses and calls notifyDataSetChanged, after which the count and
 * views cover every business. Tapping a business or menu row opens ActToFragActivity with that
 * item's id and stores the search keyword in the search history through DbHelper.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.SearchAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.WidgetWarehouse.imageview.CircleImageView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Search.Business;
import com.cytavan.homemeal.model.Search.Menu;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.utils.DbHelper;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Business> businesses = new ArrayList<Business>();
    List<Menu> menus = new ArrayList<Menu>();
    /**
     * Starts false and in this class only becomes true through the more row; nothing resets it, so
     * the group stays expanded for the adapter's lifetime.
     */
    private boolean isShowBusinesses = false;
    private List<String> groupName = new ArrayList<>();
    /**
     * Largest child count of the collapsed business group, the more row included.
     */
    int GpOneMA = 4;
    /**
     * Search keyword written to history whenever a result row is clicked.
     */
    private String keyvalue;
    private DbHelper dbHelper;

    public SearchDetailAdapter(Context context, List<Business> businesses, List<Menu> menus, List<String> groupName, String keyvalue) {
        this.context = context;
        this.businesses = businesses;
        this.menus = menus;
        this.groupName = groupName;
        this.keyvalue = keyvalue;
        dbHelper = new DbHelper(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childrenCount = 0;
        // Only group 0 can be the business group; any later group counts menus.
        if (groupPosition == 0) {
            String groupname = groupName.get(groupPosition);
            if (groupname.equals(context.getString(R.string.BusinessString))) {
                if (isShowBusinesses) {
                    childrenCount = businesses.size();
                } else {
                    // Collapsed, seven businesses give four children (three businesses plus the
                    // more row) and two give two; with exactly four, the fourth still becomes the
                    // more row.
                    childrenCount = businesses.size() < GpOneMA ? businesses.size() : GpOneMA;
                }
            } else {
                childrenCount = menus.size();
            }
        } else {
            childrenCount = menus.size();
        }
        return childrenCount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child = "";
        // The list is chosen here by group index, whereas getChildView chooses it by group title.
        if (groupPosition == 0) {
            child = businesses.get(childPosition);
        } else {
            child = menus.get(childPosition);
        }
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        // Comparing the title against the string resource decides the row type, so a title
        // matching neither BusinessString nor MenuString gets no row content.
        if (groupName.get(groupPosition).equals(context.getString(R.string.BusinessString))) {
            final Business business = businesses.get(childPosition);
            if (isShowBusinesses) {//显示所有条目
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_detail, null);
                BusinessfindView(convertView, business);
            } else {
                // Rows 0 to 2 show businesses; getChildrenCount keeps collapsed positions at 3 or
                // below, so no later index reaches this branch.
                if (childPosition < GpOneMA - 1) {//显示前三条目
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_search_detail, null);
                    BusinessfindView(convertView, business);
                } else if (childPosition == GpOneMA - 1) {//显示第四条目
                    // The business fetched above for this position is not displayed; this row only
                    // offers expansion.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_more, null);
                    RelativeLayout moreButton = (RelativeLayout) convertView.findViewById(R.id.moreButton);
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShowBusinesses = true;
                            // Makes the list call getChildrenCount again, which now returns the
                            // full business count.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        } else {
            if (groupName.get(groupPosition).equals(context.getString(R.string.MenuString))) {
                if (menus.size() > 0) {
                    final Menu menu = menus.get(childPosition);
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_search_detail_2, null);
                    MenufindView(convertView, menu);
                }
            }
        }

        // When the title matches neither resource, or the menu list is empty, the view passed in
        // is returned as it came.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groupName.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Each group header is a freshly inflated item_group_search view showing the group's
        // title.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_group_search, null);

        TextView item_topics_list_textview = (TextView) convertView.findViewById(R.id.item_topics_list_textview);
        item_topics_list_textview.setText(groupName.get(groupPosition));

        return convertView;
    }


    /**
     * Business
     */
    private void BusinessfindView(View convertView, final Business business) {
        // Fills one freshly inflated business row; because the view is new each time, hiding or
        // swapping a widget here cannot carry over to another business.
        CircleImageView headimg = (CircleImageView) convertView.findViewById(R.id.headimg);
        TextView mealsName = (TextView) convertView.findViewById(R.id.mealsName);
        TextView cookStyle = (TextView) convertView.findViewById(R.id.cookStyle);
        NoScrollGridView star_gridview = (NoScrollGridView) convertView.findViewById(R.id.star_gridview);
        ImageView kCerimg = (ImageView) convertView.findViewById(R.id.kCerimg);
        TextView kCer = (TextView) convertView.findViewById(R.id.kCer);
        ImageView sCerimg = (ImageView) convertView.findViewById(R.id.sCerimg);
        TextView sCer = (TextView) convertView.findViewById(R.id.sCer);
        TextView describe = (TextView) convertView.findViewById(R.id.describe);
        View line = (View) convertView.findViewById(R.id.line);


        if (business.getShopImage() != null) {
            // The shop image name is appended to a fixed image host prefix and loaded with the
            // shared display options.
            ImageLoader.getInstance().displayImage("http://images.example/" + business.getShopImage(), headimg, ImageLoaderUtils.getDisplayImageOptions());
        }
        if (business.getName() != null) {
            mealsName.setText(business.getName());
        }
        // A missing food type makes the view INVISIBLE, so it keeps its space in the layout.
        if (business.getFoodType() == null) {
            cookStyle.setVisibility(View.INVISIBLE);
        } else {
            cookStyle.setText(business.getFoodType());
        }

        // A business without chef certification gets the not-certified icon and label in place of
        // the layout defaults.
        if (!business.isIsPassChefCert()) {
            kCerimg.setImageResource(R.mipmap.ic_noauthenticate);
            kCer.setText("无私厨认证");
        }
        // Without the second certification, both its icon and its text are removed with GONE, so
        // they take no space.
        if (!business.isIsPassGSCert()) {
            sCer.setVisibility(View.GONE);
            sCerimg.setVisibility(View.GONE);
        }
        StarAdapter Star = new StarAdapter(context, business.getStar());
        star_gridview.setAdapter(Star);
        if (business.getAbout() != null) {
            describe.setText(business.getAbout());
        } else {
            // With no description, both the text and the separator line are hidden.
            describe.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the fragment type character and the business id; the keyword is
                // recorded only when a result is actually tapped.
                context.startActivity(new Intent(context, ActToFragActivity.class).putExtra("fragtype", 'R').putExtra("BusinessID", business.getId()));
                //插入Search历史记录
                dbHelper.insertSearchHistory(keyvalue);
            }
        });
    }

    /**
     * Meals
     */
    private void MenufindView(View convertView, final Menu menu) {
        // Fills one freshly inflated menu row and wires its click to open that menu's details.
        ImageView detailImg = (ImageView) convertView.findViewById(R.id.detailImg);
        TextView SearchDeatiMeanName = (TextView) convertView.findViewById(R.id.SearchDeatiMeanName);
        TextView SearchDeatiMeanPrice = (TextView) convertView.findViewById(R.id.SearchDeatiMeanPrice);
        TextView DetailMeanName = (TextView) convertView.findViewById(R.id.DetailMeanName);
        NoScrollGridView star_gridview = (NoScrollGridView) convertView.findViewById(R.id.star_gridview);

        if (menu.getFirstImageUrl() != null) {
            ImageLoader.getInstance().displayImage("http://images.example/" + menu.getFirstImageUrl(), detailImg, ImageLoaderUtils.getDisplayImageOptions());
        }
        if (menu.getMenuName() != null) {
            SearchDeatiMeanName.setText(menu.getMenuName());
        }
        // The price is joined between a currency sign and a unit suffix, so a value printing as 25
        // shows as "¥ 25元".
        SearchDeatiMeanPrice.setText("¥ " + menu.getPrice() + "元");
        if (menu.getName() != null) {
            DetailMeanName.setText(menu.getName());
        }

        StarAdapter Star = new StarAdapter(context, menu.getMenuStar());
        star_gridview.setAdapter(Star);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Along with the menu id, a selected count of "1" is passed as a string extra.
                context.startActivity(new Intent(context, ActToFragActivity.class).putExtra("fragtype", 'k').putExtra("MenuID", menu.getId()).putExtra("MenuSelectCount", "1"));

                //插入Search历史记录
                dbHelper.insertSearchHistory(keyvalue);
            }
        });
    }

    public void Levelupdate(int level, String moneys) {

    }

}

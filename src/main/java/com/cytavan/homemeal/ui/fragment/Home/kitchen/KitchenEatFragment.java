/*
 * Shows one day's list of dishes for a kitchen, built from the "flag" and "obj" arguments, and
 * keeps the order list for that day so the parent page can total it. onCreateView wraps the menu
 * list in an EatListViewAdapter, shows a no-data message when the list is empty, and opens a
 * dish's detail screen when a row is tapped. setDownOrders stores the orders handed in for this
 * fragment's day type. setAllPrice passes them on to KitchenMainFragment.addBottomBar, which
 * recomputes the bottom bar.
 */
package com.cytavan.homemeal.ui.fragment.Home.kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.model.Search.Menu;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter.EatListViewAdapter;
import com.cytavan.homemeal.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class KitchenEatFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    public static final char TodayEatFrag = 'S';
    /**
     * Holds the "flag" argument. The value 1 selects the today message and the downOrders0 slot.
     * The value 2 selects the downOrders1 slot. Any other value gets the tomorrow message and
     * stores no orders.
     */
    private int TypeCount;
    private View rootView;
    private TextView ifNoData;
    private NoScrollListView noSrollListView;
    private EatListViewAdapter adapter;
    private List<Menu> menuList;
    /**
     * downOrders0 belongs to TypeCount 1 and downOrders1 to TypeCount 2. Both start empty in
     * initView, so setAllPrice called before setDownOrders passes an empty list.
     */
    private List<DownOrder> downOrders1,downOrders0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set before the fragment is created. Without them bd is null and reading
        // "flag" throws. "obj" is an unchecked cast from whatever Serializable was stored.
        Bundle bd = getArguments();
        TypeCount = bd.getInt("flag");
        menuList = (List<Menu>) bd.getSerializable("obj");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_kitchen_kitcheneat, null);
        if(TypeCount==1){
            initView(rootView);
            setAdapter();
        }else{
            initView(rootView);
            setAdapter();
        }
        return rootView;
    }

    private void initView(View rootView) {
        noSrollListView=(NoScrollListView)rootView.findViewById(R.id.noSrollListView);
        ifNoData = (TextView)rootView.findViewById(R.id.ifNoData);
        // Fresh lists are made each time the view is created, so orders set before a view rebuild
        // are dropped.
        downOrders0 = new ArrayList<>();
        downOrders1 = new ArrayList<>();

    }
    private void setAdapter() {
        adapter =new EatListViewAdapter(getActivity(),menuList,this,TypeCount);
        noSrollListView.setAdapter(adapter);
        // When the menu is empty, the message text depends on TypeCount. Otherwise the text view
        // is hidden but still keeps its layout space.
        if (menuList.size()==0){
            if(TypeCount==1){
                ifNoData.setText("该商家暂时没有今日订餐");
            }else{
                ifNoData.setText("该商家暂时没有明日订餐");
            }
        }else{
            ifNoData.setVisibility(View.INVISIBLE);
        }
        noSrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuList directly, so adapter rows must map one to one, in
                // order, onto menuList.
                startActivity(new Intent(getActivity(), ActToFragActivity.class)
                        .putExtra("fragtype",'k').putExtra("MenuID",menuList.get(position).getId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    //下面是获取价格的
    public void setDownOrders(List<DownOrder> downOrders){
        if (TypeCount==1){
            downOrders0=downOrders;
        }
        if (TypeCount==2){
            downOrders1=downOrders;
        }
    }
    public void setAllPrice(KitchenMainFragment kitchenMainFragment){
        if (TypeCount==1){
            kitchenMainFragment.addBottomBar(downOrders0);
        }
        if (TypeCount==2){
            kitchenMainFragment.addBottomBar(downOrders1);
        }
    }
}

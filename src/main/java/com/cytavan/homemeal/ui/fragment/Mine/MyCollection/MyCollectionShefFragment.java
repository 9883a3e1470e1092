/*
 * Shows the signed-in user's favorite businesses as a paged list with pull-to-refresh and
 * swipe-to-delete rows. onCreateView builds the views and requests page one. Every request goes
 * through loadNet, which signs the query and routes the response by URL. SerializeJSON then either
 * replaces the list and builds a new adapter (page one) or appends rows and notifies the endless
 * adapter. The shared counter shefCount holds the next page to ask for: onRefresh resets it to 1
 * and each non-empty page advances it. Deleting a row sends a favorite-change request and removes
 * the row locally at once.
 */
package com.cytavan.homemeal.ui.fragment.Mine.MyCollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.WidgetWarehouse.imageview.CircleImageView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.FavBusiness;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MyCollectionShefFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {


    /**
     * Rebuilt by setAdapter on every page-one load; the delete handler notifies it directly.
     */
    private AppAdapter appAdapter;
    private RefreshRunnable refreshRunnable;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodataTextView;
    private SwipeMenuRecyclerView listView;

    /**
     * One dialog is reused for all list requests, and every response path of a list request
     * dismisses it.
     */
    private MaterialProgressDialog materialProgressDialog;
    private HomeApplication myapp;
    View rootMyCollectionShefView;


    public MyCollectionShefFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 6000 ms timeout; this one client serves both the list and the favorite-change requests.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);

        materialProgressDialog = new MaterialProgressDialog(getActivity());

        // myapp.user supplies the user id for every request; onCreateView starts the first load
        // only when it is set.
        myapp = (HomeApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMyCollectionShefView = inflater.inflate(R.layout.fragment_collect_shef, container, false);


        init(rootMyCollectionShefView);

        if (myapp.user != null) {
            // shefCount is 1 on first creation, but it keeps its current value if the view is
            // recreated while this instance survives.
            loadMapGetMyFavBusinessAPI("" + myapp.user.getUserId(), shefCount + "");
        }

        return rootMyCollectionShefView;
    }

    private void init(View rootMyCollectionShefView) {

        swipeRefreshLayout = (SwipeRefreshLayout) rootMyCollectionShefView.findViewById(R.id.swipeRefreshLayout);
        nodataTextView = (TextView) rootMyCollectionShefView.findViewById(R.id.nodataTextView);


        swipeRefreshLayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1,
                R.color.themeColor2, R.color.themeColor3);
        swipeRefreshLayout.setOnRefreshListener(this);


        // The adapter is attached later, by setAdapter, once the first page arrives.
        listView = (SwipeMenuRecyclerView) rootMyCollectionShefView.findViewById(R.id.listView);
        // 设置布局管理器
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    /**
     * Wraps appAdapter in the endless adapter, which calls onLoadMoreRequested on this fragment
     * when the next page is needed.
     */
    private void setAdapter() {
        // The adapter holds a reference to favBussinessObjList, so later addAll and remove calls
        // on the field change what it shows until the field is reassigned on the next page-one
        // load.
        appAdapter = new AppAdapter(getActivity(), favBussinessObjList);

        // 和普通adapter的用法区别
        // 第二个参数是要通知刷新列表的adapter，第三个参数是一个回调事件，在加载下一页的时候回调。
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), appAdapter, this);
        listView.setAdapter(endlessRecyclerViewAdapter);
    }


    @Override
    public void onRefresh() {
//        加载ITEM数据
        shefCount = 1;
        // Resetting to page 1 makes SerializeJSON replace the list and build a new adapter instead
        // of appending.
        loadMapGetMyFavBusinessAPI("" + myapp.user.getUserId(), shefCount + "");
    }

    /**
     * Called by the parent fragment when leaving this tab, so the spinner stops immediately
     * instead of after hideRefreshlayout's delay.
     */
    public void cancelRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onLoadMoreRequested() {
        // Requests the page held in shefCount, which already points past the last non-empty page
        // received.
        loadMapGetMyFavBusinessAPI("" + myapp.user.getUserId(), shefCount + "");
    }


    /**
     * Shows the dialog, then asks for page pageIndex with pageSize 2; the reply reaches
     * SerializeJSON through loadNet's onSuccess.
     */
    private void loadMapGetMyFavBusinessAPI(String userid, String pageIndex) {
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "2");
        loadNet(asyncHttpClient, "http://service.example//api//User/GetMyFavBusiness", map);
    }

    /**
     * Sends a favorite change for one id; its reply only toasts the server message and leaves the
     * dialog and list alone.
     */
    private void loadMapFavAPI(String userid, String type, String favId) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("type", type);
        map.put("favId", favId);

        loadNet(asyncHttpClient, "http://service.example//api//User/Fav", map);

    }


    private AsyncHttpClient asyncHttpClient;

    /**
     * The sign parameter is the MD5 of the string MapSortToString builds from the map with a fixed
     * salt appended. Because sign is added after that string is built, sign is not included in
     * what it covers.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {

        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());

        // Both endpoints share this handler, so each callback decides what to do by comparing the
        // url captured in the closure.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                materialProgressDialog.dismiss();
                hideRefreshlayout();
                // Only list requests touch the endless adapter; onDataReady(false) is passed on
                // every path where no rows were added.
                if (endlessRecyclerViewAdapter != null && url.equals("http://service.example//api//User/GetMyFavBusiness"))
                    endlessRecyclerViewAdapter.onDataReady(false);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // BaseResult is parsed first to check the data and result flag; the same text is
                // parsed again as FavBusiness in SerializeJSON for the rows.
                BaseResult baseResult = JSON.parseObject(result,
                        BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://service.example//api//User/GetMyFavBusiness")) {
                            SerializeJSON(result);
                        }
                        if (url.equals("http://service.example//api//User/Fav")) {
                            ToastUtil.show(getActivity(), baseResult.getMsg());
                            if (baseResult.getMsg().equals("收藏成功！")) {
                            } else {

                            }
                        }
                    } else {
                        materialProgressDialog.dismiss();
                        // Only a failure on the first page shows the no-data text; a failure on a
                        // later page just ends loading.
                        if (shefCount == 1) {
                            nodataTextView.setVisibility(View.VISIBLE);
                        }
                        hideRefreshlayout();
                        if (endlessRecyclerViewAdapter != null)
                            endlessRecyclerViewAdapter.onDataReady(false);
                    }

                } else {
                    materialProgressDialog.dismiss();
                    hideRefreshlayout();
                    if (endlessRecyclerViewAdapter != null)
                        endlessRecyclerViewAdapter.onDataReady(false);
                }
            }
        });
    }

    /**
     * Next page number to request, starting at 1; reset by onRefresh and incremented only after a
     * non-empty page.
     */
    private int shefCount = 1;

    /**
     * Example: a first page with 2 items sets the list, builds the adapter and moves shefCount to
     * 2; the next non-empty reply appends and moves it to 3; an empty reply leaves shefCount
     * unchanged.
     */
    private void SerializeJSON(String result) {
        materialProgressDialog.dismiss();

        FavBusiness favBusiness = JSON.parseObject(result, FavBusiness.class);
        if (favBusiness.getData() != null && favBusiness.getData().size() != 0) {
            if (shefCount == 1) {
                favBussinessObjList = favBusiness.getData();
                setAdapter();

            } else {
                favBussinessObjList.addAll(favBusiness.getData());
                endlessRecyclerViewAdapter.onDataReady(true);
            }
            shefCount++;

        } else {
            // Before any page has loaded, the endless adapter is null, so an empty first reply
            // reaches neither the no-data text nor onDataReady.
            if (endlessRecyclerViewAdapter != null) {
                if (shefCount == 1) {
                    nodataTextView.setVisibility(View.VISIBLE);
                }
                endlessRecyclerViewAdapter.onDataReady(false);
            }
        }
        hideRefreshlayout();
    }

    /**
     * Clears the spinner 2000 ms later rather than at once, whichever response path called it.
     */
    private void hideRefreshlayout() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    private class RefreshRunnable implements Runnable {
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    class AppAdapter extends RecyclerView.Adapter {

        private Context context;
        List<FavBusiness.FavBussinessObj> bussinessObjsList;

        public AppAdapter(Context context, List<FavBusiness.FavBussinessObj> bussinessObjsList) {
            this.context = context;
            this.bussinessObjsList = bussinessObjsList;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return bussinessObjsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) vh;
            // Captured as final so the click handlers see the item bound at this position.
            final FavBusiness.FavBussinessObj bussinessObj = bussinessObjsList.get(position);

            SwipeMenuLayout itemView = (SwipeMenuLayout) myViewHolder.itemView;

            // A new StarAdapter is built on every bind from the item's star value.
            myViewHolder.star_gridview.setAdapter(new StarAdapter(getActivity(), bussinessObj.getStar()));


            // Name, food type and image are set only when non-empty; the remark is the only field
            // explicitly hidden when empty.
            if (!TextUtils.isEmpty(bussinessObj.getName())) {
                myViewHolder.mealsName.setText(bussinessObj.getName());
            }

            if (!TextUtils.isEmpty(bussinessObj.getFoodType())) {
                myViewHolder.cookStyle.setText(bussinessObj.getFoodType());
            }


            if (!TextUtils.isEmpty(bussinessObj.getImageUrl())) {
                // The item's image path is appended to a fixed host prefix to form the full image
                // address.
                ImageLoader.getInstance().displayImage("http://service.example/" + bussinessObj.getImageUrl(), myViewHolder.headimg, ImageLoaderUtils.getDisplayImageOptions());
            }

            if (!TextUtils.isEmpty(bussinessObj.getRemark())) {
                myViewHolder.describe.setText(bussinessObj.getRemark());
                myViewHolder.describe.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.describe.setVisibility(View.GONE);
            }

            myViewHolder.btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The local removal below does not wait for the server's reply to this
                    // request.
                    loadMapFavAPI("" + myapp.user.getUserId(), "1", bussinessObj.getId() + "");

                    // getAdapterPosition is used instead of the bound position because earlier
                    // removals shift rows without rebinding them. Both reads happen before the
                    // adapter is notified, so they return the same index.
                    favBussinessObjList.remove(vh.getAdapterPosition());//移除数据

                    appAdapter.notifyItemRemoved(vh.getAdapterPosition());//刷新被删除的地方
                }
            });

            // The open and close interpolators are copied from the list so every row swipes the
            // same way.
            itemView.setSwipeEnable(true);
            itemView.setOpenInterpolator(listView.getOpenInterpolator());
            itemView.setCloseInterpolator(listView.getCloseInterpolator());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the host activity with fragment type 'R' and this row's business id.
                    startActivity(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'R').putExtra("BusinessID", bussinessObj.getId()));
                }
            });

        }

    }

    /**
     * Backing list shared with AppAdapter; it is replaced on page one and appended to on later
     * pages.
     */
    List<FavBusiness.FavBussinessObj> favBussinessObjList = new ArrayList<>();

    /**
     * Looks up each child view of item_collect once per row, so binding does not repeat the
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView headimg;
        TextView mealsName;
        TextView cookStyle;
        TextView kCer;
        TextView sCer;
        ImageView kCerimg;
        ImageView sCerimg;
        TextView btDelete;
        TextView describe;
        NoScrollGridView star_gridview;


        public MyViewHolder(View itemView) {
            super(itemView);
            headimg = (CircleImageView) itemView.findViewById(R.id.headimg);
            mealsName = (TextView) itemView.findViewById(R.id.mealsName);
            cookStyle = (TextView) itemView.findViewById(R.id.cookStyle);
            kCer = (TextView) itemView.findViewById(R.id.kCer);
            sCer = (TextView) itemView.findViewById(R.id.sCer);
            kCerimg = (ImageView) itemView.findViewById(R.id.kCerimg);
            sCerimg = (ImageView) itemView.findViewById(R.id.sCerimg);
            btDelete = (TextView) itemView.findViewById(R.id.btDelete);
            describe = (TextView) itemView.findViewById(R.id.describe);
            star_gridview = (NoScrollGridView) itemView.findViewById(R.id.star_gridview);
        }
    }

}

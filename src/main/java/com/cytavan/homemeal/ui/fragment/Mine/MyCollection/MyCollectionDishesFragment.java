/*
 * Shows the signed-in user's favourite dishes as a paged list with pull-to-refresh and load-more,
 * where each row can be swiped open to remove it from favourites. Both the list load and the
 * unfavourite request go through loadNet, which signs the sorted parameters with an MD5 digest and
 * sends a GET. The response handler decides what to do by comparing the request URL. MenuCount
 * holds the next page to ask for: page 1 rebuilds the adapters, and later pages append to
 * favMenuObjList, which AppAdapter reads by reference.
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
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.FavMenu;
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

public class MyCollectionDishesFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    private SwipeMenuRecyclerView listView;
    private AppAdapter appAdapter;
    private HomeApplication myapp;
    View rootMyCollectionDishesView;
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private TextView nodataTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next 1-based page to request. onRefresh resets it to 1, and SerializeJSON raises it only
     * when a page comes back non-empty, so a failed or empty load asks for the same page again
     * next time.
     */
    private int MenuCount = 1;
    /**
     * Backing list shared with AppAdapter. Page 1 replaces this reference and rebinds the
     * adapters; later pages and row deletions change it in place.
     */
    List<FavMenu.FavMenuObj> favMenuObjList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so requests give up after 6 seconds and then reach
        // onFailure.
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // myapp.user is read for every request, so a signed-in user must exist before the first
        // load starts in onCreateView.
        myapp = (HomeApplication) getActivity().getApplication();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMyCollectionDishesView = inflater.inflate(R.layout.fragment_collect_shef,
                container, false);
        // init must run before the first load so that swipeRefreshLayout, nodataTextView and
        // listView exist when the response handler touches them.
        init(rootMyCollectionDishesView);
        //获取我收藏的菜
        loadMapGetMyFavMenuAPI("" + myapp.user.getUserId(), "" + MenuCount);
        return rootMyCollectionDishesView;
    }

    private void init(View rootMyCollectionDishesView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootMyCollectionDishesView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (SwipeMenuRecyclerView) rootMyCollectionDishesView.findViewById(R.id.listView);
        nodataTextView = (TextView) rootMyCollectionDishesView.findViewById(R.id.nodataTextView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Builds a fresh pair of adapters each time page 1 arrives. EndlessRecyclerViewAdapter wraps
     * AppAdapter and calls onLoadMoreRequested on this fragment when it wants the next page.
     */
    private void setAdapter() {
        appAdapter = new AppAdapter(getActivity(), favMenuObjList);
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), appAdapter, this);
        listView.setAdapter(endlessRecyclerViewAdapter);
    }

    @Override
    public void onRefresh() {
        // With MenuCount back at 1, SerializeJSON treats the reply as a first page: it replaces
        // the list and adapters instead of appending.
        MenuCount = 1;
        loadMapGetMyFavMenuAPI("" + myapp.user.getUserId(), "" + MenuCount);
    }

    /**
     * Hides the refresh spinner at once, unlike hideRefreshlayout, which waits.
     */
    public void cancelRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // MenuCount already points one past the last page received, so this fetches the following
        // page.
        loadMapGetMyFavMenuAPI("" + myapp.user.getUserId(), "" + MenuCount);

    }

    private void loadMapGetMyFavMenuAPI(String userid, String pageIndex) {
        materialProgressDialog.setMessage("加载数据...");
        // The dialog is dismissed by the response handler, either in onFailure, in the
        // result-false and null-data branches, or in SerializeJSON.
        materialProgressDialog.show();
        //Map集合，保存传入参数
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("pageIndex", pageIndex);
        // Two favourites are requested per page.
        map.put("pageSize", "2");
        loadNet(asyncHttpClient, "http://api.homemeal.example//api//User/GetMyFavMenu", map, 0);
    }

    /**
     * Sends a favourite request for favId with the given type. The row delete button uses type
     * "2".
     */
    private void loadMapFavAPI(String userid, String type, String favId, final int position) {
        //Map集合，保存传入参数
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("type", type);
        map.put("favId", favId);
        loadNet(asyncHttpClient, "http://api.homemeal.example//api//User/Fav", map, position);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, final int position) {
        // The signature is the MD5 of the parameters, sorted into one string by MapSortUtril, with
        // the key appended. "sign" is added only afterwards, so it is not part of the signed
        // string.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        //参数传入封装
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                materialProgressDialog.dismiss();
                hideRefreshlayout();
                // Only list loads report to the endless adapter, so a failed unfavourite call does
                // not change the load-more footer.
                if (endlessRecyclerViewAdapter != null && url.equals("http://api.homemeal.example//api//User/GetMyFavMenu"))
                    endlessRecyclerViewAdapter.onDataReady(false);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                //解析
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                //判断数据是否获取
                if (baseResult.getData() != null) {
                    //成功/失败
                    if (baseResult.isResult()) {
                        // Any successful reply hides the empty-state text, including the reply to
                        // an unfavourite.
                        nodataTextView.setVisibility(View.GONE);
                        if (url.equals("http://api.homemeal.example//api//User/GetMyFavMenu")) {
                            SerializeJSON(result);
                        }
                        if (url.equals("http://api.homemeal.example//api//User/Fav")) {
                            // 条目已在点击删除时移除
                            ToastUtil.show(getActivity(), baseResult.getMsg());
                        }
                    } else {
                        // The server message always goes into nodataTextView, but the view is made
                        // visible only while on page 1. A failing later page therefore leaves the
                        // rows already shown in view.
                        if (MenuCount == 1)
                            nodataTextView.setVisibility(View.VISIBLE);
                        nodataTextView.setText(baseResult.getMsg());
                        materialProgressDialog.dismiss();
                        hideRefreshlayout();
                        // onDataReady(false) tells the endless adapter that no more data is
                        // coming, which ends the load-more attempt.
                        if (endlessRecyclerViewAdapter != null)
                            endlessRecyclerViewAdapter.onDataReady(false);
                    }
                } else {
                    // A reply without data is handled like the end of the list: the dialog and
                    // spinner go away and load-more stops.
                    materialProgressDialog.dismiss();
                    hideRefreshlayout();
                    if (endlessRecyclerViewAdapter != null)
                        endlessRecyclerViewAdapter.onDataReady(false);
                }

            }
        });
    }

    private void SerializeJSON(final String result) {
        materialProgressDialog.dismiss();
        final FavMenu favMenu = JSON.parseObject(result, FavMenu.class);
        // For an empty page, both the empty-state view and the load-more stop depend on an adapter
        // already existing. An empty reply before any page has been shown therefore leaves the
        // screen unchanged, apart from the dialog and spinner.
        if (favMenu.getData() == null || favMenu.getData().size() == 0) {
            //没有更多数据
            if (endlessRecyclerViewAdapter != null) {
                if (MenuCount == 1)
                    nodataTextView.setVisibility(View.VISIBLE);
                endlessRecyclerViewAdapter.onDataReady(false);
            }
        } else {
            if (MenuCount == 1) {
                // AppAdapter is given this new list in setAdapter, so after a refresh the rows
                // from the old list are dropped.
                favMenuObjList = favMenu.getData();
                setAdapter();
            } else {
                favMenuObjList.addAll(favMenu.getData());
                // onDataReady(true) makes the endless adapter show the appended rows and keep
                // offering load-more.
                endlessRecyclerViewAdapter.onDataReady(true);
            }
            // For example, a refresh sets MenuCount to 1, page 1 arrives and it becomes 2;
            // load-more then requests "2", and when that page arrives it becomes 3.
            MenuCount++;
        }
        hideRefreshlayout();
    }

    private void hideRefreshlayout() {
        // The spinner stays up for 2000 ms after the response before it is hidden.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Binds each favourite into a swipeable row that has a delete button behind it; a row tap
     * opens the dish.
     */
    class AppAdapter extends RecyclerView.Adapter {
        List<FavMenu.FavMenuObj> menuObjList;
        private Context context;

        public AppAdapter(Context context, List<FavMenu.FavMenuObj> menuObjList) {
            this.context = context;
            this.menuObjList = menuObjList;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are plain positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public int getItemCount() {
            return menuObjList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dishes, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            final MyViewHolder myViewHolder = (MyViewHolder) vh;
            final FavMenu.FavMenuObj menuObj = menuObjList.get(position);
            SwipeMenuLayout itemView = (SwipeMenuLayout) myViewHolder.itemView;
            if (position < 5)
                myViewHolder.star_gridview.setAdapter(new StarAdapter(getActivity(), menuObj.getMenuStar()));
            // The image path from the server is relative and is joined to the base address. Empty
            // paths skip the image load.
            if (!TextUtils.isEmpty(menuObj.getImageUrl()))
                ImageLoader.getInstance().displayImage("http://api.homemeal.example/"
                        + menuObj.getImageUrl(), myViewHolder.detailImg, ImageLoaderUtils.getDisplayImageOptions());
            if (!TextUtils.isEmpty(menuObj.getMenuName()))
                myViewHolder.DeatiMeanName.setText(menuObj.getMenuName()); // 飯品名稱
            myViewHolder.DeatiMeanPrice.setText("" + menuObj.getPrice());// 飯品金額
            if (!TextUtils.isEmpty(menuObj.getName()))
                myViewHolder.CookName.setText(menuObj.getName());
            myViewHolder.btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unfavourite request goes out and the row is removed locally without
                    // waiting for the reply; on success the reply only shows a toast.
                    // vh.getAdapterPosition() is used instead of the bound position because
                    // earlier removals shift rows without rebinding them.
                    loadMapFavAPI("" + myapp.user.getUserId(), "2", "" + menuObj.getId(), position);
                    favMenuObjList.remove(vh.getAdapterPosition()); // 这句话一定要有否则角标是对不上的
                    appAdapter.notifyItemRemoved(vh.getAdapterPosition()); // 删除

                }
            });

            // Swiping is enabled on every row so that the delete button can be revealed.
            itemView.setSwipeEnable(true);

            // The open and close animations come from the list, so every row slides the same way.
            itemView.setOpenInterpolator(listView.getOpenInterpolator());
            itemView.setCloseInterpolator(listView.getCloseInterpolator());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ActToFragActivity with fragtype 'k' and the dish id as MenuID, plus
                    // fixed TypeCount 1 and MenuSelectCount "0" extras.
                    context.startActivity(new Intent(context, ActToFragActivity.class).putExtra("fragtype", 'k')
                            .putExtra("MenuID", menuObj.getId()).putExtra("TypeCount", 1).putExtra("MenuSelectCount", "0"));
                }
            });
        }

    }

    /**
     * Looks up the row's views once, when the row layout is inflated, so binding does not search
     * the view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView detailImg;
        TextView DeatiMeanName, DeatiMeanPrice, CookName;
        NoScrollGridView star_gridview;
        TextView btDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            btDelete = (TextView) itemView.findViewById(R.id.btDelete);
            detailImg = (ImageView) itemView.findViewById(R.id.detailImg);
            DeatiMeanName = (TextView) itemView.findViewById(R.id.SearchDeatiMeanName);
            DeatiMeanPrice = (TextView) itemView.findViewById(R.id.SearchDeatiMeanPrice);
            CookName = (TextView) itemView.findViewById(R.id.DetailMeanName);
            star_gridview = (NoScrollGridView) itemView.findViewById(R.id.star_gridview);
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of afternoon-tea kitchens from a backend and opens a
 * kitchen's menu screen when an item is tapped. View creation, swipe refresh and the endless
 * adapter's load-more callback all call loadMapAPITea, which builds the query map and passes it to
 * loadNet for signing and an async GET. A successful reply goes to SerializeJSON, which either
 * rebuilds the list and adapter for the first page or appends to tealist for later pages. The
 * count field is the page index all three paths share: refresh resets it to 1, and it only
 * advances after a non-empty page arrives.
 */
package com.cytavan.homemeal.ui.fragment.Home.teatime;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Home.TeaKitchen;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.TeatimeRecyclerViewAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as its own refresh, click and load-more listener, so the swipe layout and the endless
 * adapter call back into this fragment.
 */
public class TeatimeKitchenFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    /**     * 下午茶     */
    public static final char KitchenFrag = 'M';
    /**
     * Its user field decides whether requests carry the signed-in user's id or "-1".
     */
    private HomeApplication myapp;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwiperefreshlayout;
    private View rootView;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Rebuilt when page 1 arrives and appended to in place for later pages; items whose business
     * status is false are left out. The item click handler indexes into it by position.
     */
    private List<TeaKitchen.DataEntity> tealist;
    /**
     * Page index to request next, starting at 1.
     */
    private int count = 1;
    MaterialProgressDialog materialProgressDialog;
    /**
     * Stays null until the first non-empty page is shown, which is why the failure paths check it.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so requests give up after six seconds.
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // The cast needs the app's Application class to be HomeApplication.
        myapp = ((HomeApplication) getActivity().getApplication());
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teatime_kitchen, null);
        initView(rootView);

        // The first page loads as soon as the view is built. Guests send "-1" as the user id, and
        // the coordinates are fixed strings passed as lat then lon.
        if (myapp.user != null) {
            loadMapAPITea(myapp.user.getUserId()+"", count + "", "23.110418", "113.386252");
        } else {
            loadMapAPITea("-1", count + "", "23.110418", "113.386252");
        }
        return rootView;
    }



    private void initView(View rootView) {
        recyclerView = (RecyclerView)rootView. findViewById(R.id.recyclerview);
        mSwiperefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    private void setAdapter() {
        TeatimeRecyclerViewAdapter homeListRecyclerViewAdapter = new TeatimeRecyclerViewAdapter(getActivity(), recyclerView, tealist);
        // The endless wrapper gets this fragment as its listener, so its load-more requests come
        // back to onLoadMoreRequested. The click listener is set on the inner adapter.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), homeListRecyclerViewAdapter, this);
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        homeListRecyclerViewAdapter.setOnItemClick(new recyItemClick());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TeatimeProductFragment sets result 4 before it finishes, so that result also closes the
        // activity hosting this list.
        switch (resultCode) {
            case 4:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With count back at 1, SerializeJSON treats the reply as a first page and builds a new
        // list and adapter instead of appending.
        count = 1;
        if (myapp.user != null) {
            loadMapAPITea(myapp.user.getUserId() + "", count + "", "23.110418", "113.386252");
        } else {
            loadMapAPITea("-1", count + "", "23.110418", "113.386252");
        }
    }

    @Override
    public void onLoadMoreRequested() {//加载更多加载回调
        // Uses count as it stands, which SerializeJSON has already moved one past the last page
        // loaded.
        if (myapp.user != null) {
            loadMapAPITea(myapp.user.getUserId()+"", count + "", "23.110418", "113.386252");
        } else {
            loadMapAPITea("-1", count + "", "23.110418", "113.386252");
        }
    }
    /**
     * 下午茶
     *
     * @param userid
     * @param pageIndex
     * @param lat
     * @param lon
     */
    private void loadMapAPITea(String userid, String pageIndex, String lat, String lon) {
        materialProgressDialog.setMessage("请耐心等待...");
        // Shown for every page request, including refresh and load-more; the success and failure
        // handlers dismiss it.
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        map.put("pageIndex", pageIndex);
        // Pages hold at most 10 items.
        map.put("pageSize", "10");
        map.put("lat", lat);
        map.put("lon", lon);
        loadNet(asyncHttpClient, "http://backend.example//api//User/AfternoonTea", map, 0);
    }

    /**
     * 网络请求
     *
     * @param asyncHttpClient
     * @param url
     * @param map
     * @param type
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, int type) {
        // The sign is an MD5Utils digest of MapSortUtril's string form of the map plus a fixed
        // suffix. It is computed before "sign" is added, so the sign does not cover itself.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure stops both indicators and tells the endless adapter that no
                // data came, then shows a toast.
                materialProgressDialog.dismiss();
                mSwiperefreshlayout.setRefreshing(false);
                if (endlessRecyclerViewAdapter != null) {
                    endlessRecyclerViewAdapter.onDataReady(false);
                }
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // Only the envelope is read here; SerializeJSON parses the same text again as
                // TeaKitchen.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://backend.example//api//User/AfternoonTea"))
                            SerializeJSON(result);
                    } else {
                                // A reply the server marks as failed, or one without data, gets
                                // the same cleanup as a network failure but no toast.
                                materialProgressDialog.dismiss();
                                mSwiperefreshlayout.setRefreshing(false);
                                if (endlessRecyclerViewAdapter != null) {
                                    endlessRecyclerViewAdapter.onDataReady(false);
                                }
                    }
                } else {
                    materialProgressDialog.dismiss();
                    mSwiperefreshlayout.setRefreshing(false);
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            }
        });
    }

    private void SerializeJSON(String result) {
        materialProgressDialog.dismiss();

        // Example: page 1 returns 10 items, 3 with business status false, so tealist gets 7, the
        // adapter is built and count becomes 2. An empty page leaves count alone and tells the
        // adapter false, so the next load-more asks for the same page again.
        TeaKitchen teaKitchen = JSON.parseObject(result, TeaKitchen.class);
        if (teaKitchen.getData() != null && teaKitchen.getData().size() != 0) {
            if (count == 1) {
                tealist = new ArrayList<>();
                for (TeaKitchen.DataEntity tea : teaKitchen.getData()) {
                    if (tea.isBusinessStatus()) {
                        tealist.add(tea);
                    }
                }
                setAdapter();
            } else {
                for (TeaKitchen.DataEntity tea : teaKitchen.getData()) {
                    if (tea.isBusinessStatus()) {
                        tealist.add(tea);
                    }
                }
                // Items were added to the list the adapter already holds, so the wrapper is only
                // told that the load finished.
                endlessRecyclerViewAdapter.onDataReady(true);
            }
            count++;
        } else {
            if (endlessRecyclerViewAdapter != null)
                endlessRecyclerViewAdapter.onDataReady(false);
        }
        // Runs after every parse outcome, so a refresh spinner never stays on.
        mSwiperefreshlayout.setRefreshing(false);
    }

    /**
     * The position indexes tealist. The business id (as a string) and name go to ActToFragActivity
     * with TeatimeProductFragment's fragtype, and request code 1 brings its result back to
     * onActivityResult.
     */
    private class recyItemClick implements TeatimeRecyclerViewAdapter.TeatimeRecyOnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (tealist != null) {
                Log.v("住家饭", tealist.get(position).getId() + "");
                startActivityForResult(new Intent(getActivity(), ActToFragActivity.class)
                        .putExtra("fragtype", TeatimeProductFragment.TeatimeProductFrag).
                                putExtra("businessId", tealist.get(position).getId() + "").
                                putExtra("BusinessName", tealist.get(position).getName()), 1);
            }


        }
    }
}

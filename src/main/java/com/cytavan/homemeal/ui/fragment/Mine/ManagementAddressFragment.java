/*
 * Shows the signed-in user's delivery addresses as a paged list with pull-to-refresh, load-more
 * and swipe-to-delete. When the screen was opened with type "order", tapping a row returns that
 * address to the caller; otherwise tapping opens an editor. Fetches and deletes both go through
 * loadNet, which signs the parameter map and sends a GET. Its success callback either merges one
 * page into the shared addresses list or, after a delete, reloads from page 1. The page field is
 * shared state: refresh, editor results and deletes reset it to 1, load-more increments it, and
 * the response handler reads it to decide whether to clear the list first.
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.Address;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyManagement.ManagementAddressRecyclerViewAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class ManagementAddressFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener, ManagementAddressRecyclerViewAdapter.RecyOnItemClickListener, View.OnClickListener, ManagementAddressRecyclerViewAdapter.RecyOnClickListener {
    public static final char ManagementAddressFragmentTag = 'T';
    View rootManagementAddressFragmentView;
    private HomeApplication homeApplication;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView listView;
    private LinearLayout root;
    private LinearLayout linear_add;
    private LinearLayout btn_back;
    /**
     * Passed to the inner adapter at construction; this fragment changes it in place and then
     * sends notify calls, so it must never be reassigned.
     */
    private List<Address> addresses;
    private ManagementAddressRecyclerViewAdapter managementAddressRecyclerViewAdapter;
    /**
     * Wraps the address adapter and calls onLoadMoreRequested; onDataReady(true/false) tells it
     * whether another page is expected.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    //页码
    private int page = 1;
    //进入来源，"order"表示从订单界面选择地址
    private String type = "";
    //请求框架参数
    private AsyncHttpClient asyncHttpClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so the client exists when init
        // fires the first fetch; the timeout below is in milliseconds.
        asyncHttpClient = new AsyncHttpClient();
        //超时时间
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootManagementAddressFragmentView = inflater.inflate(R.layout.fragment_management_address, container, false);
        init(rootManagementAddressFragmentView);
        return rootManagementAddressFragmentView;
    }

    /**
     * Order matters: addresses must exist before the inner adapter is built, and the endless
     * adapter must wrap the inner one before it is set on the list.
     */
    private void init(View rootManagementAddressFragmentView) {
        ((TextView) rootManagementAddressFragmentView.findViewById(R.id.tv_title)).setText("配送地址管理");
        homeApplication = ((HomeApplication) getActivity().getApplication());
        // Read from the hosting activity's intent; handed to the adapter and compared in
        // onItemClick.
        type = getActivity().getIntent().getStringExtra("type");
        root = rootManagementAddressFragmentView.findViewById(R.id.root);
        addresses = new ArrayList<>();
        swipeRefreshLayout = rootManagementAddressFragmentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2,
                R.color.themeColor3);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = rootManagementAddressFragmentView.findViewById(R.id.listView);
        linear_add = rootManagementAddressFragmentView.findViewById(R.id.linear_add);
        btn_back = rootManagementAddressFragmentView.findViewById(R.id.btn_back);
        linear_add.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        managementAddressRecyclerViewAdapter = new ManagementAddressRecyclerViewAdapter(getActivity(), listView,
                addresses, type);
        managementAddressRecyclerViewAdapter.setOnItemClick(this);
        managementAddressRecyclerViewAdapter.setOnRecyClick(this);
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), managementAddressRecyclerViewAdapter, this);
        // Load-more starts switched off and is only enabled once a response returns a full page of
        // 10 rows.
        endlessRecyclerViewAdapter.restartAppending();
        endlessRecyclerViewAdapter.onDataReady(false);
        listView.setAdapter(endlessRecyclerViewAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spinner is shown only for a signed-in user; otherwise getAddressList turns it off at
        // once.
        if (homeApplication.user != null) {
            //布局完成后再显示刷新动画
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the spinner is switched on once after the
                    // first layout and not on every later layout pass.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // First load uses page 1, the field's initial value.
        getAddressList();
    }

    //刷新
    @Override
    public void onRefresh() {
        // With page reset to 1, the response handler clears the list before adding rows, so a
        // refresh replaces rather than appends.
        page = 1;
        getAddressList();
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the fetch so the request asks for the next page; e.g. after page 1
        // returned 10 rows, this requests page 2 and the handler appends it.
        page++;
        getAddressList();
    }

    //条目点击事件
    @Override
    public void onItemClick(View view, int position) {
        //判断是订单界面跳转，管理界面跳转
        if (type.equals("order")) {
            Intent intent = new Intent();
            Bundle bundle1 = new Bundle();
            // The whole Address object goes back under "address" inside the "INTENT_BUNDLE" bundle
            // with result code 2, and the activity closes.
            bundle1.putSerializable("address", addresses.get(position));
            intent.putExtra("INTENT_BUNDLE", bundle1);
            getActivity().setResult(2, intent);
            getActivity().finish();
        } else {
            //配送地址管理界面跳转到编辑界面编辑
            Intent intent = new Intent(getActivity(), ActToFragActivity.class);
            intent.putExtra("fragtype", 'G');
            // For an edit the address id is sent as the "type" extra; the add button sends 0 in
            // the same extra.
            intent.putExtra("type", addresses.get(position).getId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", addresses.get(position));
            intent.putExtra("INTENT_BUNDLE", bundle);
            // Request code 1; onActivityResult looks only at the result code, not at this value.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.linear_add:
                //跳转到添加地址界面
                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                intent.putExtra("fragtype", 'G');
                intent.putExtra("type", 0);
                startActivityForResult(intent, 1);
                break;
        }
    }

    //添加返回状态值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity that returns result code 1 triggers a reload from page 1; other
        // codes are ignored.
        switch (resultCode) {
            //重新加载地址列表
            case 1:
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getAddressList();
                break;
        }
    }
    /**
     * pageSize 10 here must match the < 10 check in the response handler that decides whether more
     * pages exist.
     */
    private void getAddressList() {
        //未登录时没有地址可加载
        if (homeApplication.user == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", page + "");
        map.put("pageSize", "10");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.example//api/User/GetMyAddressList", map);
    }

    /**
     * A successful response makes the handler reload from page 1, so the list is re-synced with
     * the server after the local removal.
     */
    private void DeleteAddress(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.example//api/User/DeleteMyAddress", map);
    }

    /**
     * The map is sorted into one string, the key is appended, and its MD5 becomes "sign"; sign is
     * added after hashing, so it is not part of its own digest. The url string also routes the
     * response, so callers must pass exactly the two endpoint strings compared below.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_KEY_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Null, "[]" or "[null]" data only stops the spinner: the list is not cleared,
                // load-more is not changed, no toast is shown, and a delete reply in this case
                // does not reload.
                if (baseResult.getData() != null && !baseResult.getData().equals("[]") && !baseResult.getData().equals("[null]")) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://api.example//api/User/GetMyAddressList")) {
                            try {
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                // Only the first page clears, so refresh replaces the list and
                                // load-more appends to it.
                                if (page == 1) {
                                    addresses.clear();
                                }
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    Address address = JSON.parseObject(jsonArray.getString(j), Address.class);
                                    addresses.add(address);
                                }
                                if (addresses.size() > 0)
                                    managementAddressRecyclerViewAdapter.notifyItemRangeInserted(addresses.size() - 1, jsonArray.length());
                                else
                                    managementAddressRecyclerViewAdapter.notifyItemRangeInserted(addresses.size(), jsonArray.length());

                                // A short page marks the end; e.g. with 23 addresses, pages 1 and
                                // 2 return 10 rows each and keep load-more on, and page 3 returns
                                // 3 rows and turns it off.
                                if (jsonArray.length() < 10) {
                                    endlessRecyclerViewAdapter.onDataReady(false);
                                } else {
                                    endlessRecyclerViewAdapter.onDataReady(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Outside the try, so the spinner also stops when the data fails to
                            // parse.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // The row was already removed locally in OnRecyClick; this reload brings
                        // the list back in line with the server.
                        if (url.equals("http://api.example//api/User/DeleteMyAddress")) {
                            page = 1;
                            swipeRefreshLayout.setRefreshing(true);
                            getAddressList();

                        }
                    } else {
                        // A false result flag with non-empty data shows the server's message.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void OnRecyClick(View view, int position) {
        switch (view.getId()) {
            case R.id.btDelete:
                int id = addresses.get(position).getId();
                addresses.remove(position);
                managementAddressRecyclerViewAdapter.notifyItemRemoved(position);
                DeleteAddress(id);
                break;

        }
    }
}

/*
 * Shows the custom-meal home page as a swipe-to-refresh list built from three sources: the top ad
 * list cached on the application object, a home-info response and a bottom-ad response.
 * uploadFrame starts the first load only once, and onRefresh reloads on a swipe; each load sends
 * two signed GET requests through the shared loadNet. Each successful parse stores its part in
 * customInfo or bottomdata and calls setAdapter, so the list fills in whichever order the
 * responses arrive. The refresh spinner starts in onCreateView, and its hiding runs through
 * hideRefreshlayout, which also fades the list back in.
 */
package com.cytavan.homemeal.ui.fragment.CustomMade;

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

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.CustomMadeBottomAdv;
import com.cytavan.homemeal.model.CustomMade.CustomMadeHomeinfo;
import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.CustomMadeMainAdapter;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.utils.AnimUtils;
import com.cytavan.homemeal.utils.LogUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CustomMadeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private View rootCustomMadeView;
    private SwipeRefreshLayout mSwiperefreshlayout;
    private RecyclerView recyclerView;
    private CustomMadeMainAdapter adapter;
    /**
     * Shared by both requests; onCreate gives it a 6000 ms timeout.
     */
    private AsyncHttpClient asyncHttpClient;
    //存放顶部滚动条的广告
    private List<HomeAdv> advList = new ArrayList<HomeAdv>();
    /**
     * Filled from the home-info response; null until that response is parsed, and passed to the
     * adapter as is.
     */
    private CustomMadeHomeinfo.CustomInfo customInfo;
    /**
     * Filled from the bottom-ad response; null until then.
     */
    private HomeAdv bottomdata;
    private HomeApplication myapp;
    /**
     * Cleared on the first uploadFrame call so that later calls load nothing.
     */
    private boolean isFrist = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be attached, since getActivity() is dereferenced here.
        myapp = (HomeApplication) getActivity().getApplication();
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);

    }

    /**
     * First-time load, keyed by user id. An empty or null id is sent as "-1", the same value
     * onRefresh uses when no user is logged in.
     */
    public void uploadFrame(String userid) {
        if (isFrist) {
            isFrist = false;
            myapp = (HomeApplication) getActivity().getApplication();
            // advList keeps its previous value when the application has no cached list.
            if (myapp.getAdvList() != null) {
                advList = myapp.getAdvList();
            }
            if (!TextUtils.isEmpty(userid)) {
                loadMapAPI(userid);
                loadAdvBottomMapAPI(userid);
            } else {
                loadMapAPI("-1");
                loadAdvBottomMapAPI("-1");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootCustomMadeView = inflater.inflate(R.layout.fragment_custommade, container, false);
        init(rootCustomMadeView);
        // Kept invisible and the spinner shown until the first hideRefreshlayout call fades the
        // list in.
        recyclerView.setVisibility(View.INVISIBLE);
        showRefreshlayout();

        return rootCustomMadeView;
    }


    /**
     * Must run before any response arrives, because setAdapter and the refresh helpers use
     * recyclerView and mSwiperefreshlayout.
     */
    private void init(View rootCustomMadeView) {
        rootCustomMadeView.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
        rootCustomMadeView.findViewById(R.id.btn_right).setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootCustomMadeView.findViewById(R.id.recycler);
        //下拉刷新
        mSwiperefreshlayout = (SwipeRefreshLayout) rootCustomMadeView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootCustomMadeView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 设置适配器
     */

    private void setAdapter() {
        // The cast requires the host to be MainActivity, whose viewPager is handed to the adapter.
        MainActivity main = (MainActivity) getActivity();
        if (adapter == null) {
            // advList reaches the adapter only here; updateNotify is passed only customInfo and
            // bottomdata.
            adapter = new CustomMadeMainAdapter(getActivity(), recyclerView, advList, main.viewPager, customInfo, bottomdata);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateNotify(customInfo, bottomdata);
        }

        // Re-registered on every call, replacing the previous listener. Position 1 is started
        // through the activity with request code 11, so its result goes to the activity rather
        // than to this fragment; position 2 expects no result.
        adapter.setOnItemClick(new CustomMadeMainAdapter.CustomMadetRecyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 1:
                        getActivity().startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'W'), 11);
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'l'));
                        break;
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // 关闭显示
        AnimUtils.hideAlpha(recyclerView, 0.5f);
        // Picks up a newer ad list, but an existing adapter does not receive it (see setAdapter).
        if (myapp.getAdvList() != null) {
            advList = myapp.getAdvList();
        }
        if (myapp.user != null) {
            loadMapAPI("" + myapp.user.getUserId());
            loadAdvBottomMapAPI("" + myapp.user.getUserId());
        } else {
            loadMapAPI("-1");
            loadAdvBottomMapAPI("-1");
        }

    }

    //显示刷新图标
    private void showRefreshlayout() {
        // Posted so that setRefreshing runs after the layout is attached and laid out.
        mSwiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mSwiperefreshlayout.setRefreshing(true);
            }
        });
    }

    private void hideRefreshlayout() {
        // The one-second delay keeps the spinner visible briefly; the fade-in undoes the hideAlpha
        // from onRefresh.
        mSwiperefreshlayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwiperefreshlayout.setRefreshing(false);
                AnimUtils.showAlpha(recyclerView, 0.5f);
            }
        }, 1000);
    }


    /**************************网路请求处理***************************/

    /**
     * 首页展示
     *
     * @param userid
     */
    private void loadMapAPI(String userid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        // The third argument is not read by loadNet.
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api/Sys/GetCustomHomeInfo", map, 0);
    }

    /**
     * 首页底部广告
     *
     * @param userid
     */
    private void loadAdvBottomMapAPI(String userid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api/Sys/GetBottomAdverts", map, 0);
    }

    /**
     * 设置网路请求
     *
     * @param map
     * @param i
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, int i) {
        //首先判断网络
        if (!LogUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getActivity(), "请检查网络");
            // Both requests of a load pass through here, so an offline refresh calls setAdapter
            // twice.
            setAdapter();
            hideRefreshlayout();
            return;
        }
        //按参数排序后加密钥计算签名
        String longvalue = MapSortUtril.MapSortToString(map);
        // The signature covers only the map entries; "sign" is added afterwards and is not part of
        // the signed text.
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideRefreshlayout();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                //自己设置接受，可能与其他接口难对应
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult != null && baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // A switch on a String compares with equals, so the URL must match the
                        // request constant exactly.
                        switch (url) {
                            case "http://admin2.homemeal.example//api/Sys/GetCustomHomeInfo":
                                System.out.println("住家饭首页tag：Search_API" + result);
                                SerializeJSON(result);
                                break;
                            case "http://admin2.homemeal.example//api/Sys/GetBottomAdverts":
                                SerializeJSONAdv(result);
                                break;
                        }
                    } else {
                        // When the server flag is false, the existing data is still rendered and
                        // the spinner stopped.
                        setAdapter();
                        hideRefreshlayout();
                    }
                } else {
                    // Null data or an unparseable body only stops the spinner.
                    hideRefreshlayout();
                }
            }
        });
    }

    /**
     * 设置Json解析
     *
     * @param result
     */
    private void SerializeJSON(String result) {
        CustomMadeHomeinfo customMadeHomeinfo = JSON.parseObject(result, CustomMadeHomeinfo.class);
        if (customMadeHomeinfo != null) {
            customInfo = customMadeHomeinfo.getData();
            setAdapter();
        }
        // Runs even when parsing yields null, so the spinner always stops once a home-info reply
        // with a true flag arrives.
        hideRefreshlayout();
    }

    /**
     * 设置Json解析
     *
     * @param result
     */
    private void SerializeJSONAdv(String result) {
        // Unlike SerializeJSON, this does not hide the spinner; that is left to the home-info
        // path.
        CustomMadeBottomAdv customMadeBottomAdv = JSON.parseObject(result, CustomMadeBottomAdv.class);
        if (customMadeBottomAdv != null) {
            bottomdata = customMadeBottomAdv.getData();
            setAdapter();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this fragment adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

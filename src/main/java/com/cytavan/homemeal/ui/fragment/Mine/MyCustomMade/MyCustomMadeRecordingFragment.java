/*
 * Shows the signed-in user's custom-order records as a paged list, with pull-to-refresh and
 * load-more. Every load goes through loadMapGetMyCustomOrderListAPI, which builds the page
 * request, and loadNet, which signs it and sends an asynchronous GET. A successful reply is
 * checked as a BaseResult and then handed to SerializeJSON, which either starts a fresh list and
 * adapters for page 1 or appends a later page. recodingCount, the next page to ask for, is the
 * state that refresh, load-more and reply handling share.
 */
package com.cytavan.homemeal.ui.fragment.Mine.MyCustomMade;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.MyCustomRecording;
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyCustomMade.MyCustomMadeRecoedingRecyclerViewAdapter;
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

public class MyCustomMadeRecordingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    private TextView             tv_content;
    private ImageView            img_none;
    private RecyclerView         recyclerView;
    private LinearLayout         linear_none;
    private MaterialProgressDialog   materialProgressDialog;
    private SwipeRefreshLayout   swipeRefreshLayout;
    /**
     * One-based index of the next page. onRefresh sets it back to 1, and it rises only after a
     * page that holds entries, so an empty, failed or rejected page is retried by the next
     * load-more.
     */
    private int  recodingCount=1;
    /**
     * Replaced outright by the page-1 result and appended to for every later page.
     */
    private List<MyCustomRecording.DataEntity> customRecordingList =new ArrayList<>();
    private MyCustomMadeRecoedingRecyclerViewAdapter myCustomMadeRecoedingRecyclerViewAdapter;
    private HomeApplication          myapp;
    private AsyncHttpClient          asyncHttpClient;
    /**
     * Created only when the first non-empty page arrives. Until then it is null, and the response
     * paths check for that before calling onDataReady.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds: six seconds per request.
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // Provides the user id used in each request.
        myapp = (HomeApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_none, container, false);
        init(view);
        // Loads the first page straight away, because recodingCount starts at 1.
        loadMapGetMyCustomOrderListAPI(myapp.user.getUserId() + "", recodingCount + "");
        return view;
    }

    private void init(View view) {
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Empty-state views for records in the shared fragment_list_none layout.
        linear_none = (LinearLayout) view.findViewById(R.id.linear_none);
        img_none = (ImageView) view.findViewById(R.id.img_none);
        tv_content.setText("暂无定制记录");
        img_none.setImageResource(R.mipmap.img_order);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * EndlessRecyclerViewAdapter wraps the row adapter and calls onLoadMoreRequested when more
     * rows are wanted. It is rebuilt on every page-1 reply, including after a refresh.
     */
    private void setAdapter() {
        myCustomMadeRecoedingRecyclerViewAdapter = new MyCustomMadeRecoedingRecyclerViewAdapter(getActivity(), recyclerView, customRecordingList);
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), myCustomMadeRecoedingRecyclerViewAdapter, this);
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
    }

    @Override
    public void onRefresh() {
        // With the counter back at 1, the reply replaces the list instead of appending to it.
        recodingCount=1;
        loadMapGetMyCustomOrderListAPI(myapp.user.getUserId() + "", recodingCount + "");
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter already names the next unloaded page.
        loadMapGetMyCustomOrderListAPI(myapp.user.getUserId() + "", recodingCount + "");
    }

    /**
     * Example: with pageSize 10 and two pages loaded, recodingCount is 3, so this asks for rows 21
     * to 30.
     */
    private void loadMapGetMyCustomOrderListAPI(String userid, String pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "10");
        loadNet(asyncHttpClient, "http://server.example//api/User/GetMyCustomOrderList", map);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        // sign = MD5 of the sorted parameters followed by the shared salt
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        // Writes the complete request URL and query to the verbose log.
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure stops the spinner and the load-more indicator, then shows the
                // network error message; the page counter does not change.
                hideRefreshlayout();
                if (endlessRecyclerViewAdapter != null) {
                    endlessRecyclerViewAdapter.onDataReady(false);
                }
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {

                // Parsed twice: as BaseResult to check the data field and result flag, then in
                // SerializeJSON as the typed records model.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://server.example//api/User/GetMyCustomOrderList")) {
                            SerializeJSON(result);
                        }
                    } else {
                        // The server rejected the request, so the dialog is dismissed and loading
                        // ends without changing the list.
                        materialProgressDialog.dismiss();
                        hideRefreshlayout();
                        if (endlessRecyclerViewAdapter != null) {
                            endlessRecyclerViewAdapter.onDataReady(false);
                        }
                    }
                } else {
                    // Null data ends loading just as an empty page would.
                    hideRefreshlayout();
                    if (endlessRecyclerViewAdapter != null) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                }
            }
        });
    }


    /**
     * Example: a refresh resets the counter to 1, and a reply with 10 entries replaces the list,
     * rebuilds the adapters and sets the counter to 2. A later reply with no entries calls
     * onDataReady(false) and leaves the counter at 2.
     */
    private void SerializeJSON(String result) {
        MyCustomRecording myCustomRecording = JSON.parseObject(result, MyCustomRecording.class);

        if (myCustomRecording.getData() == null || myCustomRecording.getData().size() == 0) {
            if (endlessRecyclerViewAdapter != null) {
                endlessRecyclerViewAdapter.onDataReady(false);
            }
        } else {
            if (recodingCount == 1) {
                // The field takes the parsed list itself, so the adapters built in setAdapter work
                // on this new list.
                customRecordingList = myCustomRecording.getData();
                setAdapter();
            } else {
                customRecordingList.addAll(myCustomRecording.getData());
                // Rows are appended, and the wrapper is told loading succeeded so it can ask for
                // more.
                endlessRecyclerViewAdapter.onDataReady(true);
            }
            recodingCount++;
        }

        hideRefreshlayout();
    }

    private void hideRefreshlayout() {
        // The refresh spinner is cleared after a fixed 2000 ms delay.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }


}

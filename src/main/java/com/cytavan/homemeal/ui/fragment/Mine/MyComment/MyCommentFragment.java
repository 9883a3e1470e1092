/*
 * Lists the current user's evaluations page by page from the GetMyComment endpoint and opens a
 * detail screen for a tapped row. init wraps a MyCommentRecyclerViewAdapter in an
 * EndlessRecyclerViewAdapter, attaches the wrapper to the RecyclerView, then sends the first
 * request. loadNet signs and sends the GET. On success it clears the shared evaluateItems list
 * when page is 1, appends the rows whose isShow flag is set, and tells the wrapper whether more
 * data may follow. onItemClick hands the chosen item to MyCommentDetailFragment through Intent
 * extras.
 */
package com.cytavan.homemeal.ui.fragment.Mine.MyComment;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.EvaluateItem;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment.MyCommentRecyclerViewAdapter;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 * 我的评价
 */
public class MyCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener, MyCommentRecyclerViewAdapter.RecyOnItemClickListener {
    /**
     * Key placed under the fragtype extra to select this screen.
     */
    public static final char MyCommentFragmentTag = 'U';

    View rootMyCommentFragmentView;
    private RecyclerView id_recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyCommentRecyclerViewAdapter myCommentRecyclerViewAdapter;
    private List<EvaluateItem> evaluateItems;
    /**
     * Page index starting at 1, sent as pageIndex; on page 1 the response replaces the list
     * instead of extending it.
     */
    private int page = 1;
    /**
     * Wraps the item adapter; its onDataReady flag tells it whether more data can be requested.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private AsyncHttpClient asyncHttpClient;
    private HomeApplication homeApplication;

    public MyCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so init can use it; the timeout below is 6000 ms, six
        // seconds per request.
        asyncHttpClient = new AsyncHttpClient();
        //设置超时时间
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMyCommentFragmentView = inflater.inflate(R.layout.fragment_my_comment, container, false);
        init(rootMyCommentFragmentView);
        return rootMyCommentFragmentView;
    }

    private void init(View rootMyCommentFragmentView) {
        ((TextView) rootMyCommentFragmentView.findViewById(R.id.tv_title)).setText("我的评价");
        homeApplication = (HomeApplication) getActivity().getApplication();
        evaluateItems = new ArrayList<>();
        id_recyclerview = (RecyclerView) rootMyCommentFragmentView.findViewById(R.id.id_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootMyCommentFragmentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.themeColor, R.color.themeColor1,
                R.color.themeColor2, R.color.themeColor3
        );
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter shares the evaluateItems reference that loadNet clears and appends to.
        myCommentRecyclerViewAdapter = new MyCommentRecyclerViewAdapter(getActivity(), id_recyclerview, evaluateItems);

        myCommentRecyclerViewAdapter.setOnItemClick(this);
        // Item clicks from the inner adapter come back to onItemClick, and load-more requests from
        // the wrapper go to onLoadMoreRequested, both on this fragment.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), myCommentRecyclerViewAdapter, this);

        // The wrapper, not the inner adapter, is what the view draws from.
        id_recyclerview.setAdapter(endlessRecyclerViewAdapter);
        id_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // More-data starts off until the first response shows whether a full page came back.
        endlessRecyclerViewAdapter.onDataReady(false);
        loadMyEvaluate();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response clear the old rows instead of appending to them.
        page = 1;
        loadMyEvaluate();
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ActToFragActivity.class);
        intent.putExtra("fragtype", MyCommentDetailFragment.MyCommentDetailFragmentTag);
        // The extras use the keys that MyCommentDetailFragment.init reads: OrderCode as a string
        // and evaluteItem as the Serializable item itself.
        intent.putExtra("OrderCode", evaluateItems.get(position).getOrderCode());
        intent.putExtra("evaluteItem", evaluateItems.get(position));
        getActivity().startActivity(intent);
    }

    private void loadMyEvaluate() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + page);
        // Page size 10 is also the count loadNet uses to decide whether another page may exist.
        map.put("pageSize", 10 + "");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api//User/GetMyComment", map);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map) {
        String longvalue = MapSortUtril.MapSortToString(map);
        // Same signing scheme as in the detail screen: MD5 of the flattened map plus a fixed
        // suffix, computed before sign is added.
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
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
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://admin2.homemeal.example//api//User/GetMyComment")) {
                            // Only the first page replaces the list; any later page appends to it.
                            if (page == 1) {
                                evaluateItems.clear();
                            }
                            try {
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    EvaluateItem evaluateItem = JSON.parseObject(jsonArray.getString(y), EvaluateItem.class);
                                    // Rows whose isShow is false are dropped; the kept element is
                                    // parsed a second time, so the list gets a new object, not the
                                    // one just tested.
                                    if (evaluateItem.isIsShow()) {
                                        evaluateItems.add(JSON.parseObject(jsonArray.getString(y), EvaluateItem.class));
                                    }
                                }
                                myCommentRecyclerViewAdapter.notifyDataSetChanged();
                                // The test uses the raw row count before filtering: 10 rows with 3
                                // hidden add 7 items but still enable more data, while 6 rows turn
                                // it off.
                                if (jsonArray.length() < 10) {
                                    endlessRecyclerViewAdapter.onDataReady(false);
                                } else {
                                    endlessRecyclerViewAdapter.onDataReady(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Stops the pull-to-refresh spinner after the list update, and also
                            // after a JSONException has been caught.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        // A false result shows the server's message as a toast and leaves the list
                        // as it was.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }
}

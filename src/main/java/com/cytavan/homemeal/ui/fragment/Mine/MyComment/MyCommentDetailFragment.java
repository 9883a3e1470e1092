/*
 * Shows the reply thread for one evaluation: the evaluation chosen on the previous screen is taken
 * from the host Activity's Intent and kept as the first row, and the comments fetched from the
 * GetComment endpoint for its order code follow it. init builds the list, the adapter and the
 * refresh listener, then makes the first request, and onRefresh repeats the same request. loadNet
 * signs the parameter map, sends an asynchronous GET and, on a successful answer, rebuilds the
 * shared evaluateItems list before telling the adapter to redraw. The adapter holds this same list
 * object, so it is changed in place and never replaced.
 */
package com.cytavan.homemeal.ui.fragment.Mine.MyComment;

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
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment.MyCommentDetailRecyclerViewAdapter;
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
 * 评价详情
 */
public class MyCommentDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    /**
     * Single-character key for this screen; MyCommentFragment.onItemClick puts it under the
     * fragtype extra when it opens the detail view.
     */
    public static final char MyCommentDetailFragmentTag = 'S';

    View rootMyComentDetailFragmentView;
    private RecyclerView id_recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyCommentDetailRecyclerViewAdapter myCommentRecyclerViewAdapter;
    private List<EvaluateItem> evaluateItems;
    private AsyncHttpClient asyncHttpClient;
    /**
     * The evaluation passed in by the caller, kept so it can be put back at index 0 each time the
     * list is rebuilt.
     */
    private EvaluateItem evaluteItemParen;
    /**
     * Order code read from the Intent, sent as orderId on every request.
     */
    private String OrderCode;
    private HomeApplication homeApplication;

    public MyCommentDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so init and later refreshes can use
        // the client; the timeout below is 6000 ms, six seconds per request.
        asyncHttpClient = new AsyncHttpClient();
        //设置超时时间
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMyComentDetailFragmentView = inflater.inflate(R.layout.fragment_my_comment, container, false);
        init(rootMyComentDetailFragmentView);
        return rootMyComentDetailFragmentView;
    }

    private void init(View rootMyComentDetailFragmentView) {
        ((TextView) rootMyComentDetailFragmentView.findViewById(R.id.tv_title)).setText("评价详情");
        homeApplication = (HomeApplication) getActivity().getApplication();
        // Both values come from the host Activity's Intent, not from fragment arguments, so they
        // must be set under these exact keys, as MyCommentFragment.onItemClick does.
        OrderCode = getActivity().getIntent().getStringExtra("OrderCode");
        evaluteItemParen = (EvaluateItem) getActivity().getIntent().getSerializableExtra("evaluteItem");
        evaluateItems = new ArrayList<>();
        // The parent evaluation takes position 0 before any network data arrives, so the screen
        // shows it even when no replies load.
        evaluateItems.add(evaluteItemParen);
        id_recyclerview = (RecyclerView) rootMyComentDetailFragmentView.findViewById(R.id.id_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootMyComentDetailFragmentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.themeColor, R.color.themeColor1,
                R.color.themeColor2, R.color.themeColor3
        );
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter gets a reference to evaluateItems, which loadNet later clears and refills.
        myCommentRecyclerViewAdapter = new MyCommentDetailRecyclerViewAdapter(getActivity(), id_recyclerview, evaluateItems);

        id_recyclerview.setAdapter(myCommentRecyclerViewAdapter);
        id_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // First load; pull-to-refresh repeats this same call.
        EvaluateDetail(OrderCode);
    }

    @Override
    public void onRefresh() {
        EvaluateDetail(OrderCode);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    private void EvaluateDetail(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("appid", "1");
        // Reads the logged-in user from the application object, so homeApplication.user must be
        // set before this screen opens.
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api//User/GetComment", map);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map) {
        // The sign is an MD5 of the map turned into one string plus a fixed suffix; it is computed
        // before sign is added, so sign is not part of the hashed text.
        String longvalue = MapSortUtril.MapSortToString(map);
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
                // The envelope is parsed with fastjson, and data is expected to hold a JSON array
                // as a string; when data is null nothing below runs.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // Only the GetComment URL is handled, compared as the exact string
                        // EvaluateDetail passes in.
                        if (url.equals("http://admin2.homemeal.example//api//User/GetComment")) {
                            try {
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                // Clearing and re-adding the parent makes a refresh replace the
                                // old replies while the parent stays first: with 3 replies
                                // returned the list becomes the parent plus 3, or 4 rows.
                                evaluateItems.clear();
                                evaluateItems.add(evaluteItemParen);
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    EvaluateItem evaluateItem = JSON.parseObject(jsonArray.getString(y), EvaluateItem.class);
                                    evaluateItems.add(evaluateItem);
                                }
                                myCommentRecyclerViewAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Stops the pull-to-refresh spinner once the list is rebuilt, and also
                            // after a JSONException has been caught.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        // A false result shows the server's message as a toast and leaves the list
                        // unchanged.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }

        });
    }
}

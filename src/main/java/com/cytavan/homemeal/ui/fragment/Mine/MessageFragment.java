/*
 * Shows the user's message list in pages, with pull-to-refresh, load-more paging, swipe-to-delete
 * and tap-to-open. init builds the views, wraps the item adapter in the endless adapter and starts
 * the first load. Refresh sets page to 1 and load-more increments it; both go through
 * loadMessageList into loadNet, which signs the parameters and sends a GET. The shared response
 * callback tells the list request from the delete request by comparing the URL. For the list
 * request it rebuilds or extends messages; for the delete request it removes the entry at
 * deleteNum, a field set by the click handler before the asynchronous reply arrives.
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
import com.cytavan.homemeal.model.Mine.Message;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyMessage.MyMessageRecyclerViewAdapter;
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

public class MessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener,View.OnClickListener, MyMessageRecyclerViewAdapter.RecyOnClickListener,MyMessageRecyclerViewAdapter.RecyOnItemClickListener {
    public final static char MessageFragmentTag = ('X');
    View rootMessageFragmentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView listView;
    private LinearLayout btn_back;
    private LinearLayout linear_none;
    private LinearLayout root;
    private HomeApplication homeApplication;

    private List<Message> messages;
    private MyMessageRecyclerViewAdapter myMessageRecyclerViewAdapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private AsyncHttpClient asyncHttpClient;
    /**
     * One-based index sent as pageIndex: reset to 1 on refresh, incremented on load-more, and
     * stepped back by one after a failed list request when above 1.
     */
    private int page = 1;


    //要删除的位置
    private int deleteNum = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is created once per fragment instance in onCreate, so it outlives view
        // recreation; the timeout is 6000 ms.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMessageFragmentView = inflater.inflate(R.layout.fragment_message, container, false);
        init(rootMessageFragmentView);
        return rootMessageFragmentView;
    }


    private void init(View rootMessageFragmentView) {

        ((TextView) rootMessageFragmentView.findViewById(R.id.tv_title)).setText("消息通知");
        // The application object supplies the current user, whose id goes into every request, or
        // -1 when no user is set.
        homeApplication = (HomeApplication) getActivity().getApplication();
        messages = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) rootMessageFragmentView.findViewById(R.id.swipeRefreshLayout);
        btn_back = (LinearLayout) rootMessageFragmentView.findViewById(R.id.btn_back);
        linear_none = (LinearLayout) rootMessageFragmentView.findViewById(R.id.linear_none);
        root = (LinearLayout) rootMessageFragmentView.findViewById(R.id.root);
        btn_back.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.themeColor,
                R.color.themeColor1,
                R.color.themeColor2,
                R.color.themeColor3);
        swipeRefreshLayout.setOnRefreshListener(this);


        listView = (SwipeMenuRecyclerView) rootMessageFragmentView.findViewById(R.id.listView);
        // The item adapter gets the messages list, and the callback later changes that list and
        // then notifies this adapter; the endless adapter wraps it and calls back
        // onLoadMoreRequested.
        myMessageRecyclerViewAdapter = new MyMessageRecyclerViewAdapter(getActivity(), listView, messages);
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), myMessageRecyclerViewAdapter, this);
        myMessageRecyclerViewAdapter.setOnRecyClick(this);
        myMessageRecyclerViewAdapter.setOnItemClick(this);
        listView.setAdapter(endlessRecyclerViewAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more stays off until a list response returns a full page of 10 items.
        endlessRecyclerViewAdapter.onDataReady(false);
        loadMessageList();

        // setRefreshing is deferred until root has been laid out; the listener removes itself
        // first so the spinner is turned on only once.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        root.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        swipeRefreshLayout.setRefreshing(true);
                    }

                });
    }

    //刷新
    @Override
    public void onRefresh() {
        // With page at 1, the success callback clears the list before adding, so the reply
        // replaces the contents instead of appending to them.
        page = 1;
        loadMessageList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; onFailure rolls it back, so a failed page 3
        // leaves page at 2 and the next load-more asks for 3 again.
        page++;
        loadMessageList();
    }

    //删除监听
    @Override
    public void OnRecyClick(View view, int position) {

        switch (view.getId()) {

            case R.id.btDelete:
                // Kept in a field because the delete reply arrives later and its callback removes
                // this index from messages.
                deleteNum = position;
                int id;
                // A zero id means the message is identified by its sysId instead; for example, id
                // 0 and sysId 7 sends msgId=7 along with the notice type.
                if(messages.get(deleteNum).getId()!=0){
                    id = messages.get(deleteNum).getId();
                }else {
                    id = messages.get(deleteNum).getSysId();
                }
                deleteMessage(id,messages.get(position).getNoticeType());
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                getActivity().finish();
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Opens the detail screen with fragtype 'p' and the same id-or-sysId rule as delete, then
        // marks the row read locally and redraws only that row.
        Intent intent = new Intent(getActivity(), ActToFragActivity.class);
        intent.putExtra("fragtype", 'p');
        int id;
        if(messages.get(position).getId()!=0){
            id = messages.get(position).getId();
        }else {
            id = messages.get(position).getSysId();
        }
        intent.putExtra("msgId",id );
        intent.putExtra("msgType", messages.get(position).getNoticeType());
        startActivity(intent);
        messages.get(position).setIsRead(true);
        myMessageRecyclerViewAdapter.notifyItemChanged(position);
    }


    //消息列表
    private void loadMessageList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + page);
        // The page size of 10 must match the `< 10` check in onSuccess, which decides whether more
        // pages exist.
        map.put("pageSize", "10");
        map.put("appid", "1");
        map.put("type", "1");
        if (homeApplication.user != null) {
            map.put("userId", ""+homeApplication.user.getUserId());
        } else {
            // With no user the request still goes out, with userId -1.
            map.put("userId", "-1");
        }

        map.put("requestid", "REQUEST_ID_PLACEHOLDER");

        loadNet(asyncHttpClient, "http://api.example//api//User/GetMyMsg", map);
    }


    //删除消息
    private void deleteMessage(int msgId,int msgType) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", ""+msgId);
        map.put("msgType", msgType+"");
        map.put("appid", "1");
        if (homeApplication.user != null) {
            map.put("userId", ""+homeApplication.user.getUserId());
        } else {
            map.put("userId", "-1");
        }

        map.put("requestid", "REQUEST_ID_PLACEHOLDER");

        loadNet(asyncHttpClient, "http://api.example//api//User/UpdateMyMsgIsDel", map);
    }


    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        // The sign is the MD5 of the sorted parameter string plus a fixed suffix; it is added to
        // params after hashing, so it never feeds into its own input.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                swipeRefreshLayout.setRefreshing(false);
                // Only the list request needs cleanup here; a failed delete just stops the spinner
                // and leaves the row and deleteNum as they were.
                if (url.equals("http://api.example//api//User/GetMyMsg")) {//加载失败：页码退回，停止加载更多
                    if (page > 1)
                        page--;
                    endlessRecyclerViewAdapter.onDataReady(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", result + "");
                // data holds the payload as JSON text, so a list reply is parsed a second time
                // below as an array.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);


                // A null data field skips both branches, so no list change and no toast follow.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {

                        if (url.equals("http://api.example//api//User/GetMyMsg")) {//获得消息
                            // An empty page is recognised by comparing the raw text with "[]". On
                            // page 1 it clears the list and shows the empty view; on later pages
                            // it only turns load-more off.
                            if (baseResult.getData().equals("[]")) {
                                if (page == 1) {
                                    messages.clear();
                                    linear_none.setVisibility(View.VISIBLE);
                                }
                                endlessRecyclerViewAdapter.onDataReady(false);
                            } else {
                                linear_none.setVisibility(View.GONE);
                                if (page == 1)
                                    messages.clear();
                                try {
                                    JSONArray jsonArray = new JSONArray(baseResult.getData());

                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        // Each array element is turned back into a string and
                                        // mapped onto Message by fastjson.
                                        messages.add(JSON.parseObject(jsonArray.getString(index), Message.class));
                                    }

                                    // Fewer than 10 items marks the last page. Exactly 10 keeps
                                    // load-more on, and if the next page then comes back as "[]",
                                    // that reply turns it off.
                                    if (jsonArray.length() < 10) {
                                        endlessRecyclerViewAdapter.onDataReady(false);
                                    } else {
                                        endlessRecyclerViewAdapter.onDataReady(true);
                                    }

                                    // A full refresh is used because page 1 may have replaced
                                    // every row, not just appended some.
                                    myMessageRecyclerViewAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        if (url.equals("http://api.example//api//User/UpdateMyMsgIsDel")) {//删除消息
                           // Removes the position saved in OnRecyClick; notifyItemRemoved shifts
                           // the rows below it up by one.
                           messages.remove(deleteNum);
                            myMessageRecyclerViewAdapter.notifyItemRemoved(deleteNum);

                        }


                        // Reached for either request when the server reports success, ending the
                        // spinner started by layout or by a pull.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // A false result shows the server's message as a toast and leaves the list
                        // untouched.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }

            }

        });


    }

}

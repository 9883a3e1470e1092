/*
 * Shows the signed-in user's orders in a pull-to-refresh list that loads more pages as it scrolls,
 * and lets each row start follow-up actions. init wires a RecyclerView to an
 * EndlessRecyclerViewAdapter that wraps the order adapter, and the order adapter is built around
 * the allOrders list. Refresh, load-more, delete, status change and reminder each build a
 * parameter map and pass it to loadNet. loadNet signs the map, sends a GET, and then picks a
 * branch by comparing the request URL to update the list. Clicked rows are kept in CancelPosition
 * and DeletePosition so the later response knows which row to change, and page is read both when a
 * request is built and when its response arrives.
 */
package com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.cytavan.homemeal.model.Order.AllOrder;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder.OrderListRecyclerViewAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialDialog;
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
 * Acts as its own listener for swipe refresh, row clicks, row button clicks, load-more requests
 * and the title bar's right button, so all of these callbacks arrive here.
 */
public class OrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderListRecyclerViewAdapter.RecyOnItemClickListener, OrderListRecyclerViewAdapter.RecyOnClickListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout mSwiperefreshlayout;
    private RecyclerView mRecyclerview;
    private LinearLayoutManager mLayoutManager;
    /**
     * One-based page index sent as pageIndex. Refresh paths reset it to 1 and load-more adds one.
     * The response handler clears the list only while it is 1.
     */
    private int page = 1;
    private OrderListRecyclerViewAdapter orderListRecyclerViewAdapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * Passed to the order adapter's constructor. The fragment changes this list and then notifies
     * the adapter itself.
     */
    private List<AllOrder> allOrders;
    private LinearLayout linear_none;
    private TextView tv_none, btn_right;
    private ImageView img_none;
    private HomeApplication homeApplication;
    private com.loopj.android.http.AsyncHttpClient asyncHttpClient;
    /**
     * Row index kept from the cancel or confirm-receipt click. The UpdateOrder response reads it
     * to know which row to restyle, so only the most recent click's row is kept.
     */
    private int CancelPosition;
    /**
     * Row index kept from the delete click and read when the DeleteOrder response arrives.
     */
    private int DeletePosition;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built in onCreate, which runs before onCreateView, so every request path
        // started from the view finds it set.
        asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
        // The library takes this timeout in milliseconds, so a request waits about six seconds.
        asyncHttpClient.setTimeout(6000);
    }

    View rootOrderFragmentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootOrderFragmentView = inflater.inflate(R.layout.fragment_order, container, false);

        // Views are looked up and listeners attached before the root is returned, so every field
        // that callbacks use is set before any callback can fire.
        init(rootOrderFragmentView, inflater);
        return rootOrderFragmentView;
    }

    private void init(View rootOrderFragmentView, LayoutInflater inflater) {
        // The cast only works if the app's Application class is HomeApplication. The user field
        // read here decides every logged-in check below.
        homeApplication = (HomeApplication) getActivity().getApplication();
        linear_none = (LinearLayout) rootOrderFragmentView.findViewById(R.id.linear_none);
        tv_none = (TextView) rootOrderFragmentView.findViewById(R.id.tv_none);
        img_none = (ImageView) rootOrderFragmentView.findViewById(R.id.img_none);
        // The list has to exist before the adapter built below receives it.
        allOrders = new ArrayList<>();
        ((TextView) rootOrderFragmentView.findViewById(R.id.tv_title)).setText("订单");
        // INVISIBLE hides the back button but keeps its space in the title bar.
        rootOrderFragmentView.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
        btn_right = (TextView) rootOrderFragmentView.findViewById(R.id.btn_right);
        btn_right.setText("定制订单");
        btn_right.setOnClickListener(this);
        mSwiperefreshlayout = (SwipeRefreshLayout) rootOrderFragmentView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1,
                R.color.themeColor2, R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview = (RecyclerView) rootOrderFragmentView.findViewById(R.id.id_recyclerview);
        orderListRecyclerViewAdapter = new OrderListRecyclerViewAdapter(getActivity(), mRecyclerview, allOrders);
        // The wrapper gets this fragment as its load-more listener, so onLoadMoreRequested is
        // called through it.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), orderListRecyclerViewAdapter, this);
        // Load-more starts off and is only turned on once a response returns a full page.
        endlessRecyclerViewAdapter.onDataReady(false);
        mRecyclerview.setAdapter(endlessRecyclerViewAdapter);
        mRecyclerview.setLayoutManager(mLayoutManager);
        orderListRecyclerViewAdapter.setOnItemClick(this);
        orderListRecyclerViewAdapter.setOnRecyClick(this);
    }


    /**
     * Public reload entry that shows the spinner first. Without a user it empties the list and
     * turns load-more off, because nothing will be fetched.
     */
    public void updateFragment() {
        mSwiperefreshlayout.setRefreshing(true);
        if (homeApplication.user == null) {
            linear_none.setVisibility(View.VISIBLE);
            tv_none.setText("您还没有登录，请登录后再查看您的订单");
            allOrders.clear();
            orderListRecyclerViewAdapter.notifyDataSetChanged();
            endlessRecyclerViewAdapter.onDataReady(false);
            // No request runs in this branch to stop the spinner, so it is hidden after two
            // seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwiperefreshlayout.setRefreshing(false);
                }
            }, 2000);
        } else {
            linear_none.setVisibility(View.GONE);
            // Reloading from page 1 makes the response handler replace the list rather than append
            // to it.
            page = 1;
            loadOrderList();
        }
    }

    /**
     * Switches on resultCode, not requestCode. Code 1 reloads from page 1. Codes 2 and 8 set the
     * row given by the "position" extra to status 5 and status 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                // The spinner is set by hand here because the reload was not started by a pull
                // gesture.
                mSwiperefreshlayout.setRefreshing(true);
                page = 1;
                loadOrderList();
                break;
            case 2:
                int position1 = data.getIntExtra("position", -1);
                allOrders.get(position1).setStatus(5);
                orderListRecyclerViewAdapter.notifyItemChanged(position1);
                break;
            case 8:
                int position = data.getIntExtra("position", -1);
                allOrders.get(position).setStatus(2);
                orderListRecyclerViewAdapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Called after the user pulls down, when the spinner is already showing. Unlike
     * updateFragment, the current list is kept while there is no user.
     */
    @Override
    public void onRefresh() {
        if (homeApplication.user == null) {
            linear_none.setVisibility(View.VISIBLE);
            tv_none.setText("您还没有登录，请登录后再查看您的订单");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwiperefreshlayout.setRefreshing(false);
                }
            }, 2000);
        } else {
            linear_none.setVisibility(View.GONE);
            page = 1;
            loadOrderList();
        }
    }

    /**
     * Opens the 'A' screen for the tapped order's code. It is started through the host activity
     * with request code 1, so the result goes to the activity.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ActToFragActivity.class);
        // 'A' is a char literal, so it is stored as a char extra, not a String.
        intent.putExtra("fragtype", 'A');
        intent.putExtra("orderCode", allOrders.get(position).getCode());
        getActivity().startActivityForResult(intent, 1);

    }

    /**
     * Handles buttons inside a row. It first dispatches on the view id, then, for the two action
     * buttons, on the status value the adapter passes in.
     */
    @Override
    public void OnRecyClick(View view, int position, int status) {
        switch (view.getId()) {
            case R.id.linear_business:
                startActivity(new Intent(getActivity(), ActToFragActivity.class)
                        .putExtra("fragtype", 'R')
                        .putExtra("BusinessID", allOrders.get(position).getBusinessId()));
                break;
            case R.id.img_delete:
                // Both the position and the code are kept now, because the dialog and the network
                // call finish later.
                DeletePosition = position;
                final String Code = allOrders.get(DeletePosition).getCode();
                SpringUtils.getSpring(view);
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setTitle("删除订单")
                        .setMessage("是否确定删除订单？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();

                                DeleteOrder(Code);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .show();
                break;
            case R.id.tv_gary:
                // On the grey button, statuses -7, -5 and -4 only show a toast, 1 and 2 offer
                // cancelling, and 3 sends a reminder.
                switch (status) {
                    case -7:
                    case -5:
                    case -4:
                        ToastUtil.show(getActivity(), "联系客服");
                        break;
                    case 1:
                    case 2:
                        // Saved so the UpdateOrder response knows which row to change after the
                        // dialog is confirmed.
                        CancelPosition = position;
                        final MaterialDialog mMaterialDialog1 = new MaterialDialog(getActivity());
                        mMaterialDialog1.setTitle("取消订单")
                                .setMessage("是否确定取消订单？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog1.dismiss();
                                        // The requested status depends on the current one: 1 sends
                                        // -1 and 2 sends -2. The two checks are read when the
                                        // button is pressed, not when the dialog opened.
                                        if (allOrders.get(CancelPosition).getStatus() == 1) {
                                            updateOrderStatus(allOrders.get(CancelPosition).getCode(), -1, "");
                                        }
                                        if (allOrders.get(CancelPosition).getStatus() == 2) {
                                            updateOrderStatus(allOrders.get(CancelPosition).getCode(), -2, "");
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog1.dismiss();
                                    }
                                })
                                .setCanceledOnTouchOutside(false)
                                .show();
                        break;
                    case 3:
                        // The reminder call takes the numeric id as a string, not the order code.
                        int orderId = allOrders.get(position).getId();
                        ReminOrder("" + orderId);
                        break;
                }
                break;
            case R.id.tv_green:
                Intent intent;
                switch (status) {
                    // Status 1 opens the 'I' screen with a CompleteOrder holding only the price
                    // and code, plus a source, a caller tag and the row position, all bundled
                    // under INTENT_BUNDLE.
                    case 1:
                        intent = new Intent(getActivity(), ActToFragActivity.class);
                        Bundle bundle1 = new Bundle();
                        CompleteOrder completeOrder = new CompleteOrder();
                        completeOrder.setRealTotalPrice(allOrders.get(position).getRealTotalPrice());
                        completeOrder.setCode(allOrders.get(position).getCode());
                        bundle1.putSerializable("complete", completeOrder);
                        bundle1.putString("paySource", "1");
                        bundle1.putString("where", "orderList");
                        bundle1.putInt("position", position);
                        intent.putExtra("fragtype", 'I');
                        intent.putExtra("INTENT_BUNDLE", bundle1);
                        getActivity().startActivityForResult(intent, 1);
                        break;
                    case 3:
                        // Confirming receipt reuses CancelPosition, so the UpdateOrder response
                        // with type 4 marks this row.
                        CancelPosition = position;
                        final String orderCode = allOrders.get(position).getCode();
                        final MaterialDialog mMaterialDialog2 = new MaterialDialog(getActivity());
                        mMaterialDialog2.setTitle("确认收货")
                                .setMessage("是否确认收货？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog2.dismiss();
                                        updateOrderStatus(orderCode, 4, "");
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog2.dismiss();

                                    }
                                })
                                .setCanceledOnTouchOutside(false)
                                .show();
                        break;
                    // Status 4 sends the whole AllOrder in the bundle. Here the position goes as a
                    // top-level extra rather than inside the bundle.
                    case 4:
                        intent = new Intent(getActivity(), ActToFragActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("allOrder", allOrders.get(position));
                        intent.putExtra("fragtype", 'g');
                        intent.putExtra("position", position);
                        intent.putExtra("INTENT_BUNDLE", bundle);
                        getActivity().startActivityForResult(intent, 1);
                        break;
                }
                break;
        }

    }

    /**
     * Called by the endless wrapper. Without a user it only shows the message and leaves page
     * unchanged. Otherwise it moves to the next page before fetching, so the handler appends.
     */
    @Override
    public void onLoadMoreRequested() {
        if (homeApplication.user == null) {
            linear_none.setVisibility(View.VISIBLE);
            tv_none.setText("您还没有登录，请登录后再查看您的订单");
        } else {
            page++;
            loadOrderList();
        }
    }


    /**
     * Only the right title button is handled. It opens the 'c' screen without waiting for a
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                intent.putExtra("fragtype", 'c');
                startActivity(intent);
                break;
        }
    }

    /**
     * 移除订单
     */
    private void DeleteOrder(String Ordercode) {
        // The type passed to loadNet is -1. The delete branch in the response handler matches on
        // the URL, so type is not read for it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderCode", Ordercode);
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://orders-api.example//api/Order/DeleteOrder", map, -1);
    }


    /**
     * 获取订单列表
     */
    private void loadOrderList() {
        // The page size "8" has to stay in step with the 8 that loadNet compares against to decide
        // whether more pages exist.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", "" + page);
        map.put("pageSize", "8");
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://orders-api.example//api/Order/GetOrderList", map, -1);
    }

    /**
     * 修改订单状态
     */
    private void updateOrderStatus(String ordercode, int orderStatus, String reason) {
        // The reason is always empty in the calls shown here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("reason", reason);
        map.put("orderCode", ordercode);
        map.put("orderStatus", orderStatus + "");
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        // orderStatus is also passed as the type, so the response handler knows which status to
        // apply to the row.
        loadNet(asyncHttpClient, "http://orders-api.example//api/Order/UpdateOrder", map, orderStatus);
    }

    /**
     * 向私厨催单
     */
    private void ReminOrder(String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://orders-api.example//api//User/Reminders", map, -1);
    }


    /**
     * Signs and sends one GET, then handles the reply. Which screen update runs depends only on
     * the URL string being equal, double slashes included, to one built above, and every branch
     * shares this one handler.
     */
    private void loadNet(com.loopj.android.http.AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, final int type) {

        // Requests are signed with the MD5 of the sorted parameters plus a shared salt
        final String longvalue = MapSortUtril.MapSortToString(map);
        // The fixed suffix is appended to the sorted string, and the MD5 of the result becomes the
        // sign value.
        final String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        final RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                // On failure the spinner is stopped but the list and page are left as they were.
                mSwiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                // fastjson maps the body to BaseResult. The payload is only used when data is
                // present and result is true, and any other reply shows the server's msg.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://orders-api.example//api/Order/GetOrderList")) {
                            // page is read when the response arrives, so a first-page reply
                            // replaces the list and later pages append to it.
                            if (page == 1) allOrders.clear();

                            try {
                                // data holds a JSON array in string form. Each element is parsed
                                // on its own into an AllOrder and added in order.
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    AllOrder allOrder = JSON.parseObject(jsonArray.getString(j), AllOrder.class);
                                    allOrders.add(allOrder);
                                }
                                // A page shorter than the requested size of 8 is taken as the last
                                // one. For example, 8 rows keep load-more on, while 3 rows, or 0,
                                // turn it off.
                                if (jsonArray.length() < 8) {
                                    endlessRecyclerViewAdapter.onDataReady(false);
                                } else {
                                    endlessRecyclerViewAdapter.onDataReady(true);
                                }
                                // The empty message only appears when nothing is loaded at all.
                                // Callers hide it before they request.
                                if (allOrders.size() == 0) {
                                    linear_none.setVisibility(View.VISIBLE);
                                    tv_none.setText("您还没有相关订单");
                                }
                                orderListRecyclerViewAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs even after a JSONException, so the spinner never stays on for
                            // this URL.
                            mSwiperefreshlayout.setRefreshing(false);
                        }
                        if (url.equals("http://orders-api.example//api/Order/UpdateOrder")) {
                            // Statuses 4 and -1 are written to the row as they are. A request for
                            // -2 is shown as -3, so cancelling a status-2 order shows -3. Other
                            // values leave the row unchanged.
                            switch (type) {
                                case 4:
                                case -1:
                                case -3:
                                    allOrders.get(CancelPosition).setStatus(type);
                                    orderListRecyclerViewAdapter.notifyItemChanged(CancelPosition);
                                    break;
                                case -2:
                                    allOrders.get(CancelPosition).setStatus(-3);
                                    orderListRecyclerViewAdapter.notifyItemChanged(CancelPosition);
                                    break;
                            }
                        }
                        if (url.equals("http://orders-api.example//api//User/Reminders")) {
                            ToastUtil.show(getActivity(), "已向私厨催单");
                        }
                        if (url.equals("http://orders-api.example//api/Order/DeleteOrder")) {
                            // Removing the row shifts every later row up one. Notifying the
                            // changed range lets them rebind with their new positions. For
                            // example, with 10 orders and row 3 deleted, 9 remain and rows 3 to 8
                            // (six items) are refreshed.
                            allOrders.remove(DeletePosition);
                            orderListRecyclerViewAdapter.notifyItemRemoved(DeletePosition);
                            orderListRecyclerViewAdapter.notifyItemRangeChanged(DeletePosition, allOrders.size() - DeletePosition);
                        }
                    } else {
                        // The server declined the request, so its msg is shown and the spinner
                        // stopped.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                        mSwiperefreshlayout.setRefreshing(false);
                    }
                } else {
                    // No data came back, so the message is shown the same way and the spinner
                    // stopped.
                    ToastUtil.show(getActivity(), baseResult.getMsg());
                    mSwiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }
}

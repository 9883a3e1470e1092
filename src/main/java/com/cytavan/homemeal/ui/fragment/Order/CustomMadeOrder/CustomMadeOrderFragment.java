/*
 * Shows the signed-in user's custom orders in a pull-to-refresh list that loads further pages on
 * demand, and lets the user delete, cancel, pay for, chase or confirm receipt of an order. init
 * and onRefresh call loadOrderList, and load-more calls it again with a higher page; row button
 * taps go through OnRecyClick, which opens a confirm dialog and then calls deleteOrder or
 * updateOrder. Every request is signed and sent by loadNet, whose response handler picks its
 * branch by URL. That handler uses the shared page counter to decide whether to replace or extend
 * customOrders, and the shared clickItem to decide which row to remove or update. Results from
 * screens opened here come back through onActivityResult, which either reloads from page 1 or
 * marks one row's status.
 */
package com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder;

import android.content.Intent;
import android.net.Uri;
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.model.Order.CustomOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.orderAdapter.MyCustomMade.CustomOrderListRecyclerViewAdapter;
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
 * 定制订单
 */
public class CustomMadeOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        CustomOrderListRecyclerViewAdapter.RecyOnItemClickListener, CustomOrderListRecyclerViewAdapter.RecyOnClickListener,
        EndlessRecyclerViewAdapter.RequestToLoadMoreListener, View.OnClickListener {
    public static final char CustomMadeOrderFragmentTag = 'c';
    View rootCustomMadeOrderFragmentView;
    //当前点击项的position
    private int clickItem = -1;

    private View root;
    private ImageView img_none;
    private TextView tv_none;
    private LinearLayout linear_none;
    private SwipeRefreshLayout mSwiperefreshlayout;

    //回收列表显示布局
    private RecyclerView mRecyclerview;
    //布局管理器
    private LinearLayoutManager mLayoutManager;
    //数据适配器
    private CustomOrderListRecyclerViewAdapter orderListRecyclerViewAdapter;
    /**
     * Wraps the list adapter and is the adapter actually set on the RecyclerView;
     * onDataReady(true/false) tells it whether another page may be requested through
     * onLoadMoreRequested.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private MaterialDialog mMaterialDialog;
    /**
     * The list instance handed to the adapter at construction; the response handler adds, removes
     * and edits entries here and then notifies the adapter, so row positions and indexes in this
     * list are used interchangeably.
     */
    private List<CustomOrder> customOrders;


    /**
     * Creates the HTTP client before onCreateView runs, because init may call loadOrderList right
     * away and every request goes through this client.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so each request gets six seconds.
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootCustomMadeOrderFragmentView = inflater.inflate(R.layout.fragment_custom_made_order, container, false);
        init(rootCustomMadeOrderFragmentView, inflater);
        return rootCustomMadeOrderFragmentView;
    }

    /**
     * Binds the views, builds the two-level adapter chain and starts the first load when a user is
     * logged in; homeApplication is assigned here and every request method reads the user from it.
     */
    private void init(View rootView, LayoutInflater inflater) {
        TextView tv_title = (TextView) rootCustomMadeOrderFragmentView.findViewById(R.id.tv_title);
        tv_title.setText("定制订单");
        homeApplication = (HomeApplication) getActivity().getApplication();

        linear_none = (LinearLayout) rootCustomMadeOrderFragmentView.findViewById(R.id.linear_none);
        tv_none = (TextView) rootCustomMadeOrderFragmentView.findViewById(R.id.tv_none);
        img_none = (ImageView) rootCustomMadeOrderFragmentView.findViewById(R.id.img_none);
        img_none.setImageResource(R.mipmap.ic_order);
        btn_back = (LinearLayout) rootCustomMadeOrderFragmentView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);


        mSwiperefreshlayout = (SwipeRefreshLayout) rootCustomMadeOrderFragmentView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1,
                R.color.themeColor2, R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview = (RecyclerView) rootCustomMadeOrderFragmentView.findViewById(R.id.recyclerView);
        root = (View) rootCustomMadeOrderFragmentView.findViewById(R.id.root);
        customOrders = new ArrayList<>();
        orderListRecyclerViewAdapter = new CustomOrderListRecyclerViewAdapter(getActivity(), mRecyclerview, customOrders);
        // Passing this as the listener routes the wrapper's load-more requests to
        // onLoadMoreRequested.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), orderListRecyclerViewAdapter, this);
        mRecyclerview.setAdapter(endlessRecyclerViewAdapter);
        mRecyclerview.setLayoutManager(mLayoutManager);
        orderListRecyclerViewAdapter.setOnItemClick(this);
        orderListRecyclerViewAdapter.setOnRecyClick(this);
        // Load-more is off until the first page arrives and the response handler decides whether
        // more pages exist.
        endlessRecyclerViewAdapter.onDataReady(false);
        mMaterialDialog = new MaterialDialog(getActivity());

        // Shows the refresh spinner only after the first layout pass; the listener removes itself
        // first so later layouts do not turn the spinner back on.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mSwiperefreshlayout.setRefreshing(true);
            }
        });
        // Without a user there is no userId to send, so no request is made; the empty-state text
        // is shown and the spinner started by the layout listener is stopped after two seconds.
        if (homeApplication.user == null) {
            linear_none.setVisibility(View.VISIBLE);
            tv_none.setText("您还没有登录，请登录后再查看您的订单");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwiperefreshlayout.setRefreshing(false);
                }
            }, 2 * 1000);
        } else {
            linear_none.setVisibility(View.GONE);
            loadOrderList();
        }
    }

    /**
     * One-based page index sent as pageIndex; refresh and result code 1 reset it to 1, load-more
     * increments it, and the handler clears the list only when it is 1.
     */
    private int page = 1;

    /**
     * Same login check as init; when logged in it resets to page 1 so the handler replaces the
     * list instead of appending to it.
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
            }, 2 * 1000);
        } else {
            linear_none.setVisibility(View.GONE);
            page = 1;
            loadOrderList();
        }
    }

    /**
     * Handles the buttons inside a row: the delete icon, then the grey and green buttons, whose
     * action depends on the order's status at that position.
     */
    @Override
    public void OnRecyClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.img_delete:
                //删除
            {
                // Stored in the field because the delete response handler removes the row at
                // clickItem, not at the position captured here.
                clickItem = position;
                final String Code = customOrders.get(clickItem).getCode();
                SpringUtils.getSpring(view);
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setTitle("删除订单")
                        .setMessage("是否确定删除订单？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                deleteOrder(Code);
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
            }
            break;
            case R.id.tv_gary:
                // The grey button's meaning depends on status; statuses not listed here do
                // nothing.
                switch (customOrders.get(position).getStatus()) {
                    // For these three statuses the button only shows a toast and makes no request.
                    case -7:
                    case -5:
                    case -4:
                        ToastUtil.show(getActivity(), "联系客服");
                        break;
                    case 1://未支付
                    case 2: //已支付
                    {
                        // clickItem is kept for both the confirm callback and the later response
                        // handler, which updates the row at this index.
                        clickItem = position;
                        final String code = customOrders.get(clickItem).getCode();
                        final MaterialDialog mMaterialDialog1 = new MaterialDialog(getActivity());
                        mMaterialDialog1.setTitle("取消订单")
                                .setMessage("是否确定取消订单？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog1.dismiss();
                                        // The status is read again when confirming: status 1 sends
                                        // -1 and status 2 sends -2, and updateOrder passes that
                                        // value on so the handler can apply it locally.
                                        if (customOrders.get(clickItem).getStatus() == 1)
                                            updateOrder(code, -1);
                                        if (customOrders.get(clickItem).getStatus() == 2)
                                            updateOrder(code, -2);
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
                    }
                    break;

                    // Asks before dialing the phone number stored on the order.
                    case 3: //配送中
                    {
                        clickItem = position;
                        final MaterialDialog mMaterialDialog2 = new MaterialDialog(getActivity());
                        mMaterialDialog2.setTitle("催单")
                                .setMessage("是否拨打" + customOrders.get(clickItem).getPhone() + "？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog2.dismiss();
                                        Uri uri = Uri.parse("tel:" + customOrders.get(clickItem).getPhone());
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves the call itself to the user.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                        startActivity(intent);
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
                    }
                    break;
                }
                break;
            case R.id.tv_green:
                switch (customOrders.get(position).getStatus()) {
                    case 1://未支付
                        // Opens the payment screen for an unpaid order with the order code, real
                        // total price, a paySource and the row position packed into a bundle.
                        Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                        Bundle bundle = new Bundle();
                        CompleteOrder completeOrder = new CompleteOrder();
                        completeOrder.setRealTotalPrice(customOrders.get(position).getRealTotalPrice());
                        completeOrder.setCode(customOrders.get(position).getCode());
                        bundle.putSerializable("complete", completeOrder);
                        bundle.putString("paySource", "1");
                        bundle.putString("where", "orderList");
                        // The position lets a later result point back at this row;
                        // onActivityResult case 8 reads a "position" extra to mark that row as
                        // status 2.
                        bundle.putInt("position", position);
                        intent.putExtra("fragtype", 'I');
                        intent.putExtra("INTENT_BUNDLE", bundle);
                        // Started through the host activity, so the result is delivered to the
                        // activity's onActivityResult with request code 1.
                        getActivity().startActivityForResult(intent, 1);
                        break;

                    // For an order in delivery the green button confirms receipt, which sends
                    // status 5.
                    case 3://配送中
                    {
                        clickItem = position;
                        final String orderCode = customOrders.get(position).getCode();
                        final MaterialDialog mMaterialDialog2 = new MaterialDialog(getActivity());
                        mMaterialDialog2.setTitle("确认收货")
                                .setMessage("是否确认收货？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog2.dismiss();
                                        updateOrder(orderCode, 5);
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
                    }
                    break;
                }
                break;
        }
    }


    /**
     * Opens the order detail screen by order code; started from this fragment with request code 1,
     * so returning from it reloads the list from page 1.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ActToFragActivity.class);
        intent.putExtra("fragtype", 'f');
        intent.putExtra("orderCode", customOrders.get(position).getCode());
        startActivityForResult(intent, 1);
    }

    /**
     * Called by the endless wrapper at the end of the list; the handler appends the new page
     * because page is no longer 1.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadOrderList();
    }

    private LinearLayout btn_back;

    /**
     * The back button closes the whole host activity, not just this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //返回
                getActivity().finish();
                break;
        }
    }

    /**
     * Request code 1 reloads from page 1 with the spinner showing; request code 8 sets the
     * returned row to status 2 without a network call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                mSwiperefreshlayout.setRefreshing(true);
                page = 1;
                loadOrderList();
                break;

            case 8:
                // -1 is only the fallback when the extra is missing; the value is used directly as
                // a list index.
                int position = data.getIntExtra("position", -1);
                customOrders.get(position).setStatus(2);
                orderListRecyclerViewAdapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }

    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;

    /**
     * Builds the query for one page of this user's custom orders.
     */
    private void loadOrderList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", page + "");
        // Page size is 8; the response handler treats any page with fewer than 8 items as the last
        // one, so the two numbers must stay equal.
        map.put("pageSize", 8 + "");
        map.put("appid", "1");
        // Requires a logged-in user; init and onRefresh call this only after checking
        // homeApplication.user.
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://admin.example//api/CustomOrder/GetCustomOrderList", map, -1);
    }

    /**
     * Asks the server to delete one order by code; on success the handler removes the row at
     * clickItem.
     */
    private void deleteOrder(String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // type is -1 here only because the delete branch of the handler ignores it.
        loadNet(asyncHttpClient, "http://admin.example//api/CustomOrder/DeleteCustomOrderByCode", map, -1);

    }

    /**
     * Sends a new status for one order; orderStatus is also passed as type so the handler can set
     * the same status on the local row.
     */
    private void updateOrder(String code, int orderStatus) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("orderStatus", orderStatus + "");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://admin.example//api/CustomOrder/UpdateOrderStatus", map, orderStatus);

    }

    /**
     * Signs the parameters, sends them as a GET and handles the reply; the URL string decides
     * which of the three response branches runs.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, final int type) {
        // The sign is an MD5 of the map's sorted string form followed by the signing key.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        // Params are built from the map before sign is added, so the sign value is not part of the
        // string it was computed from.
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
                // The response is parsed into a BaseResult wrapper whose data field holds the
                // payload as a string.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Returning here skips every branch below, including the error toast and the
                // spinner reset.
                if (baseResult.getData() == null)
                    return;
                if (baseResult.isResult()) {
                    if (url.equals("http://admin.example//api/CustomOrder/GetCustomOrderList")) {
                        // On page 1 old rows are cleared first, so a refresh replaces the list
                        // while later pages extend it.
                        if (page == 1) {
                            customOrders.clear();
                        }
                        try {
                            // data is a JSON array string; each element is parsed on its own into
                            // a CustomOrder and appended.
                            JSONArray jsonArray = new JSONArray(baseResult.getData());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                CustomOrder customOrder = JSON.parseObject(jsonArray.getString(i), CustomOrder.class);
                                customOrders.add(customOrder);
                            }
                            // Example: page 2 returning 5 items turns load-more off; returning 8
                            // keeps it on, so reaching the end requests page 3, and an empty page
                            // 3 then turns it off.
                            if (jsonArray.length() < 8) {
                                endlessRecyclerViewAdapter.onDataReady(false);
                            } else {
                                endlessRecyclerViewAdapter.onDataReady(true);
                            }
                            // The empty-state text is shown only when the list is still empty
                            // after merging this page.
                            if (customOrders.size() == 0) {
                                linear_none.setVisibility(View.VISIBLE);
                                tv_none.setText("您还没有相关订单");
                            }
                            orderListRecyclerViewAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the spinner stops even when the array fails
                        // to parse.
                        mSwiperefreshlayout.setRefreshing(false);
                    }
                    if (url.equals("http://admin.example//api/CustomOrder/DeleteCustomOrderByCode")) {
                        // Removes by the index saved when the delete dialog opened.
                        customOrders.remove(clickItem);
                        orderListRecyclerViewAdapter.notifyItemRemoved(clickItem);
                    }
                    if (url.equals("http://admin.example//api/CustomOrder/UpdateOrderStatus")) {
                        // Applies the sent status to the row at clickItem and redraws it.
                        customOrders.get(clickItem).setStatus(type);
                        orderListRecyclerViewAdapter.notifyItemChanged(clickItem);
                        // A -2 request is shown locally as -3; for example a paid order with
                        // status 2 that is cancelled sends -2 and, on success, the row ends up
                        // with status -3.
                        if (type == -2) {
                            customOrders.get(clickItem).setStatus(-3);
                            orderListRecyclerViewAdapter.notifyItemChanged(clickItem);
                        }


                    }
                } else {
                    // When result is false the server's message is shown as a toast, and the list
                    // and spinner stay as they were.
                    ToastUtil.show(getActivity(), baseResult.getMsg());
                }
            }
        });
    }
}

/*
 * Shows one order's details, fetched from a server using the order code passed in the hosting
 * activity's intent, and lets the user act on that order. init binds the views and click handlers,
 * then starts the first load. Each action (load, remind, change status, delete) builds a parameter
 * map and hands it to loadNet, which signs the map and sends a GET request. loadNet's success
 * handler branches on the request URL: a detail response fills the screen through setOrderDetail
 * and setStatus, a status change triggers a reload, and a delete closes the activity. The last
 * parsed order is kept in allOrder for the click handlers, and swipe-to-refresh or certain
 * activity results load it again.
 */
package com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.AllOrder;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder.OrderDetailMenuAdapter;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialDialog;
import com.cytavan.homemeal.widget.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment that acts as its own refresh listener and click listener, so all tappable views share
 * the single onClick switch below.
 */
public class OrderDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final char OrderDetailFragmentTag = 'A';//fragment标识固定字符
    /**
     * One client shared by every request from this fragment; it is created in onCreate, before
     * onCreateView calls init, which already sends the first request.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Supplies the user id that every request map includes; it is assigned in init.
     */
    private HomeApplication homeApplication;
    /**
     * Receives the focus and key listener that handle the hardware back key.
     */
    private View root;
    View rootOrderDetailFragmentView;
    private SwipeRefreshLayout mSwiperefreshlayout;//刷新

    /**
     * The action views among these (delete, cancel, remind, service, pay, confirm, evaluate) are
     * shown or hidden per order status by setStatus.
     */
    private TextView tv_status, tv_reason, tv_description, tv_business_name, tv_all_price,
            tv_cancel, tv_remark, tv_delete, tv_num, tv_currentprice, tv_code, tv_time,
            tv_receiver, tv_address, tv_mobile, tv_servicetime, tv_type,
            tv_cui, tv_kefu, tv_pay, tv_confirm, tv_evluate, tv_red_money, tv_yun;

    private ImageView btn_right_image;
    private LinearLayout linear_business, linear_red;
    /**
     * Read from the activity intent extra "orderCode"; used for the detail load, deletion and
     * confirming receipt.
     */
    private String orderCode;
    private LinearLayout btn_back;
    private LinearLayout btn_right;
    private NoScrollListView noscroll_list;
    /**
     * Stays null until the first successful detail response and is replaced on each reload; the
     * click handlers read it.
     */
    private AllOrder allOrder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The request timeout is 6000 milliseconds, which is six seconds.
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootOrderDetailFragmentView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        init(rootOrderDetailFragmentView, inflater);

        return rootOrderDetailFragmentView;
    }

    private void init(View rootOrderDetailFragmentView, LayoutInflater inflater) {
        ((TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_title)).setText("订单详情");
        // Called from onCreateView, so the fragment is attached and getActivity() returns the host
        // activity here.
        homeApplication = ((HomeApplication) getActivity().getApplication());
        orderCode = getActivity().getIntent().getStringExtra("orderCode");
        root = rootOrderDetailFragmentView.findViewById(R.id.root);
        mSwiperefreshlayout = (SwipeRefreshLayout) rootOrderDetailFragmentView.findViewById(R.id.id_swiperefreshlayout);
        // These four colours cycle in the pull-to-refresh spinner.
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor,
                R.color.themeColor1,
                R.color.themeColor2,
                R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        //订单状态
        tv_status = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_status);
        //拒绝理由
        tv_reason = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_reason);
        //订单说明
        tv_description = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_description);
        //商家名字
        tv_business_name = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_business_name);
        //备注
        tv_remark = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_remark);
        //运费
        tv_yun = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_yun);
        //总价
        tv_all_price = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_all_price);
        //红包布局
        linear_red = (LinearLayout) rootOrderDetailFragmentView.findViewById(R.id.linear_red);
        //返回
        btn_back = (LinearLayout) rootOrderDetailFragmentView.findViewById(R.id.btn_back);
        //商家布局
        linear_business = (LinearLayout) rootOrderDetailFragmentView.findViewById(R.id.linear_business);
        //红包金额
        tv_red_money = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_red_money);
        //总份数
        tv_num = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_num);
        //实际总价
        tv_currentprice = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_currentprice);
        //订单号码
        tv_code = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_code);
        //下单时间
        tv_time = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_time);
        //联系人
        tv_receiver = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_receiver);
        //地址
        tv_address = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_address);
        //手机号
        tv_mobile = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_mobile);
        //预约送达时间
        tv_servicetime = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_servicetime);
        //配送方式
        tv_type = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_type);
        //删除订单
        tv_delete = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_delete);
        //取消订单
        tv_cancel = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_cancel);
        //催单
        tv_cui = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_cui);
        //客服
        tv_kefu = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_kefu);
        //支付
        tv_pay = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_pay);
        //确认收货
        tv_confirm = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_confirm);
        //评价
        tv_evluate = (TextView) rootOrderDetailFragmentView.findViewById(R.id.tv_evluate);
        //联系图标
        btn_right_image = (ImageView) rootOrderDetailFragmentView.findViewById(R.id.btn_right_image);
        //拨打商家电话
        btn_right = (LinearLayout) rootOrderDetailFragmentView.findViewById(R.id.btn_right);
        // Shows the contact icon in the title bar's right button, which dials the business from
        // onClick.
        btn_right_image.setImageResource(R.mipmap.ic_contact);


        // All of these go to this fragment's onClick, which picks the action by view id.
        tv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_cui.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_evluate.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        linear_business.setOnClickListener(this);


        noscroll_list = (NoScrollListView) rootOrderDetailFragmentView.findViewById(R.id.noscroll_list);

        // The root must be focusable, including in touch mode, or its OnKeyListener would not
        // receive the back key.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press runs this once and not again on
                // ACTION_UP; other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Sets result code 1 before finishing, the same as the title bar back button
                    // in onClick.
                    getActivity().setResult(1);
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        // The first load does not call setRefreshing(true), so no spinner shows for it; loadNet
        // still stops the spinner when a detail response arrives.
        loadOrderDetail();
    }

    @Override
    public void onRefresh() {
        // The layout already shows its spinner on a user swipe, and loadNet turns it off after the
        // detail response or any failure.
        loadOrderDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 8 all reload the order. Code 1 is started from this fragment by
        // the cancel action for status 3. The pay and evaluate actions start through
        // getActivity(), so their results go to the activity and reach this method only if the
        // activity passes them on.
        switch (requestCode) {
            case 1:
                // A programmatic reload does not show the spinner by itself, so it is switched on
                // here before loading.
                mSwiperefreshlayout.setRefreshing(true);
                loadOrderDetail();
                break;
            case 2:
                mSwiperefreshlayout.setRefreshing(true);
                loadOrderDetail();
                break;

            case 8:
                mSwiperefreshlayout.setRefreshing(true);
                loadOrderDetail();
                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // The business phone comes from the loaded order, so nothing happens before the
                // first detail response.
                if (allOrder == null) break;//详情未加载
                // ACTION_DIAL opens the dialer with the number filled in and leaves the call to
                // the user, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + allOrder.getBusinessPhone());
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(dialIntent);
                break;
            case R.id.btn_back:
                getActivity().setResult(1);
                getActivity().finish();
                break;
            case R.id.tv_delete:
                // The order is deleted only from the positive button; tapping outside the dialog
                // does not close it.
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                if (mMaterialDialog != null) {
                    mMaterialDialog.setTitle("删除订单").setMessage("是否确定删除订单？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    DeleteOrder(orderCode);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    }).setCanceledOnTouchOutside(false);
                }
                mMaterialDialog.show();
                break;
            case R.id.tv_cancel:
                // For status 3 the cancel opens another screen (fragtype 'o') for request code 1,
                // and onActivityResult reloads when it returns. For other statuses a confirmation
                // dialog maps the current status to a new one: status 1 sends -1 and status 2
                // sends -2.
                if (allOrder.getStatus() == 3) {
                    Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                    intent.putExtra("fragtype", 'o');
                    intent.putExtra("orderCode", orderCode);
                    startActivityForResult(intent, 1);
                } else {
                    final MaterialDialog cancelDialog = new MaterialDialog(getActivity());
                    if (cancelDialog != null) {
                        cancelDialog.setTitle("取消订单").setMessage("是否确定取消订单？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelDialog.dismiss();
                                        // Both checks read allOrder when the button is tapped; for
                                        // a status other than 1 or 2 the dialog just closes and no
                                        // request is sent.
                                        if (allOrder.getStatus() == 1) {
                                            updateOrderStatus(allOrder.getCode(), -1, "");
                                        }
                                        if (allOrder.getStatus() == 2) {
                                            updateOrderStatus(allOrder.getCode(), -2, "");
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                            }
                        }).setCanceledOnTouchOutside(false);
                    }
                    cancelDialog.show();

                }
                break;
            case R.id.tv_cui:
                // The numeric id is turned into a string by concatenating it with an empty string.
                ReminOrder(allOrder.getId() + "");
                break;
            case R.id.tv_pay:
                // The pay screen (fragtype 'I') gets a CompleteOrder carrying only the real total
                // price and the order code, plus paySource "1", where "orderList" and position -1.
                Intent payIntent = new Intent(getActivity(), ActToFragActivity.class);
                Bundle payBundle = new Bundle();
                CompleteOrder completeOrder = new CompleteOrder();
                completeOrder.setRealTotalPrice(allOrder.getRealTotalPrice());
                completeOrder.setCode(allOrder.getCode());
                payBundle.putSerializable("complete", completeOrder);
                payBundle.putString("paySource", "1");
                payBundle.putString("where", "orderList");
                payBundle.putInt("position", -1);
                payIntent.putExtra("fragtype", 'I');
                payIntent.putExtra("INTENT_BUNDLE", payBundle);
                // Started through the activity with request code 1, so the result goes to the
                // activity's onActivityResult.
                getActivity().startActivityForResult(payIntent, 1);


                break;
            case R.id.tv_confirm:
                final MaterialDialog confirmDialog = new MaterialDialog(getActivity());
                confirmDialog.setTitle("确认收货").setMessage("是否确认收货？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // Confirming receipt sends status 4 using the orderCode field from
                                // the intent, not allOrder's code.
                                updateOrderStatus(orderCode, 4, "");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(false);
                confirmDialog.show();
                break;
            case R.id.linear_business:
                if (allOrder == null) break;
                // Opens the business page (fragtype 'R') with the business id of the loaded order;
                // no result is expected.
                startActivity(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'R').putExtra("BusinessID", allOrder.getBusinessId()));
                break;
            case R.id.tv_evluate:
                // The evaluate screen (fragtype 'g') gets the whole loaded order as a
                // Serializable, with position -1, started through the activity with request code
                // 1.
                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("allOrder", allOrder);
                intent.putExtra("fragtype", 'g');
                intent.putExtra("position", -1);
                intent.putExtra("INTENT_BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化加载
     */
    private void loadOrderDetail() {
        // Every request map carries appid "1", the current user id and a requestid next to its own
        // keys, and all of them go into the signature in loadNet.
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("appid", 1 + "");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // This URL string is also the key that loadNet's success handler compares with equals, so
        // both places must match exactly, including the double slash. A type of -1 marks a request
        // that is not a status change.
        loadNet(asyncHttpClient, "http://api.server.example//api/Order/GetOrderDetail", map, -1);
    }


    /**
     * 催单
     */
    private void ReminOrder(String orderId) {
        Map<String, String> map = new HashMap<>();
        // The server expects the numeric order id here, not the order code.
        map.put("orderId", orderId);
        map.put("appid", 1 + "");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // Must match the Reminders URL checked in loadNet's success handler character for
        // character, or the confirmation toast never shows.
        loadNet(asyncHttpClient, "http://api.server.example//api//User/Reminders", map, -1);
    }


    /**
     * 修改订单
     */
    private void updateOrderStatus(String ordercode, int orderStatus, String reason) {
        Map<String, String> map = new HashMap<>();
        // Every caller shown passes an empty reason, but it is still sent and signed.
        map.put("reason", reason);
        map.put("orderCode", ordercode);
        map.put("orderStatus", orderStatus + "");
        map.put("appid", 1 + "");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // The new status is passed on as loadNet's type argument; the success handler decides by
        // URL alone and always reloads the detail after an update.
        loadNet(asyncHttpClient, "http://api.server.example//api/Order/UpdateOrder", map, orderStatus);
    }

    /**
     * 删除订单
     */
    private void DeleteOrder(String orderCode) {
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("appid", 1 + "");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // On success the handler sets result 1 and finishes the activity instead of refreshing.
        loadNet(asyncHttpClient, "http://api.server.example//api/Order/DeleteOrder", map, -1);
    }

    /**
     * 设置订单详情的数据
     */
    private void setOrderDetail(AllOrder allOrder) {
        // A new adapter is set on every load, so the dish list always shows the latest response.
        noscroll_list.setAdapter(new OrderDetailMenuAdapter(getActivity(), allOrder.getListOrder()));
        tv_business_name.setText(allOrder.getName());
        tv_all_price.setText("¥ " + allOrder.getAllPrice());
        // A null coupon record hides the red packet row; otherwise the discount shows with a minus
        // sign, for example "- ¥ 5".
        if (allOrder.getCouponUseRecord() == null) {
            linear_red.setVisibility(View.GONE);
        } else {
            linear_red.setVisibility(View.VISIBLE);
            tv_red_money.setText("- ¥ " + allOrder.getCouponUseRecord().getPrice());
        }
        tv_num.setText("共 " + allOrder.getAllAmount() + " 份");
        tv_currentprice.setText("实付款 ：¥ " + allOrder.getRealTotalPrice());
        tv_code.setText(allOrder.getCode());
        tv_time.setText(DateUtils.ChangeDateFormat(allOrder.getCreateDate()));
        tv_receiver.setText(allOrder.getContact());
        // The remark row shows only when the remark is neither null nor empty.
        if (allOrder.getRemark() != null && !allOrder.getRemark().equals("")) {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText("备注：" + allOrder.getRemark());
        } else {
            tv_remark.setVisibility(View.GONE);
        }
        tv_status.setText(allOrder.getStrStatus());
        tv_description.setText(allOrder.getOrderExplain());
        tv_address.setText(allOrder.getAddress());
        tv_mobile.setText(allOrder.getReceivePhone());
        tv_servicetime.setText(DateUtils.ChangeDateFormat2(allOrder.getArrivalDate()));
        String type = "";
        // Receive type 1 shows pickup, 2 dine-in and 3 delivery; any other value leaves the type
        // text empty.
        switch (allOrder.getReceiveType()) {
            case 1:
                type = "自取";
                break;
            case 2:
                type = "堂食";
                break;
            case 3:
                type = "外送";
                break;
        }
        tv_type.setText(type);


        // This only makes the reason visible. setStatus runs afterwards and hides it again for
        // most statuses; -5 and -6 keep it.
        if (allOrder.getRefundInfo() != null) {
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText("拒绝理由：" + allOrder.getRefundInfo().getRefuseReason());
        }
        // Must run after the fields are filled, because it decides the final visibility of the
        // reason and description views that are set above.
        setStatus(allOrder.getStatus(), allOrder);
    }


    /**
     * 根据状态为详情设置显示
     */
    private void setStatus(int status, AllOrder allOrder) {
        // Sets the visibility of the reason and description views and the seven action views for
        // each known status. Example: status 3 shows cancel, remind and confirm and hides delete,
        // pay, service and evaluate. A status with no case, such as 0 or -2, leaves every view as
        // the layout or the previous load left it.
        switch (status) {
            case -11:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -10:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -9:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -7:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -6:
                tv_description.setVisibility(View.VISIBLE);
                // For -6 the reason shows only if refund info exists; otherwise its visibility is
                // left as before.
                if (allOrder.getRefundInfo() != null) {
                    tv_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText("拒绝理由：" + allOrder.getRefundInfo().getRefuseReason());
                }
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -5:
                // Status -5 is the only case that hides the description; with no refund info the
                // reason view keeps its earlier visibility.
                if (allOrder.getRefundInfo() != null) {
                    tv_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText("拒绝理由：" + allOrder.getRefundInfo().getRefuseReason());
                }
                tv_description.setVisibility(View.GONE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -4:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -3:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case -1:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            // Status 1 is the only state that offers pay; its cancel sends status -1.
            case 1:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            // Status 2 offers only cancel, which sends status -2.
            case 2:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
            case 3:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.VISIBLE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                tv_evluate.setVisibility(View.GONE);
                break;
            // Status 4, the status that confirming receipt sends, offers evaluate and delete.
            case 4:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_evluate.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 加载网络数据
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, final int type) {
        // The signature is the MD5 of the map sorted into one string with a fixed key appended. It
        // is computed before "sign" is added, so the sign is not part of its own input, and any
        // parameter changed afterwards would no longer match.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        // Logs the full request URL with its parameters under the tag shown.
        Log.v("住家饭tag", url + "?" + params.toString());
        // The anonymous handler reads url and the fragment's views, and loopj delivers its
        // callbacks to the thread that created it, here the main thread, so it may touch views.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                // Any failed request stops the spinner and shows the network error toast,
                // whichever endpoint it was.
                mSwiperefreshlayout.setRefreshing(false);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                // A response whose data is null is ignored completely: no view update, no toast
                // and no change to the spinner.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // The request type is chosen by comparing the URL string, and each branch
                        // is a separate if, so exactly one matches for the URLs used in this
                        // class.
                        if (url.equals("http://api.server.example//api/Order/GetOrderDetail")) {//初始化加载
                            try {
                                // The data field holds a JSON array string and only its first
                                // element is parsed as the order. An empty array or bad JSON
                                // throws JSONException, which is caught, so the screen keeps its
                                // old values while the spinner still stops.
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                allOrder = JSON.parseObject(jsonArray.getString(0), AllOrder.class);
                                setOrderDetail(allOrder);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mSwiperefreshlayout.setRefreshing(false);
                        }
                        if (url.equals("http://api.server.example//api/Order/UpdateOrder")) {//修改
                            // After a successful status change the spinner is shown and the detail
                            // is fetched again, so setStatus redraws the buttons for the new
                            // status.
                            mSwiperefreshlayout.setRefreshing(true);
                            OrderDetailFragment.this.loadOrderDetail();
                        }

                        //催单
                        if (url.equals("http://api.server.example//api//User/Reminders")) {
                            // Shows a toast confirming the remind request; nothing else changes on
                            // screen.
                            ToastUtil.show(getActivity(), "已向私厨催单");
                        }
                        if (url.equals("http://api.server.example//api/Order/DeleteOrder")) {//删除订单
                            // A successful delete ends the screen with result code 1, as the back
                            // actions do.
                            getActivity().setResult(1);
                            getActivity().finish();
                        }
                    } else {
                        // When the server reports failure with non-null data, its message is shown
                        // and the screen is left as it was.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }
}

/*
 * Shows one custom-made order and lets the user act on it, using the order code that the hosting
 * activity received as an intent extra. All three request builders (detail, delete, status update)
 * pass through loadNet, which signs the parameters, sends a GET and routes a successful reply by
 * the URL that was called. A detail reply is stored in customOrderDetail and drawn by
 * setOrderDetail and then setStatus. A status update chains into a fresh detail load, and a delete
 * closes the activity. The click handlers that need the order's data read customOrderDetail, so
 * they return early until a detail load has succeeded.
 */
package com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.model.Order.CustomOrderDetail;
import com.cytavan.homemeal.model.Order.RoundInfoEntity;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * The fragment is both the refresh listener and the click listener for every view wired in init,
 * so onRefresh and onClick below receive those events directly.
 */
public class CustomMadeOrderDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    public static final char CustomMadeOrderDetailFragmentTag = 'f';
    View rootCustomMadeOrderDetailFragmentView;
    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;
    private LinearLayout btn_back,btn_right;
    private SwipeRefreshLayout mSwiperefreshlayout;
    private ImageView btn_right_image;
    private TextView tv_green_type,tv_reason,tv_description, //拒绝理由 订单描述
            tv_business_name,tv_business_menoy,tv_remark,tv_all_price, //服务私厨 套餐金额 备注 标价
            tv_red,tv_actual, //活动金额 实付款
            tv_orderCode, //订单编号
            tv_creat_time,tv_receiver,tv_address,tv_mobile,tv_songda; //创建时间 收货人 收货地址 联系电话  送达时间
    private LinearLayout linear_menu;
    private TextView tv_kouwei;  //口味
    private TextView tv_delete,tv_cancel,tv_cui,tv_kefu,tv_pay,tv_confirm;
    /**
     * Null until the first detail reply is parsed in loadNet, then replaced on each successful
     * reload. The dial, cancel, tv_cui and pay handlers read from it, which is why they break out
     * early while it is null.
     */
    private CustomOrderDetail customOrderDetail;
    /**
     * Read once in init from the hosting activity's intent. Reload, delete and confirm-receipt
     * requests all reuse this same code.
     */
    private String orderCode;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One client is built per fragment instance and shared by every request made through
        // loadNet. setTimeout takes milliseconds, so a request gets six seconds before the failure
        // callback runs.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself. init runs before the return so that every field is bound before any callback can
        // use it.
        rootCustomMadeOrderDetailFragmentView = inflater.inflate(R.layout.fragment_custom_order_detail, container, false);
        init(rootCustomMadeOrderDetailFragmentView, inflater);
        return rootCustomMadeOrderDetailFragmentView;
    }

    /***
     * Method  初始化
     */
    private void init(View rootCustomMadeOrderDetailFragmentView, LayoutInflater inflater) {
        ((TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_title)).setText("订单详情");
        // Must be set before loadOrderDetail runs at the end of init, because every request
        // builder reads the user id from homeApplication.
        homeApplication = (HomeApplication) getActivity().getApplication();
        // The code comes from the activity's intent, not from fragment arguments, so the hosting
        // activity has to be started with an orderCode extra.
        orderCode=getActivity().getIntent().getStringExtra("orderCode");
        btn_back=(LinearLayout)rootCustomMadeOrderDetailFragmentView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        mSwiperefreshlayout = (SwipeRefreshLayout) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(com.cytavan.homemeal.R.color.themeColor, com.cytavan.homemeal.R.color.themeColor1, com.cytavan.homemeal.R.color.themeColor2, com.cytavan.homemeal.R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        // The spinner is switched on by hand because calling setRefreshing(true) from code does
        // not fire onRefresh. loadOrderDetail below does the fetch, and loadNet turns the spinner
        // off again.
        mSwiperefreshlayout.setRefreshing(true);
        tv_green_type = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_green_type);
        tv_reason = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_reason);
        tv_description = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_description);
        tv_business_name = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_business_name);
        tv_business_menoy = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_business_menoy);
        tv_remark = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_remark);
        tv_all_price = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_all_price);
        tv_red = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_red);
        tv_actual = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_actual);
        tv_orderCode = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_orderCode);
        tv_creat_time= (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_creat_time);
        tv_receiver = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_receiver);
        tv_address = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_address);
        tv_mobile = (TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_mobile);
        tv_songda=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_songda);
        tv_kouwei=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_kouwei);
        tv_delete=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_delete);
        tv_cancel=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_cancel);
        tv_cui=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_cui);
        tv_kefu=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_kefu);
        tv_pay=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_pay);
        tv_confirm=(TextView) rootCustomMadeOrderDetailFragmentView.findViewById(R.id.tv_confirm);
        linear_menu=(LinearLayout)rootCustomMadeOrderDetailFragmentView.findViewById(R.id.linear_menu);
        btn_right_image=(ImageView)rootCustomMadeOrderDetailFragmentView.findViewById(R.id.btn_right_image);
        btn_right=(LinearLayout)rootCustomMadeOrderDetailFragmentView.findViewById(R.id.btn_right);
        btn_right_image.setImageResource(R.mipmap.ic_contact);
        tv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_cui.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // Called last so that every view field above is already bound when the reply arrives and
        // setOrderDetail writes into it.
        loadOrderDetail(orderCode);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so this only re-fetches. The reply path
        // in loadNet hides the spinner again.
        loadOrderDetail(orderCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 8 lead to the same reload, and the result code and data are not
        // read. Any return with either code refreshes the order. Request code 1 is the one the
        // status-3 cancel path starts its screen with.
        switch(requestCode){
            case 1:
                mSwiperefreshlayout.setRefreshing(true);
                loadOrderDetail(orderCode);
                break;
            case 8:
                mSwiperefreshlayout.setRefreshing(true);
                loadOrderDetail(orderCode);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the dialer prefilled with the order's phone. ACTION_DIAL only shows the
            // number, and the user still has to press call.
            case R.id.btn_right:
                if (customOrderDetail == null) break;//详情未加载
                Uri uri = Uri.parse("tel:" + customOrderDetail.getData().getCustomOrder().getPhone());
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(dialIntent);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            //删除订单
            case R.id.tv_delete:{
                /**
                 *订单删除确认用对话框
                 */
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                if (mMaterialDialog == null)
                    break;
                // No null check on customOrderDetail is needed here, because deleteOrder uses the
                // orderCode field. Touching outside is disabled, so the dialog closes only through
                // one of its two buttons, and only the positive one sends the request.
                mMaterialDialog.setTitle("删除订单")
                        .setMessage("是否确定删除订单？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // On success loadNet sets result code 1 on the activity and
                                // finishes it, instead of reloading the detail.
                                deleteOrder(orderCode);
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
            }
            //取消订单
            case R.id.tv_cancel:{
                // Status 3 does not cancel through the dialog. It opens another screen (fragtype
                // 'o') with the order code and request code 1, and onActivityResult reloads when
                // that screen returns. Other statuses fall through to the confirmation dialog.
                if (customOrderDetail == null) break;
                if(customOrderDetail.getData().getCustomOrder().getStatus()==3){
                    Intent intent;
                    intent = new Intent(getActivity(), ActToFragActivity.class);
                    intent.putExtra("fragtype", 'o');
                    intent.putExtra("orderCode", orderCode);
                    startActivityForResult(intent,1);
                    break;
                }
                /**
                 *订单取消确认用对话框
                 */
                final MaterialDialog mMaterialDialog1 = new MaterialDialog(getActivity());
                if (mMaterialDialog1 == null)
                    break;
                mMaterialDialog1.setTitle("取消订单")
                        .setMessage("是否确定取消订单？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog1.dismiss();
                                // The status is read again when the user confirms. Status 1 maps
                                // to new status -1 and status 2 to -2, and any other status sends
                                // nothing. Example: an order loaded with status 2 sends
                                // orderStatus=-2 to the status-update endpoint, then reloads on
                                // success.
                                if(customOrderDetail.getData().getCustomOrder().getStatus()==1)
                                    updateOrder(customOrderDetail.getData().getCustomOrder().getCode(),-1);
                                if(customOrderDetail.getData().getCustomOrder().getStatus()==2)
                                    updateOrder(customOrderDetail.getData().getCustomOrder().getCode(),-2);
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
            }
            //催单
            case R.id.tv_cui:{
                // The loaded detail is needed because its phone number appears both in the dialog
                // message and in the dial URI.
                if (customOrderDetail == null) break;
                /**
                 *催单拨号确认用对话框
                 */
                final MaterialDialog mMaterialDialog2 = new MaterialDialog(getActivity());
                mMaterialDialog2.setTitle("催单")
                        .setMessage("是否拨打"+customOrderDetail.getData().getCustomOrder().getPhone()+"？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog2.dismiss();
                                // Dials the same number shown in the message, again through
                                // ACTION_DIAL, so nothing is called without the user pressing
                                // call.
                                Uri uri = Uri.parse("tel:" + customOrderDetail.getData().getCustomOrder().getPhone());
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
                break;

            }
            //支付
            case R.id.tv_pay:{
                // Payment needs the real total price and the order code from the loaded detail.
                // These are copied into a fresh CompleteOrder that travels in the bundle as a
                // Serializable.
                if (customOrderDetail == null) break;
                Intent intent1;

                intent1 = new Intent(getActivity(), ActToFragActivity.class);
                Bundle bundle1 = new Bundle();
                CompleteOrder completeOrder=new CompleteOrder();
                completeOrder.setRealTotalPrice(customOrderDetail.getData().getCustomOrder().getRealTotalPrice());
                completeOrder.setCode(customOrderDetail.getData().getCustomOrder().getCode());
                bundle1.putSerializable("complete",completeOrder);
                bundle1.putString("paySource", "1");
                bundle1.putString("where", "orderList");
                bundle1.putInt("position", -1);
                intent1.putExtra("fragtype", 'I');
                // The payment data rides in a nested bundle under INTENT_BUNDLE, next to the same
                // fragtype extra key the cancel path uses with 'o'.
                intent1.putExtra("INTENT_BUNDLE", bundle1);
                // Started through the activity rather than the fragment, so the result goes to the
                // activity's onActivityResult with request code 1. This fragment's
                // onActivityResult sees it only if the activity passes it on.
                getActivity().startActivityForResult(intent1, 1);
                break;

            }
            //确认收货
            case R.id.tv_confirm:{
                /**
                 *确认收货用对话框
                 */
                final MaterialDialog mMaterialDialog4 = new MaterialDialog(getActivity());
                mMaterialDialog4.setTitle("确认收货")
                        .setMessage("是否确认收货？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog4.dismiss();
                                // Sends target status 5 for orderCode. On success the detail
                                // reloads, and setStatus then shows only tv_delete for status 5.
                                updateOrder(orderCode,5);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog4.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .show();
                break;

            }

        }
    }
    /**
     * Requires getData() and getCustomOrder() to be present in the parsed detail. loadNet calls
     * this only after checking that the outer data is non-null and the result flag is true.
     */
    private void setOrderDetail(CustomOrderDetail orderDetail){
        tv_green_type.setText(orderDetail.getData().getCustomOrder().getStrStatus());
        tv_description.setText(orderDetail.getData().getCustomOrder().getOrderExplain());
        tv_business_name.setText("服务私厨："+orderDetail.getData().getCustomOrder().getName());
        tv_business_menoy.setText("¥ "+orderDetail.getData().getCustomOrder().getCurrentServiceFee());

        // Clearing first matters because this runs on every reload. Without it the three rows
        // would be appended again on each refresh.
        linear_menu.removeAllViews();
        // Always exactly three rows, in this order: the card title at a fixed ¥ 0.00, the menu at
        // its own price, and the box at its rounded price. Each row shows quantity X1.
        for( int i=0 ; i<3; i++){
            //动态载入一个简单布局
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail, null);
            TextView tv_menu_name=(TextView)view.findViewById(R.id.tv_menu_name);
            TextView tv_num=(TextView)view.findViewById(R.id.tv_num);
            TextView tv_price=(TextView)view.findViewById(R.id.tv_price);
            switch (i){
                case 0:
                    tv_menu_name.setText(orderDetail.getData().getCustomOrder().getCurrentCardTitle());
                    tv_num.setText("X1");
                    tv_price.setText("¥ 0.00");
                    break;
                case 1:
                    tv_menu_name.setText(orderDetail.getData().getCustomOrder().getCurrentMenuName());
                    tv_num.setText("X1");
                    tv_price.setText("¥ "+orderDetail.getData().getCustomOrder().getCurrentMenuPrice());
                    break;
                case 2:
                    tv_menu_name.setText(orderDetail.getData().getCustomOrder().getCurrentBoxTitle());
                    tv_num.setText("X1");
                    BigDecimal b= new BigDecimal(orderDetail.getData().getCustomOrder().getCurrentBoxPrice());
                    // The box price is rounded to two places with HALF_UP and then converted to
                    // float, so trailing zeros disappear in the text. For example, 2.125 becomes
                    // 2.13 and shows as "¥ 2.13", while 3.5 becomes 3.50 and shows as "¥ 3.5".
                    float boxPrice= b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                    tv_price.setText("¥ "+boxPrice);
                    break;
            }
            linear_menu.addView(view);
        }
        // A null or empty remark hides the line; otherwise it is shown with its prefix. Both
        // branches set visibility because the same view is reused across reloads.
        if(orderDetail.getData().getCustomOrder().getRemark()==null||orderDetail.getData().getCustomOrder().getRemark().equals("")){
            tv_remark.setVisibility(View.GONE);
        }else{
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText("备注："+orderDetail.getData().getCustomOrder().getRemark());
        }

        tv_kouwei.setText("口味："+orderDetail.getData().getCustomOrder().getTaste());
        tv_all_price.setText("¥ "+orderDetail.getData().getCustomOrder().getSubtotal());
        // The discount line appears only when the reply carries a discount object. Both branches
        // set visibility, so a discount that vanishes on reload is hidden again.
        if(orderDetail.getData().getDiscount()!=null){
            tv_red.setText("- ¥ "+orderDetail.getData().getDiscount().getPrice());
            tv_red.setVisibility(View.VISIBLE);
        }else{
            tv_red.setVisibility(View.GONE);
        }
        tv_actual.setText("实付款：¥ "+orderDetail.getData().getCustomOrder().getRealTotalPrice());
        tv_orderCode.setText(orderDetail.getData().getCustomOrder().getCode());
        tv_creat_time.setText(DateUtils.ChangeDateFormat2(orderDetail.getData().getCustomOrder().getCreateDate()));
        tv_receiver.setText(orderDetail.getData().getCustomOrder().getContact());
        tv_address.setText(orderDetail.getData().getCustomOrder().getAddress());
        tv_mobile.setText(orderDetail.getData().getCustomOrder().getReceivePhone());
        tv_songda.setText(DateUtils.ChangeDateFormat2(orderDetail.getData().getCustomOrder().getArrivalDate()));
        // There is no else branch here. setStatus below sets tv_reason's visibility again for
        // every status it handles, hiding it for all but -5 and -6.
        if(orderDetail.getData().getRefundInfo()!=null){
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText("拒绝理由："+orderDetail.getData().getRefundInfo().getRefuseReason());
        }
        // Runs last so that the per-status visibility overrides anything set above, including
        // tv_reason.
        setStatus(orderDetail.getData().getCustomOrder().getStatus(),orderDetail.getData().getRefundInfo());
    }
    //按订单状态显示对应的说明和操作按钮
    private void setStatus(int status ,RoundInfoEntity roundInfo){
        // Each case sets the whole group of action views. Statuses -1, 4, 5, -10 and -11 show only
        // tv_delete; 1 shows tv_cancel and tv_pay; 2 shows tv_cancel; 3 shows tv_cancel, tv_cui
        // and tv_confirm. Statuses -3, -4, -5, -6 and -9 show tv_delete and tv_kefu, and -7 shows
        // only tv_kefu. A status with no case leaves every view as it was.
        switch (status){
            case -1:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case 1:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case 2:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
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
                break;
            case 4:
            case 5:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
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
                break;
            case -5:
                // -5 and -6 are the only statuses that can show tv_reason, and only when refund
                // info is present; otherwise its state is left untouched. -5 also hides the
                // description, while -6 keeps it visible.
                if(roundInfo!=null) {
                    tv_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText("拒绝理由：" + roundInfo.getRefuseReason());
                }
                tv_description.setVisibility(View.GONE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case -6:
                tv_description.setVisibility(View.VISIBLE);
                if(roundInfo!=null) {
                    tv_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText("拒绝理由：" + roundInfo.getRefuseReason());
                }
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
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
                break;
            case -11:
                tv_reason.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_cui.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
        }
    }
    //获取订单详情
    private void loadOrderDetail(String code) {
        // Parameters are the order code, a fixed appid, the current user's id and a request id.
        // loadNet computes the sign over exactly these entries.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // loadNet recognises the reply by comparing against this exact URL string, so the two
        // literals must stay identical.
        loadNet(asyncHttpClient,"http://admin2.service.example//api/CustomOrder/GetCustomOrderDetail",map,-1);
    }
    //删除订单
    private void deleteOrder(String code) {
        // Same parameter set as the detail request. On success loadNet closes the activity instead
        // of reloading.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient,"http://admin2.service.example//api/CustomOrder/DeleteCustomOrderByCode",map,-1);
    }
    //更新订单状态
    private void updateOrder(String code,int orderStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The target status is sent as text. The values this file sends are -1, -2 and 5.
        map.put("orderStatus", orderStatus+"");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient,"http://admin2.service.example//api/CustomOrder/UpdateOrderStatus",map,orderStatus);
    }
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, int type) {
        // The sign is computed over the map before "sign" is added, so it never covers itself. Any
        // parameter put into params after this point would be sent outside the signature.
        String longvalue = MapSortUtril.MapSortToString(map);
        // A constant is appended to the sorted string before hashing, and the MD5 of the result is
        // sent as the sign parameter.
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        // params is built from the same map that was signed, so the values sent match the values
        // hashed.
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url+ "?" + params.toString());
        // The TextHttpResponseHandler is created on the main thread here and delivers its
        // callbacks there, which is what lets them touch the views directly.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag："+responseString);
                // On any failure, including a timeout, the spinner stops and a network-error toast
                // is shown. No retry is made.
                mSwiperefreshlayout.setRefreshing(false);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag："+result);
                Log.v("http" , ""+result);
                // The first parse as BaseResult only reads the data and result flags. When data is
                // null the reply is ignored and the spinner is left as it was; a false result
                // shows the server's message instead.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // Dispatch is by URL. For a detail reply, the text is parsed a second time
                        // into CustomOrderDetail, stored for the click handlers and drawn, and
                        // only then does the spinner stop.
                        if (url.equals("http://admin2.service.example//api/CustomOrder/GetCustomOrderDetail")) {
                            customOrderDetail= JSON.parseObject(result,CustomOrderDetail.class);
                            setOrderDetail(customOrderDetail);
                            mSwiperefreshlayout.setRefreshing(false);
                        }
                        if (url.equals("http://admin2.service.example//api/CustomOrder/UpdateOrderStatus")) {
                            // A successful status change keeps the spinner on and goes straight
                            // into a fresh detail load. The views and buttons then follow the
                            // server's new status rather than a local guess.
                            mSwiperefreshlayout.setRefreshing(true);
                            loadOrderDetail(orderCode);
                        }
                        if (url.equals("http://admin2.service.example//api/CustomOrder/DeleteCustomOrderByCode")) {
                            // Result code 1 goes to whichever screen started the activity, and the
                            // whole activity closes, not just this fragment.
                            getActivity().setResult(1);
                            getActivity().finish();
                        }
                    } else {
                        // Reached when data is present but the result flag is false. The server's
                        // message is shown as is, and the spinner is not touched.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }
}

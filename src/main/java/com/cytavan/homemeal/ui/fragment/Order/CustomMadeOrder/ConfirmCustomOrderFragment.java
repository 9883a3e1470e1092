/*
 * Shows a confirmation screen for a custom-made order passed in by the host activity, requests one
 * red packet (coupon) for it, computes the amount to pay and submits the order. onCreate builds
 * the HTTP client. onCreateView inflates the layout and calls init, which binds the views, starts
 * the discount request and fills in the order details. loadNet signs every request and routes each
 * response by its URL: a discount-list reply goes to setRed, which calls getReadyMenoy to
 * recompute the total kept in money. An add-order reply opens the payment screen carrying that
 * total. A coupon picked on another screen comes back through onActivityResult with result code 3.
 */
package com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.AppearsFromBelowDialog.SpecialEfficacyDialog;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.model.Order.Red;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class ConfirmCustomOrderFragment extends Fragment implements View.OnClickListener {
    private LinearLayout linear_menu, linear_pay_way, linear_red;
    private TextView tv_red_name, tv_receiver, tv_address, tv_mobile, tv_time, tv_business_name, tv_type, tv_price, tv_all_price, tv_business_menoy, tv_red_money, tv_red_select_name;
    View rootConfirmCustomOrderFragmentView;
    public static final char ConfirmCustomOrderFragmentTag = 'h';
    private HomeApplication homeApplication;
    /**
     * Read from the activity's "tempCustom" serializable extra in init; every displayed value and
     * request parameter comes from it, so a missing extra makes getDiscount throw.
     */
    private TempCustom tempCustom;//获取订单详情
    /**
     * The coupon currently applied; null means none. It is set by the discount reply or by
     * onActivityResult, and cleared by setRed when the coupon cannot be used.
     */
    private Red red;
    /**
     * String form of the rounded payable amount from getReadyMenoy; it becomes the real total
     * price sent to the payment screen.
     */
    private String money;
    private TextView tv_commit;
    private SpecialEfficacyDialog specialEfficacyDialog;
    private EditText et_remark;
    /**
     * Shared by both requests; it is created in onCreate so it already exists when init issues the
     * discount request from onCreateView.
     */
    private AsyncHttpClient asyncHttpClient;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // Timeout in milliseconds, so six seconds.
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootConfirmCustomOrderFragmentView = inflater.inflate(R.layout.fragment_confirm_custom_order, container, false);
        init(rootConfirmCustomOrderFragmentView, inflater);
        return rootConfirmCustomOrderFragmentView;
    }

    private void init(View rootConfirmCustomOrderFragmentView, LayoutInflater inflater) {
        ((TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_title)).setText("确认定制");
        // Supplies the user id sent with both requests, so its user must already be set.
        homeApplication = (HomeApplication) getActivity().getApplication();
        tempCustom = (TempCustom) getActivity().getIntent().getSerializableExtra("tempCustom");
        linear_menu = (LinearLayout) rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_menu);
        linear_pay_way = (LinearLayout) rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_pay_way);
        linear_red = (LinearLayout) rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_red);
        tv_commit = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_commit);
        tv_red_name = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_red_name);
        tv_receiver = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_receiver);
        tv_address = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_address);
        tv_mobile = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_mobile);
        tv_time = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_time);
        tv_business_name = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_business_name);
        tv_type = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_type);
        tv_price = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_price);
        tv_red_money = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_red_money);
        tv_all_price = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_all_price);
        tv_business_menoy = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_business_menoy);
        tv_red_select_name = (TextView) rootConfirmCustomOrderFragmentView.findViewById(R.id.tv_red_select_name);
        et_remark = (EditText) rootConfirmCustomOrderFragmentView.findViewById(R.id.et_remark);
        linear_menu.setOnClickListener(this);
        linear_pay_way.setOnClickListener(this);
        linear_red.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // The discount request is asynchronous, so setRed runs later and overwrites the total
        // first shown by setConfirmOrder.
        getDiscount();
        initDialog();
        setConfirmOrder(tempCustom, inflater);
    }

    private void initDialog() {
        specialEfficacyDialog = new SpecialEfficacyDialog(getActivity());
        specialEfficacyDialog.setCancelable(true);
        specialEfficacyDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code. Code 3 carries the chosen coupon
        // and requires a non-null data intent. Code 4 passes result 4 up to the host activity and
        // closes it.
        switch (resultCode) {
            case 3:
                red = (Red) data.getBundleExtra("INTENT_BUNDLE").getSerializable("red");
                setRed(red);
                break;
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * There are three outcomes. With no coupon or an unusable one, the label reads "no red packet
     * available" in grey and the amount row is hidden. A usable coupon with id 0 shows only its
     * name in grey. Any other usable coupon shows its name, price and type name and reveals the
     * amount row. In every case the total is recomputed afterwards.
     */
    private void setRed(Red red) {
        if (red == null) {
            tv_red_name.setText("暂无红包可用");
            tv_red_name.setTextColor(getResources().getColor(R.color.gray_font));
            rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.GONE);
        } else {
            if (red.isIsCanUse()) {
                if (red.getId() != 0) {
                    tv_red_name.setText(red.getCouponName());
                    tv_red_money.setText("¥ " + red.getPrice());
                    tv_red_select_name.setText(red.getTypeName());
                    tv_red_name.setTextColor(getResources().getColor(R.color.blackFont1));
                    rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.VISIBLE);
                } else {
                    tv_red_name.setText(red.getCouponName());
                    tv_red_name.setTextColor(getResources().getColor(R.color.gray_font));
                    rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.GONE);
                }
            } else {
                // Uses this.red because the parameter shadows the field; clearing it makes
                // getReadyMenoy and commitCustomOrder treat the order as having no coupon.
                this.red = null;
                tv_red_name.setText("暂无红包可用");
                tv_red_name.setTextColor(getResources().getColor(R.color.gray_font));
                rootConfirmCustomOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.GONE);
            }
        }
        getReadyMenoy();
    }

    /**
     * 获取红包优惠
     */

    private void getDiscount() {
        // A page index of 1 and a page size of 1 ask for a single entry; the server is given the
        // order subtotal and business id to filter by. The reply is handled in loadNet's
        // GetDiscountList branch.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        map.put("total", "" + tempCustom.getData().getTempOrderDetail().getSubtotal());//当前订单金额
        map.put("businessId", "" + tempCustom.getData().getTempOrderDetail().getBusinessId());//当前商家Id
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("appid", "1");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://server.example//api/Order/GetDiscountList", map);
    }

    /**
     * Submits the order by its code, sending the applied coupon's id or "0" when there is none.
     */
    private void commitCustomOrder(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", code);
        if (red != null) {
            map.put("couponRecordId", "" + red.getId());
        } else {
            map.put("couponRecordId", "0");
        }
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("appid", "1");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://server.example//api/CustomOrder/AddOrder", map);

    }

    @Override
    public void onClick(View v) {
        // Only the commit button and the coupon row act here; clicks on the menu and pay-way rows
        // reach this method but match no case.
        switch (v.getId()) {
            case R.id.tv_commit:
                commitCustomOrder(tempCustom.getData().getTempOrder().getCode());
                break;
            case R.id.linear_red:
                Intent intent2 = new Intent(getActivity(), ActToFragActivity.class);
                intent2.putExtra("fragtype", 'J');
                intent2.putExtra("from", "order");
                intent2.putExtra("price", "" + tempCustom.getData().getTempOrderDetail().getSubtotal());//订单总金额
                intent2.putExtra("businessID", "" + tempCustom.getData().getTempOrderDetail().getBusinessId());
                // The subtotal, business id and remark are passed to the coupon-selection screen.
                intent2.putExtra("remark", et_remark.getText().toString().trim());

                if (red != null) {
                    intent2.putExtra("redID", red.getId());
                } else {
                    // -1 marks "no coupon" so that it differs from a coupon whose id is 0.
                    intent2.putExtra("redID", -1);
                }
                // Started from the activity with request code 3; the chosen coupon returns through
                // onActivityResult with result code 3.
                getActivity().startActivityForResult(intent2, 3);
                break;
        }
    }

    /**
     * 获取实际支付金额
     */
    private void getReadyMenoy() {
        // Subtracts the coupon price from the subtotal, rounds half-up to two decimals and stores
        // the result as a float string. For example, a subtotal of 35.5 and a coupon price of 10
        // give 25.5, shown as "¥ 25.5"; a subtotal of 30 shows "¥ 30.0", because a float's text
        // drops trailing zeros.
        Double price;
        if (red != null) {
            price = (tempCustom.getData().getTempOrderDetail().getSubtotal() - Double.valueOf(red.getPrice()));
        } else {
            price = tempCustom.getData().getTempOrderDetail().getSubtotal();
        }
        // new BigDecimal(double) takes the exact binary value of the double, and only that value
        // is rounded.
        BigDecimal bigDecimal = new BigDecimal(price);
        float money = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//保留两位小数
        this.money = "" + money;
        tv_all_price.setText("¥ " + money);
    }

    /**
     * Fills in the receiver, address, phone, formatted creation date, taste and service fee. It
     * then appends exactly three rows, in order: the card title at ¥ 0.00, the menu at its price
     * and the box at its price, each with quantity 1.
     */
    private void setConfirmOrder(TempCustom tempCustom, LayoutInflater inflater) {
        tv_receiver.setText(tempCustom.getData().getTempOrder().getContact());
        tv_address.setText(tempCustom.getData().getTempOrder().getAddress());
        tv_mobile.setText(tempCustom.getData().getTempOrder().getReceivePhone());
        tv_time.setText(DateUtils.ChangeDateFormat2(tempCustom.getData().getTempOrder().getCreateDate()));
        tv_type.setText("口味：" + tempCustom.getData().getTempOrderDetail().getTaste());
        tv_business_menoy.setText("服务费：¥ " + tempCustom.getData().getTempOrderDetail().getCurrentServiceFee());
        for (int i = 0; i < 3; i++) {
            // Inflating with a null parent means the row root's layout attributes are not applied
            // when the row is added to linear_menu.
            View view = inflater.inflate(R.layout.item_custom_order_detail, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            switch (i) {
                case 0:
                    tv_name.setText(tempCustom.getData().getTempOrderDetail().getCurrentCardTitle());
                    tv_num.setText("X" + 1);
                    tv_price.setText("¥ 0.00");
                    break;
                case 1:
                    tv_name.setText(tempCustom.getData().getTempOrderDetail().getCurrentMenuName());
                    tv_num.setText("X" + 1);
                    tv_price.setText("¥ " + tempCustom.getData().getTempOrderDetail().getCurrentMenuPrice());
                    break;
                case 2:
                    tv_name.setText(tempCustom.getData().getTempOrderDetail().getCurrentBoxTitle());
                    tv_num.setText("X" + 1);
                    tv_price.setText("¥ " + tempCustom.getData().getTempOrderDetail().getCurrentBoxPrice());
                    break;
            }
            linear_menu.addView(view);
        }
        // Sets the subtotal on the field view, not on the per-row TextView created inside the
        // loop.
        this.tv_price.setText("¥ " + tempCustom.getData().getTempOrderDetail().getSubtotal());
        tv_business_name.setText(tempCustom.getData().getBusinessName());
        // Sets the initial total; red is normally still null at this point because the discount
        // reply has not yet been handled.
        getReadyMenoy();
    }

    /**
     * 访问网络
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        // The signature is the MD5 of the sorted parameter string plus a salt. It is added as
        // "sign" after hashing, so it is not part of the string that is signed. Every call is sent
        // as a GET.
        String sortedValue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(sortedValue + "YOUR_SIGN_SALT");//MD5加密字符串
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                // On failure, shows a toast with the raw response prefixed by "s:".
                ToastUtil.show(getActivity(), "s:" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("住家饭tag：" + responseString);
                ToastUtil.show(getActivity(), responseString);
                Log.v("http", "" + responseString);
                // A reply whose data is null is dropped with no message. A reply whose result flag
                // is false shows the server's message.
                BaseResult result = JSON.parseObject(responseString, BaseResult.class);
                if (result.getData() != null) {
                    if (result.isResult()) {

                        if (url.equals("http://server.example//api/Order/GetDiscountList")) {

                            try {
                                // The data is a JSON array string and only its first element is
                                // used as the coupon. An empty array throws JSONException, which
                                // is caught, so setRed is not called and the coupon label keeps
                                // its layout text.
                                JSONArray array = new JSONArray(result.getData());
                                red = JSON.parseObject(array.getString(0), Red.class);
                                setRed(red);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // On a successful add, opens the payment screen with request code 1. The
                        // bundle carries a CompleteOrder holding money and the order code,
                        // paySource "2" and where "confirmCustomOrder".
                        if (url.equals("http://server.example//api/CustomOrder/AddOrder")) {
                            Intent intent1 = new Intent(getActivity(), ActToFragActivity.class);
                            intent1.putExtra("fragtype", 'I');
                            Bundle bundle = new Bundle();
                            CompleteOrder completeOrder = new CompleteOrder();
                            completeOrder.setRealTotalPrice(money);
                            completeOrder.setCode(tempCustom.getData().getTempOrder().getCode());
                            bundle.putSerializable("complete", completeOrder);
                            bundle.putString("paySource", "2");
                            bundle.putString("where", "confirmCustomOrder");
                            intent1.putExtra("fragtype", 'I');
                            intent1.putExtra("INTENT_BUNDLE", bundle);
                            getActivity().startActivityForResult(intent1, 1);
                        }
                    } else {
                        ToastUtil.show(getActivity(), result.getMsg());
                    }
                }
            }

        });
    }
}

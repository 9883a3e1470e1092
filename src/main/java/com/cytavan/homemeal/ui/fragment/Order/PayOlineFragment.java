/*
 * Lets the user pay for one order through WeChat (payType 1) or Alipay (payType 2), then asks the
 * server whether the order is paid and closes or redirects the host activity. init reads the
 * order, paySource, where and position from the activity's intent bundle, and these fields steer
 * every later step. getPayment and Check_Pay both go through loadNet, whose single response
 * handler tells the two replies apart by comparing the request URL. A status check runs when a
 * "checkPay" broadcast arrives, or when mHandler receives an Alipay result. The receiver is
 * registered in init and removed in onDestroy.
 */
package com.cytavan.homemeal.ui.fragment.Order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.Constants;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.model.Order.pay.Alipay;
import com.cytavan.homemeal.model.Order.pay.WechatPay;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.AlipayUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.PayResult;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.utils.WechatPayUtils;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class PayOlineFragment extends Fragment implements View.OnClickListener {
    public static final char PayOlineFragmentTag = 'I';
    View rootPayOlineFragmentFragmentView;
    private LinearLayout linear_weixin,linear_zhifubao;
    private TextView tv_sure,tv_money;
    private HomeApplication homeApplication;
    private MaterialProgressDialog materialProgressDialog;
    /**
     * 1 selects WeChat and 2 selects Alipay, so pressing confirm without touching either row pays
     * through WeChat. onSuccess reads this field again to choose how to parse the prepay data.
     */
    private int payType = 1;
    private IWXAPI msgApi;
    private AsyncHttpClient asyncHttpClient;
    private CheckBox check_weixin,check_zhifubao;
    /**
     * Only assigned when where is "orderList", and only used in that case, where it goes back in
     * the result intent.
     */
    private int position;
    /**
     * paySource is forwarded to both server requests; where names the calling screen and picks the
     * navigation after a status check.
     */
    private String paySource,where;
    private CompleteOrder completeOrder;

    /**
     * Values of Message.what that mHandler handles; for SDK_PAY_FLAG, obj holds the raw Alipay
     * result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One client serves both the prepay request and the status check, each with a 6000 ms
        // timeout.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootPayOlineFragmentFragmentView = inflater.inflate(R.layout.fragment_pay_oline, container, false);
        init(rootPayOlineFragmentFragmentView, inflater);
        return rootPayOlineFragmentFragmentView;
    }

    /**
     * The activity's intent must carry a bundle "INTENT_BUNDLE" with "complete", "paySource" and
     * "where"; where must be non-null because equals is called on it here and after every
     * response.
     */
    private void init(View rootPayOlineFragmentFragmentView, LayoutInflater inflater) {
        ((TextView)rootPayOlineFragmentFragmentView.findViewById(R.id.tv_title)).setText("支付订单");
        homeApplication = (HomeApplication) getActivity().getApplication();
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // Any broadcast with action "checkPay" received by the activity starts a status check for
        // the current order.
        checkingBroadcastReceiver = new checkingBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("checkPay");
        getActivity().registerReceiver(checkingBroadcastReceiver,intentFilter);
        // The app id is registered with the WeChat API before any sendReq can use msgApi.
        msgApi= WXAPIFactory.createWXAPI(getActivity(), null);
        msgApi.registerApp(Constants.WeChatPayID);

        tv_money = (TextView) rootPayOlineFragmentFragmentView.findViewById(R.id.tv_money);
        tv_sure = (TextView) rootPayOlineFragmentFragmentView.findViewById(R.id.tv_sure);
        linear_weixin = (LinearLayout) rootPayOlineFragmentFragmentView.findViewById(R.id.linear_weixin);
        linear_zhifubao = (LinearLayout) rootPayOlineFragmentFragmentView.findViewById(R.id.linear_zhifubao);
        check_weixin = (CheckBox) rootPayOlineFragmentFragmentView.findViewById(R.id.check_weixin);
        check_zhifubao = (CheckBox) rootPayOlineFragmentFragmentView.findViewById(R.id.check_zhifubao);
        tv_sure.setOnClickListener(this);
        linear_weixin.setOnClickListener(this);
        linear_zhifubao.setOnClickListener(this);

        Bundle bundle = getActivity().getIntent().getBundleExtra("INTENT_BUNDLE");
        completeOrder = (CompleteOrder) bundle.getSerializable("complete");
        paySource = bundle.getString("paySource");
        where = bundle.getString("where");
        if (where.equals("orderList")){
            position = bundle.getInt("position");
        }
        // Shows the order's real total, for example "实付款：¥ 25.0" when getRealTotalPrice gives
        // 25.0.
        tv_money.setText("实付款：¥ " + completeOrder.getRealTotalPrice());
    }

    private checkingBroadcastReceiver checkingBroadcastReceiver;
    /**
     * Ignores the intent's extras and always checks the order held in completeOrder.
     */
    private class checkingBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Check_Pay(completeOrder.getCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init so the activity stops delivering "checkPay" to this
        // fragment.
        if (checkingBroadcastReceiver!=null){
            getActivity().unregisterReceiver(checkingBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // For WeChat, the dialog is dismissed with a suggestion to use Alipay when the app
                // is missing or too old for payment requests.
                if (payType == 1){
                    materialProgressDialog.setMessage("正在调起微信支付");
                    materialProgressDialog.show();
                    if (!isWXAppInstalledAndSupported()){
                        materialProgressDialog.dismiss();
                        ToastUtil.show(getActivity(),"您还没有安装微信，推荐使用支付宝支付~");
                    }
                }
                if (payType == 2){
                    materialProgressDialog.setMessage("正在调起支付宝支付");
                    materialProgressDialog.show();
                }
                // The prepay request is built from the current payType; its reply arrives in
                // loadNet's onSuccess.
                getPayment(completeOrder.getCode(),payType);
                break;
            case R.id.linear_weixin:
                // The two rows act as a radio group: checking one unchecks the other, animates the
                // chosen box and updates payType.
                check_weixin.setChecked(true);
                check_zhifubao.setChecked(false);
                SpringUtils.getSpring(check_weixin);
                payType = 1;
                break;
            case R.id.linear_zhifubao:
                check_zhifubao.setChecked(true);
                check_weixin.setChecked(false);
                SpringUtils.getSpring(check_zhifubao);
                payType = 2;
                break;
        }
    }

    /**
     *  获取预支付信息
     * @param orderCode
     * @param payType
     */
    private void getPayment(String orderCode,int payType) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("orderCode", orderCode);
        map.put("payType", "" + payType);
        // Only WeChat requests carry the phone's IP; Alipay requests omit the key altogether.
        if (payType == 1){
            map.put("ip", WechatPayUtils.getPhoneIp());
        }
        map.put("paySource",paySource);
        map.put("appid","1");
        map.put("userId","" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        // This URL must match the string compared in onSuccess exactly, or the reply is routed to
        // no branch.
        loadNet(asyncHttpClient,"http://api.homemeal.example//api/Payment/Index",map);
    }

    /**
     *  查询支付结果
     * @param orderCode
     */
    private void Check_Pay(String orderCode) {
        Map<String,String> map= new HashMap<String, String>();
        map.put("orderCode",orderCode);
        // Unlike getPayment, the value is concatenated with "", so a null paySource is sent as the
        // text "null".
        map.put("paySource", "" + paySource);
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient,"http://api.homemeal.example//api/Order/CheckOrderSuccess",map);
    }

    /**
     * Builds the signature, sends a GET and routes the reply; the map must stay unchanged after
     * signing, because the parameters are built from it.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient,final String url,Map<String,String> map){
        //根据map，生成MD5加密sign
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");

        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        // Logs the full query, sign included.
        Log.v("住家饭tag", url + "?" + params.toString());

        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                System.out.println("住家饭tag：" + s);
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                System.out.println("住家饭tag：" + s);
                Log.v("http", "" + s);
                // When data is null, neither branch below runs, so no navigation, toast or
                // dismissal follows.
                BaseResult baseResult = JSON.parseObject(s, BaseResult.class);
                if (baseResult.getData() != null){
                    if (baseResult.isResult()){
                        // A successful prepay reply is handed to the SDK of the selected channel.
                        if (url.equals("http://api.homemeal.example//api/Payment/Index")){
                            if (payType==1){
                                // Each field of the server's reply is copied one to one into the
                                // WeChat request.
                                WechatPay wechatPay = JSON.parseObject(baseResult.getData(),WechatPay.class);
                                PayReq request = new PayReq();
                                request.appId = wechatPay.getAppid();//微信开放平台审核通过的应用APPID
                                request.partnerId = wechatPay.getPartnerid();     //负责发起订单商家id
                                request.prepayId = wechatPay.getPrepayid();       //微信返回的支付交易会话ID
                                request.packageValue = wechatPay.getPackage();    // 根据财付通文档填写的数据和签名
                                request.nonceStr = wechatPay.getNoncestr();        //随机字符串，不长于32位，推荐随机数生成算法
                                request.timeStamp = wechatPay.getTimestamp();    //时间戳，请见接口规则-参数规定
                                request.sign = wechatPay.getSign();                 //商家根据文档填写的参数和密钥自行生成签名串
                                // No result is read here; the order is checked later, when a
                                // "checkPay" broadcast arrives.
                                msgApi.sendReq(request);
                            }else if (payType == 2){
                                final Alipay alipay = JSON.parseObject(baseResult.getData(),Alipay.class);
                                // mHandler is passed along; its SDK_PAY_FLAG case handles the
                                // Alipay result string.
                                AlipayUtils.toAlipay(alipay,getActivity(),mHandler);
                            }
                        }
                        // Paid order: "orderList" returns result code 8 with the list position;
                        // "confirmCustomOrder" returns 4 and opens ActToFragActivity with fragtype
                        // 'c'; "confirmOrder" broadcasts "changeSelect" with select 2, then
                        // returns 4.
                        if (url.equals("http://api.homemeal.example//api/Order/CheckOrderSuccess")){
                            if (where.equals("orderList")){
                                Intent intent = new Intent();
                                intent.putExtra("position",position);
                                getActivity().setResult(8,intent);
                                getActivity().finish();
                            }
                            if (where.equals("confirmCustomOrder")){
                                getActivity().setResult(4);
                                getActivity().finish();
                                // The new activity is started after finish() is called on the
                                // host; the fragment's own startActivity still launches it.
                                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                                intent.putExtra("fragtype", 'c');
                                startActivity(intent);
                            }
                            if (where.equals("confirmOrder")){
                                Intent intent1 = new Intent("changeSelect");
                                intent1.putExtra("select",2);
                                getActivity().sendBroadcast(intent1);
                                getActivity().setResult(4);
                                getActivity().finish();
                            }
                        }
                    }else{
                        // Unpaid order: "orderList" just closes, while both confirm screens return
                        // 4 and reopen ActToFragActivity with the order code, using fragtype 'f'
                        // or 'A'.
                        if (url.equals("http://api.homemeal.example//api/Order/CheckOrderSuccess")){
                            if (where.equals("orderList")){
                                getActivity().finish();
                            }
                            if (where.equals("confirmCustomOrder")){
                                getActivity().setResult(4);
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                                intent.putExtra("fragtype", 'f');
                                intent.putExtra("orderCode", completeOrder.getCode());
                                startActivityForResult(intent,1);
                            }
                            if (where.equals("confirmOrder")){
                                getActivity().setResult(4);
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                                intent.putExtra("fragtype", 'A');
                                intent.putExtra("orderCode", completeOrder.getCode());
                                getActivity().startActivityForResult(intent,1);
                            }
                        }
                        // Runs for any false result, including a rejected prepay request, and
                        // shows the server's message.
                        ToastUtil.show(getActivity(),baseResult.getMsg());
                        materialProgressDialog.dismiss();
                    }
                }
            }
        });

    }

    private boolean isWXAppInstalledAndSupported() {
        // Both conditions must hold: WeChat installed and recent enough to support the payment
        // API.
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment, so messages are handled on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string into its status code and its result
                    // text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Three cases follow. "9000" shows success and checks the server. "8000" only
                    // reports pending, with no check. Any other code shows failure but still
                    // checks, so the server's answer decides the navigation.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        materialProgressDialog.dismiss();
                        Check_Pay(completeOrder.getCode());
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            materialProgressDialog.dismiss();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            materialProgressDialog.dismiss();
                            Check_Pay(completeOrder.getCode());
                        }
                    }
                    break;
                }
                // Shows whatever obj holds, for example "检查结果为：true" for a Boolean true.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

}

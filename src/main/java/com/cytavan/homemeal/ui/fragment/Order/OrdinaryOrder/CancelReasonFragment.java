/*
 * Shows the server's list of reasons for cancelling an order, lets the user pick one or type their
 * own, and submits the choice as an order status change. init reads the order code from the
 * hosting activity's intent, wires up the list and buttons, and immediately requests the reasons.
 * Both requests go through loadNet, which signs the parameters and routes each response by its
 * URL. The chosen reason lives in the reason field: list taps set it, choosing the free-text row
 * clears it, and the commit button reads it. A successful update sets result code 1 on the
 * activity and finishes it.
 */
package com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder.ReasonAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.NoScrollListView;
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
 * 取消理由
 */
public class CancelReasonFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final char CancelReasonFragmentTag = 'o';
    View rootCancelReasonFragmentView;
    private TextView tv_commit;
    private NoScrollListView noscroll_list;
    private EditText et_qita;
    private CheckBox check_qita;
    private LinearLayout linear_qita;
    /**
     * Holds the reason strings appended by the reason request; the adapter is built over this list
     * and refreshed with it after each load.
     */
    private List<String> list;
    private ReasonAdapter reasonAdapter;
    /**
     * Reason picked from the list. When it is null or empty, the text typed in et_qita is used at
     * commit.
     */
    private String reason;
    private String orderCode;

    private AsyncHttpClient asyncHttpClient;
    private HomeApplication homeApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is 6000 ms. The client is created here because init, called from
        // onCreateView, already sends a request through it.
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootCancelReasonFragmentView = inflater.inflate(R.layout.fragment_cancel_reason, container, false);
        init(rootCancelReasonFragmentView, inflater);
        return rootCancelReasonFragmentView;
    }

    private void init(View rootCancelReasonFragmentView, LayoutInflater inflater) {
        ((TextView) rootCancelReasonFragmentView.findViewById(R.id.tv_title)).setText("取消理由");
        homeApplication = (HomeApplication) getActivity().getApplication();
        // Read from the activity's intent rather than fragment arguments, and sent unchanged with
        // the status update.
        orderCode = getActivity().getIntent().getStringExtra("orderCode");
        noscroll_list = (NoScrollListView) rootCancelReasonFragmentView.findViewById(R.id.noscroll_list);
        linear_qita = (LinearLayout) rootCancelReasonFragmentView.findViewById(R.id.linear_qita);
        check_qita = (CheckBox) rootCancelReasonFragmentView.findViewById(R.id.check_qita);
        et_qita = (EditText) rootCancelReasonFragmentView.findViewById(R.id.et_qita);
        tv_commit = (TextView) rootCancelReasonFragmentView.findViewById(R.id.tv_commit);
        list = new ArrayList<>();
        reasonAdapter = new ReasonAdapter(list, inflater);
        noscroll_list.setAdapter(reasonAdapter);
        noscroll_list.setOnItemClickListener(this);
        linear_qita.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // Sent last, after the adapter and listeners exist, because the response appends to list
        // and refreshes reasonAdapter.
        getReason();
    }

    //得到原因列表
    private void getReason() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.server.example//api/Order/GetBackOrderReason", map, -1);

    }

    //修改订单状态
    private void updateOrderStatus(String ordercode, int orderStatus, String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("reason", reason);
        map.put("orderCode", ordercode);
        map.put("orderStatus", orderStatus + "");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.server.example//api/Order/UpdateOrder", map, orderStatus);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, int type) {
        // The parameter map is turned into one string by MapSortUtril and the fixed key is
        // appended. The MD5 of that becomes the sign parameter, which is added after the map so it
        // is not itself part of the signed text.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_KEY_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                // A response is acted on only when data is non-null and result is true; in every
                // other case the server's msg is shown as a toast.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null)
                    if (baseResult.isResult()) {
                        if (url.equals("http://api.server.example//api/Order/GetBackOrderReason")) {
                            try {
                                // Data must be a JSON array of strings, and each one is appended
                                // to whatever list already holds. A JSONException is only logged
                                // and skips updateList, so rows added before the failure are not
                                // shown.
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                for (int i = 0; i < jsonArray.length(); i++)
                                    list.add(jsonArray.getString(i));
                                reasonAdapter.updateList(CancelReasonFragment.this.list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        if (url.equals("http://api.server.example//api/Order/UpdateOrder")) {
                            // Result code 1 tells the calling activity that the order was updated.
                            getActivity().setResult(1);
                            getActivity().finish();

                        }
                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                else
                    ToastUtil.show(getActivity(), baseResult.getMsg());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setSeletion returns the text of the tapped row, which becomes the chosen reason. The
        // free-text option is then unchecked, made unfocusable and emptied, so only one source of
        // reason is active.
        reason = reasonAdapter.setSeletion(position);
        check_qita.setChecked(false);
        et_qita.setFocusable(false);
        et_qita.setFocusableInTouchMode(false);
        et_qita.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_qita:
                // Choosing the free-text row checks it and lets the text field take focus. It also
                // passes -1 to the adapter and empties reason, so that commit falls back to the
                // typed text.
                check_qita.setChecked(true);
                SpringUtils.getSpring(check_qita);
                et_qita.setFocusable(true);
                et_qita.setFocusableInTouchMode(true);
                reasonAdapter.setSeletion(-1);
                reason = "";
                break;
            case R.id.tv_commit:
                // A reason from the list wins; the trimmed typed text is used only when none is
                // chosen. For example, with no row tapped and the text "  late  ", "late" is sent.
                // Blank text shows a toast and sends nothing.
                if (reason == null || reason.equals(""))
                    if (et_qita.getText().toString().trim().equals("")) {
                        ToastUtil.show(getActivity(), "请填写您的原因");
                        break;
                    } else
                        reason = et_qita.getText().toString().trim();
                // Status -7 is sent, together with the reason, on every commit that reaches this
                // line.
                updateOrderStatus(orderCode, -7, reason);
                break;
        }
    }
}

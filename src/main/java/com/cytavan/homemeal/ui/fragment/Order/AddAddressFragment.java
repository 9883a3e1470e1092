/*
 * Lets the user add or edit a delivery address and saves it through a signed HTTP GET. init
 * pre-fills the form from an Address in the launching intent's bundle when "type" is not 0.
 * Picking a region opens LocationActivity, and onActivityResult stores the chosen LocationHis that
 * onClick later reads. Saving checks the fields, then SaveAddress builds the parameters and
 * loadNet signs and sends them. On a successful save the host activity gets result code 1 and
 * finishes.
 */
package com.cytavan.homemeal.ui.fragment.Order;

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
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.model.Mine.Address;
import com.cytavan.homemeal.ui.activity.Location.LocationActivity;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AddAddressFragment extends Fragment implements View.OnClickListener {

    public static final char AddAddressFragmentTag = 'G';
    private EditText et_name, et_mobile, et_address;
    private LocationHis listLocation;
    /**
     * Only written in onActivityResult: PcaAddress is the region text shown in selet_location, and
     * DtlAddress is the detail text copied into et_address.
     */
    private String PcaAddress = "", DtlAddress = "";
    private LinearLayout btn_right;
    private HomeApplication homeApplication;
    /**
     * Read from the launching intent, with -1 when the extra is absent, and later sent as the "id"
     * parameter of the save request.
     */
    private int type;
    private Address address;
    private AsyncHttpClient asyncHttpClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // loopj takes milliseconds, so requests time out after 6 seconds.
        asyncHttpClient.setTimeout(6000);
    }

    View rootAddAddressFragmentView;
    TextView selet_location;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootAddAddressFragmentView = inflater.inflate(R.layout.fragment_add_address, container, false);
        init(rootAddAddressFragmentView, inflater);
        return rootAddAddressFragmentView;
    }

    private void init(View rootAddAddressFragmentView, LayoutInflater inflater) {

        homeApplication = (HomeApplication) getActivity().getApplication();
        btn_right = (LinearLayout) rootAddAddressFragmentView.findViewById(R.id.btn_right);

        et_name = (EditText) rootAddAddressFragmentView.findViewById(R.id.et_name);
        et_mobile = (EditText) rootAddAddressFragmentView.findViewById(R.id.et_mobile);
        et_address = (EditText) rootAddAddressFragmentView.findViewById(R.id.et_address);

        TextView tv_title = (TextView) rootAddAddressFragmentView.findViewById(R.id.tv_title);
        tv_title.setText("新增配送地址");
        selet_location = (TextView) rootAddAddressFragmentView.findViewById(R.id.selet_location);
        selet_location.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        // Any type other than 0, including the default -1, tries to pre-fill the form from a
        // serialized Address in the "INTENT_BUNDLE" extra.
        type = getActivity().getIntent().getIntExtra("type", -1);
        if (type != 0) {
            Bundle bundle = getActivity().getIntent().getBundleExtra("INTENT_BUNDLE");
            if (bundle != null) {
                address = (Address) bundle.getSerializable("address");
            }

            if (address != null) {
                et_name.setText(address.getReceiver());
                et_mobile.setText(address.getMobilePhone());
                et_address.setText(address.getAddress());
                selet_location.setText(address.getProvince() + address.getCity() + address.getArea());
                // Rebuilding listLocation from the stored address lets the region check in onClick
                // pass without reopening the picker. Only province, city and area are copied here,
                // not coordinates.
                listLocation = new LocationHis();
                listLocation.setProvincename(address.getProvince());
                listLocation.setCityname(address.getCity());
                listLocation.setAdname(address.getArea());
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String addr = et_address.getText().toString().trim();
                // The checks run in a fixed order, and only the first empty field gets a toast, so
                // at most one message is shown per tap.
                if (name.equals("")) {
                    ToastUtil.show(getActivity(), "请填写收货人姓名");
                } else if (mobile.equals("")) {
                    ToastUtil.show(getActivity(), "请填写收货人电话");
                } else if (listLocation == null) {
                    ToastUtil.show(getActivity(), "请选择所在地区");
                } else if (addr.equals("")) {
                    ToastUtil.show(getActivity(), "请填写收货人详细地址");
                } else {
                    String province = listLocation.getProvincename();
                    // Municipalities use the province name as the city name
                    String city = (province.equals("北京市") || province.equals("天津市") || province.equals("重庆市") || province.equals("上海市")) ? province : listLocation.getCityname();
                    // type becomes the id string, so type 5 sends "5" and the default -1 sends
                    // "-1". Longitude and latitude come straight from the selected LocationHis.
                    SaveAddress(type + "", name, province, city, listLocation.getAdname(), addr, mobile, listLocation.getAddress_longitude(), listLocation.getAddress_latitude());
                }

                break;
            case R.id.selet_location:
                Intent i = new Intent(getActivity(), LocationActivity.class);
                this.startActivityForResult(i, 3001);
                break;
        }
    }

    /**
     * Maps the form values onto the server's parameter names. Each saved address is marked
     * isDefault "true", and the fixed appid and requestid are sent every time.
     */
    private void SaveAddress(String id, String name, String region, String city, String area, String address, String mobile, String lon, String lat) {

//        参数：id,receiver,province,city,area,isDefault,address,mobilePhone,lon,lat
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("receiver", name);
        params.put("province", region);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("mobilePhone", mobile);
        params.put("isDefault", "true");
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("appid", "1");
        // The user id comes from the user object held by the application.
        params.put("userId", "" + homeApplication.user.getUserId());
        params.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.example//api/User/SaveMyAddress", params);

    }

    /**
     * The signature is computed before "sign" is added, so the sign value itself is never part of
     * the signed text.
     */
    private void loadNet(final AsyncHttpClient asyncHttpClient, final String url, Map<String, String> params) {
        // The parameters are flattened in the order MapSortUtril defines. The signature only
        // matches if both sides build the same string.
        String MapSort = MapSortUtril.MapSortToString(params);
        String sign = MD5Utils.encryptMD5(MapSort + "SIGN_KEY_PLACEHOLDER");
        RequestParams requestParams = new RequestParams(params);
        requestParams.put("sign", sign);

        Log.v("住家饭tag", url + "?" + requestParams.toString());
        // Every parameter, including the signature, goes into the query string of a GET request.
        asyncHttpClient.get(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request is only printed to standard output, and the form stays open
                // with no message to the user.
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // A response whose data is null is ignored, even when it carries a message.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // Only a successful save closes the screen. Result code 1 tells the
                        // calling activity that an address was stored.
                        if (url.equals("http://api.example//api/User/SaveMyAddress")) {
                            getActivity().setResult(1);
                            getActivity().finish();
                        }
                    } else {
                        // When the server reports failure, its own message is shown as a toast.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 matches the request code used when opening LocationActivity. Only result code 3002
        // is handled, so backing out of the picker leaves the current region unchanged.
        if (requestCode == 3001 && resultCode == 3002) {
            data.getIntExtra("position", -1);
            listLocation = (LocationHis) data.getSerializableExtra("address");
            if (listLocation.getProvincename().equals("北京市") || listLocation.getProvincename().equals("天津市") || listLocation.getProvincename().equals("重庆市") || listLocation.getProvincename().equals("上海市")) {
                // For the four municipalities the province name stands in for the city, so a pick
                // with province P and area A displays "PPA".
                PcaAddress = listLocation.getProvincename() + listLocation.getProvincename() + listLocation.getAdname();
            } else {
                PcaAddress = listLocation.getProvincename() + listLocation.getCityname() + listLocation.getAdname();
            }
            // The picker's address string replaces whatever detail address was typed before.
            DtlAddress = data.getStringExtra("addressString");
            selet_location.setText(PcaAddress);
            et_address.setText(DtlAddress);
        }
    }
}

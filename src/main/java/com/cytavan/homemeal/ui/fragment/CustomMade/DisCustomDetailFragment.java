/*
 * Shows the detail page of one custom menu and lets the user choose it. The menu id comes from the
 * host activity's intent, and onCreateView requests the menu detail for it. The response feeds
 * both the header image carousel and the list adapter. The select button either opens another
 * screen when no user is logged in, or sends a signed "choose" request. That request's reply opens
 * the next screen with the temporary order code; a result code of 4 coming back from that screen
 * finishes the host activity.
 */
package com.cytavan.homemeal.ui.fragment.CustomMade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.viewflow.CircleFlowIndicator;
import com.cytavan.WidgetWarehouse.viewflow.MyViewFlow;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.DiscustomDetail;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.DisProductDetailAdapter;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter.ProductHeadViewAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class DisCustomDetailFragment extends Fragment implements View.OnClickListener {

    public static final char DisCustomProductDetailFrag = 'm';

    private View rootView;
    private ImageView shoucang;
    private DiscustomDetail discustomDetail;
    private ListView listview;
    private DisProductDetailAdapter adapter;
    private View headerView;
    private String[] headStr;
    private MyViewFlow viewflowCommAdv;
    private CircleFlowIndicator indicCommAdv;
    private TextView select_button;
    private HomeApplication myapp;
    /**
     * -11 is the default used when the intent carries no "MenuID", and it means no request is
     * sent.
     */
    private int MenuID;
    private AsyncHttpClient asyncHttpClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
        myapp = (HomeApplication) getActivity().getApplication();
        // Depends on the hosting activity's intent, not on fragment arguments.
        MenuID = getActivity().getIntent().getIntExtra("MenuID", -11);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discustom_product_detail, null);
        findviewByID(rootView);
        // Without a user, the userId parameter is sent as an empty string.
        if (MenuID != -11) {
            //网络请求
            if (myapp.user == null) {
                loadMapAPI("", "" + MenuID);
            } else {
                loadMapAPI("" + myapp.user.getUserId(), "" + MenuID);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 was started from this fragment, so its result lands here; result code 4
        // is passed on to the host activity, which then closes, so the exit travels back down the
        // chain of screens.
        switch (resultCode) {
            case 4://退出
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }


    private void findviewByID(View rootView) {
        listview = (ListView) rootView.findViewById(R.id.productListview);
        shoucang = (ImageView) rootView.findViewById(R.id.shoucang);
        shoucang.setVisibility(View.INVISIBLE);
        // The header is inflated separately and only attached to the list in setAdapter.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_headview, null);
        viewflowCommAdv = (MyViewFlow) headerView.findViewById(R.id.viewflowCommAdv);
        select_button = (TextView) rootView.findViewById(R.id.select_button);
        indicCommAdv = (CircleFlowIndicator) headerView.findViewById(R.id.indicCommAdv);
        select_button.setOnClickListener(this);

    }


    private void setAdapter() {
        // Created only once: a later detail response updates discustomDetail but not the existing
        // adapter.
        if (adapter == null) {
            adapter = new DisProductDetailAdapter(getActivity(), discustomDetail);
            listview.setAdapter(adapter);
            listview.addHeaderView(headerView);
        }

    }


    /**
     * home页面滚动条优化，头部查看详情
     */
    private void viewFlow() {
        // The timer is stopped before the adapter is swapped and restarted after the new indicator
        // and settings are applied.
        viewflowCommAdv.stopAutoFlowTimer();
        ProductHeadViewAdapter HeadAdapter = new ProductHeadViewAdapter(getActivity(), headStr);
        viewflowCommAdv.setAdapter(HeadAdapter);

        viewflowCommAdv.setFlowIndicator(indicCommAdv);
        viewflowCommAdv.setTimeSpan(3000);
        // The side buffer equals the number of images, for example 3 for three image entries.
        viewflowCommAdv.setSideBuffer(headStr.length);
        viewflowCommAdv.setSelection(3000);
        viewflowCommAdv.startAutoFlowTimer();
    }


    /**************************网路请求处理***************************/

    /**
     * 菜单详情
     *
     * @param userid
     */
    private void loadMapAPI(String userid, String menuId) {
        // Every request carries appid, userId, requestid and menuId; loadNet adds the sign on top.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("menuId", menuId);
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api/CustomOrder/GetCustomMenuDto", map, 0);
    }

    /**
     * 选择菜单
     *
     * @param userid
     */
    private void loadMapAPISelect(String userid, String menuId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("menuId", menuId);
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api/CustomOrder/ChooseCustomMenu", map, 0);
    }

    /**
     * 设置网路请求
     *
     * @param map
     * @param i
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, int i) {
        //按参数排序后加密钥计算签名
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // The fragment may have been detached while the request was running; the parsers
                // below need the activity.
                if (getActivity() == null) return;
                System.out.println("住家饭" + result);
                //自己设置接受
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult != null && baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // Two independent checks: a URL matches at most one of them.
                        if (url.equals("http://admin2.homemeal.example//api/CustomOrder/GetCustomMenuDto")) {
                            System.out.println("住家饭" + result);
                            SerializeJSON(result);
                        }
                        if (url.equals("http://admin2.homemeal.example//api/CustomOrder/ChooseCustomMenu")) {
                            SerializeJSONSelect(result);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置Json解析
     *
     * @param result
     */
    private void SerializeJSON(String result) {
        discustomDetail = JSON.parseObject(result, DiscustomDetail.class);
        if (discustomDetail != null) {
            // The pattern "\\," splits on each comma, so "a.jpg,b.jpg" gives two entries. An empty
            // string still gives one empty entry, so the length check passes.
            headStr = discustomDetail.getData().getMenuImages().split("\\,");
            if (headStr.length > 0) {
                viewFlow();
                setAdapter();
            }

        }
    }

    /**
     * 设置Json解析
     *
     * @param result
     */
    private void SerializeJSONSelect(String result) {
        TempCustom tempCustom = JSON.parseObject(result, TempCustom.class);
        if (tempCustom != null) {
            // The temporary order's code is passed as "OrderCode", together with "isDistype" set
            // to true. Request code 2 links the reply to onActivityResult above.
            startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'n').putExtra("OrderCode", tempCustom.getData().getTempOrder().getCode()).putExtra("isDistype", true), 2);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_button:
                // Choosing needs a user id; without a logged-in user, ActToFragActivity is opened
                // with fragtype 'B' and no request is sent.
                if (myapp.user == null) {
                    //跳转到登陆
                    startActivity(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'B'));
                } else {
                    loadMapAPISelect("" + myapp.user.getUserId(), "" + MenuID);
                }
                break;
        }
    }
}

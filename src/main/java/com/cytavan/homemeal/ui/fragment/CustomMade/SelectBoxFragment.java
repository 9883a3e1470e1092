package com.cytavan.homemeal.ui.fragment.CustomMade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.popWindow.MenuListPopWindow;
import com.cytavan.WidgetWarehouse.viewpage.ClipViewPager;
import com.cytavan.WidgetWarehouse.viewpage.ScalePageTransformer;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.BoxResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.SelectBoxAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 选择餐盒：选中的餐盒保存到临时订单（currentBox*），下一步选时间
 */
public class SelectBoxFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final char SelectBoxFrag = 'b';
    private View SelectBoxView;
    private Button selectcardButton, saveButton;
    private ClipViewPager mViewPager;
    private SelectBoxAdapter mPagerAdapter;
    private CirclePageIndicator circleIndicator;
    /**
     * Page i of the pager is listData.get(i). onPageSelected relies on that to turn a position
     * into a box id.
     */
    private List<BoxResult.Boxinfo> listData = new ArrayList<BoxResult.Boxinfo>();
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    private String Ordercode = "";
    /**
     * Stays empty until the box list loads. onClick refuses to send while it is empty.
     */
    private String boxId = "";
    private boolean isTrans = false;
    private HomeApplication myapp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapp = (HomeApplication) getActivity().getApplication();
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is 6000 ms, six seconds.
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        Ordercode = getActivity().getIntent().getStringExtra("OrderCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SelectBoxView = inflater.inflate(R.layout.fragment_selectbox, container, false);
        mViewPager = (ClipViewPager) SelectBoxView.findViewById(R.id.viewpager);
        selectcardButton = (Button) SelectBoxView.findViewById(R.id.selectcardButton);
        saveButton = (Button) SelectBoxView.findViewById(R.id.saveButton);
        circleIndicator = (CirclePageIndicator) SelectBoxView.findViewById(R.id.indicator);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        setTitle(SelectBoxView);
        // The list is requested each time the view is created. SerializeJSON appends with addAll,
        // so a second load adds to the entries already there.
        loadMapAPI("" + myapp.user.getUserId());
        return SelectBoxView;
    }

    private void setTitle(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择餐盒");
        final LinearLayout btn_right = (LinearLayout) view.findViewById(R.id.btn_right);
        ((ImageView) view.findViewById(R.id.btn_right_image)).setImageResource(R.mipmap.ic_more_black);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<String> customselect = Arrays.asList(getResources().getStringArray(R.array.customselect));
                final MenuListPopWindow menuWindow = new MenuListPopWindow(getActivity(), customselect);
                menuWindow.showAtLocation(getActivity().findViewById(R.id.btn_right), Gravity.RIGHT | Gravity.TOP, 30, btn_right.getHeight() - 20);
                menuWindow.setOnItemClick(new MenuListPopWindow.MenuListClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        ToastUtil.show(getActivity(), customselect.get(position));
                        menuWindow.dismiss();
                        getActivity().setResult(4);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Runs only after a non-empty list arrives. The buttons get their listeners here, so until
     * then taps do nothing.
     */
    private void setData() {
        mPagerAdapter = new SelectBoxAdapter(getActivity(), listData);
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the box count, so every page stays built. The list is never empty at
        // this point.
        mViewPager.setOffscreenPageLimit(listData.size());
        // The listener is added on each call to setData.
        mViewPager.addOnPageChangeListener(this);
        circleIndicator.setViewPager(mViewPager);
        circleIndicator.setSnap(true);
        selectcardButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // boxId is filled with the first box as soon as the list loads.
        if (TextUtils.isEmpty(boxId)) {
            ToastUtil.show(getActivity(), "请选择餐盒");
            return;
        }
        switch (view.getId()) {
            case R.id.saveButton:
                // As in the card step, both buttons send the same request. isTrans alone decides
                // whether the reply moves on.
                isTrans = false;
                loadMapAPINext("" + myapp.user.getUserId(), Ordercode, boxId);
                break;
            case R.id.selectcardButton:
                isTrans = true;
                loadMapAPINext("" + myapp.user.getUserId(), Ordercode, boxId);
                break;
        }
    }

    private void loadMapAPI(String userid) {
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // appid and requestid are the same for every request.
        map.put("appid", 1 + "");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://backend.example//api/CustomOrder/GetBoxList", map);
    }

    private void loadMapAPINext(String userid, String code, String boxId) {
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", 1 + "");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("code", code);
        map.put("boxId", boxId);
        loadNet(asyncHttpClient, "http://backend.example//api/CustomOrder/CustomOrderChooseBox", map);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, final Map<String, String> map) {
        // Signed the same way as the card step: the sorted map plus the fixed salt goes through
        // MD5 and is sent as "sign". Only entries in map are covered.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url);
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Replies that come after the fragment is detached are dropped.
                if (getActivity() == null) return;
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                if (getActivity() == null) return;
                materialProgressDialog.dismiss();
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Failed results show nothing here, unlike the card step, which shows msg.
                if (baseResult != null && baseResult.getData() != null && baseResult.isResult()) {
                    // Replies are routed by comparing the url. These strings must stay identical
                    // to those passed in by loadMapAPI and loadMapAPINext.
                    if (url.equals("http://backend.example//api/CustomOrder/GetBoxList")) {
                        SerializeJSON(result);
                    } else if (url.equals("http://backend.example//api/CustomOrder/CustomOrderChooseBox")) {
                        SerializeJSONAndSelect(result);
                    }
                }
            }
        });
    }

    private void SerializeJSON(String result) {
        BoxResult boxResult = JSON.parseObject(result, BoxResult.class);
        // A null or empty list leaves the pager without an adapter and boxId empty.
        if (boxResult.getData() != null && !boxResult.getData().isEmpty()) {
            listData.addAll(boxResult.getData());
            // The first box is the default because the pager opens on page 0 and onPageSelected
            // does not fire for it.
            boxId = "" + listData.get(0).getId();
            setData();
        }
    }

    private void SerializeJSONAndSelect(String result) {
        TempCustom ts = JSON.parseObject(result, TempCustom.class);
        if (isTrans) {
            // Always opens fragtype 'Z' with request code 2. No isDistype flag is passed along.
            startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'Z')
                    .putExtra("OrderCode", ts.getData().getTempOrder().getCode()), 2);
        } else {
            ToastUtil.show(getActivity(), "保存成功");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes listData directly, so the adapter must show the same list in the same
        // order.
        boxId = "" + listData.get(position).getId();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Loads the custom menus for the user's area and shows each one as a scaled page with a circle
 * indicator. It tracks the id of the menu on screen and a taste string kept separately for each
 * page. Without a logged-in user it shows a toast, launches ActToFragActivity with fragtype 'B',
 * and finishes without making a request. Otherwise the area comes from the cached location's
 * adname, falling back to "天河区", and is sent with customType "2" through loadNet. loadNet signs
 * the parameters with an MD5 digest and hands successful replies to SerializeJSON. tastelist is
 * kept in step with listData, so SetTaste and onPageSelected read and write the same slot for the
 * current page.
 */
package com.cytavan.homemeal.ui.fragment.CustomMade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.viewpage.ClipViewPager;
import com.cytavan.WidgetWarehouse.viewpage.ScalePageTransformer;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.DishResult;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.DiscoveryCustomizationAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class DiscoveryCustomizationFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Char of the same kind as the "fragtype" extras passed to ActToFragActivity.
     */
    public static final char DiscoveryCustomizationFrag = 'l';
    private View rootView;
    private ClipViewPager mViewPager;
    private DiscoveryCustomizationAdapter mPagerAdapter;
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    private HomeApplication myapp;
    /**
     * Taste of the page currently shown. It is copied from tastelist on page selection and in
     * SetTaste.
     */
    private String taste="";
    /**
     * One entry per loaded menu, each starting as an empty string and indexed by page position.
     */
    private List<String> tastelist = new ArrayList<>();
    private String areaName="";
    private String MenuID="";
    private String Ordercode="";
    private CirclePageIndicator circleIndicator;
    /**
     * Index of the current page. It starts at 0, matching the pager's first page.
     */
    private int PageCount=0;
    private boolean isTrans =false;
    List<DishResult.DataEntity> listData;
    public ACache acache;
    public LocationHis locationacache;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapp=(HomeApplication) getActivity().getApplication();
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        Ordercode=getActivity().getIntent().getStringExtra("OrderCode");
        acache= ACache.get(getActivity());
        // Location cached under "HOMEMEANLOCATION". It may be null, and onCreateView then falls
        // back to the fixed district.
        locationacache= (LocationHis) acache.getAsObject("HOMEMEANLOCATION");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discoverycustomization, container, false);
        init(rootView);
        if (myapp.user==null)
        {ToastUtil.show(getActivity(),"请登录");
            Intent intent=new Intent(getActivity(), ActToFragActivity.class);
            intent.putExtra("fragtype", 'B');
            getActivity().startActivityForResult(intent, 2);
            getActivity().finish();
        }else {
            // The area is the cached adname when it is present and non-empty. In every other case
            // it is "天河区".
            if (locationacache!=null) {
                if (!TextUtils.isEmpty(locationacache.getAdname()))
                {loadMapAPI(myapp.user.getUserId()+"",locationacache.getAdname(),"2");}
                else
                {loadMapAPI(myapp.user.getUserId()+"","天河区","2");}

            }else
            {loadMapAPI(myapp.user.getUserId()+"","天河区","2");}

        }

        return rootView;
    }

    private void init(View rootView) {
        mViewPager = (ClipViewPager) rootView.findViewById(R.id.viewpager);
        circleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
    }

    /**
     * Stores a taste for the current page and makes it the current taste. tastelist must already
     * hold an entry at PageCount, so this can only be called after the menus have loaded. For
     * example, on the second page (PageCount 1), SetTaste("x") sets slot 1 to "x".
     */
    public void SetTaste(String ta){
        tastelist.set(PageCount,ta);
        taste=tastelist.get(PageCount);
    }

    /**
     * Builds a new adapter on each call. Setting the offscreen limit to the list size keeps every
     * page alive, so 5 menus give a limit of 5.
     */
    private void setData() {
        mPagerAdapter = new DiscoveryCustomizationAdapter(getActivity(),listData);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(listData.size());
        mViewPager.addOnPageChangeListener(this);
        circleIndicator.setViewPager(mViewPager);
        circleIndicator.setSnap(true);
    }

    /**
     * Result code 4 from a child screen finishes the host activity. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 4:
                getActivity().finish();
                break;
        }
    }

    /**
     * Requests the menus for an area. Here customType is always "2".
     */
    private void loadMapAPI(String userid, String areaName,String customType) {
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        map.put("areaName", areaName);
        map.put("customType", customType);
        loadNet(asyncHttpClient, "http://admin2.homemeal.example//api/CustomOrder/GetCustomMenuList", map, 0);
    }

    /**
     * Signs the request the same way as in the card fragment: the sorted parameters plus a fixed
     * suffix are MD5-hashed into "sign". Unlike there, every reply path closes the dialog. A false
     * result shows the server's message, and missing data shows the no-menu toast.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, final int type) {


        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {

                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult != null && baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://admin2.homemeal.example//api/CustomOrder/GetCustomMenuList")) {
                            SerializeJSON(result);
                        }
                    } else {
                        ToastUtil.show(getActivity(),baseResult.getMsg() );
                        materialProgressDialog.dismiss();
                    }

                } else {
                    materialProgressDialog.dismiss();
                    ToastUtil.show(getActivity(),"该地区没有定制菜单");
                }

            }
        });

    }

    /**
     * For 3 menus, tastelist gains three empty strings and MenuID becomes the first menu's id. An
     * empty or missing list only shows the no-menu toast. The dialog is closed in both cases.
     */
    private void SerializeJSON(String result) {
        DishResult dishresult = JSON.parseObject(result, DishResult.class);
        listData=dishresult.getData();
        if (listData != null && !listData.isEmpty()) {

            for (DishResult.DataEntity data : listData) {
                tastelist.add("");
            }
            MenuID = listData.get(0).getId() + "";
            setData();

        } else {
            ToastUtil.show(getActivity(), "该地区没有定制菜单");
        }
        materialProgressDialog.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Keeps MenuID, PageCount and taste in step with the page shown, using the position as an
     * index into both listData and tastelist.
     */
    @Override
    public void onPageSelected(int position) {
        MenuID=listData.get(position).getId()+"";
        PageCount=position;
        taste= tastelist.get(position)    ;
    }

    /**
     * Image loading is paused during dragging and settling and resumed when the pager is idle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:

                ImageLoader.getInstance().pause();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:

                ImageLoader.getInstance().pause();
                break;
        }
    }
}

/*
 * Shows a pager of dish menus for an existing temporary order, lets the user attach a taste to
 * each menu, and either saves the choice or saves and moves on to the next step. onCreate reads
 * the order code from the host activity's "OrderCode" extra, and onCreateView requests the menu
 * list for a fixed area name and custom type "1" using the logged-in user's id. Responses pass
 * through loadNet, which signs the parameters and routes by URL. The current page's menu id and
 * taste live in MenuID and taste, while tastelist keeps one taste per page indexed by PageCount,
 * so a taste set through SetTaste is kept when the user swipes away and back. Both buttons send
 * the same request; isTrans decides whether success opens the next screen or only shows a toast.
 */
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
import com.cytavan.homemeal.model.CustomMade.DishResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.SelectDishAdapter;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SelectDishesFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {
    /**
     * Public char constant naming this fragment, of the same kind as the "fragtype" char passed
     * when launching screens.
     */
    public static final char SelectDishesFrag='d';
    private View SelectDishesView;
    private Button selectcardButton;
    private Button saveButton;
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    private ClipViewPager mViewPager;
    private SelectDishAdapter mPagerAdapter;
    private CirclePageIndicator circleIndicator;
    /**
     * Menus from the list response; pager positions index into it.
     */
    List<DishResult.DataEntity> listData;
    private String taste="";
    /**
     * Runs parallel to listData, holding one taste per menu and starting as "" for each.
     */
    private List<String> tastelist=new ArrayList<>();
    private String areaName="";
    /**
     * Id of the menu on screen, as a string; empty until the list loads.
     */
    private String MenuID="";
    /**
     * Order code from the launching intent; null if the extra is absent.
     */
    private String Ordercode="";
    /**
     * Index of the page on screen, used to pick the tastelist slot; starts at 0.
     */
    private int PageCount=0;
    /**
     * True only for the request sent by the confirm button; the save button clears it.
     */
    private boolean isTrans=false;
    private HomeApplication myapp;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapp=(HomeApplication)getActivity().getApplication();
        asyncHttpClient=new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        Ordercode=getActivity().getIntent().getStringExtra("OrderCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SelectDishesView = inflater.inflate(R.layout.fragment_selectdishes, container, false);
        init(SelectDishesView);
        setTitle(SelectDishesView);
        // Requires myapp.user to be set; unlike the card screen, there is no "-1" fallback.
        loadMapAPI(""+myapp.user.getUserId(),"天河区","1");
        return SelectDishesView;
    }

    private void init(View SelectDishesView){
        mViewPager= (ClipViewPager) SelectDishesView.findViewById(R.id.viewpager);
        selectcardButton= (Button) SelectDishesView.findViewById(R.id.selectcardButton);
        saveButton= (Button) SelectDishesView.findViewById(R.id.saveButton);
        circleIndicator = (CirclePageIndicator) SelectDishesView.findViewById(R.id.indicator);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
    }

    /**
     * Stores the taste for the current page and makes it the active one, e.g. on page 2 of 4,
     * SetTaste("x") sets tastelist[2] and taste to "x". It must come after the list loads, since
     * set on an empty list throws IndexOutOfBoundsException.
     */
    public void SetTaste(String ta){
        tastelist.set(PageCount,ta);
        taste=tastelist.get(PageCount);

    }
    private void setData() {
        // A new adapter is built on every call, and the offscreen limit equals the list size, so
        // e.g. 6 menus keep all pages alive.
        mPagerAdapter=new SelectDishAdapter(getActivity(), listData);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(listData.size());
        mViewPager.addOnPageChangeListener(this);
        circleIndicator.setViewPager(mViewPager);
        circleIndicator.setSnap(true);
        // Both buttons are wired only after menus arrive.
        selectcardButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void setTitle(View view){
        ((TextView)view.findViewById(R.id.tv_title)).setText("选择菜式");
        final LinearLayout btn_right= (LinearLayout) view.findViewById(R.id.btn_right);
        ((ImageView)view.findViewById(R.id.btn_right_image)).setImageResource(R.mipmap.ic_more_black);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final   List<String> customselect= Arrays.asList(getResources().getStringArray(R.array.customselect));
                final MenuListPopWindow menuWindow=new MenuListPopWindow(getActivity(),customselect);
                // The popup sits at the top right, 30 px from the edge and the button height minus
                // 20 down.
                menuWindow.showAtLocation(getActivity().findViewById(R.id.btn_right),  Gravity.RIGHT | Gravity.TOP, 30, btn_right.getHeight() - 20);
                menuWindow.setOnItemClick(new MenuListPopWindow.MenuListClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        ToastUtil.show(getActivity(),customselect.get(position));
                        menuWindow.dismiss();
                        getActivity().setResult(4);
                        getActivity().finish();
                    }
                });
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 4 is passed up to this activity's own caller before finishing, so every screen in
        // the chain closes.
        switch (resultCode){
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.saveButton:
                // Cleared before validation, so a save never opens the next screen.
                isTrans=false;
                // Because every page's taste starts as "", a taste must be set through SetTaste
                // before either button sends anything.
                if(TextUtils.isEmpty(MenuID)){
                    ToastUtil.show(getActivity(),"MenuID为空");
                }else if(TextUtils.isEmpty(taste)){
                    ToastUtil.show(getActivity(),"taste为空");
                }else {
                    loadMapAPINext(""+myapp.user.getUserId(),Ordercode,MenuID,taste);
                }
                break;
            case R.id.selectcardButton:
                if(TextUtils.isEmpty(MenuID)){
                    ToastUtil.show(getActivity(),"MenuID为空");
                }else if(TextUtils.isEmpty(taste)){
                    ToastUtil.show(getActivity(),"taste为空");
                }else {
                    // Set only after validation passes and before the request, so the response
                    // handler sees it.
                    isTrans=true;
                    loadMapAPINext(""+myapp.user.getUserId(),Ordercode,MenuID,taste);
                }
                break;
        }
    }

    private void loadMapAPI(String userid,String areaName,String customType){
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String,String> map=new HashMap<String, String>();
        map.put("appid",1+"");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        // The parameter hides the areaName field of the same name.
        map.put("areaName", areaName);
        map.put("customType",customType);
        loadNet(asyncHttpClient, "http://backend.example//api/CustomOrder/GetCustomMenuList",map,0);
    }


    private void loadMapAPINext(String userid,String code,String menuId,String taste){
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String,String> map=new HashMap<String, String>();
        map.put("appid",1+"");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        // Identifies the temporary order created on the card screen, as read in onCreate.
        map.put("code", code);
        map.put("menuId", menuId);
        map.put("taste",taste);
        loadNet(asyncHttpClient,"http://backend.example//api/CustomOrder/CustomOrderChooseDiyMenu",map,0);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, final Map<String, String> map, final int type){
        // Same signing as the card screen: sorted parameters plus salt, MD5-hashed and sent as
        // "sign".
        String longvalue= MapSortUtril.MapSortToString(map);
        String md5str=  MD5Utils.encryptMD5(longvalue+"YOUR_SIGN_SALT");
        RequestParams params=new RequestParams(map);
        params.put("sign",md5str);
        Log.v("住家饭tag",url);
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(),R.string.error_network);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                BaseResult baseResult= JSON.parseObject(result, BaseResult.class);
                // On a missing or failed envelope neither handler runs and the dialog stays open.
                if(baseResult!=null&&baseResult.getData()!=null&&baseResult.isResult()){
                    if(url.equals("http://backend.example//api/CustomOrder/GetCustomMenuList")){
                        SerializeJSON(result);
                    }else if(url.equals("http://backend.example//api/CustomOrder/CustomOrderChooseDiyMenu")){
                        SerializeJSONAndSelect(result);
                    }
                }
            }
        });
    }

    private void SerializeJSON(String result){
        // The envelope check already ran, so this second parse only maps the body to the menu
        // type.
        DishResult dishresult=JSON.parseObject(result,DishResult.class);
        listData=dishresult.getData();
        if(listData!=null&&!listData.isEmpty()){
            for(DishResult.DataEntity data:listData){
                // Adds one blank taste per menu, keeping tastelist the same size as listData.
                tastelist.add("");
            }
            // Preselects the first menu because onPageSelected does not fire for page 0; its taste
            // stays "" until SetTaste is called.
            MenuID=""+listData.get(0).getId();
            setData();
        }
        // Unlike the card screen, the dialog closes here even when the list is empty.
        materialProgressDialog.dismiss();
    }

    private void SerializeJSONAndSelect(String result){
        materialProgressDialog.dismiss();
        TempCustom tempCustom=JSON.parseObject(result,TempCustom.class);
        if(isTrans){
            // Opens the next step with fragtype 'b' and the code from the response, under request
            // code 2.
            startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype",'b').putExtra("OrderCode",tempCustom.getData().getTempOrder().getCode()),2);
        }else {
            ToastUtil.show(getActivity(),"保存成功");
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // MenuID, PageCount and taste move together to the new page, e.g. returning to page 1
        // after setting "x" there restores taste "x", while an untouched page gives "" and blocks
        // both buttons.
        MenuID=""+listData.get(position).getId();
        PageCount=position;
        taste=tastelist.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Image loading is paused while the pager moves and resumed once it comes to rest.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // 恢复ImageLoader的工作
                ImageLoader.getInstance().resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // 开启Pause ImageLoader的工作
                ImageLoader.getInstance().pause();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // 开启Pause ImageLoader的工作
                ImageLoader.getInstance().pause();
                break;
        }
    }
}

/*
 * Shows a kitchen's detail page and its ordering bottom bar, keyed by the BusinessID intent extra.
 * onCreateView shows a progress dialog and requests the business detail. The response is parsed
 * into KitchenTotal, which feeds KitChenMainAdapter and the favourite icons. Every request goes
 * through loadNet, which signs the parameters, and its success handler dispatches on the request
 * URL: detail data, add-to-cart, or favourite. Day fragments push their order lists in through
 * addBottomBar, which totals price and count and enables the checkout button only when some item
 * has a positive quantity. Checkout either opens login or sends the chosen items to the cart and
 * then opens the order screen.
 */
package com.cytavan.homemeal.ui.fragment.Home.kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.viewpage.MyViewPagerAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Home.KitchenTotal;
import com.cytavan.homemeal.model.Order.CarOrder;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter.KitChenMainAdapter;
import com.cytavan.homemeal.utils.AnimUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.cytavan.homemeal.widget.ShareDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class KitchenMainFragment extends Fragment implements View.OnClickListener {

    public static final char KitchenMainFrag = 'R';


    public ListView kitchenMainListview;
    private TabLayout tabLayout;
    private View rootView;
    private RelativeLayout layoutbg,title_layout;
    private AsyncHttpClient asyncHttpClient;
    private KitchenTotal total;
    private KitChenMainAdapter kitchenadt;
    /**
     * -11 means the extra was absent, and onCreateView then sends no detail request.
     */
    private int BusinessID;
    private MaterialProgressDialog materialProgressDialog;
    private TextView meanCount,meanMoney,select_teatimefood;
    /**
     * homeApplication and homeapp refer to the same Application object. Different methods read the
     * user from one or the other.
     */
    private HomeApplication homeApplication;
    /**
     * Holds the last list given to addBottomBar. seletOk and the add-cart success handler both
     * read it.
     */
    private List<DownOrder> downOrders;
    /**
     * Set by getAllprice: true when any order has a quantity above zero.
     */
    private boolean is_Choose;
    private ImageView shoucang, share,sharehide,shoucanghide;
    private HomeApplication homeapp;
    private String BusinessName;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog=new MaterialProgressDialog(getActivity());
        homeApplication= (HomeApplication) getActivity().getApplication();
        // Runs in onCreate, so the fragment must already be attached to an activity that carries
        // the extra.
        BusinessID=getActivity().getIntent().getIntExtra("BusinessID", -11);
        homeapp= (HomeApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kitchen_main, null);
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        initView(rootView);
        if(BusinessID!=-11){
            // A guest user is sent as userId "-1". The request asks for home, today, tomorrow and
            // comment data on page "1".
            if(homeapp.user == null){
                loadMapBusinessDetailAPI("-1",""+BusinessID, "true", "true", "true", "true", "1");
            }else{
                loadMapBusinessDetailAPI(""+homeapp.user.getUserId(),""+BusinessID, "true", "true", "true", "true", "1");
            }

        }
        return rootView;

    }
    //带的结果返回的
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so a result of 4 from any child
        // screen finishes the host activity.
        switch (resultCode){
            case 4:
                getActivity().finish();
                break;
        }
    }

    //下面是网络请求部分
    private void loadMapBusinessDetailAPI(String userid,String businessId, String isHome, String isToday, String isTomorrow, String isComment, String pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("businessId",businessId);
        map.put("isHome",isHome);
        map.put("isToday",isToday);
        map.put("isTomorrow",isTomorrow);
        map.put("isComment",isComment);
        map.put("pageIndex",pageIndex);
        // Page size is fixed at two, whatever pageIndex is passed.
        map.put("pageSize","2");
        loadNet(asyncHttpClient, "http://api.homemeal.example//api/User/BusinessDetail", map,0);
    }
    private void loadMapFavAPI(String userid,String type ,String favId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("type", type);
        map.put("favId",favId);
        loadNet(asyncHttpClient, "http://api.homemeal.example//api//User/Fav", map,0);
    }

    public void setTabLayout(ViewPager mViewPager, MyViewPagerAdapter mViewPagerAdapter) {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, int type) {
        // The map is flattened by MapSortUtril and the fixed salt is appended before hashing with
        // MD5. Every key in the map, including shopList for cart requests, therefore takes part in
        // the sign. The sign is computed before it is added, so it does not cover itself.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭首页tag", url + "?" + params.toString());

        // Sent as a GET with the map as query parameters. Callbacks arrive later and may find the
        // fragment detached from its activity.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭详情"+responseString);
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭详情"+result);
                //解析json解析
                BaseResult baseResult=JSON.parseObject(result,BaseResult.class);
                if (baseResult.getData()!=null){
                    if (baseResult.isResult()){
                        // Dispatch matches the exact URL string, so the URLs built in the request
                        // methods must match these literals character for character.
                        if(url.equals("http://api.homemeal.example//api/User/BusinessDetail")){
                            System.out.println("住家饭详情"+result);
                            // The same text is parsed again as KitchenTotal to get the typed
                            // detail model.
                            SerializeJSON(result);
                        }
                        if(url.equals("http://api.homemeal.example//api/ShopCart/AddShopCart")){
                            // Opens the order screen (fragtype 'F') with the pending orders,
                            // business name, a "where" of -1 and BusinessID as a string. It uses
                            // request code 2, and a result of 4 closes this page through
                            // onActivityResult.
                            Intent intent=new Intent(getActivity(), ActToFragActivity.class);
                            intent.putExtra("fragtype",'F');
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("order",(Serializable)downOrders);
                            bundle.putString("BusinessName",BusinessName);
                            bundle.putInt("where",-1);
                            bundle.putString("BusinessID",""+BusinessID);
                            intent.putExtra("INTENT_BUNDLE",bundle);
                            startActivityForResult(intent,2);
                        }
                        if(url.equals("http://api.homemeal.example//api//User/Fav")){
                            ToastUtil.show(getActivity(),baseResult.getMsg());
                            // The icon follows the exact server message: only the success text
                            // shows the star. Both the visible and the hidden favourite icons are
                            // kept in step.
                            if(baseResult.getMsg().equals("收藏成功！")){
                                shoucang.setImageResource(R.mipmap.ic_star);
                                shoucanghide.setImageResource(R.mipmap.ic_star);
                            }else{
                                shoucang.setImageResource(R.mipmap.ic_nocollect);
                                shoucanghide.setImageResource(R.mipmap.ic_nocollect);
                            }
                        }
                    }else {
                        materialProgressDialog.dismiss();
                        ToastUtil.show(getActivity(),baseResult.getMsg());
                    }
                }else {
                    materialProgressDialog.dismiss();
                    ToastUtil.show(getActivity(),baseResult.getMsg());
                }
            }
        });
    }
    int fristInt = 0;

    //底部的操作
    public void addBottomBar(List<DownOrder> downOrders) {
        this.downOrders=downOrders;
        meanMoney.setText("¥ "+getAllprice(downOrders));
        SpringUtils.getSpring(meanMoney);

        if (is_Choose){
            select_teatimefood.getBackground().setAlpha(255);
            select_teatimefood.setClickable(true);
        }else{
            // Alpha 100 dims the button background to show it is disabled. Clickable is switched
            // together with it.
            select_teatimefood.getBackground().setAlpha(100);
            select_teatimefood.setClickable(false);
        }
    }
    /**
     * Expects getData().getBusiness() to be present whenever the parse succeeds. A likes value of
     * 1 means the user has already favourited this business.
     */
    private void SerializeJSON(String result) {
        materialProgressDialog.dismiss();
        total = JSON.parseObject(result, KitchenTotal.class);
        if (total!=null){
            setAdapter();
            BusinessName=total.getData().getBusiness().getName();
            if(total.getData().getBusiness().getLikes()==1){
                    shoucang.setImageResource(R.mipmap.ic_star);
                    shoucanghide.setImageResource(R.mipmap.ic_star);
            }else{
                shoucang.setImageResource(R.mipmap.ic_nocollect);
                shoucanghide.setImageResource(R.mipmap.ic_nocollect);
            }
        }

    }
    private void initView(View rootView) {
        kitchenMainListview=(ListView)rootView.findViewById(R.id.kitchenMainListview);
        tabLayout= (TabLayout) rootView.findViewById(R.id.id_tablayout);
        layoutbg= (RelativeLayout) rootView.findViewById(R.id.layoutbg);
        title_layout= (RelativeLayout) rootView.findViewById(R.id.title_layout);

        meanCount= (TextView) rootView.findViewById(R.id.meanCount);
        shoucang= (ImageView) rootView.findViewById(R.id.shoucang);
        shoucanghide= (ImageView) rootView.findViewById(R.id.shoucanghide);
        share= (ImageView) rootView.findViewById(R.id.share);
        sharehide= (ImageView) rootView.findViewById(R.id.sharehide);
        meanMoney= (TextView) rootView.findViewById(R.id.meanMoney);


        select_teatimefood= (TextView) rootView.findViewById(R.id.select_teatimefood);

        select_teatimefood.setOnClickListener(this);
        share.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        sharehide.setOnClickListener(this);
        shoucanghide.setOnClickListener(this);
        // Checkout starts dimmed and unclickable until addBottomBar reports a chosen item.
        select_teatimefood.getBackground().setAlpha(100);
        select_teatimefood.setClickable(false);
    }

    private void setAdapter(){
        kitchenadt = new KitChenMainAdapter(getActivity(),total);
        kitchenMainListview.setAdapter(kitchenadt);
        AnimUtils.showAlpha(kitchenMainListview, 0.1f);
        // The scroll listener is attached 200 ms after the adapter is set, not right away.
        kitchenMainListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                kitchenMainListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (total!=null){
                            // While the first row is at the top, the header background fades in
                            // with scroll distance: alpha = -top * 255 / 200 in integer math. For
                            // example, top -100 gives 127, and more than 200 px gives 255. At top
                            // 0 the plain title shows and the background header hides.
                            if (firstVisibleItem==0){
                                //透明渐变
                                title_layout.setVisibility(View.INVISIBLE);
                                layoutbg.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.INVISIBLE);
                                layoutbg.getBackground().setAlpha(0);
                                if(view.getChildAt(0).getTop()!=0){
                                    if(view.getChildAt(0).getTop()*-1>200){
                                        layoutbg.getBackground().setAlpha(255);
                                    }else{
                                        layoutbg.getBackground().setAlpha(view.getChildAt(0).getTop()*255*-1/200);
                                    }
                                }else{
                                    layoutbg.setVisibility(View.INVISIBLE);
                                    title_layout.setVisibility(View.VISIBLE);
                                }

                            }else {
                                // The tab bar shows only while row 3 is the first visible row and
                                // is offset from the top. With top 0 on row 3 its visibility is
                                // left as it was, and every other row hides it.
                                if (firstVisibleItem==3) {
                                    if (view.getChildAt(0).getTop()!=0) {
                                        tabLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tabLayout.setVisibility(View.INVISIBLE);

                                }
                            }
                        }
                    }
                });
            }
        },200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The hidden icons delegate to the visible ones through performClick. Their handlers
            // run too, so the spring animation plays twice.
            case R.id.shoucanghide:
                shoucang.performClick();
                SpringUtils.getSpring(shoucang);
                break;
            case R.id.sharehide:
                share.performClick();
                SpringUtils.getSpring(share);
                break;
            case R.id.select_teatimefood:
                //保存订单，并跳转
                if (homeApplication.user==null){
                    //跳转到登陆
                    Intent intent=new Intent(getActivity(), ActToFragActivity.class);
                    intent.putExtra("fragtype",'B');
                    startActivity(intent);
                }else{
                    seletOk();
                }
                break;
            case R.id.shoucang:
                SpringUtils.getSpring(shoucang);
                if (homeapp.user==null){
                    //跳转到登陆
                    Intent intent=new Intent(getActivity(), ActToFragActivity.class);
                    intent.putExtra("fragtype",'B');
                    // This starts from the activity, so the result goes to the activity's
                    // onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(intent,2);
                }else{
                    // Sends type "1" with BusinessID as favId. The response message then decides
                    // the icon.
                    loadMapFavAPI(""+homeapp.user.getUserId(),"1",""+BusinessID);
                }
                break;
            case R.id.share:
                SpringUtils.getSpring(share);
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.show();
                break;
        }
    }
    //计算总价和件数
    private String getAllprice(List<DownOrder> downOrders) {
        // An empty list yields "0.00", a count of 0 and is_Choose false. Prices are summed as
        // floats from the order money strings, and a non-numeric string throws
        // NumberFormatException.
        float price=0;
        int count=0;
        is_Choose=false;//开始没有选中
        for (int i=0;i<downOrders.size();i++){
            DownOrder downOrder=downOrders.get(i);
            if (downOrder.getNum()>0){
                price+=downOrder.getNum()*Float.valueOf(downOrder.getOrderMoney());
                count+=downOrder.getNum();
                is_Choose=true;
            }
        }
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        meanCount.setText("共 " + count + " 件");
        return decimalFormat.format(price)+"";
    }



    //加入后通知下单界面
    private void seletOk() {
        // Only items with a positive quantity become CarOrders, each carrying num, order type and
        // menu id. They are sent as one JSON array string.
        List<CarOrder> list=new ArrayList<>();
        for (int i=0;i<downOrders.size();i++){
            if(downOrders.get(i).getNum()>0){
                CarOrder carOrder=new CarOrder();
                carOrder.setNum(downOrders.get(i).getNum());
                carOrder.setOrderType(downOrders.get(i).getOrderType());
                carOrder.setMenuId(downOrders.get(i).getMenuId());
                list.add(carOrder);
            }
        }
        String temp= JSON.toJSONString(list);
        //发送的是CarOrder的序列化数组
        addCart(temp);
    }

    private void addCart(String shopList) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shopList", shopList);
        map.put("appid", "1");
        // Callers reach this only with a logged-in user, but a guest would still be sent as "-1".
        if(homeApplication.user==null){
            map.put("userId", "-1");
        }else{
            map.put("userId", ""+homeApplication.user.getUserId());
        }
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.homemeal.example//api/ShopCart/AddShopCart",map,1);
    }

}

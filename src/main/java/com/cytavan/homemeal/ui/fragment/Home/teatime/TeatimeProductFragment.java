/*
 * Shows one business's afternoon-tea menu, keeps a running item count and total for the chosen
 * items in a bottom bar, and submits the chosen items to the shopping cart. onCreate reads
 * businessId and BusinessName from the host activity's intent, onCreateView fetches the menu
 * through loadMapAPITeaPro and loadNet, and SerializeJSON fills the list. The public addBottomBar
 * is given the current selection list and stores it in downOrders0, which seletOk later reads to
 * build the cart request. The order button stays dimmed and unclickable until some entry has a
 * positive quantity. A successful cart reply opens the next screen with the selections, and a
 * result of 4 from that screen is passed up and closes this one.
 */
package com.cytavan.homemeal.ui.fragment.Home.teatime;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Home.TeaProduct;
import com.cytavan.homemeal.model.Order.CarOrder;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.TeatimeAdapter.TeaTimeProductRecycleAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Handles swipe refresh and clicks on the order button and the detail view.
 */
public class TeatimeProductFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{


    /**     *  下午茶详情 */
    public static final char TeatimeProductFrag = 'O';
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwiperefreshlayout;
    private View rootView;
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    private HomeApplication myapp;
    private List<TeaProduct.TeaPro> teaList;
    /**
     * Overwritten in onCreate by the intent extra. It stays a string for requests and is parsed to
     * int only for the detail screen.
     */
    private String businessId="";
    private String BusinessName="";
    private TextView meanCount;
    private TextView meanMoney;
    private TextView meanButton;
    private TextView detail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        myapp = ((HomeApplication) getActivity().getApplication());
        // These are read from the host activity's intent rather than fragment arguments, so the
        // activity must be started with both extras, as the kitchen list does.
        businessId=getActivity().getIntent().getStringExtra("businessId");
        BusinessName=getActivity().getIntent().getStringExtra("BusinessName");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teaproduct, null);
        initView(rootView);
        // The dialog is shown here rather than in loadMapAPITeaPro because addCart shows its own
        // message.
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        if (myapp.user != null) {
            loadMapAPITeaPro(myapp.user.getUserId() + "", businessId);
        } else {
            loadMapAPITeaPro("-1", businessId);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 4:
                // Passing 4 up before finishing lets the kitchen list's onActivityResult close its
                // screen too.
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }
    private void initView(View rootView) {
        recyclerView = (RecyclerView)rootView. findViewById(R.id.recyclerview);
        meanCount= (TextView) rootView.findViewById(R.id.meanCount);
        meanMoney = (TextView)rootView. findViewById(R.id.meanMoney);
        meanButton = (TextView) rootView.findViewById(R.id.select_teatimefood);
        detail= (TextView) rootView.findViewById(R.id.detail);
        mSwiperefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3);
        mSwiperefreshlayout.setOnRefreshListener(this);
        meanButton.setOnClickListener(this);
        detail.setOnClickListener(this);
        // The button starts dimmed (alpha 100 of 255) and disabled until addBottomBar finds a
        // chosen item.
        meanButton.getBackground().setAlpha(100);
        meanButton.setClickable(false);

    }
    /**
     * 下午茶详情请求
     *
     * @param userid
     * @param businessId

     */
    private void loadMapAPITeaPro(String userid, String businessId) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        map.put("businessId", businessId);
        loadNet(asyncHttpClient, "http://backend.example//api//User/TeaMenuList", map, 0);
    }

    /**
     * 网络请求
     *
     * @param asyncHttpClient
     * @param url
     * @param map
     * @param type
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, int type) {
        // Signed the same way as the kitchen list: the digest covers the map before "sign" is
        // added.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only dismisses the dialog and shows a toast; there is no list
                // state to reset.
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // One handler serves both the menu request and the cart request, and the
                        // URL decides which branch runs.
                        if (url.equals("http://backend.example//api//User/TeaMenuList"))
                            SerializeJSON(result);
                        if (url.equals("http://backend.example//api/ShopCart/AddShopCart")) {
                            materialProgressDialog.dismiss();
                            Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                            // The next screen gets the whole downOrders0 list, including entries
                            // with zero quantity, plus the business name, the id and where=1,
                            // bundled under INTENT_BUNDLE. Request code 1 routes its result to
                            // onActivityResult.
                            intent.putExtra("fragtype", 'F');
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", (Serializable) downOrders0);
                            bundle.putString("BusinessName", BusinessName);
                            bundle.putString("BusinessID", businessId);
                            bundle.putInt("where", 1);
                            intent.putExtra("INTENT_BUNDLE", bundle);
                            startActivityForResult(intent,1);
                        }
                    } else {
                        // Rejected or data-less replies show the server's own message.
                        materialProgressDialog.dismiss();
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                } else {
                    materialProgressDialog.dismiss();
                    ToastUtil.show(getActivity(), baseResult.getMsg());
                }
            }
        });
    }
    private void SerializeJSON(String result) {
        materialProgressDialog.dismiss();

        TeaProduct teaProduct = JSON.parseObject(result, TeaProduct.class);
        // Null data leaves the list as it was with no message, while an empty list shows a toast.
        if (teaProduct.getData()!=null) {
          if(teaProduct.getData().size()>0)
          {
              teaList=teaProduct.getData();
              setAdapter();
          }else
          {
              ToastUtil. show(getActivity(),"没数据");
          }
        }
    }

    private void setAdapter() {
        TeaTimeProductRecycleAdapter teaTimeRecyclerViewAdapter = new TeaTimeProductRecycleAdapter(getActivity(),recyclerView,teaList);
        recyclerView.setAdapter(teaTimeRecyclerViewAdapter);
        // The layout manager is set again each time the adapter is replaced.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
    }

    /**
     * Set by getAllprice and read by addBottomBar straight after it.
     */
    private boolean is_Choose;
   List<DownOrder> downOrders0;
    public void addBottomBar(List<DownOrder> downOrders0) {
        this.downOrders0 = downOrders0;
        // getAllprice runs inside this call, so meanCount and is_Choose are already updated when
        // the check below reads is_Choose.
        meanMoney.setText("¥ " + getAllprice(downOrders0));
        SpringUtils.getSpring(meanMoney);
        if(is_Choose) {
            meanButton.getBackground().setAlpha(255);
            meanButton.setClickable(true);
        }else{
            meanButton.getBackground().setAlpha(100);
            meanButton.setClickable(false);
        }
    }
    /**
     * Only entries with a positive num count, and each price string must parse as a float.
     * Example: (2, "12.5"), (0, any), (1, "8") gives money 33.0, Count 3 and is_Choose true, and
     * the method returns "33.0".
     */
    private String getAllprice(List<DownOrder> list) {
        int Count=0;
        float money=0;
        // Reset first so that a list where every quantity is zero disables the button again.
        is_Choose=false;
        for (int i=0;i<list.size();i++) {
            DownOrder downOrder=list.get(i);
            if (downOrder.getNum()>0) {
                money=money+downOrder.getNum()*Float.valueOf(downOrder.getOrderMoney());
                Count=Count+downOrder.getNum();
                is_Choose=true;
            }
        }
        meanCount.setText("共 "+Count+" 件");
        return money+"";

    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.select_teatimefood:
                //保存订单，并跳转
                if (myapp.user==null){
                    //跳转到登陆
                    Intent intent=new Intent(getActivity(), ActToFragActivity.class);
                    // Guests go to another screen and nothing is submitted.
                    intent.putExtra("fragtype",'B');
                    startActivity(intent);
                }else{
                    seletOk();
                }
                break;
            case R.id.detail:
                startActivity(new Intent(getActivity(), ActToFragActivity.class).
                        putExtra("fragtype",'R').
                        putExtra("BusinessID",Integer.parseInt(businessId)));
                break;

        }
    }
    /**     加入购物车     */
    private void seletOk() {

        // Only entries with a positive quantity become CarOrder items, each carrying num,
        // orderType and menuId. The result is sent as a JSON string in the shopList parameter.
        // downOrders0 is set by then because the button only becomes clickable after addBottomBar
        // has run.
        List<CarOrder> orderinfos = new ArrayList<>();
        for (int i=0;i<downOrders0.size();i++){
            if (downOrders0.get(i).getNum()>0){
                CarOrder carOrder=new CarOrder();
                carOrder.setNum(downOrders0.get(i).getNum());
                carOrder.setOrderType(downOrders0.get(i).getOrderType());
                carOrder.setMenuId(downOrders0.get(i).getMenuId());
                orderinfos.add(carOrder);
            }
        }
        String strShoplist= JSON.toJSONString(orderinfos);
        addCart(strShoplist);

    }
    private void addCart (String shopList) {
        materialProgressDialog.setMessage("正在下单...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("shopList", shopList);
        map.put("appid", "1");
        // onClick only calls seletOk when a user is signed in, so the "-1" branch is not reached
        // from the button.
        if (myapp.user==null)
        {
        map.put("userId", "-1");
        }else
        {
            map.put("userId", myapp.user.getUserId()+"");
        }
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://backend.example//api/ShopCart/AddShopCart", map, 1);
    }
}

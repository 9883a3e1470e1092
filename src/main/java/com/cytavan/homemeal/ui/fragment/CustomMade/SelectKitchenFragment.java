/*
 * Shows the kitchens passed in the launching activity's intent as a swipeable carousel, keeps
 * track of which one is centred, and sends that choice to the backend. onCreate reads the order
 * code and kitchen list from the intent, onCreateView builds the pager and buttons, and
 * onPageSelected keeps businessId in step with the visible page. Both buttons call loadMapAPINext,
 * which builds the parameter map and hands it to loadNet to be signed and sent as a GET. On
 * success SerializeJSON either shows a toast or opens the next screen for a result, depending on
 * which button was pressed. Result code 4, from the menu or from that next screen, closes the host
 * activity with the same code.
 */
package com.cytavan.homemeal.ui.fragment.CustomMade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.cytavan.homemeal.model.CustomMade.KitChenResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.SelectKitchenAdapter;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The fragment is its own click listener for both buttons and its own page listener for the pager,
 * so these callbacks share businessId and isTrans.
 */
public class SelectKitchenFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private AsyncHttpClient asyncHttpClient;
    private HomeApplication myapp;
    private MaterialProgressDialog materialProgressDialog;
    private View SelectKitchenView;
    private Button selecttime1Button;
    private Button saveButton;
    private ClipViewPager mViewPager;
    private SelectKitchenAdapter mPagerAdapter;
    private CirclePageIndicator circlePageIndicator;
    private KitChenResult kitChenResult;
    private String OrderCode;
    /**
     * Set in onClick before each request and read in SerializeJSON after the asynchronous reply,
     * so it reflects the last button pressed.
     */
    private boolean isTrans=false;
    /**
     * Written only by onPageSelected. It stays null if no page is ever selected, for example when
     * the kitchen list is empty.
     */
    private String businessId;
    public final static char SelectKitchenFrag='e';

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // Timeout is in milliseconds, so each request is given 6 seconds.
        asyncHttpClient.setTimeout(6000);
        myapp=(HomeApplication)getActivity().getApplication();
        materialProgressDialog=new MaterialProgressDialog(getActivity());
        OrderCode=getActivity().getIntent().getStringExtra("OrderCode");
        // May be null if the intent has no such extra. The adapter receives it as is, and setData
        // checks it before any list indexing.
        kitChenResult=(KitChenResult)getActivity().getIntent().getSerializableExtra("kitchenList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SelectKitchenView=inflater.inflate(R.layout.fragment_selectkitchen,container,false);
        // init must run before setData, because setData attaches the adapter and listeners that
        // init creates and finds.
        init(SelectKitchenView);
        setTitle(SelectKitchenView);
        setData();
        return SelectKitchenView;
    }


    private void setTitle(final View view) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("选择私厨");
        final LinearLayout btn_right = (LinearLayout) view.findViewById(R.id.btn_right);
        ImageView btnRightImage=(ImageView)view.findViewById(R.id.btn_right_image);
        btnRightImage.setImageResource(R.mipmap.ic_more_black);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whichever menu item is tapped, the same steps follow: its text is toasted and
                // the activity ends with result 4. The position only chooses the toast text.
                final List<String> customselect = Arrays.asList(getResources().getStringArray(R.array.customselect));
                final MenuListPopWindow menuWindow =new MenuListPopWindow(getActivity(),customselect);
                // The popup is anchored top-right, 30 px in from the edge and 20 px above the
                // bottom of the right button.
                menuWindow.showAtLocation(getActivity().findViewById(R.id.btn_right), Gravity.RIGHT|Gravity.TOP,30,btn_right.getHeight()-20);

                menuWindow.setOnItemClick(new MenuListPopWindow.MenuListClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        ToastUtil.show(getActivity(),customselect.get(position));
                        menuWindow.dismiss();
                        // Result code 4 tells the caller to close as well; onActivityResult passes
                        // the same code up in the same way.
                        getActivity().setResult(4);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    private void init(View SelectKitchenView) {
        mViewPager = (ClipViewPager) SelectKitchenView.findViewById(R.id.viewpager);
        selecttime1Button=(Button)SelectKitchenView.findViewById(R.id.selecttime1Button);
        saveButton=(Button)SelectKitchenView.findViewById(R.id.saveButton);
        circlePageIndicator = (CirclePageIndicator)SelectKitchenView.findViewById(R.id.indicator);
        // Passing true draws the pages in reverse order, so the scaled neighbouring pages layer
        // correctly under the centred one.
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        //实例化适配器，由adapter管理私厨数据
        mPagerAdapter=new SelectKitchenAdapter(getActivity(),kitChenResult);
    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        circlePageIndicator.setViewPager(mViewPager);
        circlePageIndicator.setSnap(true);
        selecttime1Button.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        //onPageSelected is not called for the page shown first
        if (kitChenResult != null && kitChenResult.getData() != null
                && kitChenResult.getData().getBusiness() != null
                && !kitChenResult.getData().getBusiness().isEmpty()) {
            // The guard stops get(position) from failing on a missing or empty list. With a fresh
            // adapter getCurrentItem is 0, so businessId starts as the first kitchen's id.
            onPageSelected(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.saveButton:
                isTrans=false;
                // The user id is turned into a string by appending an empty string. Both buttons
                // send the same request and differ only in the isTrans flag.
                loadMapAPINext(myapp.user.getUserId()+"",OrderCode,businessId);
                break;
            case R.id.selecttime1Button:
                isTrans=true;
                loadMapAPINext(myapp.user.getUserId()+"",OrderCode,businessId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, so any screen started for a result that
        // returns 4 closes this activity too.
        switch (resultCode){
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void loadMapAPINext(String userid, String code,String businessId) {
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_APP_ID");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("code", code);
        map.put("businessId", businessId);
        loadNet(asyncHttpClient, "http://backend.example//api/CustomOrder/CustomOrderChooseChef", map, 0);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient,String url,Map<String,String> map,int type){
        // The signature is an MD5 of the map's sorted string plus the sign key. It is added after
        // signing, so it is not part of the signed text, and every other parameter must be in the
        // map before this line.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        // Logs the full query string, including the sign value.
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                //解析为实体对象
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Only a reply whose result flag is true and whose data is non-null goes on to
                // SerializeJSON. Any other parsed reply shows its message, and a null parse shows
                // nothing.
                if (baseResult != null && baseResult.getData() != null && baseResult.isResult()) {
                    // Compared with the same literal used in loadMapAPINext, so changing one
                    // endpoint string means changing the other.
                    if(url.equals("http://backend.example//api/CustomOrder/CustomOrderChooseChef")){
                        SerializeJSON(result);
                    }
                } else if (baseResult != null) {
                    ToastUtil.show(getActivity(), baseResult.getMsg());
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the dialog shown in
                // loadMapAPINext is always closed.
                materialProgressDialog.dismiss();
            }
        });
    }

    private void SerializeJSON(String result){
        // The whole response is parsed a second time, now as TempCustom, and that object is passed
        // on as a serializable extra.
        TempCustom tempCustom=JSON.parseObject(result,TempCustom.class);
        if(isTrans){
            // Request code 1 is not checked when the result comes back; only the result code
            // matters in onActivityResult.
            startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype",'h').putExtra("tempCustom",tempCustom),1);
        }else {
            ToastUtil.show(getActivity(),"保存成功");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is used directly as an index into the business list, so the page
        // order must match the list order.
        KitChenResult.DataEntity.BusinessEntity businessEntity=kitChenResult.getData().getBusiness().get(position);
        businessId=businessEntity.getBusinessId()+"";

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Image loading is paused while the pager is being dragged or is settling, and resumed
        // once it is idle, so loading does not compete with the swipe animation.
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE: //No operation
                ImageLoader.getInstance().resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING: //The start of the slide
                ImageLoader.getInstance().pause();
                break;
            case ViewPager.SCROLL_STATE_SETTLING: //Automatic Slide, gesture lifted
                ImageLoader.getInstance().pause();
                break;
            default:
                break;
        }
    }

}

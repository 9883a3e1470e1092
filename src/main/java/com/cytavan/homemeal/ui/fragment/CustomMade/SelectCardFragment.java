/*
 * Shows a swipeable pager of cards fetched from the server and, once the user confirms, reports
 * the chosen card and opens the next step with the order code the server returns. onCreate builds
 * the HTTP client and progress dialog, and onCreateView inflates the layout and requests the card
 * list with the user id, or "-1" when no user is set. Both requests go through loadNet, which
 * signs the parameters with an MD5 hash and routes the response by comparing the URL it was given.
 * The cardid field starts as the first card's id and follows each page selection, and it is what
 * the choose request sends; isTrans gates opening the next screen. A result code of 4, from the
 * menu or from a child activity, finishes the host activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.popWindow.MenuListPopWindow;
import com.cytavan.WidgetWarehouse.viewpage.ClipViewPager;
import com.cytavan.WidgetWarehouse.viewpage.ScalePageTransformer;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.CardResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.SelectCardAdapter;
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

public class SelectCardFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {
    /**
     * Public char constant naming this fragment; the launches in this code pass a char of the same
     * kind under the "fragtype" extra.
     */
    public static final char SelectCardFrag='W';
    private Button selectcardButton;
    private View SelectCardView;
    /**
     * Cards from the list response are appended here, and pager positions index straight into it.
     */
    private List<CardResult.Cardinfo> datalist=new ArrayList<CardResult.Cardinfo>();
    private ClipViewPager mViewPager;
    private SelectCardAdapter mPagerAdapter;
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    /**
     * Id of the card on screen, as a string; SerializeJSON sets it to the first card and
     * onPageSelected updates it.
     */
    private String cardid;
    CirclePageIndicator circleIndicator;
    RelativeLayout layoutBottom;
    /**
     * Set once a choose request is sent and never cleared; SelectCard opens the next screen only
     * while it is true.
     */
    boolean isTrans=false;
    HomeApplication myapp;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient=new AsyncHttpClient();
        // Timeout in milliseconds, so a request gives up after 6 seconds.
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // The application object holds the shared user, which may be null.
        myapp=(HomeApplication)getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SelectCardView = inflater.inflate(R.layout.fragment_selectcard, container, false);
        init(SelectCardView);
        if(myapp.user!=null){
            loadMapAPI(""+myapp.user.getUserId());
        }else {
            loadMapAPI("-1");
        }
        return SelectCardView;
    }

    private void init(View SelectCardView){
        mViewPager= (ClipViewPager) SelectCardView.findViewById(R.id.viewpager);
        selectcardButton= (Button) SelectCardView.findViewById(R.id.selectcardButton);
        circleIndicator = (CirclePageIndicator) SelectCardView.findViewById(R.id.indicator);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        setTitle();
    }

    private void setTitle(){
        ((TextView)SelectCardView.findViewById(R.id.tv_title)).setText("选择卡片");
        final LinearLayout btn_right= (LinearLayout) SelectCardView.findViewById(R.id.btn_right);
        ((ImageView)SelectCardView.findViewById(R.id.btn_right_image)).setImageResource(R.mipmap.ic_more_black);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu entries come from a string array resource; picking any entry ends the flow
                // the same way.
                final   List<String> customselect= Arrays.asList(getResources().getStringArray(R.array.customselect));
                final MenuListPopWindow menuWindow=new MenuListPopWindow(getActivity(),customselect);
                // The y offset is the button height minus 20, e.g. a 48 px button gives 28.
                menuWindow.showAtLocation(getActivity().findViewById(R.id.btn_right), Gravity.RIGHT | Gravity.TOP, 30, btn_right.getHeight() - 20);
                menuWindow.setOnItemClick(new MenuListPopWindow.MenuListClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        ToastUtil.show(getActivity(),customselect.get(position));
                        menuWindow.dismiss();
                        // Result 4 tells the caller to close as well; the same code is handled in
                        // onActivityResult.
                        getActivity().setResult(4);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * The first call creates the adapter over datalist; later calls hand the list to the existing
     * adapter and set the offscreen limit to its size, e.g. 5 cards keep 5 pages on each side
     * alive.
     */
    private void setData() {
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        if(mPagerAdapter==null){
            mPagerAdapter= new SelectCardAdapter(getActivity(),datalist);
            mViewPager.setAdapter(mPagerAdapter);
        }else {
            mViewPager.setOffscreenPageLimit(datalist.size());
            mPagerAdapter.addAll(datalist);
        }
        mViewPager.addOnPageChangeListener(this);
        circleIndicator.setViewPager(mViewPager);
        circleIndicator.setSnap(true);
        // The confirm button is wired only after cards arrive, so it cannot fire before cardid is
        // set.
        selectcardButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.selectcardButton:
                // With no user, nothing is sent.
                if(myapp.user!=null){
                    loadMapAPINext(""+myapp.user.getUserId(),cardid);
                    // The response handler runs later on the UI thread, so the flag is already
                    // true when SelectCard reads it.
                    isTrans=true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same confirm step as the button branch of onClick, callable from outside this class.
     */
    public void viewpagerClick(){
        if(myapp.user!=null){
            loadMapAPINext(""+myapp.user.getUserId(),cardid);
            isTrans=true;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; requestCode is ignored.
        switch (resultCode){
            case 4:
                getActivity().finish();
                break;
        }
    }

    private void loadMapAPI(String userid){
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String,String> map=new HashMap<String, String>();
        map.put("appid",1+"");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        // This URL must match the string compared in loadNet character for character, or the
        // response is dropped.
        loadNet(asyncHttpClient,"http://backend.example//api/CustomOrder/GetCardList",map,0);
    }

    private void loadMapAPINext(String userid,String cardId){
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String,String> map=new HashMap<String, String>();
        map.put("appid",1+"");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        // Sends the card id of the page currently selected.
        map.put("cardId",cardId);
        loadNet(asyncHttpClient,"http://backend.example//api/CustomOrder/CustomOrderChooseCard",map,0);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, final Map<String, String> map, final int type){
        // The sorted parameter string plus the salt is hashed, and the hash travels as "sign"
        // beside the plain parameters; "sign" itself is added after hashing, so it is not part of
        // the hashed text.
        String longvalue= MapSortUtril.MapSortToString(map);
        String md5str=  MD5Utils.encryptMD5(longvalue+"YOUR_SIGN_SALT");
        RequestParams params=new RequestParams(map);
        params.put("sign",md5str);
        Log.v("住家饭tag",url);
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On network failure the dialog is closed and an error toast shown.
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(),R.string.error_network);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // The body is parsed once into the generic envelope to check success, then again
                // into the specific type by the handler.
                BaseResult baseResult= JSON.parseObject(result, BaseResult.class);
                // If the envelope is missing, has no data or reports failure, no handler runs, and
                // so the dialog dismissal inside them is skipped too.
                if(baseResult!=null&&baseResult.getData()!=null&&baseResult.isResult()){
                    if(url.equals("http://backend.example//api/CustomOrder/GetCardList")){
                        SerializeJSON(result);
                    }else if(url.equals("http://backend.example//api/CustomOrder/CustomOrderChooseCard")){
                        SelectCard(result);
                    }
                }
            }
        });
    }

    private void SerializeJSON(String result){
        materialProgressDialog.dismiss();
        CardResult cardResult= JSON.parseObject(result, CardResult.class);
        // An empty list leaves the pager unset and the confirm button unwired.
        if(cardResult!=null&&!cardResult.getData().isEmpty()){
            datalist.addAll(cardResult.getData());
            Log.v("住家饭卡片tag",datalist.get(0).getCardAbout());
            // The first card is preselected here because onPageSelected does not fire for the
            // initial page 0.
            cardid=""+datalist.get(0).getId();
         setData();
        }
    }

    private void SelectCard(String result){
        materialProgressDialog.dismiss();
        TempCustom ts= JSON.parseObject(result,TempCustom.class);
        if(isTrans){
            // The new order code from data.tempOrder.code goes to ActToFragActivity with fragtype
            // 'a' under request code 2.
            startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype",'a').putExtra("OrderCode",ts.getData().getTempOrder().getCode()),2);
            ToastUtil.show(getActivity(),ts.getData().getTempOrder().getCode());
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes datalist, e.g. page 2 takes the third card's id.
        cardid=""+datalist.get(position).getId();
        ToastUtil.show(getActivity(),position+"卡片id"+cardid);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Image loading is paused while the pager is dragged or settling and resumed when it comes
        // to rest.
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

/*
 * Shows a home-screen list of businesses, with ads, fetched page by page through signed GET
 * requests. The list can be narrowed by three dropdown filters (dining mode, taste, sort order), a
 * location picker and pull-to-refresh. onCreateView builds the views and requests page 1.
 * loadMapAPI builds the query map, loadNet signs and sends it, and SerializeJSON parses the reply
 * and either rebuilds the adapter (page 1) or appends to the list (later pages). Loads share count
 * (the next page index), pullTop (whether to hide the spinner afterwards) and the API_* query
 * values, which Judge derives from the filter labels. Judge must run and count must be reset to 1
 * before any fresh load.
 */
package com.cytavan.homemeal.ui.fragment.Home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.LoadRecyclerviewAdapter.EndlessRecyclerViewAdapter;
import com.cytavan.WidgetWarehouse.popWindow.PublishSelectPicPopupWindow;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.model.Home.HomeTotal;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.model.Search.Business;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.HomeListRecyclerViewAdapter;
import com.cytavan.homemeal.ui.activity.Location.PoiKeywordSearchActivity;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.ui.activity.SearchActivity;
import com.cytavan.homemeal.utils.AnimUtils;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.LogUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    /**
     * Persists the chosen LocationHis under the key "HOMEMEANLOCATION", which initView reads and
     * onActivityResult writes.
     */
    private ACache aCache;
    /**
     * Businesses currently shown, indexed as position - 1 by the item click handler. Page 1
     * replaces it with a new list, so setAdapter must follow to hand the new reference to the
     * adapter; later pages append to the same object.
     */
    private List<Business> businessList = new ArrayList<Business>();
    private List<HomeAdv> advList = new ArrayList<HomeAdv>();
    private RecyclerView recyclerView;
    /**
     * Next page index to request. It starts at 1 and rises after each non-empty page, so after the
     * first page onLoadMoreRequested sends pageIndex "2".
     */
    private int count = 1;

    PublishSelectPicPopupWindow menuWindow;
    private ImageView teatime, teaTip;
    private RelativeLayout chooseType1, chooseType2, chooseType3, searchButton, locationLayout;
    private TextView chooselist_type, chooselist_taste, chooselist_sort;
    private ImageView chooselist_typeimg, chooselist_tasteimg, chooselist_sortimg;
    private TextView locationText;
    /**
     * Label texts last read from the three filter TextViews by initView or Judge.
     */
    private String type = "", taste = "", sorttype = "";

    /**
     * Wraps the home list adapter to provide load-more. It stays null until the first setAdapter
     * call, which is why SerializeJSON checks it before calling onDataReady(false).
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    List<String> DiningMode;
    List<String> TasteMode;
    List<String> IntelligentOrdering;
    View rootHomeFragmentView;

    private LocationHis locationCache;
    private AsyncHttpClient asyncHttpClient; // 异步AsyncHttpClient
    HomeApplication myapp;

    /**
     * Query values currently in force. The initial ones (delivery only, sort "-1") match the
     * arguments of the first request in onCreateView.
     */
    String API_taste = "", API_isDelivery = "true", API_isDine = "false",
            API_isSelf = "false", API_sortType = "-1";

    private SwipeRefreshLayout mSwiperefreshlayout;

    /**
     * Bound to the looper of the thread that creates the fragment; roteAnim uses it to delay the
     * arrow image swap.
     */
    Handler handler = new Handler();
    /**
     * True when a load came from a refresh or filter change, so SerializeJSON hides the spinner;
     * false for load-more, which never shows it.
     */
    private boolean pullTop = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be HomeApplication; SerializeJSON stores the
        // ad list there.
        myapp = (HomeApplication) this.getActivity().getApplication();
        aCache = ACache.get(getActivity());
        // A single client serves every request, with a 6000 ms timeout.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before showRefreshlayout and loadMapAPI, because they use
        // mSwiperefreshlayout and locationCache, which it sets.
        rootHomeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(rootHomeFragmentView);
        showRefreshlayout();
        // The first request asks for ads ("true") and page "1", using the same filter values the
        // API_* fields start with.
        loadMapAPI("", "true", "false", "false", "true", "1", "-1");
        set_ListenerBind();
        return rootHomeFragmentView;
    }

    /**
     * 显示刷新条
     */
    private void showRefreshlayout() {
        // Posted to the view's message queue so setRefreshing runs after the current layout pass,
        // not during view creation.
        mSwiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mSwiperefreshlayout.setRefreshing(true);
            }
        });
    }

    /**
     * 隐藏刷新条
     */
    private void hideRefreshlayout() {

        // Keeps the spinner up for another 1000 ms, then fades the list back in to undo the
        // hideAlpha that refreshes and filter changes apply when they start.
        mSwiperefreshlayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwiperefreshlayout.setRefreshing(false);
                AnimUtils.showAlpha(recyclerView, 0.5f);
            }
        }, 1000);
    }

    /**
     * 加载智能点餐后台API
     *
     * @param orderByType -1-智能排序 1-人气最佳 2-离我最近 6-环境最佳
     */
    private void loadMapAPI(String taste, String isDelivery, String isDine, String isSelf,
                            String isAdv, String pageIndex, String orderByType) {
        // 先判断网络是否可用 可用才去取网络数据
        if (!LogUtils.isNetworkAvailable(getActivity())) {
            // The offline path still builds the adapter from the current lists, which are empty on
            // a first launch, and clears the spinner, so the screen never stays stuck refreshing.
            ToastUtil.show(getActivity(), "请检查网络");
            setAdapter();
            hideRefreshlayout();
            return;
        }
        // Every value is a string, because loadNet serialises this whole map to compute the sign.
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        map.put("taste", taste);            //口味
        map.put("isDelivery", isDelivery);     //外卖
        map.put("isDine", isDine);           //堂食
        map.put("isSelf", isSelf);        //自取
        map.put("isAdv", isAdv);
        map.put("pageIndex", pageIndex);
        // Page size is fixed at 10, while count steps by one per page received.
        map.put("pageSize", "10");
        // The key "type" carries the sort code that Judge picks: -1, 1, 2 or 6.
        map.put("type", orderByType);

        // Coordinates come from the chosen location, or from fixed defaults when none has been
        // picked or cached.
        if (locationCache != null) {
            map.put("lat", locationCache.getAddress_latitude());
            map.put("lon", locationCache.getAddress_longitude());
        } else {
            map.put("lat", "23.103142");
            map.put("lon", "113.38028");
        }

        loadNet(asyncHttpClient, "http://server.example//api/User/InitHomePage", map, 0);
    }

    /**
     * 真实加载数据
     */
    private void loadNet(final AsyncHttpClient asyncHttpClient, final String url,
                         final Map<String, String> map, final int type) {
        // MapSortUtril.MapSortToString turns the map into one string; the salt is appended and the
        // MD5 of the result becomes "sign". The sign is computed before it is added to params, so
        // it is not part of its own hash.
        final String longvalue = MapSortUtril.MapSortToString(map);
        final String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        final RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        // Logs the full request URL with its parameters at verbose level.
        Log.v("住家饭首页tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A failure only stops the spinner; the lists and the adapter are left as they
                // were.
                hideRefreshlayout();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // A null activity means the fragment has been detached, so the reply is dropped
                // before any view is touched.
                if (getActivity() == null) return;
                BaseResult baseResult = JSON.parseObject(responseString,
                        BaseResult.class);
                // A reply with no data is treated like an unsuccessful result: the adapter is
                // rebuilt from the current lists and the spinner stops.
                if (baseResult.getData() == null) {
                    setAdapter();
                    hideRefreshlayout();
                } else if (baseResult.isResult()) {
                    // loadMapAPI is the only caller and always passes this URL, so every
                    // successful reply reaches SerializeJSON.
                    if (url.equals("http://server.example//api/User/InitHomePage")) {
                        System.out.println("住家饭首页tag："
                                + "Search_API" + responseString);
                        SerializeJSON(responseString);
                    }
                } else {
                    setAdapter();
                    hideRefreshlayout();
                }

            }
        });
    }

    /**
     * Finds the views, sets a vertical layout manager, restores the cached location label and sets
     * the tea tip for the current hour.
     */
    private void initView(View rootHomeFragmentView) {

        searchButton = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.searchButton);

        teatime = (ImageView) rootHomeFragmentView.findViewById(R.id.teatime);
        teaTip = (ImageView) rootHomeFragmentView.findViewById(R.id.teaTip);

        chooseType1 = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.chooseType1);
        chooseType2 = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.chooseType2);
        chooseType3 = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.chooseType3);
        chooselist_type = (TextView) rootHomeFragmentView.findViewById(R.id.chooselist_type);
        chooselist_taste = (TextView) rootHomeFragmentView.findViewById(R.id.chooselist_taste);
        chooselist_sort = (TextView) rootHomeFragmentView.findViewById(R.id.chooselist_sort);
        chooselist_typeimg = (ImageView) rootHomeFragmentView.findViewById(R.id.chooselist_typeimg);
        chooselist_tasteimg = (ImageView) rootHomeFragmentView.findViewById(R.id.chooselist_tasteimg);
        chooselist_sortimg = (ImageView) rootHomeFragmentView.findViewById(R.id.chooselist_sortimg);
        chooseType3 = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.chooseType3);
        chooseType3 = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.chooseType3);
        locationLayout = (RelativeLayout) rootHomeFragmentView.findViewById(R.id.locationLayout);
        locationText = (TextView) rootHomeFragmentView.findViewById(R.id.locationText);
        mSwiperefreshlayout = (SwipeRefreshLayout) rootHomeFragmentView.findViewById(R.id.id_swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeResources(R.color.themeColor, R.color.themeColor1, R.color.themeColor2, R.color.themeColor3);
        recyclerView = (RecyclerView) rootHomeFragmentView.findViewById(R.id.recycler);

        // Captures the initial filter labels, the same text Judge later reads.
        type = chooselist_type.getText().toString();
        taste = chooselist_taste.getText().toString();
        sorttype = chooselist_sort.getText().toString();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Reads the same cache key that onActivityResult writes after a location is picked.
        locationCache = (LocationHis) aCache.getAsObject("HOMEMEANLOCATION");
        if (locationCache != null) {
            locationText.setText(locationCache.getAddress_name());
        }
        // The tip shows for hours 12 through 17 inclusive: at 17 it is visible, at 18 it is
        // hidden.
        if (DateUtils.getTimeH() >= 12 && DateUtils.getTimeH() <= 17) {
            teaTip.setVisibility(View.VISIBLE);
        } else {
            teaTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new inner adapter and endless wrapper on each call, which resets scroll and
     * load-more state. The cast requires the host to be MainActivity, whose viewPager is handed to
     * the list adapter.
     */
    private void setAdapter() {

        MainActivity main = (MainActivity) getActivity();
        HomeListRecyclerViewAdapter homeListRecyclerViewAdapter = new HomeListRecyclerViewAdapter(getActivity(),
                recyclerView, businessList, advList, main.viewPager);

        // The fragment is passed as the RequestToLoadMoreListener, so reaching the end of the list
        // calls onLoadMoreRequested.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), homeListRecyclerViewAdapter, HomeFragment.this);

        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        // The click listener has to be set again on each new adapter instance.
        homeListRecyclerViewAdapter.setOnItemClick(new HomeRyItemClick());
    }

    private class HomeRyItemClick implements HomeListRecyclerViewAdapter.HomeListRecyOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // position 0 is the header, businesses start at 1
            if (position == 0) {

            } else {
                // position - 1 maps the list row to a business, so position 3 opens
                // businessList.get(2). The size check stops the click when the list is empty.
                if (businessList.size() > 0) {
                    // Opens ActToFragActivity with the char extra 'R' and the selected business
                    // id.
                    startActivity(new Intent(getActivity(), ActToFragActivity.class)
                            .putExtra("fragtype", 'R')
                            .putExtra("BusinessID", businessList.get(position - 1).getId()));
                }

            }
        }

    }

    /**
     * Sends every tappable header view to onClick and the swipe gesture to onRefresh. It must run
     * after initView has assigned these views.
     */
    private void set_ListenerBind() {

        teatime.setOnClickListener(this);
        chooseType1.setOnClickListener(this);
        chooseType2.setOnClickListener(this);
        chooseType3.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        mSwiperefreshlayout.setOnRefreshListener(this);

    }


    /**
     * Starts again from page 1 and re-reads the filters through Judge. It sends isAdv "true" so
     * ads are fetched again, and dims the list until hideRefreshlayout fades it back in.
     */
    @Override
    public void onRefresh() {
        pullTop = true;
        AnimUtils.hideAlpha(recyclerView, 0.5f);
        count = 1;
        Judge();
        loadMapAPI(API_taste, API_isDelivery, API_isDine, API_isSelf, "true", "1", API_sortType);
    }

    @Override
    public void onLoadMoreRequested() {
        pullTop = false;
        loadMapAPI(API_taste, API_isDelivery, API_isDine, API_isSelf, "false", count + "", API_sortType);
    }

    /**
     * Maps the label texts to query values. If a mode or sort label matches none of the listed
     * texts, the previous API_* values stay. "全部方式" turns all three mode flags off. "全部口味" becomes
     * an empty taste, and any other taste label is sent as it is. For example, the label 离我最近
     * yields API_sortType "2".
     */
    private void Judge() {
        type = chooselist_type.getText().toString();
        taste = chooselist_taste.getText().toString();
        sorttype = chooselist_sort.getText().toString();
        if (type.equals("全部方式")) {
            API_isDelivery = "false";
            API_isDine = "false";
            API_isSelf = "false";
        } else if (type.equals("外送")) {
            API_isDelivery = "true";
            API_isDine = "false";
            API_isSelf = "false";
        } else if (type.equals("自取")) {
            API_isDelivery = "false";
            API_isDine = "false";
            API_isSelf = "true";
        } else if (type.equals("堂食")) {
            API_isDelivery = "false";
            API_isDine = "true";
            API_isSelf = "false";
        }

        if (taste.equals("全部口味")) {
            API_taste = "";
        } else {
            API_taste = taste;
        }

        if (sorttype.equals("智能排序")) {
            API_sortType = "-1";
        } else if (sorttype.equals("离我最近")) {
            API_sortType = "2";
        } else if (sorttype.equals("人气最佳")) {
            API_sortType = "1";
        } else if (sorttype.equals("环境最佳")) {
            API_sortType = "6";
        }
    }

    /**
     * 解析json
     */
    private void SerializeJSON(String result) {

        // The reply is parsed a second time, as HomeTotal; loadNet already parsed it as BaseResult
        // only to check success.
        HomeTotal total = JSON.parseObject(result,
                HomeTotal.class);

        // The ad list is replaced and stored in HomeApplication only when the reply contains one;
        // otherwise the previous ads stay.
        if (total.getData().getAdv() != null) {
            advList = total.getData().getAdv();
            myapp.setAdvList(advList);
        }

        // Only businesses whose isBusinessStatus() is true are kept, so a page of 10 with 3
        // failing adds 7.
        if (total.getData().getBusiness() != null && total.getData().getBusiness().size() != 0) {
            // Page 1 builds a new list and adapter. Later pages append to the list the adapter
            // already holds, then call onDataReady(true).
            if (count == 1) {
                businessList = new ArrayList<>();
                for (Business bs : total.getData().getBusiness()) {
                    if (bs.isBusinessStatus()) {
                        businessList.add(bs);
                    }
                }
                setAdapter();
            } else {
                for (Business bs : total.getData().getBusiness()) {
                    if (bs.isBusinessStatus()) {
                        businessList.add(bs);
                    }
                }
                endlessRecyclerViewAdapter.onDataReady(true);
            }
            // count rises even when every business on the page was filtered out, so the next page
            // is still requested.
            count++;
        } else {
            // An empty page 1 shows an empty list. onDataReady(false) then tells the endless
            // adapter there is no more data.
            if (count == 1) {
                businessList = new ArrayList<>();
                setAdapter();
            }
            if (endlessRecyclerViewAdapter != null) {
                endlessRecyclerViewAdapter.onDataReady(false);
            }
        }
        // Only refresh and filter loads showed the spinner, so only they hide it.
        if (pullTop) {
            hideRefreshlayout();
        }
        // The tip is re-checked after each load, so it follows the hour without needing a new
        // view.
        if (DateUtils.getTimeH() >= 12 && DateUtils.getTimeH() <= 17) {
            teaTip.setVisibility(View.VISIBLE);
        } else {
            teaTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs R.anim.rotate with a linear interpolator on the arrow, then swaps its image after 100
     * ms. Mode 2 gives ic_unfold and any other mode gives ic_collapse. Callers pass 1 when a popup
     * opens and 2 when it closes.
     */
    private void roteAnim(final ImageView view, int mode) {

        final int imageRes;
        if (mode == 2) {
            imageRes = R.mipmap.ic_unfold;
        } else {
            imageRes = R.mipmap.ic_collapse;
        }

        Animation	operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            view.startAnimation(operatingAnim);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(imageRes);
            }
        },100);
    }

    @Override
    public void onClick(View view) {
        int tag = view.getId();
        switch (tag) {
            // Opens ActToFragActivity with the char extra 'M'.
            case R.id.teatime:
                startActivity(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'M'));
                break;
            // Shows the dining-mode list from R.array.home_type. Picking an item sets the label
            // and runs Judge. It then resets to page 1, dims the list and requests page 1 without
            // ads. Finally it restores the arrow, closes the popup and shows the spinner. A touch
            // on the popup dismisses it and restores the arrow; returning false leaves the touch
            // unconsumed.
            case R.id.chooseType1:
                roteAnim(chooselist_typeimg, 1);
                DiningMode = Arrays.asList(this.getResources().getStringArray(R.array.home_type));
                menuWindow = new PublishSelectPicPopupWindow(getActivity(), DiningMode, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        chooselist_type.setText(DiningMode.get(position));
                        Judge();
                        count = 1;
                        pullTop = true;
                        AnimUtils.hideAlpha(recyclerView, 0.5f);
                        loadMapAPI(API_taste, API_isDelivery, API_isDine, API_isSelf, "false", "1", API_sortType);
                        roteAnim(chooselist_typeimg, 2);
                        menuWindow.cancel();
                        showRefreshlayout();
                    }
                }, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        menuWindow.dismiss();
                        roteAnim(chooselist_typeimg, 2);
                        return false;
                    }
                }, 1, chooselist_type.getText().toString());
                // The popup is anchored, top and centred, on the chooseType1 view, found through
                // the host activity.
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.chooseType1), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The taste dropdown follows the same flow, using R.array.home_taste and the taste
            // label.
            case R.id.chooseType2:
                roteAnim(chooselist_tasteimg, 1);
                TasteMode = Arrays.asList(this.getResources().getStringArray(R.array.home_taste));
                menuWindow = new PublishSelectPicPopupWindow(getActivity(), TasteMode, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        chooselist_taste.setText(TasteMode.get(position));
                        Judge();
                        count = 1;
                        pullTop = true;
                        AnimUtils.hideAlpha(recyclerView, 0.5f);
                        loadMapAPI(API_taste, API_isDelivery, API_isDine, API_isSelf, "false", "1", API_sortType);
                        roteAnim(chooselist_tasteimg, 2);
                        menuWindow.cancel();
                        showRefreshlayout();
                    }
                }, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        menuWindow.dismiss();
                        roteAnim(chooselist_tasteimg, 2);
                        return false;
                    }
                }, 2, chooselist_taste.getText().toString());
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.chooseType2), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The sort dropdown follows the same flow, using R.array.home_sort; Judge turns the
            // chosen label into the sort code.
            case R.id.chooseType3:
                roteAnim(chooselist_sortimg, 1);
                IntelligentOrdering = Arrays.asList(this.getResources().getStringArray(R.array.home_sort));
                menuWindow = new PublishSelectPicPopupWindow(getActivity(), IntelligentOrdering, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        chooselist_sort.setText(IntelligentOrdering.get(position));
                        Judge();
                        count = 1;
                        pullTop = true;
                        AnimUtils.hideAlpha(recyclerView, 0.5f);
                        loadMapAPI(API_taste, API_isDelivery, API_isDine, API_isSelf, "false", "1", API_sortType);
                        roteAnim(chooselist_sortimg, 2);
                        menuWindow.cancel();
                        showRefreshlayout();
                    }
                }, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        menuWindow.dismiss();
                        roteAnim(chooselist_sortimg, 2);
                        return false;
                    }
                }, 3, chooselist_sort.getText().toString());
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.chooseType3), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.locationLayout:
                // Launched from the host activity with request code 3003, which onActivityResult
                // matches.
                getActivity().startActivityForResult(new Intent(getActivity(), PoiKeywordSearchActivity.class), 3003);
                break;
            case R.id.searchButton:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3003 with result code 3004 is handled. The picked address is cached
        // under the key initView reads, shown in the label, and reloaded from page 1 through
        // onRefresh.
        if (requestCode == 3003 && resultCode == 3004) {
            locationCache = (LocationHis) data.getSerializableExtra("address");
            aCache.put("HOMEMEANLOCATION", locationCache);
            locationText.setText(locationCache.getAddress_name());
            onRefresh();
        }
    }
}

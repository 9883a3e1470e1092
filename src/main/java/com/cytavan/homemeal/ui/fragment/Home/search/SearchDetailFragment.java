/*
 * Runs a keyword search through a signed GET request and shows the results in an expandable list
 * with up to two groups, businesses and menus. onCreateView sends the first request with the text
 * already in the host SearchActivity's search field, and initdata lets the activity search again
 * after cancelling any request in flight. On success the response is parsed into DetailTotal and
 * businesses with a false status are dropped. Then either the empty-state layout or an adapter
 * with every group expanded is shown. Failure, a rejected result and each parsed result all hide
 * the activity's loading indicator.
 */
package com.cytavan.homemeal.ui.fragment.Home.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Search.Business;
import com.cytavan.homemeal.model.Search.DetailTotal;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.SearchAdapter.SearchDetailAdapter;
import com.cytavan.homemeal.ui.activity.SearchActivity;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SearchDetailFragment extends Fragment {
    public static final char SearchDetailFrag = 'b';
    private AsyncHttpClient asyncHttpClient;
    private View rootDetailView;
    private SearchActivity searchActivity;
    private SearchDetailAdapter detailadapter;
    private ExpandableListView Expandablelistview;
    private RelativeLayout nothingdatalayout;
    /**
     * Both fields start empty so they are non-null before the first response; loadSearchData
     * replaces both for each response.
     */
    private DetailTotal total = new DetailTotal();
    private List<Business> businessList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("住家饭搜索", "SearchDetailFragmentonCreate");
        asyncHttpClient = new AsyncHttpClient();
        // 6 * 1000 gives a 6000 ms timeout per request.
        asyncHttpClient.setTimeout(6 * 1000);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootDetailView = inflater.inflate(R.layout.layout_search_detail, null);

        initView(rootDetailView);
        // Must be assigned before loadSearchAPI, because the request reads etSearch and its
        // callbacks use SearchLoading.
        searchActivity = (SearchActivity) getActivity();
        loadSearchAPI(searchActivity.etSearch.getText().toString());
        Log.v("住家饭搜索", "SearchDetailFragmentonCreateView");
        return rootDetailView;
    }

    private void initView(View rootDetailView) {
        Expandablelistview = (ExpandableListView) rootDetailView.findViewById(R.id.searchExpandableListView);
        nothingdatalayout = (RelativeLayout) rootDetailView.findViewById(R.id.nothingdatalayout);
    }

    /**
     * Passing true to cancelAllRequests interrupts requests already running, so a slower earlier
     * search cannot overwrite the results of this one.
     */
    public void initdata(String Keyvalue) {
        Log.v("住家饭搜索", "SearchDetailinitdata");
        //取消所有网络请求
        asyncHttpClient.cancelAllRequests(true);
        loadSearchAPI(Keyvalue);
    }

    private void loadSearchAPI(String Keyvalue) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");
        // The keyword is the only parameter that varies; both result kinds are requested from page
        // 1 with up to 100 items per page.
        map.put("keyWord", Keyvalue);
        map.put("isbusiness", "true");
        map.put("ismenu", "true");
        map.put("pageIndexBusiness", "1");
        map.put("pageIndexMenu", "1");
        map.put("pageSize", "100");

        // The keyword is passed separately so the callback can hand it to the adapter.
        loadNet(asyncHttpClient, "http://service.example//api/User/Search", map, Keyvalue);

    }

    /**
     * Uses the same signing scheme: the sorted map plus a fixed suffix, MD5-hashed and added as
     * "sign" after hashing.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, final String keyvalue) {
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url+"?"+params.toString());
        asyncHttpClient.get(url, params,

                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        System.out.println("住家饭tag：" + responseString);
                        searchActivity.SearchLoading.setVisibility(View.GONE);
                        ToastUtil.show(getActivity(), R.string.error_network);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        System.out.println("住家饭tag：" + responseString);

                        BaseResult baseResult = JSON.parseObject(responseString, BaseResult.class);

                        // Only a non-null data field with result true counts as success; anything
                        // else toasts the server's message.
                        if (baseResult.getData() != null && baseResult.isResult()) {
                            switch (url) {
                                case "http://service.example//api/User/Search":
                                    loadSearchData(responseString, keyvalue);
                                    break;

                            }
                        } else {
                            searchActivity.SearchLoading.setVisibility(View.GONE);
                            ToastUtil.show(getActivity(), baseResult.getMsg());
                        }

                    }
                });
    }

    private void loadSearchData(String responseString, String keyvalue) {
        total = JSON.parseObject(responseString, DetailTotal.class);
        businessList = new ArrayList<>();
        // Keeps only businesses whose status is true; the menu list is used unfiltered.
        if (total.getData().getBusiness().size() != 0) {
            for (Business bs : total.getData().getBusiness())
                if (bs.isBusinessStatus()) {
                    businessList.add(bs);
                }
        }
        // The empty-state layout appears only when both filtered businesses and menus are empty.
        if (businessList.size() == 0 && total.getData().getMenu().size() == 0) {
            nothingdatalayout.setVisibility(View.VISIBLE);
            searchActivity.SearchLoading.setVisibility(View.GONE);
        } else {
            nothingdatalayout.setVisibility(View.GONE);
            // Group order follows from which lists are non-empty: with both present, index 0 is
            // businesses and index 1 is menus; with no businesses, menus become index 0.
            List<String> groupName = new ArrayList<>();
            if (businessList.size() != 0) {
                groupName.add(getString(R.string.BusinessString));
            }
            if (total.getData().getMenu().size() != 0) {
                groupName.add(getString(R.string.MenuString));
            }
            detailadapter = new SearchDetailAdapter(getActivity(), businessList, total.getData().getMenu(), groupName, keyvalue);
            Expandablelistview.setAdapter(detailadapter);
            // Expands every group right away, so all results are visible.
            for (int i = 0; i < groupName.size(); i++) {
                Expandablelistview.expandGroup(i);
            }
            Expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    ToastUtil.show(getActivity(), "groupPosition" + groupPosition);
                    return true;
                }
            });
            searchActivity.SearchLoading.setVisibility(View.GONE);
        }
    }
}

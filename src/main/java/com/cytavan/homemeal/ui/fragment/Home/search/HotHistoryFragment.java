/*
 * Shows search suggestions: a flow of hot keyword chips fetched by a signed GET request, above a
 * list of search history stored in the local database. onCreate builds the HTTP client, database
 * helper and progress dialog, and onCreateView inflates the list, attaches the history header and
 * starts the request. While the fragment is attached, success with data, rejection and failure all
 * end in loadHisSearchData, which dismisses the dialog and fills the list; on success the chips
 * are added first. Tapping a chip or a history row copies its text into the host activity's search
 * field.
 */
package com.cytavan.homemeal.ui.fragment.Home.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.girdview.XCFlowLayout;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Search.HotSearch;
import com.cytavan.homemeal.model.Search.HotSearchList;
import com.cytavan.homemeal.model.Search.Search;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.SearchAdapter.SearchAdapter;
import com.cytavan.homemeal.ui.activity.SearchActivity;
import com.cytavan.homemeal.utils.DbHelper;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HotHistoryFragment extends Fragment {

    public static final char HotHisFrag = 'a';

    private MaterialProgressDialog materialProgressDialog;
    private AsyncHttpClient asyncHttpClient;
    private SearchActivity searchActivity;

    /**
     * History names shown by the list adapter; the header's delete button clears it.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Receives a copy of every history name added to mData.
     */
    private ArrayList<String> mListText = new ArrayList<>();

    private List<Search> listHistory;
    private SearchAdapter searchAdt;
    private View roothistoryView;
    private ListView SearchListView;
    private XCFlowLayout mFlowLayout;
    private DbHelper dbHelper;
    private ImageView SearchHistoryDelete;
    private View rootheadview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // 6 * 1000 gives a 6000 ms timeout for each request made by this client.
        asyncHttpClient.setTimeout(6 * 1000);
        // The host must be a SearchActivity, because both click handlers write into its etSearch
        // field.
        searchActivity = (SearchActivity) getActivity();
        dbHelper=new DbHelper(getActivity());
        materialProgressDialog = new MaterialProgressDialog(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        roothistoryView = inflater.inflate(R.layout.layout_list, null);
        initView(roothistoryView);
        loadHotSearchAPI();
        return roothistoryView;
    }

    private void initView(View roothistoryView) {
        // The header is inflated separately and holds both the flow layout for the chips and the
        // delete icon, so it occupies list position 0.
        rootheadview= LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_history_headview,null);
        SearchListView= (ListView) roothistoryView.findViewById(R.id.SearchListView);
        SearchHistoryDelete= (ImageView) rootheadview.findViewById(R.id.SearchHistoryDelete);
        // The header is added before any adapter is set, which older ListView versions require.
        SearchListView.addHeaderView(rootheadview);
        SearchHistoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and the in-memory names, then refreshes the adapter;
                // searchAdt is created in loadHisSearchData, the method that also shows this
                // button when history exists.
                dbHelper.deleteAllSearchHistory();
                mData.clear();
                searchAdt.notifyDataSetChanged();
            }
        });

    }

    private void initChildViews(HotSearchList hotSearchList) {
        // The response can arrive after the fragment has been detached; getActivity() is then
        // null, and getResources() below would fail.
        if (getActivity() != null) {
            //初始化
            mFlowLayout = (XCFlowLayout) rootheadview.findViewById(R.id.flowlayout);
            // One MarginLayoutParams object is shared by every chip, so all get the same pixel
            // margins.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置间距
            lp.leftMargin = 0;
            lp.rightMargin = 10;
            lp.topMargin = 10;
            lp.bottomMargin = 10;
            // Adds one chip per keyword, in the order the response lists them.
            for (int i = 0; i < hotSearchList.getData().size(); i++) {
                TextView textView = new TextView(getActivity());
                // 设置关键词
                textView.setText(hotSearchList.getData().get(i).getKeyWord());
                // 设置textView
                textView.setTextColor(Color.GRAY);
                // The single-argument setTextSize uses scaled-pixel units.
                textView.setTextSize(15);
                // 设置背景
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.xcflow_item));
                //点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only fills the search field; the activity decides what happens next.
                        searchActivity.etSearch.setText(((TextView) v).getText().toString());
                    }
                });
                mFlowLayout.addView(textView, lp);
            }

            //加载搜索历史数据
            loadHisSearchData();
        }
    }

    private void loadHotSearchAPI() {
        // The dialog stays up until loadHisSearchData dismisses it.
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");
        loadNet(asyncHttpClient, "http://service.example/api/User/GetHotKey", map, 0);

    }

    /**
     * Signs the request: the map is serialized by MapSortUtril, a fixed suffix is appended and the
     * result is MD5-hashed. The hash is added as "sign" after hashing, so it is not part of the
     * signed text; a three-entry map is sent as four query parameters.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, int tag) {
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
                        if (getActivity() != null) {
                            loadHisSearchData();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        System.out.println("住家饭tag：" + responseString);

                        // Parses the response first as a generic envelope; the body is parsed as a
                        // hot keyword list only when data is non-null and result is true.
                        BaseResult baseResult = JSON.parseObject(responseString, BaseResult.class);

                        if (baseResult.getData() != null && baseResult.isResult()){
                            // Dispatches on the request URL; only the hot keyword endpoint has a
                            // handler.
                            switch (url) {
                                case "http://service.example/api/User/GetHotKey":
                                    loadHotSearchData(responseString);
                                    break;

                            }
                        } else if (getActivity() != null) {
                            loadHisSearchData();
                        }

                    }
                });
    }

    private void loadHotSearchData(String responseString) {
        HotSearchList hotSearchList = JSON.parseObject(responseString,HotSearchList.class);

        // Guards the get(0) log line; an empty list still reaches initChildViews, which adds no
        // chips and then loads the history.
        if (!hotSearchList.getData().isEmpty()) {
            System.out.println("住家饭tag：" + hotSearchList.getData().get(0).getKeyWord());
        }

        initChildViews(hotSearchList);

    }

    private void loadHisSearchData() {
        // The delete icon stays hidden unless the database returns a history list.
        SearchHistoryDelete.setVisibility(View.INVISIBLE);
        materialProgressDialog.dismiss();
        listHistory= dbHelper.getSearchHistory(100);
        if(listHistory!=null){
            for(int i=0;i<listHistory.size();i++){
                // Copies each record's search name into mData in the order the database returns
                // them.
                mData.add(listHistory.get(i).getSearchName());
            }
        mListText.addAll(mData);
        SearchHistoryDelete.setVisibility(View.VISIBLE);
        }
        // Builds a new adapter over mData and replaces any previous one.
        searchAdt=new SearchAdapter(getActivity(),mData);
        SearchListView.setAdapter(searchAdt);
        SearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row n maps to mData index n - 1; tapping the first
                // history row gives position 1 and reads mData.get(0).
                if(position>0&&mData.size()>0){
                    String search=mData.get(position-1);
                    searchActivity.etSearch.setText(search);
                }
            }
        });

    }

}

package com.cytavan.homemeal.ui.activity.Location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.LocationAdapter.LocationHisAdapter;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.LocationAdapter.LocationRecycleViewAdapter;
import com.cytavan.homemeal.ui.activity.BaseActivity;
import com.cytavan.homemeal.utils.DbHelper;
import com.cytavan.homemeal.utils.ToastUtil;

import java.util.List;

/**
 * 搜索地点：输入关键字列出找到的地点，未输入时列出最近选过的地点；选中后以 3004 返回 "address"（LocationHis）
 */
public class PoiKeywordSearchActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {
    private EditText keyWord;
    private ListView historyListView;
    private RecyclerView poiRecyclerView;
    private DbHelper dbHelper;
    private List<String> histories;
    private List<PoiItem> poiItems;

    /**
     * The history list and the POI list share the screen. showHistory and a successful search each
     * show one list and hide the other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_keyword_search);
        keyWord = (EditText) findViewById(R.id.keyWord);
        historyListView = (ListView) findViewById(R.id.historyListView);
        poiRecyclerView = (RecyclerView) findViewById(R.id.poiRecyclerView);
        poiRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dbHelper = new DbHelper(this);
        keyWord.addTextChangedListener(this);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only fills the box. setText fires afterTextChanged, which then runs the search
                // for that name.
                keyWord.setText(histories.get(position));
            }
        });
        showHistory();
    }

    /**
     * 最近选过的地点
     */
    private void showHistory() {
        // histories is replaced on every call before the adapter gets it, so the click listener
        // always indexes the list on screen.
        histories = dbHelper.getLocationHistory(-1, 10);
        historyListView.setAdapter(new LocationHisAdapter(this, histories));
        historyListView.setVisibility(View.VISIBLE);
        poiRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input of only spaces counts as empty and brings the history
        // back.
        String keyword = s.toString().trim();
        if (keyword.length() == 0) {
            showHistory();
            return;
        }
        // Every text change starts its own asynchronous search with empty type and city. Nothing
        // here cancels an earlier one, and each reply is handled in onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", ""));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 关键字搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only code 0 shows results. 27 and 32 show the network and key messages. Any other code
        // is appended to the generic error text.
        if (rCode == 0) {
            // The field is set before the adapter is built, and the item listener reads the field,
            // so a clicked position maps into this same result list.
            poiItems = result.getPois();
            LocationRecycleViewAdapter adapter = new LocationRecycleViewAdapter(this, poiRecyclerView, poiItems);
            adapter.setOnItemClick(new LocationRecycleViewAdapter.LocationRecyOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    choose(poiItems.get(position));
                }
            });
            poiRecyclerView.setAdapter(adapter);
            poiRecyclerView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else if (rCode == 27) {
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }
    }

    /**
     * Latitude and longitude are stored as strings, e.g. 31.2304 becomes "31.2304".
     */
    private void choose(PoiItem poiItem) {
        LocationHis location = new LocationHis();
        location.setAddress_latitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
        location.setAddress_longitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        location.setAddress_name(poiItem.getTitle());
        location.setProvincename(poiItem.getProvinceName());
        location.setCityname(poiItem.getCityName());
        location.setAdname(poiItem.getAdName());
        // Only the title goes into history, so choosing it later searches by name again rather
        // than restoring this point.
        dbHelper.insertLocationHistory(poiItem.getTitle());
        // The caller must check for result code 3004, not RESULT_OK, and read the LocationHis from
        // "address".
        setResult(3004, new Intent().putExtra("address", location));
        finish();
    }
}

/*
 * Lists the user's coupons either as a plain view of owned cards or, when opened from an order, as
 * a picker whose choice is returned to the calling activity. init picks the mode from the intent's
 * "from" extra: "mine" loads all cards. Any other value adds a header row for using no coupon,
 * reads the price and business ID, and loads the coupons for that order. Both loads go through
 * loadNet, which signs the parameters and appends parsed Red objects to reds, the same list
 * RedAdapter draws from. In order mode, a tap or the header button puts a Red, or null for an
 * unusable one, under "red" in a bundle stored as "INTENT_BUNDLE", then finishes with result code
 * 3.
 */
package com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.Red;
import com.cytavan.homemeal.utils.DateUtils;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择红包使用
 */
public class ChooseRedFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final char ChooseRedFragmentTag = 'J';
    View rootChooseRedFragmentView;
    private TextView tv_no;
    private LinearLayout btn_back;
    private ListView listview;
    private LinearLayout linear_none;
    private String from;
    /**
     * True when picking for an order, that is, when from is not "mine". It decides whether the
     * header row exists, which request runs and whether taps return a result.
     */
    private boolean is_order;
    private int redID;
    private String price;
    private String businessID;
    private RedAdapter redAdapter;
    /**
     * RedAdapter keeps this same reference, so rows appended here appear once notifyDataSetChanged
     * is called.
     */
    private List<Red> reds;
    private AsyncHttpClient asyncHttpClient;
    private HomeApplication homeApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootChooseRedFragmentView = inflater.inflate(R.layout.fragment_choose_red, container, false);
        init(rootChooseRedFragmentView, inflater);
        return rootChooseRedFragmentView;
    }

    private void init(View rootChooseRedFragmentView, LayoutInflater inflater) {
        homeApplication = (HomeApplication) getActivity().getApplication();
        from = getActivity().getIntent().getStringExtra("from");
        // from must be present in the intent. "mine" selects the read-only card list; any other
        // value selects the order picker.
        if (from.equals("mine")) {
            is_order = false;
            ((TextView) rootChooseRedFragmentView.findViewById(R.id.tv_title)).setText("我的卡券");
        } else {
            is_order = true;
            ((TextView) rootChooseRedFragmentView.findViewById(R.id.tv_title)).setText("选择红包");
        }
        reds = new ArrayList<>();
        listview = (ListView) rootChooseRedFragmentView.findViewById(R.id.listview);
        btn_back = (LinearLayout) rootChooseRedFragmentView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        linear_none = (LinearLayout) rootChooseRedFragmentView.findViewById(R.id.linear_none);
        redAdapter = new RedAdapter(reds, inflater);
        listview.setAdapter(redAdapter);
        if (is_order) {
            // The header row takes list position 0, so every item position in order mode is
            // shifted by one.
            View view = inflater.inflate(R.layout.layout_choose_red, null);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            listview.addHeaderView(view);
            price = getActivity().getIntent().getStringExtra("price");
            businessID = getActivity().getIntent().getStringExtra("businessID");
            redID = getActivity().getIntent().getIntExtra("redID", -1);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking no coupon still returns a usable Red, with id 0, price "0" and an
                    // empty name, rather than null.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Red red = new Red();
                    red.setCouponName("");
                    red.setPrice("0");
                    red.setId(0);
                    red.setIsCanUse(true);
                    bundle.putSerializable("red", red);
                    intent.putExtra("INTENT_BUNDLE", bundle);
                    getActivity().setResult(3, intent);
                    getActivity().finish();
                }
            });
            getDiscount();
        } else {
            loadRedList();
        }
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only order mode reacts to taps, and position 0 is the header. For example, tapping
        // position 3 returns reds.get(2). Items are read from reds directly, not through the
        // adapter's getItem.
        if (is_order && position > 0)//第0行是列表头
            if (!reds.get(position - 1).isIsCanUse()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // An unusable coupon still ends the screen with result 3, but puts null under
                // "red".
                bundle.putSerializable("red", null);
                intent.putExtra("INTENT_BUNDLE", bundle);
                getActivity().setResult(3, intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("red", reds.get(position - 1));
                intent.putExtra("INTENT_BUNDLE", bundle);
                getActivity().setResult(3, intent);
                getActivity().finish();
            }
    }

    //得到红包列表
    private void loadRedList() {
        // Requests the first page of up to 100 cards; no later pages are loaded.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", 1 + "");
        map.put("pageSize", 100 + "");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.server.example//api//User/GetMyCard", map);
    }

    //得到可用卡券
    private void getDiscount() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", 1 + "");
        map.put("pageSize", 100 + "");
        // price and businessID come from the intent in init and are sent as total and businessId,
        // so the server can return the coupons for this order.
        map.put("total", price + "");
        map.put("businessId", businessID + "");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("appid", "1");
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.server.example//api/Order/GetDiscountList", map);

    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        // The map is turned into a string by MapSortUtril and the fixed key is appended. Its MD5
        // is sent as sign alongside the original parameters.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_KEY_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only printed. The list stays empty, and neither the empty-state
                // view nor a toast appears.
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Only non-null data with result true is processed. A false result shows msg as a
                // toast, while null data is dropped without any message.
                if (baseResult.getData() != null)
                    if (baseResult.isResult()) {
                        if (url.equals("http://api.server.example//api//User/GetMyCard"))
                            if ((baseResult.getData().equals("") || baseResult.getData().equals("[]"))) {
                                linear_none.setVisibility(View.VISIBLE);
                            } else {
                                linear_none.setVisibility(View.GONE);
                                try {
                                    JSONArray jsonArray = new JSONArray(baseResult.getData());
                                    for (int i = 0; i < jsonArray.length(); i++)
                                        reds.add(JSON.parseObject(jsonArray.getString(i), Red.class));
                                    redAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        // The order-mode response is handled in the same way; only the URL being
                        // checked differs.
                        if (url.equals("http://api.server.example//api/Order/GetDiscountList"))
                            if ((baseResult.getData().equals("") || baseResult.getData().equals("[]"))) {
                                linear_none.setVisibility(View.VISIBLE);
                            } else {
                                linear_none.setVisibility(View.GONE);
                                try {
                                    JSONArray jsonArray = new JSONArray(baseResult.getData());
                                    for (int i = 0; i < jsonArray.length(); i++)
                                        reds.add(JSON.parseObject(jsonArray.getString(i), Red.class));
                                    redAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
            }
        });
    }

    //红包适应器
    private class RedAdapter extends BaseAdapter {
        private List<Red> list;
        private LayoutInflater inflater;

        public RedAdapter(List<Red> list, LayoutInflater inflater) {
            this.list = list;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null, so row data has to come from the list itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call without reusing convertView.
            View view = inflater.inflate(R.layout.item_red, null);
            View view_height = view.findViewById(R.id.view_height);
            // view_height is visible only on the first row.
            if (position == 0) {
                view_height.setVisibility(View.VISIBLE);
            } else {
                view_height.setVisibility(View.GONE);
            }
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_menoy = (TextView) view.findViewById(R.id.tv_menoy);
            TextView tv_condition = (TextView) view.findViewById(R.id.tv_condition);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            // In "mine" mode every coupon gets the same style, whatever its usable flag.
            if (from.equals("mine")) {
                tv_name.setText(list.get(position).getTypeName());
                tv_menoy.setText("¥ " + list.get(position).getPrice());
                // The condition text shows the minimum spend; for example, an amount of 50
                // displays "· 满50元可用".
                tv_condition.setText("· 满" + list.get(position).getAmount() + "元可用");
                // The validity range runs from createTime to expiredTime, each converted by
                // DateUtils.ChangeDateFormat1 and joined with " 至 ".
                tv_date.setText("· " + DateUtils.ChangeDateFormat1(list.get(position).getCreateTime()) + " 至 " + DateUtils.ChangeDateFormat1(list.get(position).getExpiredTime()));
            } else {
                // In order mode, unusable coupons get the blackFont1 name color and the
                // layout_nored background. Usable ones get layout_red and keep the name color from
                // the freshly inflated layout.
                if (!list.get(position).isIsCanUse()) {
                    tv_name.setText(list.get(position).getTypeName());
                    tv_name.setTextColor(getResources().getColor(R.color.blackFont1));
                    tv_menoy.setBackgroundResource(R.drawable.layout_nored);
                    tv_menoy.setText("¥ " + list.get(position).getPrice());
                    tv_condition.setText("· 满" + list.get(position).getAmount() + "元可用");
                    tv_date.setText("· " + DateUtils.ChangeDateFormat1(list.get(position).getCreateTime()) + " 至 " + DateUtils.ChangeDateFormat1(list.get(position).getExpiredTime()));
                } else {
                    tv_menoy.setBackgroundResource(R.drawable.layout_red);
                    tv_name.setText(list.get(position).getTypeName());
                    tv_menoy.setText("¥ " + list.get(position).getPrice());
                    tv_condition.setText("· 满" + list.get(position).getAmount() + "元可用");
                    tv_date.setText("· " + DateUtils.ChangeDateFormat1(list.get(position).getCreateTime()) + " 至 " + DateUtils.ChangeDateFormat1(list.get(position).getExpiredTime()));

                }
            }
            return view;
        }
    }
}

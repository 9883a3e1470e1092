/*
 * Shows one menu item's detail screen. On creation it reads the menu id and display counts from
 * the hosting activity's intent, requests the item's detail, and on reply fills an image carousel
 * header and a list adapter. The public addBottomBar receives the current DownOrder and refreshes
 * the item count, the total price and whether the order button is enabled. The favourite and
 * add-to-cart actions send signed GET requests through loadNet, whose single success handler picks
 * the follow-up by comparing the request URL. Submitting an order reads the DownOrder stored by
 * addBottomBar, so that method must have run first.
 */
package com.cytavan.homemeal.ui.fragment.Home.kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.viewflow.CircleFlowIndicator;
import com.cytavan.WidgetWarehouse.viewflow.MyViewFlow;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Home.ProductTotal;
import com.cytavan.homemeal.model.Order.CarOrder;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter.ProductDetailAdapter;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter.ProductHeadViewAdapter;
import com.cytavan.homemeal.utils.AnimUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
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

public class ProductDetailFragment extends Fragment implements View.OnClickListener
{

	public static final char ProductDetailFrag = 'k';
	private ListView listview;
	private ImageView shoucang;//收藏
	private ImageView share; //分享
	private HomeApplication homeapp;//通用变量
	private MyViewFlow viewflowCommAdv;
	private CircleFlowIndicator indicCommAdv;
	private ProductTotal productTotal;
	private ProductDetailAdapter adapter;
	private DownOrder downOrder;
	/**
	 * Set only by getAllprice: true when the order quantity is above zero. addBottomBar reads it
	 * to enable the order button.
	 */
	private boolean is_Choose;
	private String BusinessName;
	/**
	 * Stays "1" unless the intent carries a MenuSelectCount extra; handed to the list adapter.
	 */
	private String MenuSelectCount="1";
	/**
	 * -11 is the default when the intent has no MenuID; onCreateView then skips the detail request
	 * entirely.
	 */
	private int MenuID;
	private int TypeCount;
	private AsyncHttpClient asyncHttpClient;
	private View rootView;
	private View headerView;
	/**
	 * Image entries split from the menu's comma-separated image field; the count sets the
	 * carousel's side buffer.
	 */
	private String[] headStr;


	TextView meanCount;
	TextView meanMoney;
	TextView select_teatimefood;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		asyncHttpClient = new AsyncHttpClient();
		// Timeout in milliseconds for every request this fragment sends, since all of them share
		// this one client.
		asyncHttpClient.setTimeout(6000);
		homeapp = (HomeApplication) getActivity().getApplication();
		MenuID = getActivity().getIntent().getIntExtra("MenuID", -11);
		TypeCount = getActivity().getIntent().getIntExtra("TypeCount", 1);
		if (getActivity().getIntent().hasExtra("MenuSelectCount")) MenuSelectCount = getActivity().getIntent().getStringExtra("MenuSelectCount");
		BusinessName = getActivity().getIntent().getStringExtra("BusinessName");
	}

	@Nullable
	@Override

	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_kitchen_product_detail, null);
		findviewByID(rootView);
		if (MenuID != -11)
		{
			// A guest is sent as user id "-1" so the detail can still load without a login.
			if (homeapp.user == null)
			{
				loadMapMenuDetailAPI("-1", MenuID + "");
			}
			else
			{
				loadMapMenuDetailAPI(homeapp.user.getUserId() + "", MenuID + "");
			}
		}
		return rootView;
	}

	private void findviewByID(View rootView)
	{
		listview = (ListView) rootView.findViewById(R.id.productListview);
		shoucang = (ImageView) rootView.findViewById(R.id.shoucang);
		meanCount = (TextView) rootView.findViewById(R.id.meanCount);
		meanMoney = (TextView) rootView.findViewById(R.id.meanMoney);
		select_teatimefood = (TextView) rootView.findViewById(R.id.select_teatimefood);
		share = (ImageView) rootView.findViewById(R.id.share);

		// Inflated here but attached to the list only in setAdapter, after the detail reply
		// arrives.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_headview, null);
		viewflowCommAdv = (MyViewFlow) headerView.findViewById(R.id.viewflowCommAdv);
		indicCommAdv = (CircleFlowIndicator) headerView.findViewById(R.id.indicCommAdv);

		select_teatimefood.setOnClickListener(this);
		// The order button stays disabled until addBottomBar sees a quantity above zero.
		select_teatimefood.setClickable(false);
		shoucang.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void setAdapter()
	{
		// The header and adapter are created only once. A later detail reply keeps the first
		// adapter and does not add the header a second time.
		if (adapter == null)
		{
			listview.addHeaderView(headerView);
			adapter = new ProductDetailAdapter(getActivity(), productTotal, MenuSelectCount, TypeCount);
			listview.setAdapter(adapter);
			AnimUtils.showAlpha(listview, (float) 0.1);
		}


	}

	private void viewFlow()
	{
		// Stopping first keeps the auto-scroll timer from running while the adapter and buffer are
		// swapped.
		viewflowCommAdv.stopAutoFlowTimer(); // 先停掉广告滚动
		ProductHeadViewAdapter HeadAdapter = new ProductHeadViewAdapter(getActivity(), headStr);
		viewflowCommAdv.setAdapter(HeadAdapter);
		viewflowCommAdv.setFlowIndicator(indicCommAdv); // 设置指示器
		viewflowCommAdv.setTimeSpan(3000L); // 设置自动播放间隔时间
		viewflowCommAdv.setSideBuffer(headStr.length);
		viewflowCommAdv.setSelection(3000); // 设置初始位置
		viewflowCommAdv.startAutoFlowTimer(); // 开始自动播放
	}

	private void loadMapMenuDetailAPI(String userid, String menuId)
	{
		Map<String, String> map = new HashMap<>();
		map.put("appid", "1");
		map.put("userId", userid);
		map.put("requestid", "YOUR_REQUEST_ID");
		map.put("menuId", menuId);
		loadNet(asyncHttpClient, "http://api.homemeal.example//api/User/MenuDetail", map, 0);

	}

	private void loadMapFavAPI(String userid, String type, String favId)
	{
		Map<String, String> map = new HashMap<>();
		map.put("appid", "1");
		map.put("userId", userid);
		map.put("requestid", "YOUR_REQUEST_ID");
		map.put("type", type);//2收藏商品
		map.put("favId", favId);//收藏的Id
		loadNet(asyncHttpClient, "http://api.homemeal.example//api//User/Fav", map, 0);
	}

	private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, final int type)
	{
		// Parameters are sorted into one string, salted and MD5-hashed. The hash is taken before
		// "sign" is added, so it covers every other parameter but not itself.
		String longvalue = MapSortUtril.MapSortToString(map);//排序
		String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");//md5加密

		RequestParams params = new RequestParams(map);
		params.put("sign", md5str);

		Log.v("住家饭tag", url + "?" + params.toString());
		asyncHttpClient.get(url, params, new TextHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				System.out.println("住家饭" + responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result)
			{
				System.out.println("住家饭" + result);
				// Every reply is first read as a BaseResult. A reply with null data or a false
				// result flag is dropped without notice.
				BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
				if (baseResult.getData() != null)
				{
					if (baseResult.isResult())
					{
						// Routing is by exact string equality, so each URL here must match the
						// caller's URL character for character.
						if (url.equals("http://api.homemeal.example//api/User/MenuDetail"))
						{
							System.out.println("住家饭" + result);
							SerializeJSON(result);
						}
						if (url.equals("http://api.homemeal.example//api//User/Fav"))
						{
							ToastUtil.show(getActivity(), baseResult.getMsg());
							// The icon follows the message text. Only the exact success message
							// shows the filled star; any other message, including one from a
							// toggle-off, shows the empty icon.
							if (baseResult.getMsg().equals("收藏成功！"))
							{
								shoucang.setImageResource(R.mipmap.ic_star);
							}
							else
							{
								shoucang.setImageResource(R.mipmap.ic_nocollect);
							}
						}
						// After a successful cart add, opens the 'F' screen with a one-item order
						// list, where -1, and the business name and id. The id is read from the
						// detail loaded earlier.
						if (url.equals("http://api.homemeal.example//api/ShopCart/AddShopCart"))
						{
							Intent intent = new Intent(getActivity(), ActToFragActivity.class);
							intent.putExtra("fragtype", 'F');
							Bundle bundle = new Bundle();
							List<DownOrder> downOrders = new ArrayList<DownOrder>();
							downOrders.add(downOrder);
							bundle.putSerializable("order", (Serializable) downOrders);
							bundle.putInt("where", -1);
							bundle.putString("BusinessName", BusinessName);
							bundle.putString("BusinessID", productTotal.getData().getDetail().getBusinessId() + "");

							intent.putExtra("INTENT_BUNDLE", bundle);
							startActivity(intent);
						}
					}
				}

			}
		});

	}


	private void SerializeJSON(String result)
	{
		// The same reply text is parsed a second time, now into the full ProductTotal structure.
		productTotal = JSON.parseObject(result, ProductTotal.class);
		if (productTotal != null)
		{
			if (!TextUtils.isEmpty(productTotal.getData().getDetail().getMenuImages()))
			{
				// For example, "a.jpg,b.jpg" gives two entries. A value such as "," gives zero
				// entries because split drops trailing empty strings, so the carousel and list are
				// not built.
				headStr = productTotal.getData().getDetail().getMenuImages().split("\\,");
				if (headStr.length > 0)
				{
					viewFlow();
					setAdapter();
					// A likes value of 1 marks the item as already favourited; any other value
					// shows the empty icon.
					if (productTotal.getData().getDetail().getLikes() == 1)
					{
						shoucang.setImageResource(R.mipmap.ic_star);
					}
					else
					{
						shoucang.setImageResource(R.mipmap.ic_nocollect);
					}
				}
			}
		}
	}

	/**
	 * Stores the order for later submission. The price text is set before the branch below because
	 * getAllprice recomputes is_Choose.
	 */
	public void addBottomBar(DownOrder order)
	{
		downOrder = order;
		meanMoney.setText("¥ " + getAllprice(downOrder));
		SpringUtils.getSpring(meanMoney);
		if (is_Choose)
		{
			// Full opacity (255) with click enabled marks the button active; 100 with click
			// disabled dims it.
			select_teatimefood.getBackground().setAlpha(255);
			select_teatimefood.setClickable(true);
		}
		else
		{
			select_teatimefood.getBackground().setAlpha(100);
			select_teatimefood.setClickable(false);
		}
	}

	/**
	 * Besides returning the total, it writes the count label and resets is_Choose. For example,
	 * num 2 and orderMoney "12.5" give "25.00" and a count of 2. A quantity of 0 or less gives
	 * "0.00" and leaves the button disabled. orderMoney must parse as a float.
	 */
	private String getAllprice(DownOrder downOrder)
	{
		float price = 0.0f;
		int count = 0;
		is_Choose = false;
		if (downOrder.getNum() > 0)
		{
			price += downOrder.getNum() * Float.valueOf(downOrder.getOrderMoney());
			count += downOrder.getNum();
			is_Choose = true;

		}
		// The pattern always prints two decimals, so 3 becomes "3.00".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");//2位小数点精度
		meanCount.setText("共 " + count + " 件");

		return "" + decimalFormat.format(price);
	}


	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.select_teatimefood:
				//保存订单，并跳转
				if (homeapp.user == null)
				{
					//跳转到登陆
					Intent intent = new Intent(getActivity(), ActToFragActivity.class);
					intent.putExtra("fragtype", 'B');
					startActivity(intent);
				}
				else
				{
					seletOk();
				}
				break;
			case R.id.shoucang:
				SpringUtils.getSpring(shoucang);
				if (homeapp.user == null)
				{
					Intent intent = new Intent(getActivity(), ActToFragActivity.class);
					intent.putExtra("fragtype", 'B');
					// Started through the activity with request code 2, so the result is delivered
					// to the activity, not to this fragment.
					getActivity().startActivityForResult(intent, 2);
				}
				else
				{
					loadMapFavAPI(homeapp.user.getUserId() + "", "2", MenuID + "");
				}
				break;
			case R.id.share:
				SpringUtils.getSpring(share);
				ShareDialog shareDialog = new ShareDialog(getActivity());
				shareDialog.show();
				break;
		}
	}

	private void seletOk()
	{
		// Wraps the single stored DownOrder into a one-element CarOrder list, copying only its
		// quantity, order type and menu id. The list is serialized as a JSON array for the
		// "shopList" parameter.
		List<CarOrder> orders = new ArrayList<>();
		CarOrder carOrder = new CarOrder();
		carOrder.setNum(downOrder.getNum());
		carOrder.setOrderType(downOrder.getOrderType());
		carOrder.setMenuId(downOrder.getMenuId());
		orders.add(carOrder);
		String str = JSON.toJSONString(orders);
		addCart(str);

	}

	private void addCart(String shopList)
	{
		Map<String, String> map = new HashMap<>();
		map.put("shopList", shopList);
		map.put("appid", "1");
		if (homeapp.user == null)
		{
			map.put("userId", "-1");
		}
		else
		{
			map.put("userId", homeapp.user.getUserId() + "");
		}
		map.put("requestid", "YOUR_REQUEST_ID");
		// Cart success is handled in loadNet's URL branch, which opens the order screen.
		loadNet(asyncHttpClient, "http://api.homemeal.example//api/ShopCart/AddShopCart", map, 1);

	}

}

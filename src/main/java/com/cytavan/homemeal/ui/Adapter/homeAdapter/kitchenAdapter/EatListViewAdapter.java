/*
 * Lists up to four of a kitchen's dishes and lets the user pick a quantity of each with add and
 * reduce buttons. The constructor builds one DownOrder per menu. Each count is seeded from the
 * ACache entry keyed "product" plus the menu id, so picks carry over between screens. getView
 * binds a row through setdata, which writes counts back to downOrders and the cache. It then hands
 * the whole downOrders list to the KitchenMainFragment bottom bar and to the KitchenEatFragment.
 * The context must be a FragmentActivity holding a KitchenMainFragment tagged with its simple
 * class name.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.model.Search.Menu;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.KitchenEatFragment;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.KitchenMainFragment;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.cytavan.homemeal.utils.SpringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EatListViewAdapter extends BaseAdapter {
	private ACache acache;
	/**
	 * Keeps a row's child views in the row's tag, so a recycled row is not searched again with
	 * findViewById.
	 */
	public class ViewHolder {
		TextView MeanCount;
		TextView DeatiMeanPrice;
		TextView DeatiMeanName;
		NoScrollGridView DeatiratingBar;
		ImageView detailImg, detailImgTop;
		ImageView reduce;
		ImageView add;
		TextView detailEditText;
		TextView distype;

	}

	Context context;
	List<Menu> menuList = new ArrayList<Menu>();
	/**
	 * Holds one entry per menu, in menu order, built in the constructor. It stores the picked
	 * count that the row buttons change, and the whole list is passed to both fragments.
	 */
	List<DownOrder> downOrders = new ArrayList<DownOrder>();
	KitchenEatFragment kitchenEatFragment;
	/**
	 * Copied into every DownOrder and sent to the detail screen as "TypeCount".
	 */
	int type;
	FragmentActivity activity;
	KitchenMainFragment kitchenFragment;

	public EatListViewAdapter(Context context, List<Menu> menuList,
			KitchenEatFragment kitchenEatFragment, int type) {
		this.context = context;
		this.menuList = menuList;
		this.type = type;
		this.kitchenEatFragment = kitchenEatFragment;
		this.acache = ACache.get(context);
		activity = (FragmentActivity) context;
		// Found by its simple class name used as the tag. setdata calls addBottomBar on it on
		// every bind and every button click.
		kitchenFragment = (KitchenMainFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(KitchenMainFragment.class.getSimpleName());
		for (Menu menu : menuList) {
			DownOrder downOrder = new DownOrder();
			downOrder.setOrderMoney("" + menu.getPrice());
			downOrder.setOrderName(menu.getMenuName());
			downOrder.setMenuId(menu.getId());
			// A cached count takes the place of zero. For example, a cached "3" under key
			// "product12" gives menu 12's DownOrder a count of 3. The cached text must parse as an
			// int.
			if (!TextUtils.isEmpty(acache.getAsString("product"
					+ menu.getId()))) {
				int countNum = Integer.parseInt(acache.getAsString("product"
						+ menu.getId()));
				downOrder.setNum(countNum);
			}else{
				downOrder.setNum(0);
			}
			downOrder.setOrderType(type);
			downOrders.add(downOrder);
		}

	}

	@Override
	public int getCount() {
		// Shows at most four rows: six menus give 4 rows, two menus give 2.
		return menuList.size() <= 4 ? menuList.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EatListViewAdapter.ViewHolder holder = null;
		// Inflates item_teaproduct only when no recycled row is passed in; otherwise it reuses the
		// holder stored in that row's tag.
		if (convertView == null) {
			holder = new EatListViewAdapter.ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_teaproduct, null);
			holder.detailImg = (ImageView) convertView
					.findViewById(R.id.detailImg);
			holder.detailImgTop = (ImageView) convertView
					.findViewById(R.id.detailImgTop);
			holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.detailEditText = (TextView) convertView
					.findViewById(R.id.detailEditText);
			holder.DeatiMeanName = (TextView) convertView
					.findViewById(R.id.DeatiMeanName);
			holder.distype = (TextView) convertView.findViewById(R.id.distype);
			holder.DeatiMeanPrice = (TextView) convertView
					.findViewById(R.id.DeatiMeanPrice);
			holder.MeanCount = (TextView) convertView
					.findViewById(R.id.MeanCount);
			holder.DeatiratingBar = (NoScrollGridView) convertView
					.findViewById(R.id.DeatiratingBar);
			convertView.setTag(holder);
		} else {
			holder = (EatListViewAdapter.ViewHolder) convertView.getTag();
		}
		// Binds the row only when menus exist; otherwise the view is returned as is.
		if (menuList.size() != 0) {
			Menu menu = menuList.get(position);
			setdata(holder, position, convertView, menu);
		}
		return convertView;
	}

	/**
	 * Fills one row from its menu and wires its click handlers. A click on the row opens
	 * ActToFragActivity with 'k' as fragtype, plus the menu id, the type and the count text
	 * currently shown, so the detail screen starts with the same quantity.
	 */
	private void setdata(final ViewHolder holder, final int position, View convertView, final Menu menu) {
		if (menu.getMenuName() != null){
			holder.DeatiMeanName.setText(menu.getMenuName());
		}
		if (menu.getFirstImageUrl() != null){
			ImageLoader.getInstance().displayImage(
					"http://images.kitchen.example/" + menu.getFirstImageUrl(),
					holder.detailImg, ImageLoaderUtils.getDisplayImageOptions());
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						ActToFragActivity.class).putExtra("fragtype",
						'k').putExtra("MenuID", menu.getId()).putExtra("TypeCount",type).putExtra("MenuSelectCount",holder.detailEditText.getText().toString()));

			}
		});
		StarAdapter adapter = new StarAdapter(context, menu.getMenuStar());
		holder.DeatiratingBar.setAdapter(adapter);
		// Shows the dish's remaining stock from menu.getNum() and its unit price. The star grid
		// gets a new StarAdapter on every bind.
		holder.MeanCount.setText("剩余" + menu.getNum() + "份");
		holder.DeatiMeanPrice.setText("¥ " + menu.getPrice() + "/份");
		// The taste label is shown only when taste equals this literal. When taste is null, its
		// visibility is left unchanged, so a recycled row keeps the previous row's state.
		if (menu.getTaste() != null) {
			if (menu.getTaste().equals("辣")) {
				holder.distype.setVisibility(View.VISIBLE);
			} else {
				holder.distype.setVisibility(View.GONE);
			}
		}

		if (menu.getSuggest()) {
			holder.detailImgTop.setVisibility(View.VISIBLE);
		} else {
			holder.detailImgTop.setVisibility(View.GONE);
		}

		
		// One listener serves both buttons and tells them apart by view id.
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the DownOrder by menu id, not by row index, because downOrders holds
				// the shared picked counts.
				int downPosition = getPostion(menuList.get(position).getId());
				// Nothing changes when the dish's stock is zero or less.
				if (menuList.get(position).getNum() > 0) {
					switch (v.getId()) {
					case R.id.reduce:
						// Reduce stops at zero. Each change goes to the count text, to the cache
						// under "product" plus menu id so the constructor can restore it, and to
						// both fragments.
						if (downOrders.get(downPosition).getNum() > 0) {
							String countNum = holder.detailEditText.getText()
									.toString();
							int countNumreduce = downOrders.get(downPosition)
									.getNum() - 1;
							downOrders.get(downPosition).setNum(countNumreduce);

							holder.detailEditText.setText(""
									+ downOrders.get(downPosition).getNum());
							acache.put("product"
									+ downOrders.get(downPosition).getMenuId(),
									+ downOrders.get(downPosition).getNum()
									+ "", 7200);
						}
						SpringUtils.getSpring(holder.detailEditText);
						kitchenFragment.addBottomBar(downOrders);
						kitchenEatFragment.setDownOrders(downOrders);
						break;
					// Add has no check of its own here. It is capped only because the add button
					// is hidden once the count reaches stock.
					case R.id.add:
						String countNum = holder.detailEditText.getText()
								.toString();
						int countNumInt = downOrders.get(downPosition).getNum()
								+ 1;
						downOrders.get(downPosition).setNum(countNumInt);
						holder.detailEditText.setText(""
								+ downOrders.get(downPosition).getNum());
						acache.put("product"
								+ downOrders.get(downPosition).getMenuId(), +downOrders
								.get(downPosition).getNum()
								+ "", 7200);
						SpringUtils.getSpring(holder.detailEditText);
						kitchenFragment.addBottomBar(downOrders);
						kitchenEatFragment.setDownOrders(downOrders);
						break;
					}
					// After a click, reduce and the count are hidden when the count is zero and
					// shown otherwise.
					if (!holder.detailEditText.getText().toString().equals("0")) {
						holder.reduce.setVisibility(View.VISIBLE);
						holder.detailEditText.setVisibility(View.VISIBLE);
						holder.add.setVisibility(View.VISIBLE);
					} else {
						holder.reduce.setVisibility(View.INVISIBLE);
						holder.detailEditText.setVisibility(View.INVISIBLE);
					}
					// Hides add once the pick reaches stock. With 3 left, a count of 3 makes add
					// invisible, while a count of 2 keeps it visible.
					if (downOrders.get(downPosition).getNum() >= menuList.get(
							position).getNum()) {
						holder.add.setVisibility(View.INVISIBLE);
					} else {
						holder.add.setVisibility(View.VISIBLE);
					}
				}
			}
		};

		// Restores the count from downOrders on each bind, since a recycled row may still show
		// another dish's count. It then refreshes the bottom bar and the fragment with the full
		// list.
		holder.detailEditText.setText(""
				+ downOrders.get(getPostion(menuList.get(position).getId()))
						.getNum());
		kitchenFragment.addBottomBar(downOrders);
		kitchenEatFragment.setDownOrders(downOrders);
		// Applies the same visibility rules as after a click, on every bind.
		if (!holder.detailEditText.getText().toString().equals("0")) {
			holder.reduce.setVisibility(View.VISIBLE);
			holder.detailEditText.setVisibility(View.VISIBLE);
		} else {
			holder.reduce.setVisibility(View.INVISIBLE);
			holder.detailEditText.setVisibility(View.INVISIBLE);
		}
		if (downOrders.get(getPostion(menuList.get(position).getId())).getNum() >= menuList
				.get(position).getNum()) {
			holder.add.setVisibility(View.INVISIBLE);
		} else {
			holder.add.setVisibility(View.VISIBLE);
		}
		holder.reduce.setOnClickListener(click);
		holder.add.setOnClickListener(click);
	}

	// 通过menuid的到对应的 position
	private int getPostion(int MenuID) {
		// Scans every entry and keeps the last match. Returns -1 when no DownOrder has this menu
		// id.
		int position = -1;
		for (int i = 0; i < downOrders.size(); i++) {
			if (MenuID == downOrders.get(i).getMenuId()) {
				position = i;
			}
		}
		return position;
	}
}

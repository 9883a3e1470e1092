package com.cytavan.homemeal.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：首页、订单、定制、我的 四个页面与底部标签
 */
public class MainActivity extends BaseActivity {
	public ViewPager viewPager;
	private RadioGroup rg_tab;
	private int[] tabIds = { R.id.tab_home, R.id.tab_order, R.id.tab_custom, R.id.tab_mine };
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private OrderFragment orderFragment = new OrderFragment();

	/** "changeSelect" 广播：select 从 1 数起，切到对应页面 **/
	private BroadcastReceiver changeSelectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			select(intent.getIntExtra("select", 1) - 1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		viewPager.setOffscreenPageLimit(3);
		fragments.add(orderFragment);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) findViewById(tabIds[position])).setChecked(true);
				showOrderPage(position);
			}
		});
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				showOrderPage(viewPager.getCurrentItem());
			}
		});
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < tabIds.length; i++) {
					if (tabIds[i] == checkedId)
						select(i);
				}
			}
		});
		registerReceiver(changeSelectReceiver, new IntentFilter("changeSelect"));
	}

	/** 订单页显示时刷新：updateFragment() 加载订单列表或提示登录 **/
	private void showOrderPage(int position) {
		if (position < fragments.size() && fragments.get(position) == orderFragment && orderFragment.getView() != null)
			orderFragment.updateFragment();
	}

	/** 切到第 index 个页面（从 0 数起） **/
	private void select(int index) {
		if (index < 0 || index >= fragments.size())
			return;
		viewPager.setCurrentItem(index, false);
		((RadioButton) findViewById(tabIds[index])).setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 页面通过 getActivity().startActivityForResult 打开其他页面，结果转给各页面
		for (Fragment fragment : fragments)
			fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(changeSelectReceiver);
		super.onDestroy();
	}
}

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
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.ui.fragment.CustomMade.CustomMadeFragment;
import com.cytavan.homemeal.ui.fragment.Home.HomeFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MineFragment;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：首页、订单、定制、我的 四个页面与底部标签
 */
public class MainActivity extends BaseActivity {
	public ViewPager viewPager;
	private RadioGroup rg_tab;
	/**
	 * Index i here is the tab for page i in fragments, so both orders must change together.
	 */
	private int[] tabIds = { R.id.tab_home, R.id.tab_order, R.id.tab_custom, R.id.tab_mine };
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * These are kept in fields so showPage can recognise the two pages by identity.
	 */
	private OrderFragment orderFragment = new OrderFragment();
	private CustomMadeFragment customMadeFragment = new CustomMadeFragment();

	/** "changeSelect" 广播：select 从 1 数起，切到对应页面 **/
	private BroadcastReceiver changeSelectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "select" extra means 1, the first page. Numbers outside 1 to 4 are dropped
			// by select.
			select(intent.getIntExtra("select", 1) - 1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		// A limit of 3 with four pages keeps every page alive, so switching tabs never recreates
		// one.
		viewPager.setOffscreenPageLimit(3);
		fragments.add(new HomeFragment());
		fragments.add(orderFragment);
		fragments.add(customMadeFragment);
		fragments.add(new MineFragment());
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
				showPage(position);
			}
		});
		// onPageSelected does not fire for the page shown first, so that page gets its showPage
		// call here. Posting delays the call until the pager has run its pending work.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				showPage(viewPager.getCurrentItem());
			}
		});
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// select checks the same button again, but RadioGroup does not report a check that
				// is already set, so this does not loop.
				for (int i = 0; i < tabIds.length; i++) {
					if (tabIds[i] == checkedId)
						select(i);
				}
			}
		});
		// Paired with unregisterReceiver in onDestroy, so both must stay in matching lifecycle
		// calls.
		registerReceiver(changeSelectReceiver, new IntentFilter("changeSelect"));
	}

	/** 切到第 index 个页面（从 0 数起） **/
	private void select(int index) {
		// The broadcast can carry any number, so out-of-range indexes are ignored here.
		if (index < 0 || index >= fragments.size())
			return;
		viewPager.setCurrentItem(index, false);
		((RadioButton) findViewById(tabIds[index])).setChecked(true);
	}

	/** 页面显示时：订单页刷新 updateFragment()；定制页第一次显示时加载 uploadFrame(用户 id，未登录为 "") **/
	private void showPage(int position) {
		// getView() and isAdded() keep these calls off pages not yet created. uploadFrame runs
		// every time the custom page is shown, not only the first time.
		if (position < fragments.size() && fragments.get(position) == orderFragment && orderFragment.getView() != null)
			orderFragment.updateFragment();
		if (position < fragments.size() && fragments.get(position) == customMadeFragment && customMadeFragment.isAdded()) {
			HomeApplication app = (HomeApplication) getApplication();
			// When no user is logged in, the id is passed as "".
			customMadeFragment.uploadFrame(app.user != null ? "" + app.user.getUserId() : "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every page receives every result, so each fragment has to ignore request codes it did
		// not send.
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

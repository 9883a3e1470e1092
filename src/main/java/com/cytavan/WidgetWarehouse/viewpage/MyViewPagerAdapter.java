package com.cytavan.WidgetWarehouse.viewpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页适配器：一页一个 Fragment，标签标题取 titles[i]
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private List<Fragment> fragments;

	/**
	 * Both lists are kept, not copied. titles needs at least as many entries as fragments, or
	 * getPageTitle throws for the extra pages.
	 */
	public MyViewPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}

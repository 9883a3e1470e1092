package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyCustomMade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的定制：定制记录、草稿箱两页
 */
public class MyCustomMadeViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<Fragment> fragments;

    /**
     * Titles pair with fragments by index. titles needs at least one entry per fragment, or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public MyCustomMadeViewPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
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

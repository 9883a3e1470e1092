/*
 * Shows two tabs over a ViewPager, one for custom-order records and one for drafts. init builds
 * the tab titles and the page fragments in matching order, creating each child only once. It then
 * attaches both to an adapter and links the TabLayout to the pager.
 */
package com.cytavan.homemeal.ui.fragment.Mine.MyCustomMade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.WidgetWarehouse.viewpage.MyViewPagerAdapter;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyCustomMade.MyCustomMadeViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCustomMadeFragment extends Fragment {
    public static final char MyCustomMadeFragmentTag='Y';
    private MyViewPagerAdapter                myViewPagerAdapter;
    private TabLayout                         mTabLayout;
    private ViewPager                         mViewPager;
    private String[]                          mTitles;
    private List<Fragment>                    mFragments;
    private MyCustomMadeViewPagerAdapter      mViewPagerAdapter;
    private MyCustomMadeRecordingFragment     myCustomMadeRecordingFragment;
    private MyCustomMadeDraftFragment         myCustomMadeDraftFragment;
    View                                      rootMyCustomMadeFragmentView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMyCustomMadeFragmentView = inflater.inflate(R.layout.fragment_my_custom_made, container, false);
        init(rootMyCustomMadeFragmentView);
        return rootMyCustomMadeFragmentView;
    }

    private void init(View rootMyCustomMadeFragmentView) {
        // The order matters: index 0 must stay with the records fragment and index 1 with the
        // drafts fragment, matching mFragments.
        mTitles = new String[2];
        mTitles[0] = "定制记录";
        mTitles[1] = "草稿箱";
        mFragments = new ArrayList<>();
        // These fields outlive a view rebuild, so onCreateView running again reuses the existing
        // children instead of creating new ones.
        if (myCustomMadeRecordingFragment == null) {
            myCustomMadeRecordingFragment = new MyCustomMadeRecordingFragment();
            Bundle mBundle = new Bundle();
            // The "flag" argument is set before the child is attached: 0 for records and, below, 1
            // for drafts.
            mBundle.putInt("flag", 0);
            myCustomMadeRecordingFragment.setArguments(mBundle);
        }

        if (myCustomMadeDraftFragment == null) {
            myCustomMadeDraftFragment = new MyCustomMadeDraftFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("flag", 1);
            myCustomMadeDraftFragment.setArguments(mBundle);
        }

        mFragments.add(myCustomMadeRecordingFragment);
        mFragments.add(myCustomMadeDraftFragment);

        mViewPager = (ViewPager) rootMyCustomMadeFragmentView.findViewById(R.id.id_viewpager);
        mTabLayout = (TabLayout) rootMyCustomMadeFragmentView.findViewById(R.id.id_tablayout);
        // The pages are added through the activity's fragment manager.
        mViewPagerAdapter = new MyCustomMadeViewPagerAdapter(getActivity().getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 2 keeps both pages' views alive. Destroying one would rerun its onCreateView,
        // which fetches page 1 again.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }
}

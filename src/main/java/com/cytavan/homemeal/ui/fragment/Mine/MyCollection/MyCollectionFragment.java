/*
 * Hosts a two-tab favorites screen in which two radio buttons switch a shared frame between a
 * chef-list child fragment and a dishes child fragment. onCreateView inflates the layout and calls
 * init, which wires the buttons and shows the chef tab first. Each child is created the first time
 * its tab is needed and then kept in its field, so later switches reuse the same instance.
 * replaceFragment adds a child only once, then hides the other child and shows the chosen one in a
 * single child-fragment transaction. Before switching, onClick stops the refresh spinner of the
 * tab being left.
 */
package com.cytavan.homemeal.ui.fragment.Mine.MyCollection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytavan.homemeal.R;

public class MyCollectionFragment extends Fragment implements View.OnClickListener {
    View rootMyCollectionFragmentView;

    private RadioButton radio1, radio2;
    private MyCollectionShefFragment myCollectionShefFragment;
    private MyCollectionDishesFragment myCollectionDishesFragment;

    public final static char MyCollectionFragmentTag = 'Q';


    public MyCollectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootMyCollectionFragmentView = inflater.inflate(R.layout.fragment_my_collection, container,false);
        init(rootMyCollectionFragmentView);
        return rootMyCollectionFragmentView;
    }

    /**
     * Runs on every onCreateView, so if the view is recreated while this instance survives, the
     * chef fragment field already holds an instance and it is shown again instead of being created
     * twice.
     */
    private void init(View rootMyCollectionFragmentView) {


        ((TextView)rootMyCollectionFragmentView.findViewById(R.id.tv_title)).setText("我的收藏");

        radio1 = (RadioButton) rootMyCollectionFragmentView.findViewById(R.id.radio1);
        radio2 = (RadioButton) rootMyCollectionFragmentView.findViewById(R.id.radio2);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);

        if (myCollectionShefFragment != null) {
            replaceFragment(myCollectionShefFragment);
        } else {
            myCollectionShefFragment = new MyCollectionShefFragment();
            replaceFragment(myCollectionShefFragment);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio1:
                // The dishes fragment exists only after radio2 has been tapped once, hence the
                // null check before stopping its spinner.
                if (myCollectionDishesFragment != null) {
                    myCollectionDishesFragment.cancelRefresh();
                }
                if (myCollectionShefFragment != null) {
                    replaceFragment(myCollectionShefFragment);
                } else {
                    myCollectionShefFragment = new MyCollectionShefFragment();
                    replaceFragment(myCollectionShefFragment);
                }

                break;
            case R.id.radio2:
                // No null check is needed here because init always creates the chef fragment
                // before any click can arrive.
                myCollectionShefFragment.cancelRefresh();
                if (myCollectionDishesFragment != null) {
                    replaceFragment(myCollectionDishesFragment);
                } else {
                    myCollectionDishesFragment = new MyCollectionDishesFragment();
                    replaceFragment(myCollectionDishesFragment);
                }

                break;
        }
    }


    /**
     * Uses the child fragment manager so both tabs live inside this fragment's layout_frame and
     * follow its lifecycle.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction trasection = getChildFragmentManager().beginTransaction();

        // isAdded guards against adding the same instance twice, which the fragment manager
        // rejects with an IllegalStateException.
        if (!fragment.isAdded())
            trasection.add(R.id.layout_frame, fragment);
        // 隐藏其他所有的Fragment对象
        //如果不隐藏的话，disheat的Fragment对象会一直显示在界面，不做删除
        if (fragment == myCollectionShefFragment && myCollectionDishesFragment != null)
            trasection.hide(myCollectionDishesFragment);

        if (fragment == myCollectionDishesFragment && myCollectionShefFragment != null)
            trasection.hide(myCollectionShefFragment);


        // show runs even for a freshly added fragment, and together with hide it toggles
        // visibility instead of destroying views, so each tab keeps its loaded list while hidden.
        trasection.show(fragment);
        trasection.commit();
    }

}

package com.cytavan.homemeal.ui.ActToFrag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.cytavan.homemeal.ui.activity.BaseActivity;
import com.cytavan.homemeal.ui.fragment.Mine.ManagementAddressFragment;
import com.cytavan.homemeal.ui.fragment.Order.AddAddressFragment;
import com.cytavan.homemeal.ui.fragment.Order.EvaluateOrderFragment;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.CancelReasonFragment;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.ChooseRedFragment;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.ConfirmOrderFragment;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.OrderDetailFragment;
import com.cytavan.homemeal.ui.fragment.Order.PayOlineFragment;

/**
 * Hosts a single fragment, chosen by the "fragtype" char extra of the starting intent.
 */

public class ActToFragActivity extends BaseActivity {

    Fragment fragment;
    String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        char fragType = getIntent().getCharExtra("fragtype", 'a');
        switch (fragType) {
            case 'A':
                tag = OrderDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new OrderDetailFragment();
                break;
            case 'F':
                tag = ConfirmOrderFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ConfirmOrderFragment();
                break;
            case 'G':
                tag = AddAddressFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new AddAddressFragment();
                break;
            case 'I':
                tag = PayOlineFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new PayOlineFragment();
                break;
            case 'J':
                tag = ChooseRedFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ChooseRedFragment();
                break;
            case 'T':
                tag = ManagementAddressFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ManagementAddressFragment();
                break;
            case 'g':
                tag = EvaluateOrderFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new EvaluateOrderFragment();
                break;
            case 'o':
                tag = CancelReasonFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new CancelReasonFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        hintKbTwo();
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

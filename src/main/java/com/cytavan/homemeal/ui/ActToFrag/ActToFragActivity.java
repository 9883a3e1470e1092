package com.cytavan.homemeal.ui.ActToFrag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.cytavan.homemeal.ui.activity.BaseActivity;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.KitchenMainFragment;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.ProductDetailFragment;
import com.cytavan.homemeal.ui.fragment.Home.teatime.TeatimeKitchenFragment;
import com.cytavan.homemeal.ui.fragment.Home.teatime.TeatimeProductFragment;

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
            case 'M':
                tag = TeatimeKitchenFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new TeatimeKitchenFragment();
                break;
            case 'O':
                tag = TeatimeProductFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new TeatimeProductFragment();
                break;
            case 'R':
                tag = KitchenMainFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new KitchenMainFragment();
                break;
            case 'k':
                tag = ProductDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ProductDetailFragment();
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

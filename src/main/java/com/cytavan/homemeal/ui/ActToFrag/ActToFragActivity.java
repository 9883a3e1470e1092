package com.cytavan.homemeal.ui.ActToFrag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.cytavan.homemeal.ui.activity.BaseActivity;
import com.cytavan.homemeal.ui.fragment.CustomMade.ChooseTimeFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.DisCustomDetailFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.DisSelectCardFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.DiscoveryCustomizationFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.EditCardFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.SelectBoxFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.SelectCardFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.SelectDishesFragment;
import com.cytavan.homemeal.ui.fragment.CustomMade.SelectKitchenFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MyCustomMade.MyCustomMadeFragment;
import com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder.ConfirmCustomOrderFragment;
import com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder.CustomMadeOrderDetailFragment;
import com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder.CustomMadeOrderFragment;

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
            case 'W':
                tag = SelectCardFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new SelectCardFragment();
                break;
            case 'Y':
                tag = MyCustomMadeFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MyCustomMadeFragment();
                break;
            case 'Z':
                tag = ChooseTimeFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ChooseTimeFragment();
                break;
            case 'a':
                tag = EditCardFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new EditCardFragment();
                break;
            case 'b':
                tag = SelectBoxFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new SelectBoxFragment();
                break;
            case 'c':
                tag = CustomMadeOrderFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new CustomMadeOrderFragment();
                break;
            case 'd':
                tag = SelectDishesFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new SelectDishesFragment();
                break;
            case 'e':
                tag = SelectKitchenFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new SelectKitchenFragment();
                break;
            case 'f':
                tag = CustomMadeOrderDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new CustomMadeOrderDetailFragment();
                break;
            case 'h':
                tag = ConfirmCustomOrderFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ConfirmCustomOrderFragment();
                break;
            case 'l':
                tag = DiscoveryCustomizationFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new DiscoveryCustomizationFragment();
                break;
            case 'm':
                tag = DisCustomDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new DisCustomDetailFragment();
                break;
            case 'n':
                tag = DisSelectCardFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new DisSelectCardFragment();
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

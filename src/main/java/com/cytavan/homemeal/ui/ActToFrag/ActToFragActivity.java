/*
 * Acts as a one-screen host that shows one fragment over the whole content area. The caller picks
 * which fragment by a char in the starting intent. onCreate maps that char to a fragment class and
 * reuses an instance already registered under the class's simple name, or builds a new one. The
 * chosen tag stays in a field, so onActivityResult can find the same fragment later and give it
 * every result before the base class sees it. Closing the screen also hides the soft keyboard. A
 * helper method stores the logged-in user id in the app's shared preferences.
 */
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
import com.cytavan.homemeal.ui.fragment.Home.kitchen.KitchenMainFragment;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.ProductDetailFragment;
import com.cytavan.homemeal.ui.fragment.Home.teatime.TeatimeKitchenFragment;
import com.cytavan.homemeal.ui.fragment.Home.teatime.TeatimeProductFragment;
import com.cytavan.homemeal.ui.fragment.Login.BindingFragment;
import com.cytavan.homemeal.ui.fragment.Login.ForgetPassFragment;
import com.cytavan.homemeal.ui.fragment.Login.LoginCodeFragment;
import com.cytavan.homemeal.ui.fragment.Login.LoginPassFragment;
import com.cytavan.homemeal.ui.fragment.Mine.AboutUsFragment;
import com.cytavan.homemeal.ui.fragment.Mine.BecomeChefFragment;
import com.cytavan.homemeal.ui.fragment.Mine.EditorFragment;
import com.cytavan.homemeal.ui.fragment.Mine.FeedBackFragment;
import com.cytavan.homemeal.ui.fragment.Mine.ManagementAddressFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MessageDetailFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MessageFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MyCollection.MyCollectionFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MyComment.MyCommentDetailFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MyComment.MyCommentFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MyCustomMade.MyCustomMadeFragment;
import com.cytavan.homemeal.ui.fragment.Mine.MyInformationFragment;
import com.cytavan.homemeal.ui.fragment.Mine.UpdatePassFragment;
import com.cytavan.homemeal.ui.fragment.Order.AddAddressFragment;
import com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder.ConfirmCustomOrderFragment;
import com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder.CustomMadeOrderDetailFragment;
import com.cytavan.homemeal.ui.fragment.Order.CustomMadeOrder.CustomMadeOrderFragment;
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

    /**
     * Holds the fragment chosen in onCreate; onActivityResult does not rely on this reference but
     * looks the fragment up again by tag and reassigns it.
     */
    Fragment fragment;
    /**
     * Tag of the hosted fragment, the simple class name of its type, for example
     * "OrderDetailFragment" for 'A'. It is both the key passed to replace and the key
     * onActivityResult searches by, so those two uses must stay on the same string.
     */
    String tag;

    /**
     * Runs on every creation, including recreation after a configuration change, so the switch
     * runs again each time with the same intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, because the base FragmentActivity restores saved
        // fragments there; only after it can findFragmentByTag below return a restored instance.
        super.onCreate(savedInstanceState);
        // The char is case-sensitive, so upper- and lower-case letters pick different fragments:
        // 'A' opens OrderDetailFragment while 'a' opens EditCardFragment.
        char fragType = getIntent().getCharExtra("fragtype", 'a');
        // Each case repeats one pattern: set tag to the class's simple name, look for a fragment
        // already registered under it, and construct a new one only when none is found.
        switch (fragType) {
            // Example: fragtype 'A' sets tag to "OrderDetailFragment"; on a first launch the
            // lookup returns null, so a new OrderDetailFragment is built and then added under that
            // tag by the transaction after the switch.
            case 'A':
                tag = OrderDetailFragment.class.getSimpleName();
                // After a configuration change the fragment manager has already restored the
                // fragment under this tag, so the lookup returns that instance with its state
                // instead of a blank one.
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                // A null lookup means no fragment exists yet under this tag; the new instance gets
                // no arguments bundle here.
                if (fragment == null)
                    fragment = new OrderDetailFragment();
                break;
            case 'B':
                tag = LoginPassFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new LoginPassFragment();
                break;
            case 'C':
                tag = LoginCodeFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new LoginCodeFragment();
                break;
            case 'D':
                tag = ForgetPassFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ForgetPassFragment();
                break;
            case 'E':
                tag = BindingFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new BindingFragment();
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
            case 'L':
                tag = FeedBackFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new FeedBackFragment();
                break;
            case 'M':
                tag = TeatimeKitchenFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new TeatimeKitchenFragment();
                break;
            case 'N':
                tag = MyInformationFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MyInformationFragment();
                break;
            case 'O':
                tag = TeatimeProductFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new TeatimeProductFragment();
                break;
            case 'P':
                tag = UpdatePassFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new UpdatePassFragment();
                break;
            case 'Q':
                tag = MyCollectionFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MyCollectionFragment();
                break;
            case 'R':
                tag = KitchenMainFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new KitchenMainFragment();
                break;
            case 'S':
                tag = MyCommentDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MyCommentDetailFragment();
                break;
            case 'T':
                tag = ManagementAddressFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ManagementAddressFragment();
                break;
            case 'U':
                tag = MyCommentFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MyCommentFragment();
                break;
            case 'V':
                tag = BecomeChefFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new BecomeChefFragment();
                break;
            case 'W':
                tag = SelectCardFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new SelectCardFragment();
                break;
            case 'X':
                tag = MessageFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MessageFragment();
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
            // 'a' is also the default read from the intent, so this branch serves both an explicit
            // 'a' and an intent with no "fragtype" extra at all.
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
            case 'g':
                tag = EvaluateOrderFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new EvaluateOrderFragment();
                break;
            case 'h':
                tag = ConfirmCustomOrderFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ConfirmCustomOrderFragment();
                break;
            case 'i':
                tag = AboutUsFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new AboutUsFragment();
                break;
            case 'j':
                tag = EditorFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new EditorFragment();
                break;
            case 'k':
                tag = ProductDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new ProductDetailFragment();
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
            case 'o':
                tag = CancelReasonFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new CancelReasonFragment();
                break;
            case 'p':
                tag = MessageDetailFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new MessageDetailFragment();
                break;
        }
        // Replacing into android.R.id.content puts the fragment straight into the window's root
        // content frame, so the activity needs no layout of its own, and any fragment already in
        // that container is removed. commit() is asynchronous: the fragment's views exist only
        // once the main thread runs the pending transaction, not when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }

    /**
     * Routes each result to the hosted fragment first and then to the base class, so a request the
     * activity starts on the fragment's behalf still reaches the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fetches the fragment by the tag stored in onCreate, so the result reaches the instance
        // currently attached under that tag.
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment gets requestCode and resultCode exactly as received, with no filtering. It
        // therefore sees every result that comes back to this activity and must itself ignore
        // codes it did not ask for.
        fragment.onActivityResult(requestCode, resultCode, data);
        // Calling super after the fragment has seen the raw codes lets the base activity run its
        // own result handling as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 登录后记下会员 id（按会员 id 收消息） **/
    public void processSetUseridMessage(Context context, String userId) {
        // Writes into the "HomeMeal" preferences file under the key "userId". The file is per
        // application, so the result is the same whatever context is passed. apply() updates the
        // in-memory copy at once and writes to disk in the background, so a read right after sees
        // the new id. A later call overwrites the earlier id, and a null userId removes the key.
        context.getSharedPreferences("HomeMeal", Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
    }

    /**
     * Calls super.finish() before hiding the keyboard. finish() only schedules the activity to
     * close, so the window and its focused view still exist when hintKbTwo runs.
     */
    @Override
    public void finish() {
        super.finish();
        hintKbTwo();
    }

    /**
     * Hides the soft keyboard from whichever view currently has focus, doing nothing when there is
     * no view to close it against.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is active in the input method; with
        // no focused view there is no window token to use, so the method returns without acting.
        if (imm.isActive() && getCurrentFocus() != null) {
            // A focused view that is not attached to a window has a null token, and
            // hideSoftInputFromWindow needs a real token, so the call is skipped in that case.
            if (getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard showing if it was opened with SHOW_FORCED; a
                // keyboard shown implicitly or by a plain request is hidden.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

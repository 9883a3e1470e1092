/*
 * Lets a signed-in user attach a phone number. The number field unlocks the code button at exactly
 * 11 characters, and a tap on it starts a 60-second countdown and asks the server to text a code.
 * The confirm button then sends the number and the code for binding. Both requests go through
 * loadNet on the one client created in onCreate, which signs the parameters and handles the reply.
 * A successful bind replaces the application's user, caches it and finishes the host activity with
 * result 1, while the back arrow or back key finishes it with result 2.
 */
package com.cytavan.homemeal.ui.fragment.Login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class BindingFragment extends Fragment implements View.OnClickListener {

    View rootBindingFragmentView;
    public static final char BindingFragmentTag = 'E';

    private LinearLayout btn_back;
    private TextView tv_title;
    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;
    private ACache aCache;

    private EditText et_mobile, et_password;
    private TextView tv_get_code;
    private TextView tv_sure;

    /**
     * Seconds left on the resend countdown. MyCount.onTick lowers it, onFinish resets it to 60,
     * and onClick reads it for the first label, so it must be back at 60 before a new countdown
     * starts.
     */
    private int tick = 60;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建http请求对象
        asyncHttpClient = new AsyncHttpClient();
        // The 6000 ms timeout applies to both the code request and the bind request, since both
        // reuse this single client.
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootBindingFragmentView = inflater.inflate(R.layout.fragment_binding, container, false);
        init(rootBindingFragmentView, inflater);
        return rootBindingFragmentView;
    }

    private void init(View rootBindingFragmentView, LayoutInflater inflater) {
        // Cache tied to the host activity; after a successful bind, the bound user is stored here
        // under the key "User".
        aCache = ACache.get(getActivity());
        homeApplication = (HomeApplication) getActivity().getApplication();

        tv_title = (TextView) rootBindingFragmentView.findViewById(R.id.tv_title);
        tv_title.setText("绑定手机号");
        et_mobile = (EditText) rootBindingFragmentView.findViewById(R.id.et_mobile);
        et_password = (EditText) rootBindingFragmentView.findViewById(R.id.et_password);
        tv_get_code = (TextView) rootBindingFragmentView.findViewById(R.id.tv_get_code);
        tv_sure = (TextView) rootBindingFragmentView.findViewById(R.id.tv_sure);
        btn_back = (LinearLayout) rootBindingFragmentView.findViewById(R.id.btn_back);

        // The code button starts grey and unclickable, and only the mobile watcher below enables
        // it, so an empty or short number can't request a code.
        tv_get_code.setClickable(false);
        tv_get_code.setBackgroundResource(R.color.gray_font);
        tv_get_code.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // The title is made focusable so it can receive key events and route the back key through
        // backlistener.
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setOnKeyListener(backlistener);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the button, and every edit checks again, so
                // deleting one digit from a full number (11 to 10) or typing a twelfth greys it
                // out.
                if (et_mobile.getText().length() == 11) {
                    tv_get_code.setBackgroundResource(R.drawable.green_select);
                    tv_get_code.setClickable(true);
                } else {
                    tv_get_code.setClickable(false);
                    tv_get_code.setBackgroundResource(R.color.gray_font);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Result 2 tells the caller the binding was abandoned; a successful bind reports 1
                // instead.
                getActivity().setResult(2);
                getActivity().finish();
                break;
            case R.id.tv_sure:
                String mobile = et_mobile.getText().toString().trim();
                String code = et_password.getText().toString().trim();
                // The blank checks run on trimmed text, so a field holding only spaces counts as
                // empty and nothing is sent.
                if (mobile.equals("")) {
                    ToastUtil.show(getActivity(), "手机号不能为空");
                    break;
                }
                if (code.equals("")) {
                    ToastUtil.show(getActivity(), "请输入验证码");
                    break;
                }
                bindingMobile(mobile, code);
                break;
            case R.id.tv_get_code:
                String mobie = et_mobile.getText().toString().trim();
                if (mobie.equals("")) {
                    ToastUtil.show(getActivity(), "手机号不能为空");
                    break;
                }
                // The button is disabled and the number field locked before the request goes out,
                // so the code goes to the number shown and can't be requested again until
                // MyCount.onFinish restores both.
                tv_get_code.setClickable(false);
                tv_get_code.setBackgroundResource(R.color.gray_font);
                MyCount mc = new MyCount(60000, 1000);
                mc.start();
                // tick is 60 at this point, so the label first shows 60 and onTick then counts it
                // down.
                tv_get_code.setText("(" + tick + ")重新获取");
                et_mobile.setFocusable(false);
                et_mobile.setFocusableInTouchMode(false);
                loadGetCode(mobie);
                break;

        }
    }

    /**
     * Drives the resend countdown: with 60000 ms and a 1000 ms interval, onTick fires about once a
     * second and each call lowers tick by one.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_get_code.setText(R.string.getCode);
            tv_get_code.setBackgroundResource(R.drawable.green_select);
            tv_get_code.setClickable(true);
            et_mobile.setFocusable(true);
            et_mobile.setFocusableInTouchMode(true);
            tick = 60;
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tick--;
            // The label is written only while tick is 0 or more; below that the timer is cancelled
            // instead.
            if (tick >= 0) {
                tv_get_code.setText("重新获取(" + tick + ")");
            } else {
                this.cancel();
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void loadGetCode(String mobile) {
        // userId is -1 because no account is needed to text a code; in loadNet, a successful
        // GetCode reply changes nothing on screen.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "YOUR_REQUEST_ID");

        loadNet(asyncHttpClient, "http://server.example//api/User/GetCode", map, 0);

    }

    private void bindingMobile(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("appid", "1");
        // The id comes from the application's user, so a user must already be signed in before
        // this fragment is shown.
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");

        loadNet(asyncHttpClient, "http://server.example//api//User/BindingMobile", map, 0);

    }

    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, final int type) {
        // The signature is an MD5 of the string MapSortUtril builds from the parameters plus a
        // fixed salt. It is computed before "sign" is added, so it never covers itself, and any
        // parameter added after this line would go out unsigned.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);

        Log.v("住家饭tag", url);
        // The parameters are sent as a GET query; the callbacks run later, after this method has
        // already returned.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only printed: the user sees no message and the countdown keeps
                // running.
                System.out.println("住家饭tag：" + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // A reply with null data is ignored entirely, even when result is false, so no
                // error toast appears in that case.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // Only the bind URL leads to navigation, and the match is an exact string
                        // comparison, so it must equal the URL passed in bindingMobile.
                        if (url.equals("http://server.example//api//User/BindingMobile")) {
                            homeApplication.user = JSON.parseObject(baseResult.getData(),
                                    User.class);
                            // The user is cached so it outlives this screen, then result 1 tells
                            // the caller the binding succeeded.
                            aCache.put("User", homeApplication.user);
                            getActivity().setResult(1);
                            getActivity().finish();
                        }
                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });

    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting on key down only means one back press finishes the activity once, not on both
            // down and up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hintKbTwo();
                    getActivity().setResult(2);
                    getActivity().finish();
                }
            }
            // Returning false leaves the event unconsumed, so other back handling still runs.
            return false;
        }
    };

}

/*
 * Runs a login screen that signs the user in with a mobile number and a verification code, inside
 * a hosting activity. init reuses the fragment_login layout and reshapes it for code entry. It
 * also enables the get-code button only for an 11-character number. Tapping get-code locks the
 * number field, starts a 60-second MyCount countdown and asks the server to send a code; tapping
 * login sends the number and code. Both requests go through loadNet, which signs the parameters
 * with an MD5 digest and, on a successful login, stores the user in the application object and
 * cache. The tick field is shared between onClick and MyCount.
 */
package com.cytavan.homemeal.ui.fragment.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LoginCodeFragment extends Fragment implements View.OnClickListener {

    /**
     * Char constant of the same kind as the fragtype extra that onClick passes to
     * ActToFragActivity.
     */
    public static final char LoginFragmentTag = 'C';

    private AsyncHttpClient asyncHttpClient;

    private ImageView img_qq, img_sina, img_weixin;

    private EditText et_mobile, et_password;
    private TextView tv_get_code, tv_login, tv_code_login, tv_forget;
    /**
     * Seconds left before a code can be requested again; onClick shows it, MyCount.onTick
     * decrements it and MyCount.onFinish resets it to 60.
     */
    private int tick = 60;
    private LinearLayout btn_back;

    private HomeApplication homeApplication;
    private ACache aCache;

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {

        // One client per fragment instance, created before the view exists so the requests started
        // from init's click handlers can use it through loadNet.
        asyncHttpClient = new AsyncHttpClient();

        //设置请求超时
        asyncHttpClient.setTimeout(6000);
        super.onCreate(savedInstanceState);
    }

    View rootLoginFragmentView;

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {
        rootLoginFragmentView = inflater.inflate(R.layout.fragment_login, container, false);
        init(rootLoginFragmentView, inflater);
        return rootLoginFragmentView;
    }
    /**
     * Needs an attached activity, since the application and cache come from it. The shared layout
     * is switched to code mode: the password field becomes the code field, forget-password and two
     * sections are hidden, and the mode-switch text offers password login instead.
     */
    private void init(View rootLoginFragmentView, LayoutInflater inflater) {
        homeApplication = (HomeApplication) getActivity().getApplication();
        aCache = ACache.get(getActivity());


        et_mobile = (EditText) rootLoginFragmentView.findViewById(R.id.et_mobile);

        et_password = (EditText) rootLoginFragmentView.findViewById(R.id.et_password);
        tv_get_code = (TextView) rootLoginFragmentView.findViewById(R.id.tv_get_code);
        tv_login = (TextView) rootLoginFragmentView.findViewById(R.id.tv_login);
        tv_code_login = (TextView) rootLoginFragmentView.findViewById(R.id.tv_code_login);
        tv_forget = (TextView) rootLoginFragmentView.findViewById(R.id.tv_forget);


        img_qq = (ImageView) rootLoginFragmentView.findViewById(R.id.img_qq);
        img_sina = (ImageView) rootLoginFragmentView.findViewById(R.id.img_sina);
        img_weixin = (ImageView) rootLoginFragmentView.findViewById(R.id.img_weixin);
        btn_back = (LinearLayout) rootLoginFragmentView.findViewById(R.id.btn_back);
        img_qq.setOnClickListener(this);
        img_sina.setOnClickListener(this);
        img_weixin.setOnClickListener(this);
        tv_code_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // Starts disabled and grey until the watcher below sees an 11-character number.
        tv_get_code.setClickable(false);
        tv_get_code.setBackgroundResource(R.color.gray_font);

        tv_code_login.setText(R.string.login_pass);
        tv_get_code.setVisibility(View.VISIBLE);
        tv_forget.setVisibility(View.GONE);

        et_password.setHint(getActivity().getResources().getString(R.string.enter_code));

        rootLoginFragmentView.findViewById(R.id.linear_q).setVisibility(View.GONE);
        rootLoginFragmentView.findViewById(R.id.linear_login_about).setVisibility(View.GONE);

        // Enable the get-code button only for an 11-digit mobile number
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, not digits: 10 characters keeps the button grey, 11 makes it
                // green and clickable, and 12 greys it again.
                if (et_mobile.getText().toString().length() == 11) {
                    tv_get_code.setClickable(true);
                    tv_get_code.setBackgroundResource(R.drawable.green_select);
                } else {
                    tv_get_code.setClickable(false);
                    tv_get_code.setBackgroundResource(R.color.gray_font);
                }
            }
        });




    }
    /**
     * Dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.btn_right:
                intent = new Intent(getActivity(), ActToFragActivity.class);
                intent.putExtra("fragtype", 'D');
                intent.putExtra("type", 0);
                getActivity().startActivityForResult(intent, 2);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_get_code:
                // Only an empty number is rejected here; the 11-character rule is enforced by the
                // watcher set up in init.
                if (et_mobile.getText().toString().trim().equals("")) {
                    ToastUtil.show(getActivity(), "手机号不能为空");
                    return;
                }

                // The button is disabled and the number field locked before the request, so the
                // number cannot be edited or resent until MyCount.onFinish restores both.
                tv_get_code.setClickable(false);
                tv_get_code.setBackgroundResource(R.color.gray_font);

                // 60000 ms total with 1000 ms ticks, matching tick's starting value of 60; the
                // label shows the current tick until MyCount.onTick rewrites it.
                MyCount mc = new MyCount(60 * 1000, 1000);
                mc.start();
                tv_get_code.setText("(" + tick + ")重新获取");
                et_mobile.setFocusable(false);
                et_mobile.setFocusableInTouchMode(false);

                loadGetCode(et_mobile.getText().toString().trim());
                break;
            case R.id.tv_login:

                // Both values are trimmed, so input made only of spaces counts as empty below.
                String mobile = et_mobile.getText().toString().trim();
                String code = et_password.getText().toString().trim();

                if (mobile.equals("")) {
                    ToastUtil.show(getActivity(), "请输入手机号");
                    return;
                }
                if (code.equals("")) {
                    ToastUtil.show(getActivity(), "请输入验证码");
                    return;
                }
                loadLogin(mobile, code);
                break;
            // Switching to password login simply closes the host activity, returning to the screen
            // that launched it.
            case R.id.tv_code_login:
                getActivity().finish();
                break;
            // The social login icons only run the SpringUtils animation on the tapped view.
            case R.id.img_qq:
                SpringUtils.getSpring(v);

                break;
            case R.id.img_weixin:
                SpringUtils.getSpring(v);

                break;
            case R.id.img_sina:
                SpringUtils.getSpring(v);

                break;
        }
    }
    /**
     * A result code of 1 from a child screen is passed upward: the host activity also sets result
     * 1 and closes. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 1:
                getActivity().setResult(1);

                getActivity().finish();
                break;
        }
    }
    /**
     * Builds the code-login request: loginType 2 with the code filled in, the password and
     * social-account fields sent as empty strings, and userId -1 because no user is known yet.
     */
    private void loadLogin(String mobile, String code) {
        System.out.println("BBBBBBBBBBBBBBBBBBBB");

        Map<String, String> map = new HashMap<>();
        map.put("loginType", "2");
        map.put("mobile", mobile);
        map.put("pwd", "");
        map.put("code", code);
        map.put("openId", "");
        map.put("nickName", "");
        map.put("headImg", "");
        map.put("appOpenId", "");
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.service.example//api/User/Login", map, 0);

    }

    /**
     * Asks the server to send a code to the number. The reply goes through loadNet's handler,
     * which acts only on login replies or shows the server's message.
     */
    private void loadGetCode(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.service.example//api/User/GetCode", map, 0);

    }
    /**
     * The map is flattened by MapSortUtril into a sorted string, the app key constant is appended,
     * and the result is hashed with MD5. The digest is sent as sign together with the original
     * entries in a GET request.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, int type) {

        String longvalue = MapSortUtril.MapSortToString(map);

        // Sign the sorted parameters with the app key
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_APP_KEY");

        // sign is added after hashing, so it is not part of the string it signs.
        RequestParams params = new RequestParams(map);

        params.put("sign", md5str);

        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                // The reply is parsed into BaseResult; when its data field is null, nothing below
                // runs, not even the error toast.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);

                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // The URL is what separates login replies from get-code replies, so this
                        // string must match the one loadLogin passes.
                        if (url.equals("http://api.service.example//api/User/Login")) {
                            // The user is kept on the application object and cached under the key
                            // User. The host is then cast to ActToFragActivity to report the user
                            // id, so this fragment must be hosted by that activity.
                            homeApplication.user = JSON.parseObject(baseResult.getData(), User.class);
                            aCache.put("User", homeApplication.user);
                            ((ActToFragActivity) getActivity()).processSetUseridMessage(getActivity(), homeApplication.user.getUserId() + "");
                            System.out.println("ism :" + homeApplication.user.isMobile() + " ooo ：" + baseResult.getData());
                            ToastUtil.show(getActivity(), baseResult.getData());
                            // Only when the user's mobile flag is set does the host return result
                            // 1 and close; otherwise the screen stays open after the toast.
                            if (homeApplication.user.isMobile()) {
                                getActivity().setResult(1);
                                getActivity().finish();
                            }
                        }
                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Countdown behind the resend button. It shares tick with onClick and gives back the button
     * and the number field when time runs out.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the green, clickable state the watcher gives a valid number, unlocks the
            // number field and resets tick for the next request.
            tv_get_code.setText(R.string.getCode);
            tv_get_code.setBackgroundResource(R.drawable.green_select);
            tv_get_code.setClickable(true);
            et_mobile.setFocusable(true);
            et_mobile.setFocusableInTouchMode(true);
            et_mobile.setFocusableInTouchMode(true);
            tick = 60;
            cancel();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // One decrement per tick: starting from 60 the label reads 59, then 58 and so on.
            // cancel stops the timer if tick falls below zero.
            tick--;
            if (tick >= 0) {
                tv_get_code.setText("重新获取(" + tick + ")");
            } else {
                cancel();
            }
        }

    }

}

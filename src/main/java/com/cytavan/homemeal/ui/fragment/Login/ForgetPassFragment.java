/*
 * Serves both phone registration and password reset, chosen by the intent extra "type" (0
 * register, 1 reset), which also picks the password hints. The number field unlocks the code
 * button at exactly 11 characters, and a tap starts a 60-second countdown and requests a code. The
 * submit button checks the number, the code and both passwords before sending. Every request goes
 * through loadNet, which signs the parameters and parses the reply. A successful Login reply
 * replaces the application's user, but the activity finishes with result 1 only if that user has a
 * phone.
 */
package com.cytavan.homemeal.ui.fragment.Login;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class ForgetPassFragment extends Fragment implements View.OnClickListener {

    View rootForgetPassFragmentView;
    public static final char ForgetPassFragmentTag = 'D';

    private LinearLayout btn_back;
    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;

    /**
     * Mode read in init: 0 registers and 1 resets the password; with the default -1, submit still
     * runs its checks but sends nothing.
     */
    private int type = -1;

    private EditText et_mobile, et_code, et_password, et_again_password;
    private TextView tv_get_code, tv_registered;

    private int tick = 60;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建http请求对象
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootForgetPassFragmentView = inflater.inflate(R.layout.fragment_forget, container, false);
        init(rootForgetPassFragmentView, inflater);
        return rootForgetPassFragmentView;
    }

    private void init(View rootForgetPassFragmentView, LayoutInflater inflater) {
        // Read from the host activity's intent once, while the view is built, so the mode stays
        // fixed for this view.
        type = getActivity().getIntent().getIntExtra("type", -1);
        homeApplication = (HomeApplication) getActivity().getApplication();
        btn_back = (LinearLayout) rootForgetPassFragmentView.findViewById(R.id.btn_back);
        tv_get_code = (TextView) rootForgetPassFragmentView.findViewById(R.id.tv_get_code);
        tv_registered = (TextView) rootForgetPassFragmentView.findViewById(R.id.tv_registered);
        et_mobile = (EditText) rootForgetPassFragmentView.findViewById(R.id.et_mobile);
        et_code = (EditText) rootForgetPassFragmentView.findViewById(R.id.et_code);
        et_password = (EditText) rootForgetPassFragmentView.findViewById(R.id.et_password);
        et_again_password = (EditText) rootForgetPassFragmentView.findViewById(R.id.et_again_password);

        tv_get_code.setClickable(false);
        tv_get_code.setBackgroundResource(R.color.gray_font);
        btn_back.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        tv_registered.setOnClickListener(this);

        // Any other type keeps whatever hints the layout defines.
        if (type == 0) {
            et_password.setHint(R.string.enter_password);
            et_again_password.setHint(R.string.enter_password_again);
        } else if (type == 1) {
            et_password.setHint(R.string.enter_new_password);
            et_again_password.setHint(R.string.enter_new_password_again);
        }

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the code button; any other length greys it out
                // again after each edit.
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
                // Back finishes without setting a result, unlike a successful login, which sets 1.
                getActivity().finish();
                break;
            case R.id.tv_get_code:
                String mobile1 = et_mobile.getText().toString().trim();
                // Fewer than 11 characters is rejected, which also covers empty input. Longer
                // input passes this check, e.g. 12 digits, though the watcher enables the button
                // only at exactly 11.
                if (mobile1.length() < 11 || mobile1.equals("")) {
                    ToastUtil.show(getActivity(), "请输入正确的手机号");
                    break;
                }
                // The button is locked and the number frozen before the request, so the code goes
                // to the number shown; MyCount.onFinish restores both.
                tv_get_code.setClickable(false);
                tv_get_code.setBackgroundResource(R.color.gray_font);
                MyCount mc = new MyCount(60000, 1000);
                mc.start();
                tv_get_code.setText("(" + tick + ")重新获取");
                et_mobile.setFocusable(false);
                et_mobile.setFocusableInTouchMode(false);
                loadGetCode(mobile1);
                break;
            case R.id.tv_registered:
                String mobile = et_mobile.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pass = et_password.getText().toString().trim();
                String pass_again = et_again_password.getText().toString().trim();
                // The checks run in order and stop at the first failure, so only one toast shows.
                // For example, passwords "abc1" and "abc2" pass every blank check and stop at the
                // mismatch.
                if (mobile.length() < 11 || mobile.equals("")) {
                    ToastUtil.show(getActivity(), "请输入正确的手机号");
                    break;
                }
                if (code.equals("")) {
                    ToastUtil.show(getActivity(), "请输入验证码");
                    break;
                }
                if (pass.equals("")) {
                    ToastUtil.show(getActivity(), "请输入密码");
                    break;
                }
                if (pass_again.equals("")) {
                    ToastUtil.show(getActivity(), "请再次输入密码");
                    break;
                }
                if (!pass.equals(pass_again)) {
                    ToastUtil.show(getActivity(), "两次输入的密码不一致");
                    break;
                }
                // Separate ifs, but 0 and 1 exclude each other, so at most one request is sent.
                if (type == 0) {
                    loadRegistered(mobile, pass, code);
                }
                if (type == 1) {
                    loadForgetPass(mobile, pass, code);
                }
                break;

        }
    }

    /**
     * Resend countdown: 60000 ms with a 1000 ms interval gives about one onTick per second, each
     * lowering tick by one.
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
            // The label updates only while tick is 0 or more; below that the timer is cancelled.
            if (tick >= 0) {
                tv_get_code.setText("重新获取(" + tick + ")");
            } else {
                this.cancel();
            }
        }
    }

    private void loadForgetPass(String mobile, String pwd, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The password is sent as its MD5 hash, and loadNet then signs the map including this
        // hashed value.
        map.put("pwd", MD5Utils.encryptMD5(pwd));
        map.put("code", code);
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "YOUR_REQUEST_ID");

        // Reset uses the same Login endpoint as registration; the two requests differ only in the
        // loginType field that registration adds.
        loadNet(asyncHttpClient, "http://server.example//api/User/Login", map, 0);
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void loadGetCode(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "YOUR_REQUEST_ID");

        loadNet(asyncHttpClient, "http://server.example//api/User/GetCode", map, 0);

    }

    private void loadRegistered(String mobile, String pwd, String code) {
        Map<String, String> map = new HashMap<>();
        // loginType 3 is sent only by this registration request.
        map.put("loginType", "3");
        map.put("mobile", mobile);
        map.put("pwd", MD5Utils.encryptMD5(pwd));
        map.put("code", code);
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid", "YOUR_REQUEST_ID");

        loadNet(asyncHttpClient, "http://server.example//api/User/Login", map, 0);

    }

    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, final int type) {
        // The signature is an MD5 of MapSortUtril's string of the map plus a fixed salt. It is
        // computed before "sign" is added, so it never covers itself.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);

        Log.v("住家饭tag", url);
        // The parameters are sent as a GET query; the handler runs after this method has returned.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                // The raw response text is toasted before parsing, so every successful reply, code
                // requests included, is shown to the user.
                ToastUtil.show(getActivity(), result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // A reply with null data is ignored entirely, even when result is false, so no
                // server message appears.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // Registration and reset replies both arrive on this URL, so both parse a
                        // user here.
                        if (url.equals("http://server.example//api/User/Login")) {
                            homeApplication.user = JSON.parseObject(baseResult.getData(),
                                    User.class);
                            System.out.println("ism :" + homeApplication.user.isMobile() + " ooo ：" + baseResult
                                    .getData
                                            ());
                            // The activity finishes with result 1 only when the returned user has
                            // a phone; otherwise the user is still stored on the application but
                            // the screen stays open.
                            if (homeApplication.user.isMobile()) {
                                getActivity().setResult(1);
                                getActivity().finish();
                            }
                        }
                    } else {
                        // A server-side failure that still carries data shows the server's message
                        // and leaves the form open for another attempt.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });

    }
}

/*
 * Changes the signed-in user's password in one of two modes, chosen by the "type" intent extra.
 * Type 0 checks an SMS code, fetched with a 60-second resend countdown; type 1 checks the old
 * password, entered in the same field, which is then masked. tv_sure checks the fields in order,
 * toasts the first problem, and only then calls updatePass, with setType 3 or 2. Both the code
 * request and the password change go through loadNet, which signs the parameters with an MD5
 * digest and sends a GET; only a successful password change closes the activity.
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Update Pass   修改密码
 */
public class UpdatePassFragment extends Fragment implements View.OnClickListener {
    public static final char UpdatePassFragmentTag = 'P';
    private TextView tv_get_code;
    View rootUpdatePassFragmentView;
    private TextView tv_sure;
    private EditText et_mobile;
    private EditText et_code;
    private EditText et_password;
    private EditText et_again_password;
    /**
     * Seconds left, shown on the get-code button. MyCount.onTick lowers it and onFinish resets it
     * to 60.
     */
    private int tick = 60;
    /**
     * Mode read from the intent, with -1 as the default. With -1, neither branch in init applies,
     * and tv_sure sends nothing, with no empty-code toast either.
     */
    private int type = -1;
    private AsyncHttpClient asyncHttpClient;
    private HomeApplication homeApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so requests give up after 6 seconds.
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootUpdatePassFragmentView = inflater.inflate(R.layout.fragment_update_pass,
                container, false);
        init(rootUpdatePassFragmentView);
        return rootUpdatePassFragmentView;
    }

    private void init(View rootUpdatePassFragmentView) {
        homeApplication = (HomeApplication) getActivity().getApplication();
        ((TextView) rootUpdatePassFragmentView.findViewById(R.id.tv_title)).setText("修改密码");
        // Read from the host activity's intent, so the caller must put an int "type" extra.
        type = getActivity().getIntent().getIntExtra("type", -1);

        tv_get_code = (TextView) rootUpdatePassFragmentView.findViewById(R.id.tv_get_code);
        tv_sure = (TextView) rootUpdatePassFragmentView.findViewById(R.id.tv_sure);
        et_mobile = (EditText) rootUpdatePassFragmentView.findViewById(R.id.et_mobile);
        et_code = (EditText) rootUpdatePassFragmentView.findViewById(R.id.et_code);
        et_password = (EditText) rootUpdatePassFragmentView.findViewById(R.id.et_password);
        et_again_password = (EditText) rootUpdatePassFragmentView.findViewById(R.id.et_again_password);

        // The field is pre-filled with the user's mobile number, so the 11-character check below
        // applies to that number from the start.
        et_mobile.setText(homeApplication.user.getMobile());

        if (type == 0) {
            tv_get_code.setVisibility(View.VISIBLE);
            et_code.setHint("输入验证码");
        } else if (type == 1) {
            tv_get_code.setVisibility(View.GONE);
            et_code.setHint("输入旧密码");
            // In old-password mode, the code field holds the old password and its input is masked.
            et_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        //设置手机号，获取验证码可点击状态
        if (et_mobile.getText().toString().trim().length() != 11) {
            // Get-code stays disabled until the number has exactly 11 characters. The watcher
            // below re-checks this on every edit.
            tv_get_code.setClickable(false);
            tv_get_code.setBackgroundResource(R.color.gray_font);
        }
        //手机号
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_mobile.getText().length() == 11) {
                    tv_get_code.setBackgroundResource(R.drawable.green_select);
                    tv_get_code.setClickable(true);
                } else {
                    tv_get_code.setClickable(false);
                    tv_get_code.setBackgroundResource(R.color.gray_font);
                }
            }
        });
        tv_get_code.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                String mobile = et_mobile.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pass = et_password.getText().toString().trim();
                String pass_again = et_again_password.getText().toString().trim();
                // The checks run in order and only the first failure is toasted. For example, with
                // both new-password fields set to "12345", the too-short message appears and the
                // match check is never reached. Lengths are measured after trimming.
                if (mobile.equals("")) ToastUtil.show(getActivity(), "请输入手机号");
                else if (code.equals("")) {
                    if (type == 0)
                        ToastUtil.show(getActivity(), "请输入短信验证码");
                    else if (type == 1) ToastUtil.show(getActivity(), "请输入旧密码");
                } else if (pass.equals("")) ToastUtil.show(getActivity(), "请输入新密码");
                else if (pass.length() < 6) ToastUtil.show(getActivity(), "密码不能少于6位数");
                else if (pass_again.equals("")) ToastUtil.show(getActivity(), "请再次输入新密码");
                else if (!pass.equals(pass_again))
                    ToastUtil.show(getActivity(), "两次输入的密码不一致");
                else {
                    // Mode 0 sends setType 3 with the SMS code and an empty old password; mode 1
                    // sends setType 2 with the old password and an empty code.
                    if (type == 0) {
                        updatePass(3, "", mobile, code, pass, pass_again);
                    } else if (type == 1) {
                        updatePass(2, code, mobile, "", pass, pass_again);
                    }

                }
                break;
            case R.id.tv_get_code:
                // The button and the mobile field stay locked for the countdown, so the number
                // can't change while a code is pending. MyCount.onFinish unlocks both.
                tv_get_code.setClickable(false);
                tv_get_code.setBackgroundResource(R.color.gray_font);
                // 60 000 ms in total with 1000 ms ticks, so about sixty onTick calls.
                MyCount mc = new MyCount(60 * 1000, 1000);
                mc.start();
                // Shows the starting count right away, before the first tick.
                tv_get_code.setText("(" + tick + ")重新获取");
                et_mobile.setFocusable(false);
                et_mobile.setFocusableInTouchMode(false);
                loadGetCode(et_mobile.getText().toString().trim());
                break;

        }
    }


    /**
     * Asks the server to send a code to this mobile number. A successful reply shows nothing, and
     * a refused one toasts the server message.
     */
    private void loadGetCode(String mobile) {
        //Map集合，保存传入参数
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("appid", "" + 1);
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.homemeal.example//api/User/GetCode", map);
    }


    private void updatePass(int setType, String oldPwd, String mobile, String code, String pass, String confirmPwd) {
        //Map集合，保存传入参数
        Map<String, String> map = new HashMap<>();
        map.put("setType", "" + setType);
        map.put("mobile", mobile);
        map.put("code", code);

        //加密
        map.put("oldPwd", MD5Utils.encryptMD5(oldPwd));
        // All three password values are sent as MD5 digests, never as plain text. oldPwd is hashed
        // even in SMS mode, where it is empty.
        map.put("pwd", MD5Utils.encryptMD5(pass));
        map.put("confirmPwd", MD5Utils.encryptMD5(confirmPwd));

        map.put("appid", "" + 1);
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.homemeal.example//api//User/SetPwd", map);
    }


    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        String longvalue = MapSortUtril.MapSortToString(map);
        // Same signing scheme: the MD5 of the sorted parameters with the key appended, and "sign"
        // added afterwards.
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_KEY");
        //参数传入封装
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url);
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures are only printed to the console; the user sees no message and
                // the countdown keeps running.
                System.out.println("住家饭tag：" + responseString);//错误信息
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                //解析
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                //判断数据是否获取
                if (baseResult.getData() != null) {
                    //成功/失败
                    if (baseResult.isResult()) {
                        // Only a successful password change shows the server message and closes
                        // the activity, which returns the user to the previous screen.
                        if (url.equals("http://api.homemeal.example//api//User/SetPwd")) {
                            ToastUtil.show(getActivity(),baseResult.getMsg());
                            getActivity().finish();
                        }

                    } else {
                        // A refused request from either endpoint toasts the server's message and
                        // leaves the form open for another try.
                        ToastUtil.show(getActivity(),baseResult.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Drives the resend countdown on tv_get_code. tick is lowered once per onTick call and does
     * not use millisUntilFinished.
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
            // Reset so that the next press of get-code starts again at 60.
            tick = 60;
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tick--;
            // Cancels the timer once tick drops below zero, so the label never shows a negative
            // count.
            if (tick >= 0) {
                tv_get_code.setText("重新获取(" + tick + ")");
            } else {
                cancel();
            }
        }
    }

}

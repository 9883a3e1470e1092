/*
 * Runs a login screen with two paths: phone number and password, or third-party authorization
 * through ShareSDK (QQ, WeChat, Weibo). The phone path goes onClick → loadLogin → loadNet, which
 * signs the parameters and sends a GET request. On success it stores the returned User in both
 * HomeApplication.user and the ACache entry "User", then either closes the activity or opens a
 * follow-up screen. The third-party path goes authorize → ShareSDK callbacks → onComplete, which
 * hands the platform data to TransitActivity. onActivityResult reacts to result codes 1 and 2 by
 * closing the screen or clearing the stored user.
 */
package com.cytavan.homemeal.ui.fragment.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.TransitActivity;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LoginPassFragment extends Fragment implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    private EditText et_mobile;
    private EditText et_password;
    private TextView tv_get_code;
    private TextView tv_login;
    private TextView tv_code_login;
    private TextView tv_forget;
    private ImageView img_qq;
    private ImageView img_sina;
    private ImageView img_weixin;

    private LinearLayout btn_back;
    View rootLoginFragmentView;
    public static final char LoginFragmentTag = 'B';

    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;
    private ACache aCache;
    private MaterialProgressDialog materialProgressDialog;
    /**
     * Set to 4, 5 or 6 when the QQ, WeChat or Weibo button is tapped. It is a different value from
     * the String loginType parameter of loadLogin, which is "1" for phone login.
     */
    private int loginType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One HTTP client per fragment instance, created in onCreate so it already exists when
        // loadNet runs; the timeout is 6000 ms.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLoginFragmentView = inflater.inflate(R.layout.fragment_login, container, false);
        init(rootLoginFragmentView, inflater);
        return rootLoginFragmentView;
    }

    private void init(View rootLoginFragmentView, LayoutInflater inflater) {
        // ShareSDK is initialised each time the view is built and stopped in onDestroy, so the
        // social buttons only work while the fragment is alive.
        ShareSDK.initSDK(getActivity());

        homeApplication = (HomeApplication) getActivity().getApplication();
        aCache = ACache.get(getActivity());

        et_mobile = (EditText) rootLoginFragmentView.findViewById(R.id.et_mobile);
        et_password = (EditText) rootLoginFragmentView.findViewById(R.id.et_password);
        // Masks the typed characters of the password field.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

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

        // A single dialog shared by the three social buttons; onCancel and onError dismiss it, as
        // does result code 2 in onActivityResult.
        materialProgressDialog = new MaterialProgressDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        ShareSDK.stopSDK(getActivity());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so any returning screen that sets 1 or 2
        // triggers these branches. Code 1 broadcasts "changeSelect" with select 4, passes result 1
        // upward and closes. Code 2 counts as a failed login: it clears the cached "User" entry
        // and the in-memory user, then broadcasts "updateMine".
        switch (resultCode) {
            case 1:
                Intent intent = new Intent("changeSelect");
                intent.putExtra("select", 4);
                getActivity().sendBroadcast(intent);
                getActivity().setResult(1);
                getActivity().finish();
                break;
            case 2:
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), "登录失败");
                aCache.remove("User");
                homeApplication.user = null;
                getActivity().sendBroadcast(new Intent("updateMine"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent2 = new Intent(getActivity(), ActToFragActivity.class);
                intent2.putExtra("fragtype", 'D');
                intent2.putExtra("type", 0);
                getActivity().startActivityForResult(intent2, 1);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_login:
                // Checks run in order (empty mobile, empty password, password shorter than 6
                // characters), and the first failure shows a toast and breaks without sending
                // anything. Both inputs are trimmed first, so "  12345 " becomes 5 characters and
                // is rejected.
                String mobile = et_mobile.getText().toString().trim();
                String pass = et_password.getText().toString().trim();
                if (mobile.equals("")) {
                    ToastUtil.show(getActivity(), "请输入手机号");
                    break;
                }
                if (pass.equals("")) {
                    ToastUtil.show(getActivity(), "请输入密码");
                    break;
                }
                if (pass.length() < 6) {
                    ToastUtil.show(getActivity(), "密码不能少于6位数");
                    break;
                }
                hintKbTwo();

                // "1" selects phone login; the code, openId, nickname, avatar and app-openId
                // fields are sent as empty strings.
                loadLogin("1",mobile,pass,"","","","","");
                break;
            case R.id.tv_code_login:
                // Code login opens fragtype 'C' with request code 6.
                Intent intent4 = new Intent(getActivity(), ActToFragActivity.class);
                intent4.putExtra("fragtype", 'C');
                getActivity().startActivityForResult(intent4, 6);
                break;
            case R.id.tv_forget:
                // Forgot-password reuses fragtype 'D' with type 1 and request code 5; the
                // btn_right case opens the same fragtype with type 0.
                Intent intent5 = new Intent(getActivity(), ActToFragActivity.class);
                intent5.putExtra("fragtype", 'D');
                intent5.putExtra("type", 1);
                getActivity().startActivityForResult(intent5, 5);
                break;
            case R.id.img_qq:
                // Each social button plays the spring animation, records its loginType and shows
                // the progress dialog before authorize starts the platform flow.
                SpringUtils.getSpring(v);
                loginType = 4;
                materialProgressDialog.setMessage("授权登录中...");
                materialProgressDialog.show();
                // QQ is looked up through ShareSDK.getPlatform, while WeChat and Weibo are
                // constructed directly; authorize accepts either form.
                authorize(ShareSDK.getPlatform(getActivity(), QQ.NAME));
                break;
            case R.id.img_weixin:
                SpringUtils.getSpring(v);
                loginType = 5;
                materialProgressDialog.setMessage("授权登录中...");
                materialProgressDialog.show();
                authorize(new Wechat(getActivity()));
                break;
            case R.id.img_sina:
                SpringUtils.getSpring(v);
                loginType = 6;
                materialProgressDialog.setMessage("授权登录中...");
                materialProgressDialog.show();
                authorize(new SinaWeibo(getActivity()));
                break;
            default:
                break;
        }
    }


    private void authorize(Platform plat) {
        // If the platform already holds a valid authorization, it is removed so the user goes
        // through authorization again rather than silently reusing the old account.
        if (plat.isValid()) {
            plat.removeAccount();
        }

        // The listener must be set before showUser, so that this fragment's onComplete, onCancel
        // and onError receive the outcome.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);//设置false表示使用SSO授权方式
        // Passing null asks for the authorized user's own profile, which starts authorization when
        // none is present.
        plat.showUser(null);
    }

    /**
     * Message codes for handleMessage, where the three auth codes only print a log line.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //取消授权
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                //授权成功
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        // Returning false means the message is not marked as handled, so a Handler using this
        // callback still runs its own handleMessage.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        materialProgressDialog.dismiss();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The res map holds the profile fields returned by the platform.
        System.out.println("arg2***-:" + res);

        Intent intent = new Intent(getActivity(), TransitActivity.class);
        // The platform name, raw profile map, user name and user id (passed as OpenId), plus
        // where=1, go to TransitActivity with request code 2. The progress dialog stays up during
        // that hand-off.
        intent.putExtra("ThridName", platform.getName());
        intent.putExtra("ThridMap", res);
        intent.putExtra("Username", platform.getDb().getUserName());
        intent.putExtra("OpenId", platform.getDb().getUserId());
        intent.putExtra("where", 1);
        getActivity().startActivityForResult(intent, 2);

        System.out.println("uuuuuuuuuser: " + platform.getDb().getUserName());
        System.out.println("OpenIdddddddd: " + platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        materialProgressDialog.dismiss();
    }

    /**
     * @param loginType 登录方式, 1  手机登录
     * @param mobile    电话号
     * @param pwd       密码
     * @param code      验证码
     * @param openId    openId
     * @param nickName  昵称
     * @param headImg   头像地址
     */
    private void loadLogin(String loginType, String mobile, String pwd, String code, String openId, String nickName, String headImg, String WXappOpenId) {
        // Every value goes in as a string, and empty ones are kept, because the whole map is also
        // the input to the signature in loadNet.
        Map<String, String> map = new HashMap<>();
        map.put("loginType", loginType);
        map.put("mobile", mobile);
        // The password is sent only as its MD5 hash, never as typed.
        map.put("pwd", MD5Utils.encryptMD5(pwd));
        map.put("code", code);
        map.put("openId", openId);
        map.put("nickName", nickName);
        map.put("headImg", headImg);
        map.put("appOpenId", WXappOpenId);
        map.put("appid", "1");
        map.put("userId", "-1");
        map.put("requestid",  "REQUEST_ID_PLACEHOLDER");

        loadNet(asyncHttpClient, "http://backend.example//api/User/Login", map, 0);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, final int type) {
        // MapSortUtril turns the parameter map into a sorted string, the salt is appended, and the
        // MD5 of the result becomes "sign". The sign is added to params only after hashing, so it
        // never covers itself.
        String longvalue = MapSortUtril.MapSortToString(map);
        // 参数排序后加盐做MD5签名
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);

        Log.v("住家饭tag", url);

        // Sends a GET request, so every parameter, including the hashed password and the sign,
        // travels in the query string.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the response is only printed; the dialog and UI are left as they are.
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String result) {
                System.out.println("住家饭tag：" + result);

                Log.v("http", "" + result);
                // A response with null data is ignored entirely, even when it carries a message.
                // With data present, result=false shows the server message as a toast.
                final BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {

                        // Only the login URL is handled here; any other URL passed to loadNet gets
                        // no success handling.
                        if (url.equals("http://backend.example//api/User/Login")) {
                            // The user is stored in memory and in the cache under "User", the same
                            // key that result code 2 in onActivityResult removes.
                            homeApplication.user = JSON.parseObject(baseResult.getData(), User.class);
                            aCache.put("User", homeApplication.user);
                            ((ActToFragActivity) getActivity()).processSetUseridMessage(getActivity(), homeApplication.user.getUserId() + "");
                            // When isMobile is true, result 1 goes back and the activity closes.
                            // Otherwise fragtype 'E' opens with request code 2 before login can
                            // finish.
                            if (homeApplication.user.isMobile()) {
                                getActivity().setResult(1);
                                getActivity().finish();
                            } else {
                                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                                intent.putExtra("fragtype", 'E');
                                getActivity().startActivityForResult(intent, 2);
                            }
                        }

                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, which avoids calling hideSoftInputFromWindow with nothing focused.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

/*
 * Collects feedback text and a contact phone number and sends both to the feedback endpoint as a
 * signed GET request. The phone field is prefilled from the logged-in user when there is one. A
 * counter shows how many of 300 characters remain. A successful result toasts the server message
 * and closes the activity, a failed result only toasts the message, and transport failures are
 * only printed.
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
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

public class FeedBackFragment extends Fragment {

    View rootFeedBackFragmentView;
    public static final char FeedBackFragmentTag = 'L';//意见反馈
    private EditText et_feedback;
    private EditText et_mobile;
    private TextView tv_num;
    private TextView tv_comment;
    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built once per fragment with a 6000 ms timeout and is used by loadNet.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(1000 * 6);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootFeedBackFragmentView = inflater.inflate(R.layout.fragment_feedback, container, false);
        init(rootFeedBackFragmentView);
        return rootFeedBackFragmentView;
    }

    private void init(View rootFeedBackFragmentView) {
        ((TextView)rootFeedBackFragmentView.findViewById(R.id.tv_title)).setText("意见反馈");
        homeApplication = (HomeApplication) getActivity().getApplication();
        et_feedback = (EditText) rootFeedBackFragmentView.findViewById(R.id.et_feedback);
        et_mobile = (EditText) rootFeedBackFragmentView.findViewById(R.id.et_mobile);
        tv_num = (TextView) rootFeedBackFragmentView.findViewById(R.id.tv_num);
        tv_comment = (TextView) rootFeedBackFragmentView.findViewById(R.id.tv_comment);
        // Unlike the chef screen, this one allows no logged-in user: the phone is prefilled only
        // when a user exists, and loadFeedback sends "-1" otherwise.
        if (homeApplication.user != null) {
            et_mobile.setText(homeApplication.user.getMobile());
        }
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the remaining count as 300 minus the current length; for example, 120
                // characters typed shows "180".
                tv_num.setText((300 - et_feedback.getText().toString().length()) + "");
            }
        });

        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before the checks, so whitespace-only input counts as
                // empty. Feedback is checked before the phone number.
                if (et_feedback.getText().toString().trim().equals("")) {
                    ToastUtil.show(getActivity(), "请留下您宝贵的意见和建议，我们会努力改进！");
                } else if (et_mobile.getText().toString().trim().equals("")) {
                    ToastUtil.show(getActivity(), "请留下您的手机号码，以便我们回复您哦");
                } else {
                    loadFeedback(et_mobile.getText().toString().trim(), et_feedback.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 加载网络
     */
    private void loadFeedback(String mobile, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("content", content);
        map.put("appid", "1");
        // "-1" is sent as the user id when nobody is logged in.
        if (homeApplication.user != null) {
            map.put("userId", homeApplication.user.getUserId() + "");
        } else {
            map.put("userId", "-1");
        }
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://admin.service.example//api/User/FeedbackMsg", map);
    }

    /**
     * 操作网络
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        // Signs like the other screens: MD5 of the string MapSortUtril builds from the map plus a
        // fixed key, added as "sign" after hashing.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue
                + "YOUR_SIGN_KEY");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", result + "");
                BaseResult baseResult = JSON.parseObject(result,
                        BaseResult.class);
                // When the parsed data is null, nothing happens at all, not even a toast.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {//请求成功
                        // The URL check ties the toast-and-close behaviour to the feedback
                        // endpoint, the only URL this fragment requests.
                        if (url.equals("http://admin.service.example//api/User/FeedbackMsg")) {
                            ToastUtil.show(getActivity(), baseResult.getMsg());
                            // The activity closes right after the toast, so the user returns to
                            // the previous screen.
                            getActivity().finish();
                        }
                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }

        });
    }
}

/*
 * Shows one message in detail. It reads msgId and msgType from the hosting activity's intent and
 * requests that message with the same signed GET scheme used elsewhere in the app. The reply fills
 * the title, time and content views. The screen heading starts with a generic title and is
 * replaced when the message's notice type is 1 or 2.
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.Message;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MessageDetailFragment extends Fragment {
    public static final char MessageDetailFragmentTag = 'p';
    //消息ID
    private int msgId;
    //消息类型
    private int msgType;
    //标题
    private TextView tv_mess_title;
    //时间
    private TextView tv_time;
    //内容
    private TextView tv_content;
    //app
    private HomeApplication homeApplication;
    //请求framework
    private AsyncHttpClient asyncHttpClient;
    View rootMessageDetailFragmentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootMessageDetailFragmentView = inflater.inflate(R.layout.fragment_message_detail, container, false);
        init(rootMessageDetailFragmentView);
        return rootMessageDetailFragmentView;
    }

    private void init(View rootMessageDetailFragmentView) {
        homeApplication = (HomeApplication) getActivity().getApplication();
        tv_mess_title = rootMessageDetailFragmentView.findViewById(R.id.tv_mess_title);
        tv_time = rootMessageDetailFragmentView.findViewById(R.id.tv_time);
        tv_content = rootMessageDetailFragmentView.findViewById(R.id.tv_content);
        ((TextView) rootMessageDetailFragmentView.findViewById(R.id.tv_title)).setText("消息详情");
        // Both ids default to -1 when the extra is missing, and that value is still sent to the
        // server.
        msgId = getActivity().getIntent().getIntExtra("msgId", -1);
        msgType = getActivity().getIntent().getIntExtra("msgType", -1);
        loadMessageDetail(msgId, msgType);
    }

    private void loadMessageDetail(int msgId, int msgType) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId + "");
        map.put("msgType", msgType+"");
        map.put("appid", "1");
        // Without a signed-in user the request still goes out, with userId "-1".
        if (homeApplication.user != null) {
            map.put("userId", homeApplication.user.getUserId() + "");
        } else {
            map.put("userId", "-1");
        }
        map.put("requestid", "REQUEST_ID_PLACEHOLDER");
        loadNet(asyncHttpClient, "http://api.example//api/User/GetMyMsgDetailAndSetRead", map);
    }

    /**
     * The sorted map plus the key is hashed with MD5 into "sign", which is added only after
     * hashing; the response is always parsed as one message, so url is not used for routing here.
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_KEY_PLACEHOLDER");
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
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Only null data is rejected here; a false result flag with data shows the
                // server's message as a toast.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // The data is parsed as a single object, not an array.
                        Message message = JSON.parseObject(baseResult.getData(),Message.class);
                        tv_mess_title.setText(message.getTitle());
                        tv_content.setText(message.getContent());
                        // The raw creation date is reformatted by DateUtils before display.
                        tv_time.setText(DateUtils.ChangeDateFormat1(message.getCreateDate()));
                        // Any notice type other than 1 or 2 keeps the heading set in init.
                        if (message.getNoticeType() == 1) {
                            ((TextView) rootMessageDetailFragmentView.findViewById(R.id.tv_title)).setText("订单消息");
                        } else if (message.getNoticeType() == 2) {
                            ((TextView) rootMessageDetailFragmentView.findViewById(R.id.tv_title)).setText("系统消息");
                        }

                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }
}

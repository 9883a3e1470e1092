package com.cytavan.homemeal.ui.fragment.CustomMade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.popWindow.MenuListPopWindow;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 编辑卡片祝福语：保存到临时订单（cardContent），下一步选菜式；发现定制（isDistype）已选好菜，下一步选时间
 */
public class EditCardFragment extends Fragment implements View.OnClickListener {
    public static final char EditCardFrag = 'a';
    private View EditCardView;
    private EditText et_card_content;
    private Button saveButton, nextButton;
    private AsyncHttpClient asyncHttpClient;
    private MaterialProgressDialog materialProgressDialog;
    private String Ordercode = "";
    private boolean isDistype = false;
    private boolean isTrans = false;
    private HomeApplication myapp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapp = (HomeApplication) getActivity().getApplication();
        asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds: 6000 is six seconds.
        asyncHttpClient.setTimeout(6000);
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // Both extras come from the hosting activity's intent. Ordercode is null if the
        // "OrderCode" extra is absent.
        Ordercode = getActivity().getIntent().getStringExtra("OrderCode");
        isDistype = getActivity().getIntent().getBooleanExtra("isDistype", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EditCardView = inflater.inflate(R.layout.fragment_editcard, container, false);
        et_card_content = (EditText) EditCardView.findViewById(R.id.et_card_content);
        saveButton = (Button) EditCardView.findViewById(R.id.saveButton);
        nextButton = (Button) EditCardView.findViewById(R.id.nextButton);
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        setTitle(EditCardView);
        return EditCardView;
    }

    private void setTitle(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("编辑卡片");
        final LinearLayout btn_right = (LinearLayout) view.findViewById(R.id.btn_right);
        ((ImageView) view.findViewById(R.id.btn_right_image)).setImageResource(R.mipmap.ic_more_black);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<String> customselect = Arrays.asList(getResources().getStringArray(R.array.customselect));
                final MenuListPopWindow menuWindow = new MenuListPopWindow(getActivity(), customselect);
                // Offsets are pixels from the top right: 30 in from the edge, and the button
                // height minus 20 down.
                menuWindow.showAtLocation(getActivity().findViewById(R.id.btn_right), Gravity.RIGHT | Gravity.TOP, 30, btn_right.getHeight() - 20);
                menuWindow.setOnItemClick(new MenuListPopWindow.MenuListClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Every menu item behaves the same: it shows its text, then ends this step
                        // with result 4.
                        ToastUtil.show(getActivity(), customselect.get(position));
                        menuWindow.dismiss();
                        getActivity().setResult(4);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 4 from a later step is passed back up and closes this step too. One menu choice
        // therefore unwinds every step opened with startActivityForResult.
        switch (resultCode) {
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Blank or whitespace-only text blocks both buttons. The trimmed text is what gets sent.
        String content = et_card_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivity(), "请填写祝福语");
            return;
        }
        switch (view.getId()) {
            case R.id.saveButton:
                // Both buttons send the same request. isTrans alone decides whether the reply
                // moves on, so the last tap before the reply decides.
                isTrans = false;
                // myapp.user must be set, because this page has no path for a user who is not
                // logged in.
                loadMapAPINext("" + myapp.user.getUserId(), Ordercode, content);
                break;
            case R.id.nextButton:
                isTrans = true;
                loadMapAPINext("" + myapp.user.getUserId(), Ordercode, content);
                break;
        }
    }

    private void loadMapAPINext(String userid, String code, String cardContent) {
        materialProgressDialog.setMessage("加载数据...");
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // appid and requestid are the same for every request.
        map.put("appid", 1 + "");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("code", code);
        map.put("cardContent", cardContent);
        loadNet(asyncHttpClient, "http://backend.example//api/CustomOrder/CustomOrderChooseCardContent", map);
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, final Map<String, String> map) {
        // The sorted map plus the fixed salt is hashed with MD5 and sent as "sign". sign is added
        // after hashing, so a parameter put into params instead of map is not covered by it.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url);
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A reply that comes after the fragment is detached is dropped.
                if (getActivity() == null) return;
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                if (getActivity() == null) return;
                materialProgressDialog.dismiss();
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Moves on only when isResult is true and data is non-null. A failure with data
                // shows its msg. A reply with no data shows nothing.
                if (baseResult != null && baseResult.getData() != null && baseResult.isResult()) {
                    SerializeJSONAndSelect(result);
                } else if (baseResult != null && baseResult.getData() != null) {
                    ToastUtil.show(getActivity(), baseResult.getMsg());
                }
            }
        });
    }

    private void SerializeJSONAndSelect(String result) {
        // The next step gets the code returned by the server, not Ordercode.
        TempCustom ts = JSON.parseObject(result, TempCustom.class);
        if (isTrans) {
            if (!isDistype) {
                // Uses request code 2, so the next step's result comes back through
                // onActivityResult above. Without isDistype it opens fragtype 'd'; with it, 'Z'
                // plus the flag passed on.
                startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'd')
                        .putExtra("OrderCode", ts.getData().getTempOrder().getCode()), 2);
            } else {
                startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'Z')
                        .putExtra("OrderCode", ts.getData().getTempOrder().getCode()).putExtra("isDistype", true), 2);
            }
        } else {
            ToastUtil.show(getActivity(), "保存成功");
        }
    }
}

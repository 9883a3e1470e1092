/*
 * Manages the account information screen: it shows the logged-in user's avatar, name, mobile and
 * linked WeChat, QQ and Weibo nicknames, and lets the user change them or log out. Avatar changes
 * run camera or gallery, then the system crop screen into a fixed temp file, then a multipart
 * upload, then a profile update carrying the returned server path. Name edits and third-party
 * sign-ins go through other activities whose result codes come back through onActivityResult.
 * Every request is signed the same way, and successful updates write the shared user object in
 * HomeApplication back to the ACache under "User" and broadcast "updateMine".
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.AppearsFromBelowDialog.SpecialEfficacyDialog;
import com.cytavan.WidgetWarehouse.imageview.CircleImageView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.Constants;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.TransitActivity;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the page rows and for the views inside the bottom dialog, and
 * as the ShareSDK callback target for authorization.
 */
public class MyInformationFragment extends Fragment implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    private LinearLayout btn_back;
    private LinearLayout linear_header;
    private LinearLayout linear_username;
    private LinearLayout linear_wechat;
    private LinearLayout linear_QQ;
    private LinearLayout linear_sina;
    private TextView LoginOutTxt;
    private TextView tv_username;
    private TextView tv_mobile;
    private TextView tv_wechat;
    private TextView tv_QQ;
    private TextView tv_sina;
    private TextView tv_update_pass;
    private CircleImageView img_header;
    private String fileName;
    private String file_Path;
    private SpecialEfficacyDialog specialEfficacyDialog;
    private TextView tv_carmen;
    private TextView tv_photo;
    private TextView tv_cancel;
    private HomeApplication homeApplication;
    private ACache aCache;
    /**
     * Request codes for the camera, gallery-pick and crop activities, told apart in
     * onActivityResult.
     */
    private final int CAMERA = 0x301;
    private final int PHOTO = 0x302;
    private final int CUT = 0x303;

    private String filePath;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Server-side path of the last uploaded avatar, kept between the upload response and the
     * type-1 profile update so the success branch can store it on the user.
     */
    private String ImagePath = "";
    /**
     * These message codes are read only by handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private MaterialProgressDialog materialProgressDialog;
    public static final char MyInformationFragmentTag = 'N';


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // Six-second timeout, shared by every upload, update and logout request sent through this
        // client.
        asyncHttpClient.setTimeout(6000);
        // One progress dialog is reused for the upload, authorization and logout flows, so each
        // flow sets its message before showing it.
        materialProgressDialog = new MaterialProgressDialog(getActivity());
    }

    View rootMyInformationFragmentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootMyInformationFragmentView = inflater.inflate(R.layout.fragment_information, container, false);
        init(rootMyInformationFragmentView);
        return rootMyInformationFragmentView;
    }

    private void init(View rootMyInformationFragmentView) {
        // The application object holds the current user that this screen reads and mutates, and
        // other screens see it.
        homeApplication = (HomeApplication) getActivity().getApplication();
        // ShareSDK is initialised here so that authorize can later obtain platforms.
        ShareSDK.initSDK(getActivity());
        aCache = ACache.get(getActivity());
        ((TextView) rootMyInformationFragmentView.findViewById(R.id.tv_title)).setText("账户信息");
        btn_back = (LinearLayout) rootMyInformationFragmentView.findViewById(R.id.btn_back);
        linear_header = (LinearLayout) rootMyInformationFragmentView.findViewById(R.id.linear_header);
        linear_username = (LinearLayout) rootMyInformationFragmentView.findViewById(R.id.linear_username);
        linear_wechat = (LinearLayout) rootMyInformationFragmentView.findViewById(R.id.linear_wechat);
        linear_QQ = (LinearLayout) rootMyInformationFragmentView.findViewById(R.id.linear_QQ);
        linear_sina = (LinearLayout) rootMyInformationFragmentView.findViewById(R.id.linear_sina);
        img_header = (CircleImageView) rootMyInformationFragmentView.findViewById(R.id.img_header);
        LoginOutTxt = (TextView) rootMyInformationFragmentView.findViewById(R.id.LoginOutTxt);
        tv_username = (TextView) rootMyInformationFragmentView.findViewById(R.id.tv_username);
        tv_mobile = (TextView) rootMyInformationFragmentView.findViewById(R.id.tv_mobile);
        tv_wechat = (TextView) rootMyInformationFragmentView.findViewById(R.id.tv_wechat);
        tv_QQ = (TextView) rootMyInformationFragmentView.findViewById(R.id.tv_QQ);
        tv_sina = (TextView) rootMyInformationFragmentView.findViewById(R.id.tv_sina);
        tv_update_pass = (TextView) rootMyInformationFragmentView.findViewById(R.id.tv_update_pass);
        linear_header.setOnClickListener(this);
        linear_username.setOnClickListener(this);
        linear_wechat.setOnClickListener(this);
        linear_QQ.setOnClickListener(this);
        linear_sina.setOnClickListener(this);
        tv_update_pass.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        LoginOutTxt.setOnClickListener(this);
        // setPersonal needs the views found above, so it must run after them; if no user is logged
        // in the views keep their layout defaults.
        setPersonal();
        initDialog();
    }

    private void initDialog() {
        // One dialog instance is reused, and onClick swaps its layout between the picture chooser
        // and the password chooser.
        specialEfficacyDialog = new SpecialEfficacyDialog(getActivity());
        specialEfficacyDialog.setCancelable(true);
        specialEfficacyDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 上传裁剪的头像
     *
     */

    private void setPicToView() {
        // The crop activity has already written its output to the temp file, so the same fixed
        // file is re-resolved and uploaded.
        materialProgressDialog.setMessage("图片上传中...");
        materialProgressDialog.show();
        uploadImage(getTempFile());
    }

    // 裁剪头像的路径
    Uri tempPhotoUri;


    public void startPhotoZoom(Uri uri) {

        // Asks the system crop activity to crop the picked image to a square and write it as a
        // JPEG to the temp file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 4);
        // Equal aspect values give a 1:1 crop; a 4 by 4 ratio works the same as 1 by 1.
        intent.putExtra("aspectY", 4);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 400);
        // The cropped output is scaled to 400 by 400 pixels.
        intent.putExtra("outputY", 400);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        // return-data false sends no bitmap back in the result intent; the image is only written
        // to the output URI, which setPicToView relies on.
        intent.putExtra("return-data", false);
        intent.putExtra("output", getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CUT);
    }

    // 裁剪后图片的路径
    private Uri getTempUri() {
        // Also records the URI in tempPhotoUri, so the field always matches the file most recently
        // passed to the crop screen.
        tempPhotoUri = Uri.fromFile(getTempFile());
        return tempPhotoUri;
    }

    /**
     * Always resolves to the same temp.jpg in external storage, so each crop overwrites the
     * previous one. It returns null when storage is not mounted. createNewFile returns false
     * without error if the file exists, and an IOException is swallowed, so the file may still be
     * absent.
     */
    private File getTempFile() {
        File file = null;
        if (isSDCARDMounted()) {
            file = new File(Environment
                    .getExternalStorageDirectory(), "temp.jpg");
            try {
                file.createNewFile();

            } catch (IOException e) {
            }
        }
        return file;
    }

    private boolean isSDCARDMounted() {

        // Only the fully mounted, read-write state counts; read-only or removed storage gives
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first switch is keyed on the request code and drives the pick, then crop, then
        // upload chain.
        switch (requestCode) {
            case CAMERA:
                // When an output URI is supplied, the camera result is checked for a null intent,
                // and the photo is read from file_Path, which the tv_carmen click set before
                // launching.
                if (resultCode == Activity.RESULT_OK && data == null) {
                    startPhotoZoom(Uri.parse("file://" + file_Path));
                }
                break;
            case PHOTO:
                // The gallery returns a content URI in the intent, which is passed straight to the
                // crop screen.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    startPhotoZoom(data.getData());
                }
                break;

            case CUT:
                if (resultCode == Activity.RESULT_OK) {
                    setPicToView();
                }
                break;
        }


        // This second switch runs for every result, keyed only on resultCode. RESULT_OK is -1, so
        // the camera, gallery and crop results never match these cases. Codes 1 and 2 close the
        // progress dialog, and 1 also reloads the views from the user. Code 11 matches the flag
        // that JumpEditFragment passes to the edit screen.
        switch (resultCode) {
            case 1:
                materialProgressDialog.dismiss();
                setPersonal();
                break;
            case 2:
                materialProgressDialog.dismiss();
                break;
            case 11:
                String nei = data.getStringExtra("nei");
                // An empty edit falls back to the current name, so if "nei" comes back as "" the
                // old name is re-sent rather than cleared.
                if (nei.equals("")) {
                    nei = homeApplication.user.getUserName();
                }
                tv_username.setText(nei);
                // Type 2 sends userName; on success loadNet copies tv_username's text into the
                // user, so the view must be set first, as it is on the line above.
                uploadPersonal(2, nei, "", "");
                break;
        }
    }

    /**
     * The response is handled in loadNetImage, which on success starts the type-1 profile update
     * with the returned path.
     */
    private void uploadImage(File file) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");
        loadNetImage(asyncHttpClient, "http://api.example//api/Common/UploadImages", map, file);
    }

    private void LoginOut() {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");
        // Type -1 matches no case in loadNet's type switch; the logout is handled by the URL check
        // there instead.
        loadNet(asyncHttpClient, "http://api.example//api/User/LoginOut", map, -1);
    }


    /**
     * The type selects which profile fields are sent, and loadNet uses it again to choose which
     * user field to update on success. For example, type 2 with value "Ann" sends userName=Ann,
     * type=2, appid, userId and requestid plus sign. Type 3 sends two ids, oid as appOpenId and
     * wid as openId; types 4 and 5 send oid as openId and ignore wid.
     */
    private void uploadPersonal(int type, String value, String oid, String wid) {
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 1:
                map.put("headImg", value);
                break;
            case 2:
                map.put("userName", value);
                break;
            case 3:
                map.put("nickName", value);
                map.put("appOpenId", oid);
                map.put("openId", wid);
                break;
            case 4:
                map.put("nickName", value);
                map.put("openId", oid);
                break;
            case 5:
                map.put("nickName", value);
                map.put("openId", oid);
                break;
        }
        map.put("type", type + "");
        map.put("appid", "1");
        map.put("userId", "" + homeApplication.user.getUserId());
        map.put("requestid", "8e78c4ab-c87b-4b2d-8118-c78effd26499");
        loadNet(asyncHttpClient, "http://api.example//api/User/UpdateUserInfo", map, type);
    }

    @Override
    public void onClick(View v) {
        // Handles both the page rows and the views inside the dialog, since every dialog view
        // found here is also given this listener.
        switch (v.getId()) {
            case R.id.btn_back:
                // Result code 1 is set for the host activity before it closes.
                getActivity().setResult(1);
                getActivity().finish();
                break;
            case R.id.tv_cancel:
                specialEfficacyDialog.dismiss();
                break;
            case R.id.linear_header:
                // Calling setLayout again replaces the dialog content, so the chooser's views are
                // looked up again and rebound on every open.
                specialEfficacyDialog.setLayout(R.layout.layout_choose_pic);
                tv_carmen = (TextView) specialEfficacyDialog.findViewById(R.id.tv_carmen);
                tv_photo = (TextView) specialEfficacyDialog.findViewById(R.id.tv_photo);
                tv_cancel = (TextView) specialEfficacyDialog.findViewById(R.id.tv_cancel);
                tv_carmen.setOnClickListener(this);
                tv_photo.setOnClickListener(this);
                tv_cancel.setOnClickListener(this);
                specialEfficacyDialog.show();
                break;
            case R.id.linear_username:
                // Opens the text editor with a 15-character limit, free text (is_num false) and
                // the current name as its starting text. Flag 11 matches the resultCode 11 case.
                JumpEditFragment(15,11, false,tv_username.getText().toString());
                break;
            case R.id.linear_wechat:
                // For the three platform rows, this dialog is dismissed by onCancel, by onError,
                // or by the resultCode 1 or 2 branch after the transit activity returns.
                materialProgressDialog.setMessage("授权登录中...");
                materialProgressDialog.show();
                authorize(new Wechat(getActivity()));
                break;
            case R.id.linear_QQ:
                materialProgressDialog.setMessage("授权登录中...");
                materialProgressDialog.show();
                authorize(ShareSDK.getPlatform(getActivity(), QQ.NAME));
                break;
            case R.id.linear_sina:
                materialProgressDialog.setMessage("授权登录中...");
                materialProgressDialog.show();
                authorize(new SinaWeibo(getActivity()));
                break;
            case R.id.tv_update_pass: {
                specialEfficacyDialog.setLayout(R.layout.layout_choose_updatepass);
                TextView tv_oldpass_update = (TextView) specialEfficacyDialog.findViewById(R.id.tv_oldpass_update);
                TextView tv_code_update = (TextView) specialEfficacyDialog.findViewById(R.id.tv_code_update);
                tv_cancel = (TextView) specialEfficacyDialog.findViewById(R.id.tv_cancel);
                // The option to change the password with the old password is shown only to users
                // who already have one; the verification-code option is always shown.
                if (homeApplication.user.isHasPwd()) {
                    tv_oldpass_update.setVisibility(View.VISIBLE);
                } else {
                    tv_oldpass_update.setVisibility(View.GONE);
                }
                tv_oldpass_update.setOnClickListener(this);
                tv_cancel.setOnClickListener(this);
                tv_code_update.setOnClickListener(this);
                specialEfficacyDialog.show();
                break;
            }
            case R.id.LoginOutTxt:
                materialProgressDialog.setMessage("退出登录...");
                materialProgressDialog.show();
                LoginOut();
                break;
            case R.id.tv_carmen:
                specialEfficacyDialog.dismiss();
                Intent intent_carmen = new Intent("android.media.action.IMAGE_CAPTURE");
                // Naming the photo by the current time in milliseconds gives each capture its own
                // file in the cache directory. The same path is kept in file_Path for the CAMERA
                // result.
                fileName = new Date().getTime() + ".jpg";
                file_Path = Constants.CACHEDIR + "/" + fileName;
                File myCaptureFile = new File(Constants.CACHEDIR, fileName);
                Uri uri = Uri.fromFile(myCaptureFile);
                intent_carmen.putExtra("output", uri);
                intent_carmen.putExtra("file_Path", Constants.CACHEDIR + "/" + fileName);
                startActivityForResult(intent_carmen, CAMERA);
                break;
            case R.id.tv_photo:
                specialEfficacyDialog.dismiss();
                Intent intent_poto = new Intent(Intent.ACTION_PICK, null);
                // Picks from external media images; the PHOTO result carries the chosen URI.
                intent_poto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent_poto, PHOTO);
                break;
            case R.id.tv_oldpass_update:
                Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                // Both password options open the same host with fragtype 'P'; type 1 selects the
                // old-password path and type 0 the code path.
                intent.putExtra("fragtype", 'P');
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);

                specialEfficacyDialog.dismiss();
                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_code_update:
                Intent intent1 = new Intent(getActivity(), ActToFragActivity.class);
                intent1.putExtra("fragtype", 'P');
                intent1.putExtra("type", 0);
                getActivity().startActivity(intent1);

                specialEfficacyDialog.dismiss();
                break;

        }
    }

    /**
     * A stored, still-valid account is removed first, so the user always goes through
     * authorization again instead of reusing an earlier token.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        //获取用户资料
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only logs the three auth message codes, and returns false for all messages.
        switch (msg.what) {
            case MSG_AUTH_ERROR: {
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_CANCEL: {
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        materialProgressDialog.dismiss();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        System.out.println("arg2***-:" + res);
        Intent intent = new Intent(getActivity(), TransitActivity.class);
        intent.putExtra("ThridName", platform.getName());
        intent.putExtra("ThridMap", res);
        intent.putExtra("Username", platform.getDb().getUserName());
        intent.putExtra("OpenId", platform.getDb().getUserId());
        intent.putExtra("where", 2);
        getActivity().startActivityForResult(intent, 2);
        System.out.println("uuuuuuuuuser: " + platform.getDb().getUserName());
        System.out.println("OpenIdddddddd: " + platform.getDb().getUserId());
    }


    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        materialProgressDialog.dismiss();
        System.out.println("errrrrrrrrrrrrrr:");
    }

    /**
     * num is the maximum word count, flag is handed through so the result can be routed, is_num
     * selects numeric input, and nei is the initial text. The host activity starts it with request
     * code 4.
     */
    private void JumpEditFragment(int num, int flag,boolean is_num,String nei) {
        Intent intent = new Intent().setClass(getActivity(), ActToFragActivity.class);
        intent.putExtra("fragtype", 'j');
        intent.putExtra("WordCount", num);
        intent.putExtra("flag", flag);
        intent.putExtra("nei",nei);
        intent.putExtra("is_num", is_num);
        getActivity().startActivityForResult(intent, 4);
    }

    private void setPersonal() {
        // With no logged-in user nothing is filled in, which leaves the layout's default text.
        if (homeApplication.user != null) {
            ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(homeApplication.user.getHeadImg()), img_header, ImageLoaderUtils.getHeadImageDisplayImageOptions());
            tv_username.setText(homeApplication.user.getUserName());
            tv_mobile.setText(homeApplication.user.getMobile());
            //第三方登录信息
            if (homeApplication.user.getQqNickName() != null && !homeApplication.user.getQqNickName().equals("")) {
                tv_QQ.setText(homeApplication.user.getQqNickName());
                linear_QQ.setClickable(false);
            } else {
                tv_QQ.setText("未绑定");
            }
            if (homeApplication.user.getWxNickName() != null && !homeApplication.user.getWxNickName().equals("")) {
                tv_wechat.setText(homeApplication.user.getWxNickName());
                linear_wechat.setClickable(false);
            } else {
                tv_wechat.setText("未绑定");
            }
            if (homeApplication.user.getWbNickName() != null && !homeApplication.user.getWbNickName().equals("")) {
                tv_sina.setText(homeApplication.user.getWbNickName());
                linear_sina.setClickable(false);
            } else {
                tv_sina.setText("未绑定");
            }

        }


    }

    /**
     * 发送图片网络请求加载数据
     *
     * @param asyncHttpClient
     * @param url
     * @param map
     * @param file
     */
    private void loadNetImage(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, File file) {
        // The signature is the MD5 of the parameters flattened in sorted order plus a fixed salt.
        // It is computed before sign and file are added, so neither is part of the signed string.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        final RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        try {
            // If the file cannot be opened, the trace is printed and the request is still sent
            // without a file part.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // The raw response body is shown to the user as a toast before it is parsed.
                ToastUtil.show(getActivity(), result);
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Nothing further happens unless both data is present and the result flag is true;
                // a false flag shows the server's message.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://api.example//api/Common/UploadImages")) {
                            try {
                                // data is parsed as a JSON array string whose first element is the
                                // stored image path. It is shown with the domain prefix, kept in
                                // ImagePath, and then written to the profile as a type-1 update.
                                JSONArray jsonArray=new JSONArray(baseResult.getData());
                                ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(jsonArray.getString(0)), img_header, ImageLoaderUtils.getHeadImageDisplayImageOptions());
                                ImagePath = jsonArray.getString(0);
                                uploadPersonal(1, ImagePath, "", "");
                                materialProgressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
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
     * 发送网络请求加载数据
     *
     * @param asyncHttpClient
     * @param url
     * @param map
     * @param type
     */
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map, int type) {
        // Same signing scheme as loadNetImage, but parameters go in the query string of a GET with
        // no file.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "SIGN_SALT_PLACEHOLDER");
        final RequestParams params = new RequestParams(map);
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
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        // For an update, the type chooses which user field is refreshed, either
                        // from ImagePath or from the text currently in the matching view. The user
                        // is then re-cached under "User" and other screens are told through the
                        // "updateMine" broadcast.
                        if (url.equals("http://api.example//api/User/UpdateUserInfo")) {
                            switch (type) {
                                case 1:
                                    homeApplication.user.setHeadImg(ImagePath);
                                    aCache.put("User", homeApplication.user);
                                    break;
                                case 2:
                                    homeApplication.user.setUserName(tv_username.getText().toString());
                                    aCache.put("User", homeApplication.user);
                                    break;
                                case 3:
                                    homeApplication.user.setWxNickName(tv_wechat.getText().toString());
                                    aCache.put("User", homeApplication.user);
                                    break;
                                case 4:
                                    homeApplication.user.setQqNickName(tv_QQ.getText().toString());
                                    aCache.put("User", homeApplication.user);
                                    break;
                                case 5:
                                    homeApplication.user.setWbNickName(tv_sina.getText().toString());
                                    aCache.put("User", homeApplication.user);
                                    break;
                            }
                            getActivity().sendBroadcast(new Intent("updateMine"));
                        }
                        if (url.equals("http://api.example//api/User/LoginOut")) {
                            // After a one-second delay the server message is shown, and the cached
                            // and in-memory user are cleared. Pending requests are cancelled,
                            // other screens are notified, and the host activity closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(getActivity(), baseResult.getMsg());
                                    materialProgressDialog.dismiss();
                                    aCache.remove("User");
                                    homeApplication.user = null;
                                    asyncHttpClient.cancelAllRequests(true);
                                    getActivity().sendBroadcast(new Intent("updateMine"));
                                    getActivity().finish();
                                }
                            }, 1000);
                        }
                    } else {
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                    }
                }
            }
        });
    }
}

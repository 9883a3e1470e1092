/*
 * Lets the user pick a delivery date from the seven days after today on a calendar and a dinner
 * half-hour slot from a wheel dialog. The date is stored in Selectdate by the picker listener, and
 * the slot is stored in eat_type by the wheel listeners, confirmed or restored when the dialog
 * closes. Both buttons then check these two fields and send them as one arrival time through a
 * signed GET request. On success, isTrans (set by which button was pressed) and the isDistype
 * intent flag decide whether to just toast or to open ActToFragActivity with the parsed response.
 * A result code of 4, from the overflow menu or from a started activity, finishes the host
 * activity with that same code.
 */
package com.cytavan.homemeal.ui.fragment.CustomMade;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.AppearsFromBelowDialog.SpecialEfficacyDialog;
import com.cytavan.WidgetWarehouse.DateWidget.bizs.calendars.DPCManager;
import com.cytavan.WidgetWarehouse.DateWidget.bizs.decors.DPDecor;
import com.cytavan.WidgetWarehouse.DateWidget.cons.DPMode;
import com.cytavan.WidgetWarehouse.DateWidget.views.DatePicker;
import com.cytavan.WidgetWarehouse.popWindow.MenuListPopWindow;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.CustomMade.KitChenResult;
import com.cytavan.homemeal.model.CustomMade.TempCustom;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.customMadeAadapter.TimeTextAdapter;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.cytavan.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.cytavan.pickaddress.wheel.widget.views.OnWheelScrollListener;
import com.cytavan.pickaddress.wheel.widget.views.WheelView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ChooseTimeFragment extends Fragment implements View.OnClickListener {
    /**
     * Char tag in the same style as the 'e' and 'h' fragtype extras passed to ActToFragActivity
     * further down.
     */
    public static final char ChooseTimeFrag = 'Z';
    private DatePicker picker;
    private RelativeLayout selecttimeButton;
    private Button nextButtontime, saveButton;
    /**
     * Holds a chosen date in "yyyy-M-d" form, or "" when none is chosen. Only onDatePicked writes
     * it, and only for one of the seven selectable days.
     */
    private String Selectdate = "";
    //适配器  早中晚类型
    private TimeTextAdapter Eat_Type_Adapter;
    //适配器   具体时间
    private TimeTextAdapter Eat_Time_Adapter;
    //轮  类型  时间
    private WheelView wheel_eat_type, wheel_eat_time;
    //类型  时间集合
    private List<String> eat_type_list, Time_dinner;
    //轮子文字大小和渲染颜色
    private int maxsize = 16, minsize = 14;
    //类型
    private int Typedelivery = -1;
    /**
     * Holds the chosen slot text, such as "17:00 - 17:30", or the placeholder "请选择时间" set in
     * setData. The wheels write it while scrolling, and the dialog's dismiss listener resets it to
     * whatever timeTextView shows.
     */
    String eat_type = "";
    //是否是切换tab
    private boolean isTrans = false;
    private TextView timeTextView;
    HomeApplication myapp;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Order code taken from the launching intent. It is sent as the "code" parameter and forwarded
     * to the next screen on the non-isDistype path.
     */
    String OrderCode;
    //进度框
    private MaterialProgressDialog materialProgressDialog;
    private TextView tv_cancel, tv_sure;
    private View ChooseTimeView;
    /**
     * Launch flag from the intent. It selects whether a successful "next" response is parsed as
     * KitChenResult (fragtype 'e') or as TempCustom (fragtype 'h').
     */
    private boolean isDistype = false;
    private SpecialEfficacyDialog specialEfficacyDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // AsyncHttpClient timeouts are in milliseconds, so requests give up after six seconds.
        asyncHttpClient.setTimeout(6000);
        // The cast requires the app's Application class to be HomeApplication. Its user supplies
        // the userId sent with every request.
        myapp = (HomeApplication) getActivity().getApplication();
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // Reads the host activity's intent in onCreate, so the fragment must be attached to an
        // activity launched with these extras.
        OrderCode = getActivity().getIntent().getStringExtra("OrderCode");
        isDistype = getActivity().getIntent().getBooleanExtra("isDistype", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ChooseTimeView = inflater.inflate(R.layout.fragment_choosetime, container, false);
        // init must run after inflation because it looks up child views. It also calls setData,
        // which wires every click listener.
        init(ChooseTimeView);
        setTitle(ChooseTimeView);
        return ChooseTimeView;

    }

    /**
     * 所有动作初始化
     */
    private void init(View ChooseTimeView) {
        picker = (DatePicker) ChooseTimeView.findViewById(R.id.main_dp);
        selecttimeButton = (RelativeLayout) ChooseTimeView.findViewById(R.id.selecttimeButton);
        nextButtontime = (Button) ChooseTimeView.findViewById(R.id.nextButtontime);
        saveButton = (Button) ChooseTimeView.findViewById(R.id.saveButton);
        timeTextView = (TextView) ChooseTimeView.findViewById(R.id.timeTextView);
        setData();
    }

    private void setTitle(View view) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("编辑时间");

        final LinearLayout btn_right = (LinearLayout) view.findViewById(R.id.btn_right);
        ImageView btn_right_image = (ImageView) view.findViewById(R.id.btn_right_image);
        btn_right_image.setImageResource(R.mipmap.ic_more_black);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every menu entry behaves the same way. The entry's text is only toasted, and any
                // choice finishes the activity with result 4.
                final List<String> customselect = Arrays.asList(getResources().getStringArray(R.array.customselect));
                final MenuListPopWindow menuWindow = new MenuListPopWindow(getActivity(), customselect);
                menuWindow.showAtLocation(getActivity().findViewById(R.id.btn_right), Gravity.TOP | Gravity.RIGHT, 30, btn_right.getHeight() - 20);
                menuWindow.setOnItemClick(new MenuListPopWindow.MenuListClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        ToastUtil.show(getActivity(), customselect.get(position));
                        menuWindow.dismiss();
                        getActivity().setResult(4);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * 日历初始化数据
     */

    private void setData() {
        Calendar calendar = Calendar.getInstance();
        //并且返回int类型   年月日
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added before handing the month to the picker,
        // which expects a 1-based month.
        picker.setDate(year, monthOfYear + 1);
        picker.setFestivalDisplay(true);
        picker.setTodayDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setDeferredDisplay(false);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        List<String> tmpTL = new ArrayList<String>();
        // Today's date is built unpadded, for example month 5 day 3 gives "-5-3". This matches the
        // "yyyy-M-d" pattern used for the selectable days.
        tmpTL.add(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        //将其今天的数据添加到集合中
        DPCManager.getInstance().setDecorTL(tmpTL);
        picker.setMode(DPMode.SINGLE);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-M-d");
        // Each add moves one day forward, and Calendar rolls months and years over. Starting from
        // the 31st of a 31-day month, d1 is the 1st of the next month. Today itself is never among
        // d1 to d7.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d1 = sf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d2 = sf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d3 = sf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d4 = sf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d5 = sf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d6 = sf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final String d7 = sf.format(calendar.getTime());


        Log.v("年月份", d1);
        Log.v("年月份", d2);
        Log.v("年月份", d3);
        Log.v("年月份", d4);
        Log.v("年月份", d5);
        Log.v("年月份", d6);
        Log.v("年月份", d7);

        List<String> tmpTR = new ArrayList<String>();
        tmpTR.add(d1);
        tmpTR.add(d2);
        tmpTR.add(d3);
        tmpTR.add(d4);
        tmpTR.add(d5);
        tmpTR.add(d6);
        tmpTR.add(d7);
        // These seven dates get the top-right decoration drawn in drawDecorTR below, which draws
        // the "可选" label on them.
        DPCManager.getInstance().setDecorTR(tmpTR);

        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {

            @Override
            public void onDatePicked(String date) {
                // Only an exact string match with one of the seven days counts as a valid pick.
                // Any other date clears Selectdate, so a later save or next is refused with the
                // "请选择日期" toast.
                if (date.equals(d1)) {
                    picker.monthView.isShow = true;
                    Selectdate = date;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                } else if (date.equals(d2)) {
                    picker.monthView.isShow = true;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                    Selectdate = date;
                } else if (date.equals(d3)) {
                    picker.monthView.isShow = true;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                    Selectdate = date;
                } else if (date.equals(d4)) {
                    picker.monthView.isShow = true;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                    Selectdate = date;
                } else if (date.equals(d5)) {
                    picker.monthView.isShow = true;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                    Selectdate = date;
                } else if (date.equals(d6)) {
                    picker.monthView.isShow = true;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                    Selectdate = date;
                } else if (date.equals(d7)) {
                    picker.monthView.isShow = true;
                    Toast.makeText(getActivity(), date, Toast.LENGTH_LONG).show();
                    Selectdate = date;
                } else {
                    picker.monthView.isShow = false;
                    Selectdate = "";
                }
            }
        });

        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String data) {
                // Sets the paint colour before calling the default background drawing, so the
                // superclass draws in that colour.
                paint.setColor(Color.parseColor("#86c501"));
                super.drawDecorBG(canvas, rect, paint, data);
            }

            @Override
            public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String data) {
                paint.setColor(Color.parseColor("#86c501"));

                canvas.drawText("可选", rect.centerX(), rect.centerY(), paint);
                super.drawDecorTR(canvas, rect, paint, data);
            }
        });
        // This placeholder is the sentinel the save and next handlers compare against to detect
        // that no slot was confirmed.
        eat_type = "请选择时间";
        timeTextView.setText(eat_type);

        // Starts empty. initTime fills it when the dialog opens, and it must be filled before
        // initWheelViewTimeChoose reads element 0.
        Time_dinner = new ArrayList<String>();
        initDialog();
        selecttimeButton.setOnClickListener(this);
        nextButtontime.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initDialog() {
        specialEfficacyDialog = new SpecialEfficacyDialog(getActivity());
        specialEfficacyDialog.setCancelable(true);
        specialEfficacyDialog.setCanceledOnTouchOutside(true);
        // onDismiss runs for confirm, cancel and outside-touch alike. On confirm, the label has
        // already been updated, so eat_type keeps the new slot.
        specialEfficacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //未点确定就关闭时，不采用滚轮上的时间，恢复为已确定的时间
                eat_type = timeTextView.getText().toString();
            }
        });
    }

    /**
     * 回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 from an activity started in SerializeJSON is passed up by finishing with
        // the same code. Other codes are ignored.
        switch (resultCode) {
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The label must be set before dismiss. The dismiss listener copies the label back
                // into eat_type, and reversing the order would discard the choice.
                timeTextView.setText(eat_type);
                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_cancel:
                specialEfficacyDialog.dismiss();
                break;
            case R.id.selecttimeButton:
                // The layout is set and the dialog shown before any child lookups. Sure and cancel
                // are re-found and re-bound each time the dialog opens.
                specialEfficacyDialog.setLayout(R.layout.layout_choose_time);
                specialEfficacyDialog.show();
                initWheelViewChoose(specialEfficacyDialog);
                tv_cancel = (TextView) specialEfficacyDialog.findViewById(R.id.tv_cancel);
                tv_sure = (TextView) specialEfficacyDialog.findViewById(R.id.tv_sure);
                tv_cancel.setOnClickListener(this);
                tv_sure.setOnClickListener(this);
                break;
            case R.id.saveButton:
                // isTrans false makes SerializeJSON only toast "保存成功" after a successful request,
                // instead of opening the next screen.
                isTrans = false;
                if (Selectdate.equals("")) {
                    ToastUtil.show(getActivity(), "请选择日期");
                } else if (eat_type.equals("请选择时间")) {
                    ToastUtil.show(getActivity(), "请选择时间");
                } else {
                    //请求数据
                    loadMapAPIChoose(myapp.user.getUserId() + "", OrderCode,
                            Selectdate + " " + eat_type.substring(0, 6));
                }
                break;
            case R.id.nextButtontime:
                // isTrans true makes a successful response open ActToFragActivity for the next
                // step. Validation and the request are otherwise identical to save.
                isTrans = true;
                if (Selectdate.equals("")) {
                    ToastUtil.show(getActivity(), "请选择日期");
                } else if (eat_type.equals("请选择时间")) {
                    ToastUtil.show(getActivity(), "请选择时间");
                } else {
                    //请求数据
                    loadMapAPIChoose(myapp.user.getUserId() + "", OrderCode,
                            Selectdate + " " + eat_type.substring(0, 6));
                }
                break;
        }
    }

    /**
     * 滚轮选择逻辑
     */
    private void initWheelViewChoose(SpecialEfficacyDialog specialEfficacyDialog) {
        // TIME 时间刻度
        wheel_eat_type = (WheelView) specialEfficacyDialog.findViewById(R.id.wheel_eat_type);
        wheel_eat_time = (WheelView) specialEfficacyDialog.findViewById(R.id.wheel_eat_time);
        // Refills Time_dinner before the right wheel is built from it.
        initTime(15);
        //类型数据
        eat_type_list = new ArrayList<String>();
        // The type wheel has a single entry, dinner.
        eat_type_list.add("晚餐");
        //类型适配器 选择包含的早中晚
        Eat_Type_Adapter = new TimeTextAdapter(getActivity(), (ArrayList<String>) eat_type_list, 0, maxsize, minsize);
        //显示可见条目
        wheel_eat_type.setVisibleItems(5);
        wheel_eat_type.setViewAdapter(Eat_Type_Adapter);
        // The right wheel is rebuilt from the current hour's branch. Building it sets eat_type to
        // the first slot until the dialog's dismiss listener settles it.
        if (DateUtils.getTimeH() < 14) {  //判断当前时间
            wheel_eat_type.setCurrentItem(0);
            initWheelViewTimeChoose(0);
        } else if (DateUtils.getTimeH() <= 14 && DateUtils.getTimeH() >= 20) {
            if (DateUtils.getTimeH() > 20 || DateUtils.getTimeH() < 24) {
                wheel_eat_type.setCurrentItem(2);
                initWheelViewTimeChoose(2);
            }
        } else {
            wheel_eat_type.setCurrentItem(1);
            initWheelViewTimeChoose(1);
        }
        //设置轮子滚动监听
        wheel_eat_type.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //这里是个坑     newValue有可能超出size()
                String eat_type = eat_type_list.get(newValue);
                // The local eat_type shadows the field, so this only resizes labels.
                // initWheelViewTimeChoose then resets the field to the first slot.
                setTextviewSize(eat_type, Eat_Type_Adapter);
                //右轮联动
                initWheelViewTimeChoose(newValue);

            }
        });
        //滚动监听
        wheel_eat_type.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the enlarged size once scrolling stops, using the adapter's text at
                // the settled index.
                String currentText = (String) Eat_Type_Adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, Eat_Type_Adapter);
            }
        });

    }

    /**
     * 右轮联动事件
     */
    private void initWheelViewTimeChoose(int type) {
        // A fresh copy of Time_dinner per call. The listeners below capture this list, so each
        // rebuild binds them to its own snapshot.
        final List<String> list = new ArrayList<String>();
        Typedelivery = 2;
        list.clear();
        list.addAll(Time_dinner);
        // Throws if Time_dinner is empty, which is why initTime runs before this method.
        // Rebuilding the wheel always starts eat_type at the first slot.
        eat_type = list.get(0);
        //时间适配器
        Eat_Time_Adapter = new TimeTextAdapter(getActivity(), (ArrayList<String>) list, 0, maxsize, minsize);
        //显示可见条目
        wheel_eat_time.setVisibleItems(5);
        wheel_eat_time.setViewAdapter(Eat_Time_Adapter);
        // Matches the default index with eat_type = list.get(0) above, so the wheel and the field
        // agree.
        wheel_eat_time.setCurrentItem(0);
        wheel_eat_time.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Bounds check guards against the wheel reporting an index beyond the list before
                // eat_type is updated.
                if (list.size() > newValue) {
                    eat_type = list.get(newValue);
                    setTextviewSize(eat_type, Eat_Time_Adapter);
                }
            }
        });
        wheel_eat_time.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Same post-scroll resize as the type wheel, for the slot list.
                String currentText = (String) Eat_Time_Adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, Eat_Time_Adapter);
            }
        });

    }

    /**
     * 初始化时间刻度
     */

    private void initTime(int h) {
        // Clearing first keeps repeated dialog openings from appending duplicate slots. The result
        // is six half-hour slots from 17:00 to 20:00.
        Time_dinner.clear();

        Time_dinner.add("17:00 - 17:30");
        Time_dinner.add("17:30 - 18:00");
        Time_dinner.add("18:00 - 18:30");
        Time_dinner.add("18:30 - 19:00");
        Time_dinner.add("19:00 - 19:30");
        Time_dinner.add("19:30 - 20:00");
    }

    /**
     * 选中项文字放大，其余文字恢复默认大小
     */
    public void setTextviewSize(String curriteItemText, TimeTextAdapter adapter) {
        // Matching is by text, not by position. The adapter's views are walked, and any view whose
        // text equals the selected item becomes 18sp, while all others become 14sp.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = ((TextView) arrayList.get(i));
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(18);
            } else {
                textvew.setTextSize(14);
            }
        }
    }

    /**
     * 提交到达时间
     */
    private void loadMapAPIChoose(String userid, String Ordercode, String arrivalDate) {
        // Shows the exact arrival string being submitted before the request starts.
        ToastUtil.show(getActivity(), arrivalDate);
        materialProgressDialog.setMessage("加载数据...");
        // The progress dialog is dismissed on failure, on an unsuccessful result, or in
        // SerializeJSON.
        materialProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "1");
        map.put("userId", userid);
        map.put("requestid", "YOUR_REQUEST_ID");
        map.put("code", Ordercode);
        map.put("arrivalDate", arrivalDate);
        // The map keys and values here form the signed parameter set built in loadNet.
        loadNet(asyncHttpClient, "http://admin.example//api/CustomOrder/CustomOrderChooseArrivalDate", map, 0);
    }

    //网络请求
    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, int type) {
        // The digest covers MapSortUtril's string of the map plus a fixed salt. "sign" is added to
        // params only after hashing, so it is not part of its own input.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        // GET request. The callbacks touch the fragment's activity, so they rely on it still being
        // attached.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Success requires a parsed result, non-null data and isResult() true. Otherwise
                // the progress is dismissed and the server message is toasted when a result was
                // parsed.
                if (baseResult != null && baseResult.getData() != null && baseResult.isResult()) {
                    // Routes by URL, so only the arrival-date endpoint reaches SerializeJSON.
                    if (url.equals("http://admin.example//api/CustomOrder/CustomOrderChooseArrivalDate")) {
                        SerializeJSON(result);

                    }
                } else {
                    materialProgressDialog.dismiss();
                    if (baseResult != null)
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                }
            }
        });
    }

    /**
     * json序列化
     */
    private void SerializeJSON(String result) {
        materialProgressDialog.dismiss();
        // isTrans was set by whichever button sent the request. The whole response body is
        // re-parsed into the model the next screen expects, and request code 2 lets a result of 4
        // come back through onActivityResult.
        if (isTrans) {
            if (!isDistype) {
                KitChenResult kitChenResult = JSON.parseObject(result, KitChenResult.class);
                startActivityForResult(new Intent().setClass(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'e')
                        .putExtra("kitchenList", kitChenResult).putExtra("OrderCode", OrderCode), 2);
            } else {
                TempCustom tempCustom = JSON.parseObject(result, TempCustom.class);
                startActivityForResult(new Intent(getActivity(), ActToFragActivity.class).putExtra("fragtype", 'h').
                        putExtra("tempCustom", tempCustom).putExtra("isDistype", true), 2);
            }
        } else {
            ToastUtil.show(getActivity(), "保存成功");
        }
    }
}

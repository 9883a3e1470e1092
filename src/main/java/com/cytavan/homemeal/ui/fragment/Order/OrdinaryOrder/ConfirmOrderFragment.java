/*
 * Shows the confirm-order screen for an ordinary order and submits the order. init reads the dish
 * list and business from the hosting activity's intent bundle, draws one row per ordered dish and
 * the totals, then starts two requests: the default address and the first usable discount. Every
 * request goes through loadNet, which signs the parameters and sorts responses by URL into the
 * shared fields address, red and is_have_address. One SpecialEfficacyDialog is reused for the time
 * picker and the receive-way picker, and its layout is swapped each time it opens. Submitting
 * needs an address and a receive type; on success the next screen opens with the parsed
 * CompleteOrder.
 */
package com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.AppearsFromBelowDialog.SpecialEfficacyDialog;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Mine.Address;
import com.cytavan.homemeal.model.Order.CommitOrder;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.model.Order.Red;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.utils.DateUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.cytavan.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.cytavan.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.cytavan.pickaddress.wheel.widget.views.OnWheelScrollListener;
import com.cytavan.pickaddress.wheel.widget.views.WheelView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 普通订单：确认订单页面
 */
public class ConfirmOrderFragment extends Fragment implements View.OnClickListener {
    public static final char ConfirmOrderFragmentTag='F';

    /**
     * Kept so setRed can find the red-packet amount rows after init has finished.
     */
    View rootConfirmOrderFragmentView;
    
    private HomeApplication homeApplication;
    private AsyncHttpClient asyncHttpClient;
    private List<DownOrder> downOrders;
    private List<String> eat_type_list;
    /**
     * initTime fills these lists and clears them on each call; initWheelViewTime copies one of
     * them into the time wheel.
     */
    private List<String> Time_lunch, Time_dinner, Time_supper, Time_tea; // 送餐时间：午餐，晚餐，宵夜，下午茶
    private String BusinessName, BusinessID;
    private Address address;
    /**
     * The current discount. It is set by the GetDiscountList response or returned by the picker
     * (result code 3), and setRed clears it when it can't be used. getNumAndPrice subtracts its
     * price from the total.
     */
    private Red red;
    /**
     * The payable total after any discount. V_money holds the subtotal before the discount, as a
     * string.
     */
    private float price;
    private String V_money;
    /**
     * Text of the chosen delivery time: either the "as soon as possible" label or a slot such as
     * "12:00 - 12:30". commitOrderToString parses it.
     */
    private String eat_type;
    /**
     * Decides which address screen linear_adress opens; it is set from the GetUserAddress
     * response.
     */
    private boolean is_have_address = false;
    /**
     * -1 means no receive way has been picked yet, and onClick refuses to submit until it changes.
     */
    private int receiveType = -1;
    /**
     * Read from the bundle. onClick uses the normal meal schedule when it is -1 and the
     * afternoon-tea schedule when it is 1.
     */
    private int where;

    private LinearLayout linear_menu, linear_adress, linear_pay_way, linear_red, linear_send_time, linear_receiving_way, linear_receiver;
    private TextView tv_yun, tv_num, tv_all_price, tv_comment, tv_add_adress, tv_business_name;
    private TextView tv_receiver, tv_receiver_mobile, tv_adress;
    private TextView tv_pay_way, tv_send_time, tv_receiving_way;
    private TextView tv_red, tv_red_name;
    private TextView tv_online, tv_daofu;
    private TextView tv_delivery, tv_pickup, tv_dine;
    private EditText et_remark;
    private MaterialProgressDialog materialProgressDialog;

    private TextView tv_cancel, tv_sure; // 选择送餐时间弹窗
    private WheelView wheel_eat_type, wheel_eat_time; // 选择送餐时间滚轮
    private AddressTextAdapter Eat_Type_Adapter, Eat_Time_Adapter;
    /**
     * Passed to every AddressTextAdapter; setTextviewSize applies its own fixed sizes of 16 and
     * 12.
     */
    private int maxsize = 16, minsize = 14;

    private SpecialEfficacyDialog specialEfficacyDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One client per fragment, shared by all loadNet calls; the 6000 ms timeout applies to
        // each request.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(6000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootConfirmOrderFragmentView = inflater.inflate(R.layout.fragment_confirm_order, container, false);
        init(rootConfirmOrderFragmentView, inflater);
        return rootConfirmOrderFragmentView;
    }

    /**初始化**/
    private void init(View rootConfirmOrderFragmentView, LayoutInflater inflater) {
        ((TextView)rootConfirmOrderFragmentView.findViewById(R.id.tv_title)).setText("确认订单");
        // homeApplication.user supplies the userId sent with every request.
        homeApplication = (HomeApplication) getActivity().getApplication();
        materialProgressDialog = new MaterialProgressDialog(getActivity());

        // The bundle must carry "order": initMenu and getNumAndPrice iterate downOrders without a
        // null check.
        Bundle bundle = getActivity().getIntent().getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            Log.v("住家饭", "null!=bundle");
            downOrders = (List<DownOrder>) bundle.getSerializable("order");
            BusinessName = bundle.getString("BusinessName");
            BusinessID = bundle.getString("BusinessID");
            where = bundle.getInt("where");
        }
        Log.v("住家饭", "null===bundle");

        linear_menu = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_menu);
        linear_adress = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_adress);
        linear_pay_way = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_pay_way);
        linear_red = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_red);
        linear_send_time = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_send_time);
        linear_receiving_way = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_receiving_way);
        linear_receiver = (LinearLayout) rootConfirmOrderFragmentView.findViewById(R.id.linear_receiver);

        tv_receiver = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_receiver);
        tv_receiver_mobile = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_receiver_mobile);
        tv_adress = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_adress);
        tv_pay_way = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_pay_way);
        tv_red_name = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_red_name);
        tv_send_time = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_send_time);
        tv_receiving_way = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_receiving_way);

        tv_yun = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_yun);
        tv_red = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_red);
        tv_num = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_num);
        tv_all_price = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_all_price);
        tv_comment = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_comment);
        
        tv_add_adress = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_add_adress);
        tv_business_name = (TextView) rootConfirmOrderFragmentView.findViewById(R.id.tv_business_name);
        et_remark = (EditText) rootConfirmOrderFragmentView.findViewById(R.id.et_remark);

        // Only these rows and the submit button are wired here; the dialog buttons get their
        // listeners each time a dialog opens.
        linear_adress.setOnClickListener(this);
        linear_pay_way.setOnClickListener(this);
        linear_red.setOnClickListener(this);
        linear_send_time.setOnClickListener(this);
        linear_receiving_way.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

        // Positions 0, 1 and 2 match cases 0, 1 and 2 in initWheelViewTime: lunch, dinner and
        // supper.
        eat_type_list = new ArrayList<>();
        eat_type_list.add("午餐");
        eat_type_list.add("晚餐");
        eat_type_list.add("宵夜");

        tv_business_name.setText(BusinessName);
        // The default is delivery as soon as possible: 90*60*1000 = 5,400,000 ms, so the label
        // shows the time 90 minutes from now.
        eat_type = "尽快送达（大约" + DateUtils.getTime(System.currentTimeMillis() + 90 * 60 * 1000) + "到）";// 默认尽快送达
        // For afternoon tea the default is shown only when the hour is 15 or 16. Outside that
        // window the text view keeps its layout text, while eat_type still holds the default
        // label.
        if (where == 1) { //从下午茶点过来，设置默认时间
            if (DateUtils.getTimeH() > 14 && DateUtils.getTimeH() < 17) {//当前时间在14:00到17:00之间
                tv_send_time.setText(eat_type);
            }
        } else {
            tv_send_time.setText(eat_type);
        }

        // The order matters: initMenu needs linear_menu, and the time lists must exist before any
        // dialog opens. getNumAndPrice sets price before getDiscount sends it as "total", and at
        // that point red is still null, so the total has no discount.
        initMenu(downOrders, inflater);
        initDialog();
        loadDeftAddress();
        Time_lunch = new ArrayList<>();
        Time_dinner = new ArrayList<>();
        Time_supper = new ArrayList<>();
        Time_tea = new ArrayList<>();
        getNumAndPrice(downOrders);
        getDiscount();
    }

    /**
     * 设置午餐、晚餐、宵夜（下午茶时间使用其它函数）数据
     * **/
    private void initWheelView(SpecialEfficacyDialog view){
        // The wheels are looked up in the dialog's current content, so this must run after
        // setLayout and show.
        wheel_eat_type = (WheelView) view.findViewById(R.id.wheel_eat_type);
        wheel_eat_time = (WheelView) view.findViewById(R.id.wheel_eat_time);

        initTime(DateUtils.getTimeH());

        Eat_Type_Adapter = new AddressTextAdapter(getActivity(), (ArrayList<String>) eat_type_list,
                0, maxsize, minsize);
        wheel_eat_type.setVisibleItems(5);
        wheel_eat_type.setViewAdapter(Eat_Type_Adapter);

        // The default meal follows the current hour: before 14 lunch (index 0), 20 or later supper
        // (index 2), otherwise dinner. At 16:00, for example, the dinner wheel is built.
        if (DateUtils.getTimeH() < 14) { // 14:00之前
            wheel_eat_type.setCurrentItem(0);
            setTextviewSize(eat_type_list.get(0) , Eat_Type_Adapter);
            initWheelViewTime(0);

        } else if (DateUtils.getTimeH() >= 20) { // 20:00之后：宵夜
            if (DateUtils.getTimeH() > 20 || DateUtils.getTimeH() < 24) {
                wheel_eat_type.setCurrentItem(2);
                setTextviewSize(eat_type_list.get(2) , Eat_Type_Adapter);
                initWheelViewTime(2);
            }

        } else {
            wheel_eat_type.setCurrentItem(1);
            setTextviewSize(eat_type_list.get(1) , Eat_Type_Adapter);
            initWheelViewTime(1);
        }

        // Changing the meal rebuilds the time wheel from the matching list, which also resets
        // eat_type to that list's first entry.
        wheel_eat_type.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String eat_type = eat_type_list.get(newValue);
                setTextviewSize(eat_type , Eat_Type_Adapter);

                initWheelViewTime(newValue);
            }
        });

        wheel_eat_type.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When scrolling stops, the item under the selector is enlarged and every other
                // item is shrunk.
                String currentText = (String) Eat_Type_Adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, Eat_Type_Adapter);
            }
        });
    }

    /**
     * 设置下午茶数据
     * **/
    private void initTeaTime(SpecialEfficacyDialog view) {
        wheel_eat_type = (WheelView) view.findViewById(R.id.wheel_eat_type);
        wheel_eat_time = (WheelView) view.findViewById(R.id.wheel_eat_time);
        // 生成下午茶时间
        initTime(30);

        List<String> teaTime = new ArrayList<>();
        teaTime.add("下午茶");

        Eat_Type_Adapter = new AddressTextAdapter(getActivity(), (ArrayList<String>) teaTime,
                0, maxsize, minsize);
        wheel_eat_type.setVisibleItems(5);
        wheel_eat_type.setViewAdapter(Eat_Type_Adapter);
        // Case 4 loads Time_tea and leaves Typedelivery as it was.
        initWheelViewTime(4);

        wheel_eat_type.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String eat_type = eat_type_list.get(newValue);
                setTextviewSize(eat_type , Eat_Type_Adapter);

                initWheelViewTime(newValue);
            }
        });

        wheel_eat_type.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) Eat_Type_Adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, Eat_Type_Adapter);
            }
        });
    }

    /**
     * 生成每个时间段可选的送餐时间（“尽快送达”、“11:00 - 11:30”等）
    * **/
    private void initTime(int h) { // h----当前时间（小时），30表示下午茶
        // All four lists are cleared first so that reopening the dialog doesn't add the slots
        // twice.
        Time_lunch.clear();
        Time_dinner.clear();
        Time_supper.clear();
        Time_tea.clear();

        // The "as soon as possible" entry is put at index 0 only inside the meal's window: lunch
        // before 14, dinner 15 to 19, supper 21 to 23, tea when the real hour is 15 or 16. The
        // trimming below counts on slots starting at index 1 when it is present.
        if (h < 14) {

            Time_lunch.add("尽快送达（大约"
                    + DateUtils.getTime(System.currentTimeMillis() + 90 * 60 * 1000)
                    + "到）");
        }
        Time_lunch.add("11:00 - 11:30");
        Time_lunch.add("11:30 - 12:00");
        Time_lunch.add("12:00 - 12:30");
        Time_lunch.add("12:30 - 13:00");
        Time_lunch.add("13:00 - 13:30");
        Time_lunch.add("13:30 - 14:00");

        if (h > 14 && h < 20) {
            Time_dinner.add("尽快送达（大约"
                    + DateUtils.getTime(System.currentTimeMillis() + 90 * 60 * 1000)
                    + "到）");
        }
        Time_dinner.add("17:00 - 17:30");
        Time_dinner.add("17:30 - 18:00");
        Time_dinner.add("18:00 - 18:30");
        Time_dinner.add("18:30 - 19:00");
        Time_dinner.add("19:00 - 19:30");
        Time_dinner.add("19:30 - 20:00");

        if (h > 20 && h < 24) {
            Time_supper.add("尽快送达（大约"
                    + DateUtils.getTime(System.currentTimeMillis() + 90 * 60 * 1000)
                    + "到）");
        }
        Time_supper.add("22:00 - 22:30");
        Time_supper.add("22:30 - 23:00");
        Time_supper.add("23:00 - 23:30");

        if (h == 30) {
            if (DateUtils.getTimeH() > 14 && DateUtils.getTimeH() < 17) {//当前时间在14:00到17:00之间
                Time_tea.add("尽快送达（大约"
                        + DateUtils.getTime(System.currentTimeMillis() + 90 * 60 * 1000)
                        + "到）");
            }
            Time_tea.add("14:30 - 15:00");
            Time_tea.add("15:00 - 15:30");
            Time_tea.add("15:30 - 16:00");
            Time_tea.add("16:00 - 16:30");
            Time_tea.add("16:30 - 17:00");
        }

        // 去掉已经来不及的时间段
        if (h < 14) {

            // Removals go from the highest index down so the lower indices stay valid. At h=10,
            // removing 2 and then 1 drops 11:00 - 11:30 and 11:30 - 12:00. At h=11 four slots go,
            // leaving 13:00 - 13:30 and 13:30 - 14:00. At h=12 only 13:30 - 14:00 remains after
            // the as-soon-as-possible entry.
            if (h >= 10 && h < 11) {
                Time_lunch.remove(2);
                Time_lunch.remove(1);

            } else if (h >= 11 && h < 12) {

                Time_lunch.remove(4);
                Time_lunch.remove(3);
                Time_lunch.remove(2);
                Time_lunch.remove(1);

            } else if (h >= 12 && h < 13) {
                Time_lunch.remove(5);
                Time_lunch.remove(4);
                Time_lunch.remove(3);
                Time_lunch.remove(2);
                Time_lunch.remove(1);

            }
        }

        if (h > 14 && h < 20) {

            // Same scheme for dinner. At h=16 the first two slots go; at h=17 four go; at h=18
            // five go, leaving the as-soon-as-possible entry and 19:30 - 20:00. At h=15 and h=19
            // nothing is removed.
            if (h >= 16 && h < 17) {

                Time_dinner.remove(2);
                Time_dinner.remove(1);
            }
            if (h >= 17 && h < 18) {

                Time_dinner.remove(4);
                Time_dinner.remove(3);
                Time_dinner.remove(2);
                Time_dinner.remove(1);

            }
            if (h >= 18 && h < 19) {
                Time_dinner.remove(5);
                Time_dinner.remove(4);
                Time_dinner.remove(3);
                Time_dinner.remove(2);
                Time_dinner.remove(1);


            }
        }

        if (h > 20 && h < 24) {
            if (h >= 20 && h < 21) {
                Time_dinner.remove(2);
                Time_dinner.remove(1);
            }
        }
    }

    /**
     * Sent as the order status: 1 lunch, 2 dinner, 4 supper, and -1 until a meal wheel has been
     * built.
     */
    private int Typedelivery=-1;//送餐时段 1:午 2:晚 4:夜
    private void initWheelViewTime(int type) {

        // A new list on each call, captured by the change listener below, so the listener always
        // reads the list that is currently shown.
        final List<String> list = new ArrayList<>();

        switch (type) {
            case 0://                    //-------午餐
                Typedelivery=1;
                list.clear();
                list.addAll(Time_lunch);
                break;
            case 1://                    //-------晚餐
                Typedelivery=2;
                list.clear();
                list.addAll(Time_dinner);
                break;
            case 2://                    //-------宵夜
                Typedelivery=4;
                list.clear();
                list.addAll(Time_supper);
                break;
            case 4://                    //-------下午茶
                list.clear();
                list.addAll(Time_tea);
                break;
        }

        // type must be 0, 1, 2 or 4, because any other value leaves the list empty and get(0)
        // throws. Confirming without scrolling keeps this first entry.
        eat_type = list.get(0);

        Eat_Time_Adapter = new AddressTextAdapter(getActivity(), (ArrayList<String>) list,
                0, maxsize, minsize);
        wheel_eat_time.setVisibleItems(5);
        wheel_eat_time.setViewAdapter(Eat_Time_Adapter);
        wheel_eat_time.setCurrentItem(0);

        wheel_eat_time.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Guards against an index beyond the list before eat_type is updated.
                if (list.size() > newValue) {
                    eat_type = list.get(newValue);
                    setTextviewSize(eat_type , Eat_Time_Adapter);
                }
            }
        });
        wheel_eat_time.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) Eat_Time_Adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, Eat_Time_Adapter);
            }
        });
    }

    /**初始化菜品列表**/
    private void initMenu(List<DownOrder> downOrders, LayoutInflater inflater) {
        // Only dishes with a positive count get a row, showing the name, "X n" and the unit price
        // that getNumAndPrice multiplies by n.
        if (downOrders.size() > 0) {
            for (int i = 0; i < downOrders.size(); i++) {
                if (downOrders.get(i).getNum() > 0) {
                    View view = inflater.inflate(R.layout.item_order_detail, null);

                    TextView tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
                    TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

                    tv_menu_name.setText(downOrders.get(i).getOrderName());
                    tv_num.setText("X " + downOrders.get(i).getNum());
                    tv_price.setText("¥ " + downOrders.get(i).getOrderMoney());

                    linear_menu.addView(view);
                }
            }
        }
    }

    /**
     * 弹窗（收货方式、支付方式、选择时间等）
     **/
    private void initDialog() {
        // One dialog serves both pickers; each use calls setLayout before show, and the button
        // lookups must come after that.
        specialEfficacyDialog = new SpecialEfficacyDialog(getActivity());
        specialEfficacyDialog.setCancelable(true);
        specialEfficacyDialog.setCanceledOnTouchOutside(true);
    }



    /**
     * 根据上下滚轮滚动结束后的currentText修改TextView字号
     *
     * @param curriteItemText 当前滚轮停在的项
     * @param adapter         适配器对象
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        // Matches by text, so every item whose text equals the current one is enlarged to 16 and
        // all the others are set to 12.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(16);
            } else {
                textvew.setTextSize(12);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. 1 reloads the default address, 2 and 3 carry
        // an address or a discount back in INTENT_BUNDLE, and 4 finishes the host activity with
        // result 4.
        switch (resultCode) {
            case 1://重新加载收件人信息
                loadDeftAddress();
                break;
            case 2://收件人信息回传
                // With result code 2, data must hold INTENT_BUNDLE with an "address" entry, or
                // this line throws.
                address = (Address) data.getBundleExtra("INTENT_BUNDLE").getSerializable("address");
                setAddress(address);
                break;
            case 3://红包回传
                red = (Red) data.getBundleExtra("INTENT_BUNDLE").getSerializable("red");
                // setRed also recomputes the displayed total.
                setRed(red);
                break;
            case 4:
                getActivity().setResult(4);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure://选择送餐时间，“确定”被点击
                tv_send_time.setText(eat_type);
                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_comment://提交订单
                // Checks the address first, then the receive type. The time is not checked because
                // eat_type always holds a default.
                if (address == null) {
                    ToastUtil.show(getActivity(), "请填写收货地址");
                } else if (receiveType == -1) {
                    ToastUtil.show(getActivity(), "请选择收货方式");
                } else {
                    materialProgressDialog.setMessage("正在帮您生成订单~");
                    // The progress dialog is dismissed in loadNet, on failure, on a false result,
                    // or after AddOrder succeeds.
                    materialProgressDialog.show();
                    commitOrderToString();
                }
                break;

            case R.id.linear_red://选择红包
                Intent intent2 = new Intent(getActivity(), ActToFragActivity.class);
                // Opens fragment type 'J' with the subtotal before the discount and the current
                // discount id, or -1 when there is none; the result comes back with code 3.
                intent2.putExtra("fragtype", 'J');
                intent2.putExtra("from", "order");
                intent2.putExtra("price", V_money + "");
                intent2.putExtra("businessID", BusinessID);
                if (red != null) {
                    intent2.putExtra("redID", red.getId());
                } else {
                    intent2.putExtra("redID", -1);
                }

                getActivity().startActivityForResult(intent2, 3);
                break;
            case R.id.linear_adress://选择地址
                // Opens fragment type 'T' when a default address was loaded and 'G' otherwise,
                // each with request code 0.
                if (is_have_address) {
                    Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                    intent.putExtra("fragtype", 'T');
                    intent.putExtra("type", "order");
                    getActivity().startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), ActToFragActivity.class);
                    intent.putExtra("fragtype", 'G');
                    intent.putExtra("type", 0);
                    getActivity().startActivityForResult(intent, 0);
                }
                break;
            case R.id.linear_send_time:

                // The layout is set and shown before the wheels are looked up. A where value other
                // than -1 or 1 leaves the wheels unset.
                specialEfficacyDialog.setLayout(R.layout.layout_choose_time);
                specialEfficacyDialog.show();
                if (where == -1) { // 不是从下午茶点过来，正常时间
                    initWheelView(specialEfficacyDialog);
                } else if (where == 1) { // 下午茶点，需要特殊（只有一项：下午茶）时间表
                    initTeaTime(specialEfficacyDialog);
                }

                // Looked up again on every open because setLayout replaces the dialog content.
                tv_cancel = (TextView) specialEfficacyDialog.findViewById(R.id.tv_cancel);
                tv_sure = (TextView) specialEfficacyDialog.findViewById(R.id.tv_sure);
                tv_cancel.setOnClickListener(this);
                tv_sure.setOnClickListener(this);
                break;
            case R.id.linear_receiving_way:

                specialEfficacyDialog.setLayout(R.layout.layout_eat_way);
                specialEfficacyDialog.show();
                tv_delivery = (TextView) specialEfficacyDialog.findViewById(R.id.tv_delivery);
                tv_pickup = (TextView) specialEfficacyDialog.findViewById(R.id.tv_pickup);
                tv_dine = (TextView) specialEfficacyDialog.findViewById(R.id.tv_dine);
                tv_cancel = (TextView) specialEfficacyDialog.findViewById(R.id.tv_cancel);
                tv_delivery.setOnClickListener(this);
                tv_pickup.setOnClickListener(this);
                tv_dine.setOnClickListener(this);
                tv_cancel.setOnClickListener(this);
                break;
            case R.id.tv_cancel:

                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_delivery:
                // The receiveType codes follow the order payload: 3 delivery, 1 pickup, 2 dine-in.
                tv_receiving_way.setText("外送");
                receiveType = 3;

                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_pickup:
                tv_receiving_way.setText("自取");
                receiveType = 1;

                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_dine:
                tv_receiving_way.setText("堂食");
                receiveType = 2;

                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_online:
                tv_pay_way.setText("在线支付");

                specialEfficacyDialog.dismiss();
                break;
            case R.id.tv_daofu:
                tv_pay_way.setText("货到付款");

                specialEfficacyDialog.dismiss();
                break;
        }
    }

    /**
     * 获取菜品数量、总价格
     *
     * @param downOrders 订单
     */
    private void getNumAndPrice(List<DownOrder> downOrders) {
        // Sums count and num times unit price over the dishes with a positive count. For example,
        // 2 × "12.5" + 1 × "8" gives 3 items and 33.0; with a discount of "5" the total becomes
        // 28.0. Float.valueOf throws if a price string isn't numeric.
        price = 0;
        int num = 0;
        for (int i = 0; i < downOrders.size(); i++) {
            if (downOrders.get(i).getNum() > 0) {
                num = num + downOrders.get(i).getNum();
                price = price + downOrders.get(i).getNum() * Float.valueOf(downOrders.get(i).getOrderMoney());
            }

        }
        // Captured before the discount is subtracted, so the discount picker gets the full
        // subtotal.
        V_money = price + "";
        if (red != null) {
            price = price - Float.valueOf(red.getPrice());
        }
        // Rounds half-up to two decimals for display only; price itself keeps the unrounded float.
        BigDecimal b = new BigDecimal(price);
        float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        tv_num.setText("共 " + num + " 件  实付款");
        tv_all_price.setText(" ¥ " + f);
    }

    /**
     * 设置收件人信息
     **/
    private void setAddress(Address address) {
        // Shows the receiver row and address line and hides the add-address prompt.
        linear_receiver.setVisibility(View.VISIBLE);
        tv_adress.setVisibility(View.VISIBLE);
        tv_add_adress.setVisibility(View.GONE);
        tv_receiver.setText(address.getReceiver());
        tv_receiver_mobile.setText(address.getMobilePhone());
        tv_adress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
    }

    /**
     * 生成订单
     **/
    private void commitOrderToString() {
        // Builds the payload. Pay type is fixed at 1 and date at 1, with an empty arrival date and
        // postcode.
        CommitOrder commitOrder = new CommitOrder();
        commitOrder.setProvince(address.getProvince());
        commitOrder.setCity(address.getCity());
        commitOrder.setArea(address.getArea());
        commitOrder.setAddress(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
        commitOrder.setStatus(Typedelivery);//1:午  2:晚  4:夜
        commitOrder.setPayType(1);
        commitOrder.setArrivalDate("");
        commitOrder.setContact(address.getReceiver());
        commitOrder.setReceivePhone(address.getMobilePhone());
        commitOrder.setPostCode("");
        commitOrder.setReceiveType(receiveType);//自取1，堂吃2，外送3
        commitOrder.setStrDate(1);
        // Tells the labels apart by their second-to-last character. The as-soon-as-possible label
        // ends in "到）", so the time is recomputed as now plus 90 minutes when the order is
        // submitted. A slot such as "12:30 - 13:00" is split on " - ", and its end, "13:00", is
        // sent.
        if (eat_type.substring(eat_type.length() - 2, eat_type.length() - 1).equals("到")) {
            commitOrder.setStrTime(DateUtils.getTime(System.currentTimeMillis() + 90 * 60 * 1000));
        } else {
            String[] s = eat_type.split(" - ");
            commitOrder.setStrTime(s[1]);
        }
        commitOrder.setRemark(et_remark.getText().toString());
        commitOrder.setLat("23.103142");
        commitOrder.setLon("113.38028");
        // 0 tells the server no discount is used.
        if (red == null) {
            commitOrder.setCouponRecordId(0);//无红包
        } else {
            commitOrder.setCouponRecordId(red.getId());
        }
        // Like the menu rows, only dishes with a positive count become line items, each with its
        // count and menu id.
        List<CommitOrder.ListDetailEntity> listDetailEntities = new ArrayList<>();
        for (int i = 0; i < downOrders.size(); i++) {
            if (downOrders.get(i).getNum() > 0) {
                CommitOrder.ListDetailEntity listDetailEntity = new CommitOrder.ListDetailEntity();
                listDetailEntity.setAmount(downOrders.get(i).getNum());
                listDetailEntity.setMenuId(downOrders.get(i).getMenuId());
                listDetailEntities.add(listDetailEntity);
            }
        }
        commitOrder.setListDetail(listDetailEntities);
        // fastjson serializes the whole payload into one string, which commitOrder sends as
        // orderStr.
        String strorder = JSON.toJSONString(commitOrder);

        commitOrder(strorder);
    }

    /** 获取当前地址 **/
    private void loadDeftAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("addressId", "0");
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // The response handler treats non-empty data from this URL as the default address.
        loadNet(asyncHttpClient, "http://api.sample.example//api/Order/GetUserAddress", map);
    }

    /** 生成订单 **/
    private void commitOrder(String orderStr) {
        Map<String, String> map = new HashMap<>();
        map.put("orderStr", orderStr);
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.sample.example//api/Order/AddOrder", map);
    }

    /** 自动获取可用红包列表 **/
    private void getDiscount() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        // Uses price at the time of the call; from init this is the subtotal, because no discount
        // is set yet.
        map.put("total", price + "");
        map.put("businessId", BusinessID + "");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("appid", "1");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://api.sample.example//api/Order/GetDiscountList", map);
    }

    /**
     * 设置自动获取的红包
     **/
    private void setRed(Red red) {

        // There are three outcomes. With no discount, a placeholder is shown and the amount rows
        // are hidden. A usable discount shows its name and amount. An unusable one clears the
        // field, so it is neither subtracted nor sent.
        if (red == null) {
            tv_red_name.setText("暂无红包可用");
            tv_red_name.setTextColor(getResources().getColor(R.color.gray_font));

            rootConfirmOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.GONE);
            rootConfirmOrderFragmentView.findViewById(R.id.view_red_num).setVisibility(View.GONE);
        } else {
            if (red.isIsCanUse()) {
                tv_red_name.setText(red.getCouponName());
                tv_red.setText("¥ " + red.getPrice());
                tv_red_name.setTextColor(getResources().getColor(R.color.blackFont1));

                rootConfirmOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.VISIBLE);
                rootConfirmOrderFragmentView.findViewById(R.id.view_red_num).setVisibility(View.VISIBLE);
            } else {
                // Clears the field rather than the parameter, so getNumAndPrice and
                // commitOrderToString no longer see the discount.
                this.red = null;
                tv_red_name.setText("暂无红包可用");
                tv_red_name.setTextColor(getResources().getColor(R.color.gray_font));

                rootConfirmOrderFragmentView.findViewById(R.id.linear_red_num).setVisibility(View.GONE);
                rootConfirmOrderFragmentView.findViewById(R.id.view_red_num).setVisibility(View.GONE);
            }

        }
        // Runs on every path so the total always matches the discount now in effect.
        getNumAndPrice(downOrders);
    }

    /**
     * 获取数据
     **/
    private void loadNet(AsyncHttpClient asyncHttpClient, String url, Map<String, String> map) {
        // Signing: MapSortUtril turns the map into one string, a fixed salt is appended, and the
        // MD5 is added as "sign". The signature covers every parameter except "sign" itself.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                materialProgressDialog.dismiss();
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                // Responses are routed by comparing the request URL. When data is null the
                // response is ignored entirely.
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://api.sample.example//api/Order/GetUserAddress")) {
                            // Empty data means the user has no address, so tapping the address row
                            // opens the 'G' screen instead.
                            if (baseResult.getData() != null && !baseResult.getData().equals("")) {
                                is_have_address = true;
                                address = JSON.parseObject(baseResult.getData(), Address.class);
                                setAddress(address);
                            } else {
                                is_have_address = false;
                            }
                        }
                        if (url.equals("http://api.sample.example//api/Order/AddOrder")) {
                            // On success, the order result is passed to fragment type 'I' with
                            // paySource "1" and where "confirmOrder"; its result comes back with
                            // request code 1.
                            CompleteOrder completeOrder = JSON.parseObject(baseResult.getData(), CompleteOrder.class);


                            Intent intent1 = new Intent(getActivity(), ActToFragActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("complete", completeOrder);
                            bundle.putString("paySource", "1");
                            bundle.putString("where","confirmOrder");
                            intent1.putExtra("fragtype", 'I');
                            intent1.putExtra("INTENT_BUNDLE", bundle);
                            getActivity().startActivityForResult(intent1, 1);
                            materialProgressDialog.dismiss();
                        }
                        if (url.equals("http://api.sample.example//api/Order/GetDiscountList")) {
                            try {
                                // Only the first element is used, since pageSize is 1; an empty
                                // array means no discount. A parse error is only logged, and red
                                // keeps its value.
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                if (jsonArray.length() > 0) {
                                    red = JSON.parseObject(jsonArray.getString(0), Red.class);
                                } else {
                                    red = null;
                                }
                                setRed(red);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // A false result shows the server's message and closes the progress
                        // dialog.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                        materialProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Adapter for time
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        /**
         * Backs the wheel items; each item is drawn from item_choose_time, with its text in
         * tempValue.
         */
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                     int maxsize, int minsize) {
            super(context, R.layout.item_choose_time, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns the entry into a CharSequence, so a null entry shows as
            // "null".
            return "" + list.get(index);
        }
    }

}

package com.cytavan.homemeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Order.CompleteOrder;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.model.Mine.Address;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.ui.activity.Location.LocationActivity;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.wxapi.WXPayEntryActivity;
import com.cytavan.pickaddress.wheel.widget.views.WheelView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.BackendServer;
import backend.OrderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: confirming an ordinary order (address, coupon, time, receiving way), addresses, paying online. */
public class OrderConfirmTest extends AppTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = backend();
        signInAs(1);
    }

    /**
     * These pay flags are static, so a paid setting is reset after each test and cannot leak into
     * the next.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(null);
    }

    static void signInAs(int userId) {
        User user = new User();
        user.setUserId(userId);
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = user;
    }

    static ActToFragActivity open(Intent intent) {
        // Sets the class on whatever intent it gets, so an intent captured from another page can
        // be reopened as is.
        intent.setClass(RuntimeEnvironment.getApplication(), ActToFragActivity.class);
        return Robolectric.buildActivity(ActToFragActivity.class, intent).setup().get();
    }

    static Intent page(char fragtype) {
        return new Intent().putExtra("fragtype", fragtype);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs queued main-looper work, so dialogs and text updates from the click are in place on
        // return.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** the confirm page as the kitchen page opens it: dishes (menuId, count) of kitchen businessId */
    static ActToFragActivity confirm(int businessId, int... menuAndCount) {
        ArrayList<DownOrder> lines = new ArrayList<>();
        // menuAndCount is read in (menuId, count) pairs; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < menuAndCount.length; i += 2) {
            DownOrder line = new DownOrder();
            line.setMenuId(menuAndCount[i]);
            line.setNum(menuAndCount[i + 1]);
            // Unit price is 14.50 for menu 1 and 17.00 for any other menu.
            line.setOrderMoney(menuAndCount[i] == 1 ? "14.50" : "17.00");
            lines.add(line);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", lines);
        bundle.putString("BusinessName", "阿婆私房菜");
        bundle.putString("BusinessID", "" + businessId);
        bundle.putInt("where", -1);
        return open(page('F').putExtra("INTENT_BUNDLE", bundle));
    }

    JSONObject row(String table, int id) {
        for (Object o : server.table(table))
            if (((JSONObject) o).getIntValue("id") == id)
                return (JSONObject) o;
        return null;
    }

    /**
     * Joins the fields with single spaces so one string can be compared. A missing key shows up as
     * "null".
     */
    static String fields(JSONObject row, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String k : keys)
            out.append(out.length() > 0 ? " " : "").append(row.getString(k));
        return out.toString();
    }

    JSONObject lastOrder() {
        // The last entry in orders is taken as the newest.
        return (JSONObject) server.table("orders").get(server.table("orders").size() - 1);
    }

    @Test
    public void confirmWithAddressCouponAndTimeCreatesTheOrder() throws Exception {
        ActToFragActivity a = confirm(1, 1, 2, 2, 1);   // 2 x 14.50 + 17.00 = 46
        waitFor(() -> text(a, R.id.tv_receiver).equals("小明") && text(a, R.id.tv_red_name).equals("满30减5"));
        assertEquals("广东省广州市越秀区中山五路1号", text(a, R.id.tv_adress));
        // 41.0 is 46 less the default coupon's 5 off.
        assertEquals(" ¥ 41.0", text(a, R.id.tv_all_price));
        assertNull(a.findViewById(R.id.btn_back));                             // the system back key leaves it

        click(a, R.id.linear_send_time);
        ((WheelView) dialogView(R.id.wheel_eat_type)).setCurrentItem(2);           // 宵夜
        WheelView time = (WheelView) dialogView(R.id.wheel_eat_time);
        time.setCurrentItem(99);                                                  // its last slot
        dialogView(R.id.tv_sure).performClick();
        // The slot shows as a half-hour range; the order below stores its end, 23:30.
        assertEquals("23:00 - 23:30", text(a, R.id.tv_send_time));
        click(a, R.id.linear_receiving_way);
        dialogView(R.id.tv_delivery).performClick();
        assertEquals("外送", text(a, R.id.tv_receiving_way));

        int before = server.table("orders").size();
        click(a, R.id.tv_comment);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        JSONObject order = lastOrder();
        assertEquals(before + 1, server.table("orders").size());
        // receiveType 3 and mealType 4 are what the delivery and supper choices above produce.
        // Coupon record 1 is the default coupon.
        assertEquals("41.00 1 3 4 1", fields(order, "realTotalPrice", "couponRecordId", "receiveType", "mealType", "status"));
        assertTrue(order.getString("arrivalDate").endsWith("T23:30:00"));
        // The coupon is marked used as soon as the order exists, before any payment.
        assertTrue(row("coupons", 1).getBooleanValue("isUsed"));
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals('I', pay.getCharExtra("fragtype", ' '));
        assertEquals(order.getString("code"), ((CompleteOrder) pay.getBundleExtra("INTENT_BUNDLE").getSerializable("complete")).getCode());
    }

    @Test
    public void withoutAddressOrReceivingWayTheOrderIsRefused() throws Exception {
        signInAs(2);                                    // 小红 has no address and no coupon
        ActToFragActivity a = confirm(1, 1, 1);
        waitFor(() -> text(a, R.id.tv_red_name).equals("暂无红包可用"));
        int before = server.table("orders").size();
        click(a, R.id.tv_comment);
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        click(a, R.id.linear_adress);                   // no address yet: straight to adding one
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals('G', add.getCharExtra("fragtype", ' '));
        // type 0 opens the form for a new address.
        assertEquals(0, add.getIntExtra("type", -1));

        // User 1 has an address, so the only thing left to refuse is the missing receiving way.
        signInAs(1);
        ActToFragActivity b = confirm(1, 1, 1);
        waitFor(() -> text(b, R.id.tv_receiver).equals("小明"));
        click(b, R.id.tv_comment);
        assertEquals("请选择收货方式", ShadowToast.getTextOfLatestToast());
        // Neither refusal created an order.
        assertEquals(before, server.table("orders").size());
    }

    @Test
    public void aCouponThatCannotBeUsedIsNotApplied() throws Exception {
        ActToFragActivity a = confirm(1, 1, 1);         // 14.50: below every coupon's threshold
        waitFor(() -> text(a, R.id.tv_red_name).equals("暂无红包可用"));
        assertEquals(" ¥ 14.5", text(a, R.id.tv_all_price));

        click(a, R.id.linear_red);
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("14.5", choose.getStringExtra("price"));
        ActToFragActivity reds = open(choose);
        ListView list = (ListView) reds.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 4);   // header + 3 coupons, the expired one left out
        list.performItemClick(null, 1, 1);              // 满200减50: none can be used for 14.50
        assertTrue(reds.isFinishing());
        Intent result = shadowOf(reds).getResultIntent();
        // Result code 3 with no red in the bundle means no coupon, so the confirm page keeps the
        // full price.
        assertEquals(3, shadowOf(reds).getResultCode());
        assertNull(result.getBundleExtra("INTENT_BUNDLE").getSerializable("red"));
        // The result is handed back by hand; the two activities were built separately.
        shadowOf(a).receiveResult(choose, 3, result);
        assertEquals("暂无红包可用", text(a, R.id.tv_red_name));
        assertEquals(" ¥ 14.5", text(a, R.id.tv_all_price));

        click(a, R.id.linear_receiving_way);
        dialogView(R.id.tv_pickup).performClick();
        click(a, R.id.tv_comment);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // couponRecordId is 0 when no coupon applies.
        assertEquals("14.50 0", fields(lastOrder(), "realTotalPrice", "couponRecordId"));
        assertFalse(row("coupons", 1).getBooleanValue("isUsed"));

        ActToFragActivity mine = open(page('J').putExtra("from", "mine"));   // the Mine page's own coupons
        ListView cards = (ListView) mine.findViewById(R.id.listview);
        waitFor(() -> cards.getAdapter().getCount() == 4);                 // every unused one, expired too
        assertEquals("我的卡券", text(mine, R.id.tv_title));
        click(mine, R.id.btn_back);
        assertTrue(mine.isFinishing());
    }

    static View rowAt(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addressesAreAddedEditedPickedAndDeleted() throws Exception {
        ActToFragActivity manage = open(page('T').putExtra("type", "mine"));     // as the Mine page opens it
        RecyclerView rows = (RecyclerView) manage.findViewById(R.id.listView);
        // Waits until position 1 exists, that is, at least two addresses are listed.
        rowAt(rows, 1);
        click(manage, R.id.linear_add);
        Intent addIntent = shadowOf(manage).getNextStartedActivityForResult().intent;
        ActToFragActivity add = open(addIntent);
        assertNull(add.findViewById(R.id.btn_back));
        click(add, R.id.selet_location);
        Intent mapIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        System.setProperty("amap.location", "23.1372,113.3230");               // the device's place
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, mapIntent).setup().get();
        RecyclerView places = (RecyclerView) map.findViewById(R.id.dingweiRecyclerView);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        rowAt(places, 0).performClick();
        // The map's result is passed back by hand, as the two activities are not linked.
        shadowOf(add).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("广东省广州市天河区", text(add, R.id.selet_location));
        click(add, R.id.btn_right);
        // The name is checked first; the region picked on the map already passes.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("小王");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000003");
        click(add, R.id.btn_right);
        waitFor(add::isFinishing);
        assertEquals("小王", row("addresses", 3).getString("receiver"));
        // lon and lat come from the picked place without trailing zeros (113.3230 is stored as
        // 113.323). The new address is the default.
        assertEquals("天河路208号附近 113.323 23.1372 true", fields(row("addresses", 3), "address", "lon", "lat", "isDefault"));
        // Result code 1 makes the list reload.
        shadowOf(manage).receiveResult(addIntent, 1, null);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        rowAt(rows, 0).performClick();                                            // edit it, keeping its region
        Intent editIntent = shadowOf(manage).getNextStartedActivityForResult().intent;
        // type 3 opens the form for editing.
        assertEquals(3, editIntent.getIntExtra("type", 0));
        ActToFragActivity edit = open(editIntent);
        assertEquals("小王", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("王小二");
        click(edit, R.id.btn_right);
        waitFor(edit::isFinishing);
        // Renaming keeps province, area and coordinates.
        assertEquals("王小二 广东省 天河区 113.323", fields(row("addresses", 3), "receiver", "province", "area", "lon"));

        rowAt(rows, 0).findViewById(R.id.btDelete).performClick();                // swipe menu's delete
        // Waits for both the backend delete and the list update.
        waitFor(() -> server.table("addresses").size() == 2 && rows.getAdapter().getItemCount() == 2);
        assertNull(row("addresses", 3));

        ActToFragActivity pick = open(page('T').putExtra("type", "order"));       // picking one for the order
        rowAt((RecyclerView) pick.findViewById(R.id.listView), 1).performClick();
        // Picking for an order returns result code 2, with the chosen Address in INTENT_BUNDLE.
        assertEquals(2, shadowOf(pick).getResultCode());
        assertEquals("中山五路1号", ((Address) shadowOf(pick).getResultIntent()
                .getBundleExtra("INTENT_BUNDLE").getSerializable("address")).getAddress());
    }

    @Test
    public void addressPageWithoutAUserLoadsNothing() throws Exception {
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = null;
        ActToFragActivity manage = open(page('T').putExtra("type", "mine"));
        // With no signed-in user, a refresh must still stop the spinner, and nothing is listed.
        MineListsTest.pullStops(manage.getSupportFragmentManager().getFragments().get(0));
        assertEquals(0, ((RecyclerView) manage.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void atHalfPastNineInTheEveningTheTimeDialogOffersSupper() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600000L, now = System.currentTimeMillis() % day;
        // Picks a zone whose local time is 21:30 now. The offset is 21:30 minus the current UTC
        // time of day, wrapped into -12 h to +12 h. For example, 23:00 UTC gives -1.5 h and 10:00
        // UTC gives +11.5 h. Any value in that range fits an int.
        TimeZone.setDefault(new SimpleTimeZone((int) ((21 * 3600000L + 1800000L - now + day + day / 2) % day - day / 2), "21:30"));
        try {
            ActToFragActivity a = confirm(1, 1, 1);
            click(a, R.id.linear_send_time);
            assertEquals(2, ((WheelView) dialogView(R.id.wheel_eat_type)).getCurrentItem());   // 宵夜
            dialogView(R.id.tv_sure).performClick();
            // At 21:30 the soonest arrival offered is 23:00.
            assertEquals("尽快送达（大约23:00到）", text(a, R.id.tv_send_time));
        } finally {
            // Restored in finally, because the default zone is JVM-wide and an assertion failure
            // would otherwise leave it changed.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theCouponListsHeaderRowChoosesNothing() throws Exception {
        ActToFragActivity reds = open(page('J').putExtra("from", "order").putExtra("price", "46.0").putExtra("businessID", "1"));
        ListView list = (ListView) reds.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 0, 0);                         // the header row, beside its own button
        // Position 0 must not finish the page.
        assertFalse(reds.isFinishing());
    }

    @Test
    public void anAddressWithoutItsRegionAsksForIt() throws Exception {
        ActToFragActivity add = open(page('G').putExtra("type", 0));
        ((EditText) add.findViewById(R.id.et_name)).setText("小王");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000003");
        ((EditText) add.findViewById(R.id.et_address)).setText("天河路208号");
        click(add, R.id.btn_right);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void anOrderOrPaymentRequestThatFailsClosesItsDialogAndSaysSo() throws Exception {
        // Inside each block the named request answers HTTP 500.
        answering("Order/AddOrder", 500, () -> {
            ActToFragActivity confirm = confirm(1, 1, 1);
            waitFor(() -> text(confirm, R.id.tv_receiver).equals("小明"));
            click(confirm, R.id.linear_receiving_way);
            dialogView(R.id.tv_pickup).performClick();
            click(confirm, R.id.tv_comment);
            waitFor(() -> confirm.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
            // Assumes a loading dialog was shown; a failure must dismiss it.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        ShadowToast.reset();
        answering("Payment/Index", 500, () -> {
            ActToFragActivity a = payPage();
            click(a, R.id.linear_zhifubao);
            click(a, R.id.tv_sure);
            waitFor(() -> a.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // A failed payment request leaves the pay page open.
            assertFalse(a.isFinishing());
        });
    }

    /** a pay page for the seeded unpaid order 1 (29.00), opened from the confirm page */
    ActToFragActivity payPage() {
        CompleteOrder complete = new CompleteOrder();
        complete.setCode("HM202603010001");
        complete.setRealTotalPrice("29.00");
        Bundle bundle = new Bundle();
        bundle.putSerializable("complete", complete);
        bundle.putString("paySource", "1");
        bundle.putString("where", "confirmOrder");
        return open(page('I').putExtra("INTENT_BUNDLE", bundle));
    }

    /** pays order 1 with Alipay or WeChat (which comes back through WXPayEntryActivity); the pay page once closed */
    ActToFragActivity pay(boolean alipay) throws Exception {
        ActToFragActivity a = payPage();
        assertEquals("实付款：¥ 29.00", text(a, R.id.tv_money));
        assertNull(a.findViewById(R.id.btn_back));
        // Drops earlier started intents, so the next one read is the payment's.
        shadowOf(a).clearNextStartedActivities();
        // WeChat is chosen unless the Alipay row is clicked first.
        if (alipay)
            click(a, R.id.linear_zhifubao);
        click(a, R.id.tv_sure);
        if (!alipay) {
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent back = shadowOf(a).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
            // create() alone delivers the WeChat answer, after which the pay page finishes.
            Robolectric.buildActivity(WXPayEntryActivity.class, back).create();
        }
        waitFor(a::isFinishing);
        return a;
    }

    @Test
    public void unpaidPaymentsLeaveTheOrderUnpaid() throws Exception {
        for (boolean alipay : new boolean[]{true, false}) {
            ActToFragActivity a = pay(alipay);
            assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
            // Still status 1 and not paid.
            assertEquals(1, row("orders", 1).getIntValue("status"));
            assertFalse(row("orders", 1).getBooleanValue("paid"));
            // Even unpaid, the page goes on to the order's detail ('A') for the same code.
            Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;   // on to the order's detail
            assertEquals("A HM202603010001", detail.getCharExtra("fragtype", ' ') + " " + detail.getStringExtra("orderCode"));
        }
    }

    @Test
    public void paidPaymentsPayTheOrderAndAskForTheOrderPage() throws Exception {
        PayTask.setPaid(true);
        WXAPIFactory.setPaid(OrderApi.WECHAT_NOTIFY);
        for (boolean alipay : new boolean[]{true, false}) {
            // Resets the backend and the broadcast list, so the second channel starts from the
            // same unpaid order.
            server.reset();
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            ActToFragActivity a = pay(alipay);
            assertEquals(2, row("orders", 1).getIntValue("status"));
            // payType is 2 for Alipay and 1 for WeChat.
            assertEquals(alipay ? 2 : 1, row("orders", 1).getIntValue("payType"));
            assertEquals(4, shadowOf(a).getResultCode());
            // The last changeSelect broadcast is kept. If none was sent, select stays null and the
            // assertion below throws.
            Intent select = null;
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
                if ("changeSelect".equals(i.getAction()))
                    select = i;
            assertEquals(2, select.getIntExtra("select", 0));
        }
    }
}

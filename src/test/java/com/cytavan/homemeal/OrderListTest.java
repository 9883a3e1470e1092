package com.cytavan.homemeal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.ui.fragment.Order.OrdinaryOrder.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

import static com.cytavan.homemeal.OrderConfirmTest.click;
import static com.cytavan.homemeal.OrderConfirmTest.open;
import static com.cytavan.homemeal.OrderConfirmTest.page;
import static com.cytavan.homemeal.OrderConfirmTest.signInAs;
import static com.cytavan.homemeal.OrderConfirmTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the Order page (list and its actions), the order detail, cancelling with a reason, evaluating. */
public class OrderListTest extends AppTest {
    /**
     * The backend for this test; the tests read and change its tables directly to set up orders
     * and to check what each action wrote.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // Each test starts from this server's tables with user 1 signed in.
        server = backend();
        signInAs(1);
    }

    /**
     * The row in the server's "orders" table with this id, or null when none has it, as after a
     * row is removed.
     */
    JSONObject order(int id) {
        for (Object o : server.table("orders"))
            if (((JSONObject) o).getIntValue("id") == id)
                return (JSONObject) o;
        return null;
    }

    /** the Order page as MainActivity shows it, its first page loaded */
    RecyclerView orderPage(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_order).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        // The list loads asynchronously, so counts read before the first row arrives would see an
        // empty adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** the row at position, scrolled into view */
    static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only asks for a scroll; idling the main looper lets layout run before
        // the holder is looked for.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewHolderForAdapterPosition is null for positions not laid out yet.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only the most recent dialog is clicked, so call this right after the action that opens it.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    void tenOrders() {
        // Copies order 5 five times as ids 6 to 10, so the list holds ten orders.
        for (int id = 6; id <= 10; id++) {                        // ten orders: a page of 8 and one of 2
            // Going through a JSON string gives each copy its own object, so putting a new id does
            // not change order 5.
            JSONObject copy = JSON.parseObject(order(5).toJSONString());
            copy.put("id", id);
            // For id 6 this gives "HM202603060006", one code per id.
            copy.put("code", "HM2026030" + id + "000" + id);
            server.table("orders").add(copy);
        }
    }

    /** pulls the page's list (the Order page, an order's detail) to refresh and waits until its spinner stops */
    static void pullStops(Fragment page) throws Exception {
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) page.getView().findViewById(R.id.id_swiperefreshlayout);
        // Calling onRefresh directly shows no spinner, so it is set by hand as a real pull would;
        // the wait below then proves the page itself clears it.
        spinner.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        waitFor(() -> !spinner.isRefreshing());
    }

    @Test
    public void theListShowsTheOrdersByStatusPageByPageOrAsksToLogIn() throws Exception {
        tenOrders();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = orderPage(main);
        // The copies keep order 5's closed status, so the newest row reads as closed.
        assertEquals("订单关闭", rowText(row(list, 0), R.id.tv_type));   // newest first
        assertEquals(9, list.getAdapter().getItemCount());          // 8 orders and the "loading" row
        // Position 8 is the "loading" row, and binding it asks for page 2.
        row(list, 8);                                              // showing it asks for page 2
        // 8 plus the 2 orders of page 2, with the "loading" row gone.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View unpaid = row(list, 9);                                // order 1, the oldest
        assertEquals("等待支付", rowText(unpaid, R.id.tv_type));
        assertEquals("取消订单", rowText(unpaid, R.id.tv_gary));
        assertEquals("去支付", rowText(unpaid, R.id.tv_green));
        assertEquals("¥ 29.0", rowText(unpaid, R.id.tv_money));
        View accepted = row(list, 7);
        assertEquals("商家已接单", rowText(accepted, R.id.tv_type));
        assertEquals("催单", rowText(accepted, R.id.tv_gary));
        assertEquals("确认收货", rowText(accepted, R.id.tv_green));
        // Once page 2 is in, position 8 holds order 2.
        assertEquals("等待商家接单", rowText(row(list, 8), R.id.tv_type));

        ((HomeApplication) RuntimeEnvironment.getApplication()).user = null;
        // Built after clearing the user, so this activity starts with no one signed in.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.linear_none).getVisibility());
        // The message is looked up from the activity's content view, since this row is not in the
        // list.
        assertEquals("您还没有登录，请登录后再查看您的订单", rowText(guest.findViewById(android.R.id.content), R.id.tv_none));
    }

    /** MainActivity's Order page */
    static Fragment orders(MainActivity main) {
        // Null until the Order tab has been opened and its fragment added.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment)
                return f;
        return null;
    }

    @Test
    public void aFailedOrEmptyListStopsTheSpinnerAndBackFromAnOrderTheListStartsAgainAtPageOne() throws Exception {
        tenOrders();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = orderPage(main);
        Fragment orders = orders(main);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) orders.getView().findViewById(R.id.id_swiperefreshlayout);
        // A failure envelope still stops the spinner, and its message is shown as a toast.
        answering("Order/GetOrderList", BackendServer.fail("系统繁忙"), () -> pullStops(orders));
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        // A successful answer with no data must stop the spinner as well.
        answering("Order/GetOrderList", BackendServer.envelope(true, "", null), () -> pullStops(orders));

        row(list, 8);                                              // page 2 shown
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        row(list, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals('A', detail.getCharExtra("fragtype", ' '));
        shadowOf(main).receiveResult(detail, 1, null);             // back from the order: the list loads again
        waitFor(() -> !spinner.isRefreshing());
        // 9 rather than 11: the reload starts again at page 1 instead of adding page 1 onto the 10
        // rows.
        assertEquals(9, list.getAdapter().getItemCount());         // page 1 and the "loading" row, no order twice
    }

    @Test
    public void cancellingRemindingConfirmingAndDeletingChangeTheServerAndTheList() throws Exception {
        RecyclerView list = orderPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        // rows, newest first: 5 (-1 closed), 4 (done), 3 (accepted), 2 (paid), 1 (unpaid)
        row(list, 4).findViewById(R.id.tv_gary).performClick();   // cancel the unpaid order
        confirmDialog();
        // Cancelling an unpaid order closes it with status -1.
        waitFor(() -> order(1).getIntValue("status") == -1);
        waitFor(() -> rowText(row(list, 4), R.id.tv_type).equals("订单关闭"));

        row(list, 3).findViewById(R.id.tv_gary).performClick();   // cancel the paid one
        confirmDialog();
        // A paid order cancelled from the list gets -2, not -1.
        waitFor(() -> order(2).getIntValue("status") == -2);

        row(list, 2).findViewById(R.id.tv_gary).performClick();   // remind
        waitFor(() -> "已向私厨催单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order(3).getIntValue("reminders"));
        row(list, 2).findViewById(R.id.tv_green).performClick();  // confirm receipt
        confirmDialog();
        waitFor(() -> order(3).getIntValue("status") == 4);
        waitFor(() -> rowText(row(list, 2), R.id.tv_green).equals("去评价"));

        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirmDialog();
        // Deleting only flags the order with isDel, yet its row leaves the list: 5 rows become 4.
        waitFor(() -> order(5).getBooleanValue("isDel") && list.getAdapter().getItemCount() == 4);
        // With order 5 gone, the done order 4 moves to the top.
        assertEquals("订单完成", rowText(row(list, 0), R.id.tv_type));

        // Order 4's row stays in the list while the server no longer has it, so the delete is
        // refused.
        server.table("orders").remove(order(4));                  // a refusal from the server is shown
        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirmDialog();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDetailCallsTheKitchenAndCancelsAnAcceptedOrderWithAReason() throws Exception {
        // HM202603030003 is order 3, the accepted one.
        ActToFragActivity detail = open(page('A').putExtra("orderCode", "HM202603030003"));
        waitFor(() -> text(detail, R.id.tv_status).equals("商家已接单"));
        assertEquals("实付款 ：¥ 76.50", text(detail, R.id.tv_currentprice));
        assertEquals(View.GONE, detail.findViewById(R.id.linear_red).getVisibility());   // no coupon used
        click(detail, R.id.btn_right);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The kitchen's number opens the dialer; no call is placed.
        assertEquals("tel:02070000004", dial.getDataString());

        click(detail, R.id.tv_cancel);
        Intent cancel = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals('o', cancel.getCharExtra("fragtype", ' '));
        ActToFragActivity reasons = open(cancel);
        // The reasons page has no back button of its own.
        assertNull(reasons.findViewById(R.id.btn_back));                       // the system back key leaves it
        ListView choices = (ListView) reasons.findViewById(R.id.noscroll_list);
        waitFor(() -> choices.getAdapter().getCount() == 4);
        click(reasons, R.id.tv_commit);                           // nothing chosen, nothing written
        assertEquals("请填写您的原因", ShadowToast.getTextOfLatestToast());
        // A refused commit writes nothing: the order keeps status 3.
        assertEquals(3, order(3).getIntValue("status"));
        click(reasons, R.id.linear_qita);
        ((EditText) reasons.findViewById(R.id.et_qita)).setText("   ");
        click(reasons, R.id.tv_commit);
        assertEquals("请填写您的原因", ShadowToast.getTextOfLatestToast());

        choices.performItemClick(null, 2, 2);
        click(reasons, R.id.tv_commit);
        waitFor(reasons::isFinishing);
        // An accepted order cancelled with a reason gets -7, unlike -1 and -2 from the list.
        assertEquals(-7, order(3).getIntValue("status"));
        assertEquals("送达时间太晚", order(3).getString("reason"));
        // Result code 1 is what makes the detail reload, as the next line shows.
        assertEquals(1, shadowOf(reasons).getResultCode());
        shadowOf(detail).receiveResult(cancel, 1, null);
        waitFor(() -> text(detail, R.id.tv_status).equals("等待商家处理"));
        assertEquals("取消原因：送达时间太晚", text(detail, R.id.tv_description));
    }

    @Test
    public void aDetailThatFailsToLoadStopsItsSpinnerSaysSoAndWaitsForTheOrder() throws Exception {
        answering("Order/GetOrderDetail", 500, () -> {
            ActToFragActivity detail = open(page('A').putExtra("orderCode", "HM202603030003"));
            String networkError = detail.getString(R.string.error_network);
            waitFor(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
            // Clears the load's toast, so the one checked next must come from the pull.
            ShadowToast.reset();
            pullStops(detail.getSupportFragmentManager().getFragments().get(0));
            assertEquals(networkError, ShadowToast.getTextOfLatestToast());
            // Until the detail has loaded, neither button starts anything.
            click(detail, R.id.btn_right);                         // no kitchen to call or open yet
            click(detail, R.id.linear_business);
            assertNull(shadowOf(detail).getNextStartedActivity());
        });
    }

    @Test
    public void cancellingWithAReasonSaysWhyItFailed() throws Exception {
        Intent cancel = page('o').putExtra("orderCode", "HM202603030003");
        // A failed reasons list shows the network error.
        answering("Order/GetBackOrderReason", 500, () -> {
            ActToFragActivity reasons = open(cancel);
            waitFor(() -> reasons.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        });
        // Opened again outside answering, so the reasons load normally.
        ActToFragActivity reasons = open(cancel);
        ListView choices = (ListView) reasons.findViewById(R.id.noscroll_list);
        waitFor(() -> choices.getAdapter().getCount() == 4);
        choices.performItemClick(null, 2, 2);
        ShadowToast.reset();
        answering("Order/UpdateOrder", 500, () -> {
            click(reasons, R.id.tv_commit);
            waitFor(() -> reasons.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        });
        // The server's own refusal message is shown as it stands.
        answering("Order/UpdateOrder", BackendServer.envelope(false, "订单状态已改变", null), () -> {
            click(reasons, R.id.tv_commit);
            waitFor(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Neither failure closes the page or changes the order.
        assertFalse(reasons.isFinishing());
        assertEquals(3, order(3).getIntValue("status"));
    }

    /** commits the evaluation and waits for its toasts, the last one said; the dialog closed, 提交 usable again */
    static void commitEnds(ActToFragActivity page, int toasts, String said) throws Exception {
        // Resets first so the toast count starts from zero.
        ShadowToast.reset();
        click(page, R.id.tv_commit);
        waitFor(() -> ShadowToast.shownToastCount() == toasts);
        assertEquals(said, ShadowToast.getTextOfLatestToast());
        // A failed commit must not leave the page stuck behind a dialog or a disabled button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.findViewById(R.id.tv_commit).isClickable());
    }

    @Test
    public void anEvaluationThatFailsEndsAndCanBeSentAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(orderPage(main), 1).findViewById(R.id.tv_green).performClick();   // order 4: 去评价
        ActToFragActivity page = open(shadowOf(main).getNextStartedActivityForResult().intent);
        String networkError = page.getString(R.string.error_network);
        answering("Common/UploadImages", 500, () -> commitEnds(page, 2, networkError));   // each dish's upload
        answering("User/Comment", 500, () -> commitEnds(page, 1, networkError));
        answering("User/Comment", BackendServer.fail("系统繁忙"), () -> commitEnds(page, 1, "系统繁忙"));
        // With normal answers again, the same page commits and closes.
        click(page, R.id.tv_commit);
        waitFor(page::isFinishing);
        assertEquals(5, order(4).getIntValue("status"));
    }

    @Test
    public void anEvaluationWithAPhotoIsStoredAndShownAmongTheKitchensComments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = orderPage(main);
        row(list, 1).findViewById(R.id.tv_green).performClick();  // order 4: 去评价
        Intent evaluate = shadowOf(main).getNextStartedActivityForResult().intent;
        ActToFragActivity page = open(evaluate);
        assertNull(page.findViewById(R.id.btn_back));
        android.widget.LinearLayout rows = (android.widget.LinearLayout) page.findViewById(R.id.linear_evaluate);
        assertEquals(3, rows.getChildCount());                   // the kitchen, then its two dishes
        String[] words = {"服务很好", "麻婆豆腐很香", "回锅肉不错"};
        int[] stars = {5, 4, 3};
        for (int i = 0; i < 3; i++) {
            GridView starGrid = (GridView) rows.getChildAt(i).findViewById(R.id.star_gridview);
            // Position is stars minus one: 5 stars is position 4.
            starGrid.performItemClick(null, stars[i] - 1, stars[i] - 1);
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_evaluate)).setText(words[i]);
        }
        rows.getChildAt(1).findViewById(R.id.linear_photo).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picker is told to allow up to 3 photos.
        assertEquals(3, pick.getIntExtra("max_size", 0));
        File photo = File.createTempFile("dish", ".jpg");
        Files.write(photo.toPath(), "a photo of the dish".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // 291 is the result code the picker returns, as PhotoPickTest checks.
        shadowOf(page).receiveResult(pick, 291, new Intent().putStringArrayListExtra("selection_photos", chosen));

        int before = server.table("comments").size();
        click(page, R.id.tv_commit);
        waitFor(page::isFinishing);
        // An evaluation returns result code 2, where the cancel page returns 1.
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals(5, order(4).getIntValue("status"));
        // One comment for the kitchen and one for each of its two dishes.
        assertEquals(before + 3, server.table("comments").size());
        shadowOf(main).receiveResult(evaluate, 2, shadowOf(page).getResultIntent());   // MainActivity hands it on
        // Once evaluated, the order's green action is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_green).getVisibility());

        JSONArray shown;
        // Reads the kitchen's comments back through the same API the app uses; a pageSize of 50
        // takes in the new ones.
        try (InputStream in = new URL("http://api.service.example/api/User/BusinessDetail?businessId=1&isComment=true&pageSize=50").openStream()) {
            shown = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("comment");
        }
        JSONObject dish = null;
        for (Object o : shown)
            if ("麻婆豆腐很香".equals(((JSONObject) o).getString("content")))
                dish = (JSONObject) o;
        // The dish's star count, menu and order (order 4) are stored with its comment.
        assertEquals(4, dish.getIntValue("star"));
        assertEquals(1, dish.getIntValue("menuId"));
        assertEquals("HM202603040004", dish.getString("orderCode"));
        String path = dish.getString("reviewImage");
        // reviewImage is the key of the uploaded bytes in server.images.
        assertEquals("a photo of the dish", new String(server.images.get(path), StandardCharsets.UTF_8));
    }
}

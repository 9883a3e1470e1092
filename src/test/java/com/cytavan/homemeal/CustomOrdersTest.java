package com.cytavan.homemeal;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static com.cytavan.homemeal.CustomMadeTest.byText;
import static com.cytavan.homemeal.CustomMadeTest.next;
import static com.cytavan.homemeal.CustomMadeTest.root;
import static com.cytavan.homemeal.CustomMadeTest.row;
import static com.cytavan.homemeal.CustomMadeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery menus, the custom order list and detail, my custom-made records and drafts (issue 12). */
public class CustomOrdersTest extends AppTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // All of these tests run as user 1; tests for a guest clear the user again.
        CustomMadeTest.login();
    }

    @Test
    public void aDetailThatFailsToLoadStopsItsSpinnerAndItsButtonsWait() throws Exception {
        answering("CustomOrder/GetCustomOrderDetail", 500, () -> {
            // C2026120101 is a seeded order of user 1, also cancelled in the list tests.
            Activity detail = start(page('f').putExtra("orderCode", "C2026120101"));
            SwipeRefreshLayout spinner = (SwipeRefreshLayout) detail.findViewById(R.id.id_swiperefreshlayout);
            waitFor(() -> !spinner.isRefreshing());
            assertEquals(detail.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
            // Before the detail loads there is nothing to act on, so none of these may start
            // anything.
            for (int id : new int[]{R.id.btn_right, R.id.tv_cancel, R.id.tv_cui, R.id.tv_pay})
                detail.findViewById(id).performClick();            // nothing to call, cancel or pay yet
            assertNull(shadowOf(detail).getNextStartedActivity());
        });
    }

    static Intent page(char fragtype) {
        return new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", fragtype);
    }

    /** the list row showing this text */
    static View rowOf(RecyclerView list, String text) {
        return list.findContainingItemView(byText(list, text));
    }

    static void confirmDialog() {
        // Takes the latest dialog, so it must be called right after the tap that opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void aDiscoveryMenuGoesThroughToConfirmAndCreatesTheOrder() throws Exception {
        Activity discovery = start(page('l'));
        waitFor(() -> byText(root(discovery), "潮汕卤味拼盘") != null);
        // The discovery list leaves out this menu even though the backend has it.
        assertNull(byText(root(discovery), "川味家宴"));
        ((View) byText(root(discovery), "潮汕卤味拼盘").getParent()).performClick();
        Intent menu = shadowOf(discovery).getNextStartedActivity();
        assertEquals('m', menu.getCharExtra("fragtype", ' '));
        assertEquals(201, menu.getIntExtra("MenuID", 0));

        Activity detail = start(menu);
        waitFor(() -> byText(root(detail), "口味：咸鲜") != null);
        detail.findViewById(R.id.select_button).performClick();
        Intent cards = next(detail);
        assertEquals('n', cards.getCharExtra("fragtype", ' '));

        Activity card = start(cards);
        waitFor(() -> byText(root(card), "生日贺卡") != null);
        card.findViewById(R.id.selectcardButton).performClick();
        Intent greeting = next(card);
        assertEquals('a', greeting.getCharExtra("fragtype", ' '));
        // isDistype marks the discovery path: the greeting then goes straight to the time step,
        // skipping dishes and boxes.
        assertTrue(greeting.getBooleanExtra("isDistype", false));

        Activity edit = start(greeting);
        ((TextView) edit.findViewById(R.id.et_card_content)).setText("谢谢妈妈");
        edit.findViewById(R.id.nextButton).performClick();
        Intent times = next(edit);
        assertEquals('Z', times.getCharExtra("fragtype", ' '));

        Activity time = start(times);
        CustomMadeTest.pickTomorrow(time);
        time.findViewById(R.id.selecttimeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        time.findViewById(R.id.nextButtontime).performClick();
        Intent confirm = next(time);
        assertEquals('h', confirm.getCharExtra("fragtype", ' '));

        Activity h = start(confirm);
        assertTrue(CustomMadeTest.texts(root(h)).containsAll(Arrays.asList(
                "生日贺卡", "潮汕卤味拼盘", "环保纸盒", "口味：咸鲜", "潮汕家味", "¥ 71.0")));
        h.findViewById(R.id.tv_commit).performClick();
        assertEquals('I', next(h).getCharExtra("fragtype", ' '));
        // The temp order code comes from the tempCustom extra passed to the confirm page.
        String code = confirm.getSerializableExtra("tempCustom") == null ? null
                : ((com.cytavan.homemeal.model.CustomMade.TempCustom) confirm.getSerializableExtra("tempCustom")).getData().getTempOrder().getCode();
        JSONObject order = row(server, "customOrders", code);
        assertEquals(1, order.getIntValue("status"));
        assertEquals(2, order.getIntValue("orderType"));
        assertEquals("谢谢妈妈", order.getString("cardContent"));
    }

    @Test
    public void discoveryInADistrictWithoutMenusSaysSo() throws Exception {
        LocationHis place = new LocationHis();
        place.setAdname("海珠区");
        // The page reads the district from this cache key; a district with no menus must give the
        // toast.
        ACache.get(RuntimeEnvironment.getApplication()).put("HOMEMEANLOCATION", place);
        start(page('l'));
        waitFor(() -> "该地区没有定制菜单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void discoveryAsksALoggedOutUserToLogIn() throws Exception {
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = null;
        Activity discovery = start(page('l'));
        assertEquals("请登录", CustomMadeTest.toast());
        assertEquals('B', shadowOf(discovery).getNextStartedActivity().getCharExtra("fragtype", ' '));
        assertTrue(discovery.isFinishing());
    }

    @Test
    public void theOrderListCancelsAndDeletesOnTheServer() throws Exception {
        Activity orders = start(page('c'));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerView);
        waitFor(() -> byText(list, "服务私厨：川味小厨") != null && byText(list, "服务私厨：江南小馆") != null);
        View paid = rowOf(list, "服务私厨：川味小厨");
        assertTrue(CustomMadeTest.texts(paid).containsAll(Arrays.asList("等待商家接单", "感恩卡", "家宴四菜一汤", "精致木盒")));

        paid.findViewById(R.id.tv_gary).performClick();
        confirmDialog();
        // Cancelling sets the server status to -2, and the row then shows the closed text.
        waitFor(() -> row(server, "customOrders", "C2026120101").getIntValue("status") == -2);
        waitFor(() -> CustomMadeTest.texts(rowOf(list, "服务私厨：川味小厨")).contains("订单关闭"));

        rowOf(list, "服务私厨：江南小馆").findViewById(R.id.img_delete).performClick();
        confirmDialog();
        // Deleting removes the row on the server as well as from the list.
        waitFor(() -> row(server, "customOrders", "C2026110101") == null);
        waitFor(() -> byText(list, "服务私厨：江南小馆") == null);

        rowOf(list, "服务私厨：川味小厨").performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals('f', detail.getCharExtra("fragtype", ' '));
        assertEquals("C2026120101", detail.getStringExtra("orderCode"));
    }

    @Test
    public void theDetailShowsTheOrderAndCancelsIt() throws Exception {
        Activity detail = start(page('f').putExtra("orderCode", "C2026120101"));
        waitFor(() -> byText(root(detail), "等待商家接单") != null);
        assertTrue(CustomMadeTest.texts(root(detail)).containsAll(Arrays.asList("服务私厨：川味小厨", "感恩卡",
                "家宴四菜一汤", "精致木盒", "口味：清淡", "2026-12-01 10:00", "2026-12-02 18:00", "实付款：¥ 103.0")));

        detail.findViewById(R.id.tv_cancel).performClick();
        confirmDialog();
        waitFor(() -> row(server, "customOrders", "C2026120101").getIntValue("status") == -2);
        waitFor(() -> byText(root(detail), "订单关闭") != null);
    }

    @Test
    public void recordsAndDraftsListTheUsersOrdersAndTempOrders() throws Exception {
        // The draft is made before the page opens, so the drafts tab lists it.
        String draft = CustomMadeTest.newTemp();
        Activity mine = start(page('Y'));
        TabLayout tabs = (TabLayout) mine.findViewById(R.id.id_tablayout);
        assertEquals("定制记录", tabs.getTabAt(0).getText().toString());
        waitFor(() -> byText(root(mine), "寿宴套餐") != null && byText(root(mine), "家宴四菜一汤") != null);

        tabs.getTabAt(1).select();
        waitFor(() -> byText(root(mine), "已选卡片") != null);
        assertTrue(CustomMadeTest.texts(root(mine)).toString().contains(draft));
        // Selecting the tab also turns the pager to that page.
        assertEquals(1, ((android.support.v4.view.ViewPager) mine.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    @Test
    public void recordsAndDraftsFailingToLoadStopTheSpinner() throws Exception {
        ActToFragActivity mine = (ActToFragActivity) start(page('Y'));
        waitFor(() -> byText(root(mine), "寿宴套餐") != null);
        java.util.List<Fragment> tabs = mine.getSupportFragmentManager().getFragments(); // the page, its records, its drafts
        answering("User/GetMyCustomOrderList", 500, () -> MineListsTest.pullStops(tabs.get(1)));
        assertEquals(mine.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        // A success answer with null data must still stop the spinner.
        answering("User/GetMyCustomOrderList", BackendServer.envelope(true, "", null), () -> MineListsTest.pullStops(tabs.get(1)));
        answering("User/GetTempCustomOrderList", BackendServer.fail("系统繁忙"), () -> MineListsTest.pullStops(tabs.get(2)));
        // A failure envelope built by hand must stop the spinner just as fail() does.
        answering("User/GetTempCustomOrderList", BackendServer.envelope(false, "系统繁忙", null), () -> MineListsTest.pullStops(tabs.get(2)));
    }
}

package com.cytavan.homemeal;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.gartenix.app.ui.ImagePagerActivity;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.tubb.smrv.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine page's lists: messages, collections, my comments. */
public class MineListsTest extends AppTest {
    /**
     * Set in each run by signIn; the row lookups below read this backend's tables.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = backend();
        User user = new User();
        user.setUserId(1);
        user.setMobile("13800000001");
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = user;
    }

    /**
     * Opens a Mine page by its fragtype char with no extras. The tests here use 'X' for messages,
     * 'Q' for favourites and 'U' for my comments.
     */
    static ActToFragActivity open(char fragtype) {
        return MinePagesTest.open(fragtype, null);
    }

    /** the list's row views once the list shows n rows */
    static RecyclerView rows(ActToFragActivity page, int id, int n) throws Exception {
        return rows(page.findViewById(id), n);
    }

    static RecyclerView rows(View listOrPage, int n) throws Exception {
        // Takes either the list itself or a view holding one under R.id.listView, so a tab's root
        // view can be passed in.
        RecyclerView list = (RecyclerView) (listOrPage instanceof RecyclerView ? listOrPage : listOrPage.findViewById(R.id.listView));
        waitFor(() -> {
            // Each poll measures and lays out the list at a fixed 480 x 2000 px, so its children
            // match the adapter's latest data. A row count only means something after a layout
            // pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            // Waits for exactly n, so it also waits for rows to go away after a delete. n = 0
            // passes only once no row view is left.
            return rowCount(list) == n;
        });
        return list;
    }

    /** rows shown, the load-more row not counted */
    static int rowCount(RecyclerView list) {
        int n = 0;
        // A child counts only if it holds a delete button or a tv_content text. That is how the
        // load-more row is kept out of the count.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.btDelete) != null || list.getChildAt(i).findViewById(R.id.tv_content) != null)
                n++;
        return n;
    }

    /** drags the row leftwards as a finger does, and lets its menu settle */
    static void swipeOpen(View row) {
        // All events share one down time t; the moves are stamped t+10 and the up t+20, so the
        // gesture reads as one quick drag.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        // Starts the drag at x = 400 and moves it left in 20 px steps to 160: 12 moves, 240 px in
        // all.
        for (int x = 380; x >= 160; x -= 20)
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, y, 0));
        // Runs 400 ms of virtual time so the menu's settle finishes before isMenuOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Assumes the row view is itself the SwipeMenuLayout; the cast fails otherwise.
        assertTrue(((SwipeMenuLayout) row).isMenuOpen());
    }

    /**
     * Returns the first table entry whose int field key equals id, or null. Callers dereference
     * the result, so a missing row fails with a NullPointerException.
     */
    private JSONObject row(String table, String key, int id) {
        for (Object o : server.table(table))
            if (((JSONObject) o).getIntValue(key) == id)
                return (JSONObject) o;
        return null;
    }

    @Test
    public void messagesListNewestFirstWithUnreadDots() throws Exception {
        RecyclerView list = rows(open('X'), R.id.listView, 3);
        // A row's texts read title, date, content, then the swipe menu's delete label.
        assertEquals("[系统消息, 2026/03/11, 住家饭为您送上附近私厨的家常味道, 删除]", texts(list.getChildAt(0)).toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_cir).getVisibility());
        assertEquals("订单消息", texts(list.getChildAt(1)).get(0));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_cir).getVisibility());
    }

    @Test
    public void tappingAMessageOpensItsDetailWhichMarksItRead() throws Exception {
        ActToFragActivity page = open('X');
        RecyclerView list = rows(page, R.id.listView, 3);
        // Row 1 is message 1 of type 1, as the extras checked below show.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals('p', detail.getCharExtra("fragtype", 'a'));
        assertEquals(1, detail.getIntExtra("msgId", -1));
        assertEquals(1, detail.getIntExtra("msgType", -1));
        // Starts the detail from the very intent the list sent; loading that page is what marks
        // the message read.
        Robolectric.buildActivity(ActToFragActivity.class, detail).setup();
        // Polls because the read mark comes from the detail's request, not from the click itself.
        waitFor(() -> row("mineMessages", "id", 1).getBooleanValue("isRead"));

        // A freshly opened list must reload from the backend to drop the dot.
        RecyclerView again = rows(open('X'), R.id.listView, 3);
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.tv_cir).getVisibility());
    }

    @Test
    public void swipingDeletesMessagesOneAfterAnother() throws Exception {
        RecyclerView list = rows(open('X'), R.id.listView, 3);
        // Only the first delete goes through an opened swipe menu; the later ones click the button
        // directly.
        swipeOpen(list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        rows((ActToFragActivity) list.getContext(), R.id.listView, 2);
        // A system message is not removed for everyone: the user's id is added to its delBy list.
        assertEquals("[1]", row("mineSysMessages", "sysId", 1).getJSONArray("delBy").toString());

        // the row that moved up deletes itself, not the row below it
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        rows((ActToFragActivity) list.getContext(), R.id.listView, 1);
        // An order message is deleted through its isDel flag.
        assertTrue(row("mineMessages", "id", 1).getBooleanValue("isDel"));
        assertEquals("您的订单已送达，请给个评价吧", texts(list.getChildAt(0)).get(2));

        // Reopening proves the deletes were stored, not only dropped from the adapter.
        ActToFragActivity reopened = open('X');
        RecyclerView again = rows(reopened, R.id.listView, 1);
        assertEquals("您的订单已送达，请给个评价吧", texts(again.getChildAt(0)).get(2));
        again.getChildAt(0).findViewById(R.id.btDelete).performClick();
        rows(reopened, R.id.listView, 0);

        // With every message gone, a newly opened page shows the empty notice once its load
        // returns.
        View none = open('X').findViewById(R.id.linear_none);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
    }

    /**
     * pulls the page's or tab's list to refresh, as the finger's release calls its listener, and waits until
     * its spinner stops (the lists hide it 2 s after their answer)
     */
    static void pullStops(Fragment fragment) throws Exception {
        // Lets any 2 s hide left over from the first load run out first, so the spinner stopping
        // below comes from this refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshLayout);
        // Set by hand because calling onRefresh directly skips the gesture that would show the
        // spinner.
        spinner.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        waitFor(() -> {
            // Each poll advances 100 ms of virtual time so the 2 s hide can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !spinner.isRefreshing();
        });
    }

    @Test
    public void messagesRefreshingFailedOrEmptyStopsTheSpinner() throws Exception {
        ActToFragActivity page = open('X');
        rows(page, R.id.listView, 3);
        Fragment messages = page.getSupportFragmentManager().getFragments().get(0);
        // A 500 answer must still stop the spinner and leave the three rows in place.
        answering("User/GetMyMsg", 500, () -> pullStops(messages));
        rows(page, R.id.listView, 3);

        // Emptying both message tables makes the next refresh come back with no rows.
        server.table("mineMessages").clear();
        server.table("mineSysMessages").clear();
        pullStops(messages);
        rows(page, R.id.listView, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_none).getVisibility());
    }

    /** a tab's pull to refresh while its list fails: the spinner stops and the loading dialog closes */
    static void pullFails(Fragment tab) throws Exception {
        pullStops(tab);
        // Assumes a loading dialog was shown during the refresh; getLatestDialog would be null
        // otherwise.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouritesFailingToLoadStopLoadingAndSaySo() throws Exception {
        favourite(2, 1);
        ActToFragActivity page = open('Q');
        rows(page, R.id.listView, 1);
        // radio2 switches to the dishes tab. Its fragment exists only after this, which dishList
        // waits for.
        page.findViewById(R.id.radio2).performClick();
        dishList(page, 2);
        // Child fragments: index 0 is the kitchens tab, index 1 the dishes tab.
        java.util.List<Fragment> tabs = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        String networkError = page.getString(R.string.error_network);
        // Each failure kind is tried in turn: HTTP 500, success false, a plain failure, and
        // success with no data. Each must stop the spinner and close the dialog.
        answering("User/GetMyFavBusiness", 500, () -> pullFails(tabs.get(0)));
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        // Clears toasts so the kitchens tab's toast cannot pass for the dishes tab's.
        ShadowToast.reset();
        answering("User/GetMyFavMenu", 500, () -> pullFails(tabs.get(1)));
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        answering("User/GetMyFavBusiness", BackendServer.envelope(false, "系统繁忙", null), () -> pullFails(tabs.get(0)));
        answering("User/GetMyFavMenu", BackendServer.fail("系统繁忙"), () -> pullFails(tabs.get(1)));
        answering("User/GetMyFavMenu", BackendServer.envelope(true, "", null), () -> pullFails(tabs.get(1)));
    }

    /** favourites as the kitchen page and the dish page make them: their User/Fav request */
    static void favourite(int type, int favId) throws Exception {
        // Sends the same User/Fav request the kitchen and dish pages send. The tests use type 1
        // for a kitchen and type 2 for a dish.
        try (InputStream in = new URL("http://api.homemeal.example/api/User/Fav?appid=1&userId=1&type=" + type
                + "&favId=" + favId + "&requestid=YOUR_REQUEST_ID").openStream()) {
            // The \A delimiter reads the whole body as one token.
            assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("收藏成功！"));
        }
    }

    /**
     * Only user 1's favourites count.
     */
    private boolean hasFav(int type, int favId) {
        for (Object o : server.table("favs"))
            if (((JSONObject) o).getIntValue("userId") == 1 && ((JSONObject) o).getIntValue("type") == type
                    && ((JSONObject) o).getIntValue("favId") == favId)
                return true;
        return false;
    }

    @Test
    public void favouriteKitchenIsListedOpensItsPageAndIsRemoved() throws Exception {
        favourite(1, 1);
        ActToFragActivity page = open('Q');
        // Two rows: the kitchen just favourited, plus the one with favId 2 already in favs.
        RecyclerView list = rows(page, R.id.listView, 2);
        assertEquals("[阿婆私房菜, 粤菜, 阿婆私房菜的家常味道, 删除]", texts(list.getChildAt(0)).toString());
        list.getChildAt(0).performClick();
        Intent kitchen = shadowOf(page).getNextStartedActivity();
        assertEquals('R', kitchen.getCharExtra("fragtype", 'a'));
        assertEquals(1, kitchen.getIntExtra("BusinessID", -1));

        swipeOpen(list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        // Removal happens asynchronously; the toast marks the backend's answer.
        waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hasFav(1, 1));
        // Only the swiped favourite goes; the other kitchen stays.
        assertTrue(hasFav(1, 2));
        rows(page, R.id.listView, 1);
    }

    @Test
    public void favouriteDishIsListedOpensItsPageAndIsRemoved() throws Exception {
        favourite(2, 1);
        ActToFragActivity page = open('Q');
        rows(page, R.id.listView, 1);
        page.findViewById(R.id.radio2).performClick();
        RecyclerView list = dishList(page, 2);
        assertEquals("[麻婆豆腐, 阿婆私房菜, 14.50, 删除]", texts(list.getChildAt(0)).toString());
        list.getChildAt(0).performClick();
        Intent dish = shadowOf(page).getNextStartedActivity();
        assertEquals('k', dish.getCharExtra("fragtype", 'a'));
        assertEquals(1, dish.getIntExtra("MenuID", -1));
        assertEquals(1, dish.getIntExtra("TypeCount", -1));
        assertEquals("0", dish.getStringExtra("MenuSelectCount"));

        // Clicks delete without opening the menu first.
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hasFav(2, 1));
        assertTrue(hasFav(2, 4));
    }

    /** the dishes tab's list (the second child fragment's) once it shows n rows */
    private static RecyclerView dishList(ActToFragActivity page, int n) throws Exception {
        android.support.v4.app.FragmentManager children = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        // The tabs' child fragments are added asynchronously, so this waits until both exist.
        waitFor(() -> children.getFragments().size() == 2);
        return rows(children.getFragments().get(1).getView(), n);
    }

    @Test
    public void noFavouritesShowsTheEmptyNotice() throws Exception {
        server.table("favs").clear();
        ActToFragActivity page = open('Q');
        TextView none = (TextView) page.findViewById(R.id.nodataTextView);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏", none.getText().toString());
    }

    @Test
    public void myCommentsAndACommentsPictures() throws Exception {
        // Copies the table's second entry through a JSON round trip, so edits leave the seeded
        // entry untouched. The copy is then hidden with isShow false.
        JSONObject hidden = JSONObject.parseObject(server.table("comments").getJSONObject(1).toJSONString());
        hidden.put("orderCode", "HM20260308009");
        hidden.put("content", "隐藏的评价");
        hidden.put("createDate", "2026-03-08T12:00:00");
        hidden.put("isShow", false);
        server.table("comments").add(hidden);

        ActToFragActivity page = open('U');
        // Only one row: the hidden comment must not be listed.
        RecyclerView list = rows(page, R.id.id_recyclerview, 1);
        assertEquals("[阿婆私房菜, 送餐很准时, 2026/03/02]", texts(list.getChildAt(0)).toString());
        assertEquals(4, ((StarAdapter) ((GridView) list.getChildAt(0).findViewById(R.id.star_gridview)).getAdapter()).getSize());
        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        assertEquals('S', detailIntent.getCharExtra("fragtype", 'a'));
        assertEquals("HM20260302001", detailIntent.getStringExtra("OrderCode"));

        ActToFragActivity detail = Robolectric.buildActivity(ActToFragActivity.class, detailIntent).setup().get();
        // Two rows: the service review, then the taste review with its photos.
        RecyclerView rows = rows(detail, R.id.id_recyclerview, 2);
        assertEquals("[服务评价, 阿婆私房菜, 送餐很准时]", texts(rows.getChildAt(0)).toString());
        assertEquals("[味道评价, 麻婆豆腐很香，下次还来]", texts(rows.getChildAt(1)).subList(0, 2).toString());
        GridView photos = (GridView) rows.getChildAt(1).findViewById(R.id.gridview);
        assertEquals(2, photos.getAdapter().getCount());
        // Taps the second photo. Position 1 becomes the pager's start, and the pager gets every
        // photo of the comment in order.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(Arrays.asList("http://images.example/comment/1_1.jpg", "http://images.example/comment/1_2.jpg"),
                pager.getStringArrayListExtra("images"));
    }
}

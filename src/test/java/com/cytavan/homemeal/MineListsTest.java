package com.cytavan.homemeal;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.tubb.smrv.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine page's lists: messages, collections, my comments. */
public class MineListsTest extends AppTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = backend();
        User user = new User();
        user.setUserId(1);
        user.setMobile("13800000001");
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = user;
    }

    static ActToFragActivity open(char fragtype) {
        return MinePagesTest.open(fragtype, null);
    }

    /** the list's row views once the list shows n rows */
    static RecyclerView rows(ActToFragActivity page, int id, int n) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(id);
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return rowCount(list) == n;
        });
        return list;
    }

    /** rows shown, the load-more row not counted */
    static int rowCount(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.btDelete) != null || list.getChildAt(i).findViewById(R.id.tv_content) != null)
                n++;
        return n;
    }

    /** drags the row leftwards as a finger does, and lets its menu settle */
    static void swipeOpen(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 160; x -= 20)
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(((SwipeMenuLayout) row).isMenuOpen());
    }

    private JSONObject row(String table, String key, int id) {
        for (Object o : server.table(table))
            if (((JSONObject) o).getIntValue(key) == id)
                return (JSONObject) o;
        return null;
    }

    @Test
    public void messagesListNewestFirstWithUnreadDots() throws Exception {
        RecyclerView list = rows(open('X'), R.id.listView, 3);
        assertEquals("[系统消息, 2026/03/11, 住家饭为您送上附近私厨的家常味道, 删除]", texts(list.getChildAt(0)).toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_cir).getVisibility());
        assertEquals("订单消息", texts(list.getChildAt(1)).get(0));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_cir).getVisibility());
    }

    @Test
    public void tappingAMessageOpensItsDetailWhichMarksItRead() throws Exception {
        ActToFragActivity page = open('X');
        RecyclerView list = rows(page, R.id.listView, 3);
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals('p', detail.getCharExtra("fragtype", 'a'));
        assertEquals(1, detail.getIntExtra("msgId", -1));
        assertEquals(1, detail.getIntExtra("msgType", -1));
        Robolectric.buildActivity(ActToFragActivity.class, detail).setup();
        waitFor(() -> row("mineMessages", "id", 1).getBooleanValue("isRead"));

        RecyclerView again = rows(open('X'), R.id.listView, 3);
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.tv_cir).getVisibility());
    }

    @Test
    public void swipingDeletesMessagesOneAfterAnother() throws Exception {
        RecyclerView list = rows(open('X'), R.id.listView, 3);
        swipeOpen(list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        rows((ActToFragActivity) list.getContext(), R.id.listView, 2);
        assertEquals("[1]", row("mineSysMessages", "sysId", 1).getJSONArray("delBy").toString());

        // the row that moved up deletes itself, not the row below it
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        rows((ActToFragActivity) list.getContext(), R.id.listView, 1);
        assertTrue(row("mineMessages", "id", 1).getBooleanValue("isDel"));
        assertEquals("您的订单已送达，请给个评价吧", texts(list.getChildAt(0)).get(2));

        RecyclerView again = rows(open('X'), R.id.listView, 1);
        assertEquals("您的订单已送达，请给个评价吧", texts(again.getChildAt(0)).get(2));
    }
}

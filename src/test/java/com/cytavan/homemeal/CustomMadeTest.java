package com.cytavan.homemeal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavan.WidgetWarehouse.DateWidget.views.DatePicker;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.ui.fragment.CustomMade.CustomMadeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Custom-made page and making a custom order step by step (issue 11), its failing and late answers (issue 27). */
public class CustomMadeTest extends AppTest {
    /**
     * Each test gets its own backend from setUp, so rows changed by one test never reach the next.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged out; tests that need a user call login() themselves.
        server = backend();
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = null;
    }

    /**
     * User id 1 must match the userId=1 that newTemp() sends, or the temp order belongs to someone
     * else.
     */
    static void login() {
        User user = new User();
        user.setUserId(1);
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = user;
    }

    static Activity start(Intent intent) {
        // setup() runs create, start and resume, so the fragment's views exist when this returns.
        return Robolectric.buildActivity(ActToFragActivity.class, intent).setup().get();
    }

    static Activity start(char fragtype) {
        return start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", fragtype));
    }

    static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** the visible view showing exactly this text (a date cell may show its festival on a second line) */
    static TextView byText(View v, String text) {
        // A date cell reading "12\n" plus a festival name matches "12", while a cell reading "123"
        // does not match "12".
        if (v instanceof TextView && (((TextView) v).getText().toString().equals(text)
                || ((TextView) v).getText().toString().startsWith(text + "\n")))
            return (TextView) v;
        // Depth-first in child order, so the first match wins when a text appears twice; returns
        // null when nothing matches.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = byText(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    static void click(Activity a, String text) throws Exception {
        // Lists fill in asynchronously, so the view is looked up again once it exists.
        waitFor(() -> byText(root(a), text) != null);
        byText(root(a), text).performClick();
    }

    /** waits for the page to start the next one and returns its intent */
    static Intent next(Activity a) throws Exception {
        // peek leaves the intent queued and get removes it, so the next call to next() sees the
        // activity started after this one.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** the backend row of this code in the table */
    static JSONObject row(BackendServer server, String table, String code) {
        for (Object o : server.table(table))
            if (code.equals(((JSONObject) o).getString("code")))
                return (JSONObject) o;
        return null;
    }

    /** a temp order of user 1 with its card chosen, made through the backend as the card page does */
    static String newTemp() throws Exception {
        // The userId and cardId are fixed; login() sets the same user 1.
        java.net.URL url = new java.net.URL("http://127.0.0.1/api/CustomOrder/CustomOrderChooseCard?userId=1&cardId=1");
        String answer = new String(readAll(url.openStream()), "UTF-8");
        // A missing data or tempOrder level makes this throw a NullPointerException rather than
        // return null.
        return com.alibaba.fastjson.JSON.parseObject(answer).getJSONObject("data").getJSONObject("tempOrder").getString("code");
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which stops the loop.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static String toast() {
        // Runs pending main-thread work first so a toast it posts is already shown; the result may
        // still be a toast from an earlier step, or null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** the view of MainActivity's page that is this fragment */
    static View page(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f))
                return f.getView();
        // Fails the test and names the fragment instead of returning null.
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    @Test
    public void customPageShowsEntriesAndOpensTheFlow() throws Exception {
        // 今日名额 counts the custom orders made today: of the seeded ones, this one
        server.table("customOrders").getJSONObject(1).put("createDate", java.time.LocalDate.now() + "T09:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_custom).performClick();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) page(main,
                com.cytavan.homemeal.ui.fragment.CustomMade.CustomMadeFragment.class).findViewById(R.id.recycler);
        // Each poll moves the main looper on a second, so delayed posts run before the text is
        // checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return texts(list).contains("为TA亲手定制一份心意");
        });
        assertTrue(texts(list).contains("今日名额 1/20"));
        // The row is clicked, not the label, because the row holds the click listener.
        list.findContainingItemView(byText(list, "私人定制")).performClick();
        // The card page is started for a result, so it is read from the for-result queue.
        Intent card = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals('W', card.getCharExtra("fragtype", ' '));

        // RecyclerView lays out only rows near the screen, so later rows are scrolled into view
        // before they are searched.
        list.scrollToPosition(2);
        waitFor(() -> texts(list).contains("发现私厨的拿手定制"));
        list.findContainingItemView(byText(list, "发现定制")).performClick();
        assertEquals('l', shadowOf(main).getNextStartedActivity().getCharExtra("fragtype", ' '));
        list.scrollToPosition(3);
        waitFor(() -> texts(list).contains("定制有礼"));
    }

    @Test
    public void aWholeCustomOrderIsMadeStepByStep() throws Exception {
        login();
        Activity card = start('W');
        waitFor(() -> byText(root(card), "生日贺卡") != null);
        card.findViewById(R.id.selectcardButton).performClick();
        Intent edit = next(card);
        assertEquals('a', edit.getCharExtra("fragtype", ' '));
        // The order code rides in every step's intent; the final row lookup depends on it.
        String code = edit.getStringExtra("OrderCode");

        // The intent is reused as it came, so the OrderCode extra reaches the next page.
        Activity greeting = start(edit);
        ((TextView) greeting.findViewById(R.id.et_card_content)).setText("生日快乐");
        greeting.findViewById(R.id.nextButton).performClick();
        Intent dishes = next(greeting);
        assertEquals('d', dishes.getCharExtra("fragtype", ' '));

        Activity dish = start(dishes);
        click(dish, "微辣");
        dish.findViewById(R.id.selectcardButton).performClick();
        Intent boxes = next(dish);
        assertEquals('b', boxes.getCharExtra("fragtype", ' '));

        Activity box = start(boxes);
        waitFor(() -> byText(root(box), "环保纸盒") != null);
        // The box list must leave this box out even though the backend has it.
        assertNull(byText(root(box), "旧款铁盒"));
        box.findViewById(R.id.selectcardButton).performClick();
        Intent times = next(box);
        assertEquals('Z', times.getCharExtra("fragtype", ' '));

        Activity time = start(times);
        pickTomorrow(time);
        time.findViewById(R.id.selecttimeButton).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.tv_sure).performClick();
        // Confirming the wheel without turning it picks its first slot, which is this range.
        assertEquals("17:00 - 17:30", ((TextView) time.findViewById(R.id.timeTextView)).getText().toString());
        time.findViewById(R.id.nextButtontime).performClick();
        Intent kitchens = next(time);
        assertEquals('e', kitchens.getCharExtra("fragtype", ' '));

        Activity kitchen = start(kitchens);
        waitFor(() -> byText(root(kitchen), "阿婆私房菜") != null);
        kitchen.findViewById(R.id.selecttime1Button).performClick();
        Intent confirm = next(kitchen);
        assertEquals('h', confirm.getCharExtra("fragtype", ' '));

        Activity h = start(confirm);
        assertTrue(texts(root(h)).containsAll(java.util.Arrays.asList(
                "生日贺卡", "家宴四菜一汤", "环保纸盒", "口味：微辣", "阿婆私房菜", "¥ 93.0", "小明")));
        h.findViewById(R.id.tv_commit).performClick();
        Intent pay = next(h);
        assertEquals('I', pay.getCharExtra("fragtype", ' '));
        assertEquals("confirmCustomOrder", pay.getBundleExtra("INTENT_BUNDLE").getString("where"));

        JSONObject order = row(server, "customOrders", code);
        assertEquals(1, order.getIntValue("status"));
        assertEquals("生日快乐", order.getString("cardContent"));
        assertEquals(88.0, order.getDoubleValue("realTotalPrice"), 0.001); // 93 less the best coupon, 5
        // The arrival time is the start of the chosen slot, 17:00.
        assertTrue(order.getString("arrivalDate").endsWith("T17:00:00"));
        // Committing removes the temp order from the server.
        assertNull(row(server, "customTempOrders", code));
    }

    /** picks tomorrow in the date picker, turning to next month first if needed */
    static void pickTomorrow(Activity a) throws Exception {
        DatePicker picker = (DatePicker) a.findViewById(R.id.main_dp);
        Calendar c = Calendar.getInstance();
        // Example: on 31 January, tomorrow is 1 February, the month differs, and ">" is tapped
        // first.
        int month = c.get(Calendar.MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1);
        if (c.get(Calendar.MONTH) != month)
            byText(picker, ">").performClick();
        byText(picker.monthView, "" + c.get(Calendar.DAY_OF_MONTH)).performClick();
        // A day after today must be shown as chosen; the test for today expects false instead.
        assertTrue(picker.monthView.isShow);
    }

    @Test
    public void stepsWithoutTheirChoiceAreRefused() throws Exception {
        login();
        String code = newTemp();
        Intent step = new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("OrderCode", code);

        // Each step copies the base intent, so the fragtype of one step does not leak into
        // another.
        Activity greeting = start(new Intent(step).putExtra("fragtype", 'a'));
        greeting.findViewById(R.id.nextButton).performClick();
        assertEquals("请填写祝福语", toast());

        Activity dish = start(new Intent(step).putExtra("fragtype", 'd'));
        // Waits for the tastes so the refusal comes from no taste chosen, not from a page still
        // loading.
        waitFor(() -> byText(root(dish), "微辣") != null);
        dish.findViewById(R.id.selectcardButton).performClick();
        assertEquals("taste为空", toast());

        Activity time = start(new Intent(step).putExtra("fragtype", 'Z'));
        time.findViewById(R.id.nextButtontime).performClick();
        assertEquals("请选择日期", toast());
        // Tapping today is not taken as a choice, so the same refusal follows.
        byText(((DatePicker) time.findViewById(R.id.main_dp)).monthView, "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).performClick();
        assertFalse(((DatePicker) time.findViewById(R.id.main_dp)).monthView.isShow);
        time.findViewById(R.id.nextButtontime).performClick();
        assertEquals("请选择日期", toast());
        assertNull(shadowOf(greeting).peekNextStartedActivity());
        assertNull(shadowOf(dish).peekNextStartedActivity());
        assertNull(shadowOf(time).peekNextStartedActivity());
    }

    @Test
    public void theMoreMenuAndResultFourLeaveTheFlow() throws Exception {
        login();
        Activity dish = start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class)
                .putExtra("fragtype", 'd').putExtra("OrderCode", newTemp()));
        dish.findViewById(R.id.btn_right).performClick();
        // The more menu is a popup whose content is a ListView; item 1 is the one that leaves with
        // result 4.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(menu).performItemClick(1);
        assertTrue(dish.isFinishing());
        assertEquals(4, shadowOf(dish).getResultCode());

        Activity box = start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", 'b'));
        Intent sent = new Intent(box, ActToFragActivity.class);
        box.startActivityForResult(sent, 2);
        // A result of 4 coming back from a child page finishes this page with 4 too, passing it up
        // the chain.
        shadowOf(box).receiveResult(sent, 4, null);
        assertTrue(box.isFinishing());
        assertEquals(4, shadowOf(box).getResultCode());
    }

    /** the spinner was started and stops again (its hide waits a second) */
    static void spinnerStops(SwipeRefreshLayout spinner) throws Exception {
        // Waits for the start first; otherwise a spinner that never started would pass at once.
        waitFor(spinner::isRefreshing);
        waitFor(() -> {
            // Moves the clock in 100 ms steps until the delayed hide, a second later, has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !spinner.isRefreshing();
        });
    }

    @Test
    public void theCustomPageStopsItsSpinnerOnAFailedOrEmptyAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomMadeFragment custom = (CustomMadeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomMadeFragment).findFirst().get();
        SwipeRefreshLayout spinner = (SwipeRefreshLayout)
                custom.getView().findViewById(R.id.id_swiperefreshlayout);
        answering("Sys/GetCustomHomeInfo", 500, () -> {
            main.findViewById(R.id.tab_custom).performClick();
            spinnerStops(spinner);
        });
        assertEquals(main.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        // A failed load must not hide the list.
        assertEquals(View.VISIBLE, custom.getView().findViewById(R.id.recycler).getVisibility());
        answering("Sys/GetCustomHomeInfo", "", () -> { // an empty body
            // Calling onRefresh directly skips the pull gesture, so the spinner is started by hand
            // for spinnerStops to see it running.
            spinner.setRefreshing(true);
            custom.onRefresh();
            spinnerStops(spinner);
        });
    }

    /** waits until the page's loading dialog has closed and returns the toast shown */
    static String loadingEnds() throws Exception {
        // Expects the page to have shown a loading dialog; with no dialog at all this throws.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return toast();
    }

    @Test
    public void aStepWhoseRequestFailsClosesItsLoadingAndSaysSo() throws Exception {
        login();
        String network = RuntimeEnvironment.getApplication().getString(R.string.error_network);
        answering("CustomOrder/GetCardList", 500, () -> {
            start('W');
            assertEquals(network, loadingEnds());
        });
        // Made after the failing block so the card list failure leaves the temp order untouched.
        Intent step = new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("OrderCode", newTemp());

        Activity dish = start(new Intent(step).putExtra("fragtype", 'd'));
        click(dish, "微辣");
        answering("CustomOrder/CustomOrderChooseDiyMenu", 500, () -> {
            dish.findViewById(R.id.selectcardButton).performClick();
            assertEquals(network, loadingEnds());
        });
        // After a failed request the same button must work again and move on.
        dish.findViewById(R.id.selectcardButton).performClick();
        next(dish);

        Activity time = start(new Intent(step).putExtra("fragtype", 'Z'));
        pickTomorrow(time);
        time.findViewById(R.id.selecttimeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        answering("CustomOrder/CustomOrderChooseArrivalDate", 500, () -> {
            time.findViewById(R.id.nextButtontime).performClick();
            assertEquals(network, loadingEnds());
        });
        // A refused answer shows the server's message instead of the network error.
        answering("CustomOrder/CustomOrderChooseArrivalDate", BackendServer.fail("日期已满"), () -> {
            time.findViewById(R.id.nextButtontime).performClick();
            assertEquals("日期已满", loadingEnds());
        });
        time.findViewById(R.id.nextButtontime).performClick();
        Activity kitchen = start(next(time));
        waitFor(() -> byText(root(kitchen), "阿婆私房菜") != null);
        answering("CustomOrder/CustomOrderChooseChef", 500, () -> {
            kitchen.findViewById(R.id.selecttime1Button).performClick();
            assertEquals(network, loadingEnds());
        });
        answering("CustomOrder/CustomOrderChooseChef", BackendServer.fail("私厨休息中"), () -> {
            kitchen.findViewById(R.id.selecttime1Button).performClick();
            assertEquals("私厨休息中", loadingEnds());
        });
        // Neither a failure nor a refusal may open the next page.
        assertNull(shadowOf(kitchen).peekNextStartedActivity());
    }

    @Test
    public void emptyCardAndMenuListsShowNothing() throws Exception {
        login();
        Object none = BackendServer.ok(new JSONArray());
        answering("CustomOrder/GetCardList", none, () -> {
            start('W');
            loadingEnds();
            // This page reads the same card list endpoint, so it gets the empty answer too.
            start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", 'n'));
            loadingEnds();
        });
        answering("CustomOrder/GetCustomMenuList", none, () -> {
            start('l');
            assertEquals("该地区没有定制菜单", loadingEnds());
            start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", 'd').putExtra("OrderCode", newTemp()));
            loadingEnds();
        });
    }

    @Test
    public void aGuestChoosingADiscoveryMenuIsSentToLogIn() throws Exception {
        // No login here, so choosing the menu must send the guest to log in.
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class)
                .putExtra("fragtype", 'm').putExtra("MenuID", 201));
        waitFor(() -> byText(root(detail), "口味：咸鲜") != null);
        detail.findViewById(R.id.select_button).performClick();
        assertEquals('B', shadowOf(detail).getNextStartedActivity().getCharExtra("fragtype", ' '));
    }

    /** runs the steps while the endpoint answers as it does, only half a second later */
    void late(String path, Steps steps) throws Exception {
        // A one-element array lets the lambda call the handler that on() returns, which is only
        // known after on() returns.
        BackendServer.Endpoint[] real = new BackendServer.Endpoint[1];
        real[0] = server.on(path, p -> {
            Thread.sleep(500);
            return real[0].handle(p);
        });
        try {
            steps.run();
        } finally {
            // Restored in finally so a failing step does not leave the endpoint slow for later
            // steps.
            server.on(path, real[0]);
        }
    }

    /** runs the main looper for a second and a half of real time, so that late answers arrive */
    static void settle() throws Exception {
        // The answer comes on a real thread 500 ms late, not on the looper's clock, so the looper
        // is idled every 20 ms for 1500 ms of wall time, three times the delay.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAnswerArrivingAfterThePageIsLeftIsDropped() throws Exception {
        login();
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", 'm').putExtra("MenuID", 201);
        ActivityController<ActToFragActivity> detail = Robolectric.buildActivity(ActToFragActivity.class, menu).setup();
        waitFor(() -> byText(root(detail.get()), "口味：咸鲜") != null);
        late("CustomOrder/ChooseCustomMenu", () -> {
            detail.get().findViewById(R.id.select_button).performClick();
            // The page is destroyed before the late answer arrives; it must then start nothing.
            detail.pause().stop().destroy();
            settle();
        });
        assertNull(shadowOf(detail.get()).peekNextStartedActivity());

        Intent boxes = new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", 'b').putExtra("OrderCode", newTemp());
        ActivityController<ActToFragActivity> box = Robolectric.buildActivity(ActToFragActivity.class, boxes).setup();
        waitFor(() -> byText(root(box.get()), "环保纸盒") != null);
        late("CustomOrder/CustomOrderChooseBox", () -> {
            box.get().findViewById(R.id.selectcardButton).performClick();
            box.pause().stop().destroy();
            settle();
        });
        assertNull(shadowOf(box.get()).peekNextStartedActivity());
    }

    @Test
    public void cancellingTheTimePickerChoosesNoTime() throws Exception {
        login();
        Activity time = start(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class)
                .putExtra("fragtype", 'Z').putExtra("OrderCode", newTemp()));
        pickTomorrow(time);
        time.findViewById(R.id.selecttimeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Lets the dialog's dismiss and its listener run before Next is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        time.findViewById(R.id.nextButtontime).performClick();
        assertEquals("请选择时间", toast());
        assertNull(shadowOf(time).peekNextStartedActivity());
    }

    @Test
    public void tappingAPeekingCardTurnsToItAndLeavesItUnpressed() throws Exception {
        login();
        Activity card = start('W');
        waitFor(() -> byText(root(card), "感恩卡") != null);
        ViewPager pager = (ViewPager) card.findViewById(R.id.viewpager);
        View second = (View) byText(pager, "感恩卡").getParent();
        // Climbs up to the pager's direct child, the page that holds the card.
        while (second.getParent() != pager)
            second = (View) second.getParent();
        Rect rect = new Rect();
        // The second card must be partly on screen, peeking beside the first.
        assertTrue(second.getGlobalVisibleRect(rect));
        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Ten pixels inside the peeking card's left edge, in screen coordinates; down and up
            // share one time, so it is a tap, not a drag.
            MotionEvent ev = MotionEvent.obtain(now, now, action, rect.left + 10, rect.centerY(), 0);
            // dispatchTouchEvent takes coordinates local to the pager, so its screen position is
            // subtracted.
            ev.offsetLocation(-at[0], -at[1]);
            pager.dispatchTouchEvent(ev);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the frames that draw the turn: it ends and the pager settles (the image loader, paused while it turns, resumes)
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pager.getCurrentItem());
        // The tap must not leave the card's pressed state stuck on.
        assertFalse(second.isPressed());
    }
}

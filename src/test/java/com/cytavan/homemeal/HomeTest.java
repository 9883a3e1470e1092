package com.cytavan.homemeal;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.WidgetWarehouse.viewflow.MyViewFlow;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Home.HomeAdv;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.Location.PoiKeywordSearchActivity;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.ui.activity.SearchActivity;
import com.cytavan.homemeal.ui.activity.WebAdvertisementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** a tall screen, so that the banner and every kitchen row are laid out */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest extends AppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
    }

    /** MainActivity as the splash opens it; its first page is Home */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private static RecyclerView recycler(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycler);
    }

    /** the kitchen names of the rows laid out, top to bottom */
    private static List<String> names(MainActivity main) {
        List<String> out = new ArrayList<>();
        RecyclerView list = recycler(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.mealsName);
            if (name != null)
                out.add(name.getText().toString());
        }
        return out;
    }

    /**
     * If waitFor ends with an AssertionError, assertEquals reports the expected list against the
     * rows actually shown.
     */
    private static void waitForNames(MainActivity main, List<String> expected) throws Exception {
        try {
            waitFor(() -> names(main).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(main));
        }
    }

    /**
     * Matches a row by any of its texts. It throws if no laid-out row shows the name.
     */
    private static View row(MainActivity main, String name) {
        RecyclerView list = recycler(main);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /** opens a filter (chooseType1/2/3) and picks the label from its menu */
    private static void filter(MainActivity main, int chooser, String label) {
        main.findViewById(chooser).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getCount(); i++)
            if (label.equals(items.getItemAtPosition(i))) {
                items.performItemClick(items.getChildAt(i), i, i);
                assertFalse(menu.isShowing());
                return;
            }
        // An unknown label fails the test instead of leaving the filter unchanged.
        throw new AssertionError("no " + label + " in the menu");
    }

    /**
     * A delivering, open kitchen with an empty introduction, placed by the given lat and lon.
     */
    private static JSONObject kitchen(int id, double lat, double lon) {
        return new JSONObject().fluentPut("id", id).fluentPut("name", "新厨房" + id).fluentPut("foodType", "家常菜")
                .fluentPut("taste", "清淡").fluentPut("about", "").fluentPut("businessStatus", true)
                .fluentPut("isDelivery", true).fluentPut("businessStar", 3).fluentPut("likeCount", 1)
                .fluentPut("lat", lat).fluentPut("lon", lon);
    }

    @Test
    public void homeListsOpenDeliveryKitchensAndTheAds() throws Exception {
        // Index 1 of the table is 川味小厨, the one closed kitchen.
        server.table("kitchens").getJSONObject(1).put("businessStatus", false); // 川味小厨 is closed
        MainActivity main = open();
        // the first load is the "外送" filter: open kitchens that deliver, as the backend orders them
        waitForNames(main, Arrays.asList("阿婆私房菜", "江南小馆", "北方饺子屋"));
        assertEquals(Arrays.asList("支持外送,自取", "阿婆私房菜", "粤菜", "私厨认证", "食品执照", "阿婆私房菜的家常味道"),
                texts(row(main, "阿婆私房菜")));
        assertEquals(Arrays.asList("支持外送,堂食,自取", "江南小馆", "本帮菜", "私厨认证", "江南小馆的家常味道"),
                texts(row(main, "江南小馆")));

        List<String> ads = new ArrayList<>();
        for (HomeAdv adv : ((HomeApplication) main.getApplication()).getAdvList())
            ads.add(adv.getAdName());
        assertEquals(Arrays.asList("新店开张", "周末特惠", "下午茶上新"), ads);
        MyViewFlow banner = (MyViewFlow) main.findViewById(R.id.viewflowCommAdv);
        assertEquals(3000, banner.getSelectedItemPosition());
    }

    @Test
    public void filtersAndSortChangeWhatIsListed() throws Exception {
        MainActivity main = open();
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "江南小馆", "北方饺子屋"));

        filter(main, R.id.chooseType1, "全部方式");
        assertEquals("全部方式", ((TextView) main.findViewById(R.id.chooselist_type)).getText().toString());
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "湘里人家", "江南小馆", "北方饺子屋", "潮汕家味"));
        filter(main, R.id.chooseType1, "堂食");
        waitForNames(main, Arrays.asList("川味小厨", "江南小馆", "潮汕家味"));
        // no kitchen both dines in and is 咸鲜: the list empties
        filter(main, R.id.chooseType2, "咸鲜");
        // The empty expected list also checks that no stale rows stay laid out.
        waitForNames(main, new ArrayList<>());
        filter(main, R.id.chooseType2, "全部口味");
        waitForNames(main, Arrays.asList("川味小厨", "江南小馆", "潮汕家味"));
        filter(main, R.id.chooseType1, "全部方式");
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "湘里人家", "江南小馆", "北方饺子屋", "潮汕家味"));
        filter(main, R.id.chooseType2, "清淡");
        waitForNames(main, Arrays.asList("阿婆私房菜", "潮汕家味"));

        // Sorting keeps the taste filter: the same two kitchens, reordered.
        filter(main, R.id.chooseType3, "人气最佳");
        waitForNames(main, Arrays.asList("潮汕家味", "阿婆私房菜"));
        // Clearing the taste keeps the 人气最佳 order for all six.
        filter(main, R.id.chooseType2, "全部口味");
        waitForNames(main, Arrays.asList("潮汕家味", "北方饺子屋", "江南小馆", "湘里人家", "川味小厨", "阿婆私房菜"));
        filter(main, R.id.chooseType3, "环境最佳");
        waitForNames(main, Arrays.asList("湘里人家", "潮汕家味", "阿婆私房菜", "江南小馆", "川味小厨", "北方饺子屋"));
        filter(main, R.id.chooseType3, "离我最近");
        waitForNames(main, Arrays.asList("江南小馆", "北方饺子屋", "川味小厨", "阿婆私房菜", "湘里人家", "潮汕家味"));
    }

    /**
     * A phone-sized screen, so the end of the list is reached only by scrolling. On the tall class
     * screen every row would already be laid out.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loadingMoreAppendsTheNextPageAndStopsAtTheEnd() throws Exception {
        for (int i = 0; i < 8; i++)
            server.table("kitchens").add(kitchen(101 + i, 23.1, 113.3));
        MainActivity main = open();
        RecyclerView list = recycler(main);
        // 12 delivering kitchens: a page of 10 under the banner, and the "loading" row at the end
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // reaching the end loads page 2 after page 1; the next end finds no page 3 and stops loading
        list.scrollToPosition(11);
        // Page 2 adds two kitchens. At least 13 items holds whether or not the loading row is
        // still at the end.
        waitFor(() -> list.getAdapter().getItemCount() >= 13);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 13 items are the banner and 12 kitchens. Once no page 3 is found, the loading row is
        // gone.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        List<String> last = names(main);
        // The eight added kitchens follow the four in the table. Page 2 therefore holds the last
        // two added, 107 and 108.
        assertEquals(Arrays.asList("新厨房107", "新厨房108"), last.subList(last.size() - 2, last.size()));
    }

    @Test
    public void rowTeaSearchAndBannerOpenTheirPages() throws Exception {
        MainActivity main = open();
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "江南小馆", "北方饺子屋"));
        ShadowActivity shadow = shadowOf(main);

        row(main, "江南小馆").performClick();
        Intent kitchen = shadow.getNextStartedActivity();
        assertEquals(ActToFragActivity.class.getName(), kitchen.getComponent().getClassName());
        assertEquals('R', kitchen.getCharExtra("fragtype", ' '));
        assertEquals(4, kitchen.getIntExtra("BusinessID", -1));

        main.findViewById(R.id.teatime).performClick();
        Intent tea = shadow.getNextStartedActivity();
        assertEquals(ActToFragActivity.class.getName(), tea.getComponent().getClassName());
        assertEquals('M', tea.getCharExtra("fragtype", ' '));

        main.findViewById(R.id.searchButton).performClick();
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        MyViewFlow banner = (MyViewFlow) main.findViewById(R.id.viewflowCommAdv);
        banner.getSelectedView().findViewById(R.id.ivViewFlow).performClick();
        Intent ad = shadow.getNextStartedActivity();
        assertEquals(WebAdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        WebAdvertisementActivity page = Robolectric.buildActivity(WebAdvertisementActivity.class, ad).setup().get();
        assertEquals("新店开张", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://server.example/adv/1.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void placeChosenThroughLocationBarIsShownKeptAndListsByDistanceFromIt() throws Exception {
        MainActivity main = open();
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "江南小馆", "北方饺子屋"));
        filter(main, R.id.chooseType1, "全部方式");
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "湘里人家", "江南小馆", "北方饺子屋", "潮汕家味"));
        filter(main, R.id.chooseType3, "离我最近");
        waitForNames(main, Arrays.asList("江南小馆", "北方饺子屋", "川味小厨", "阿婆私房菜", "湘里人家", "潮汕家味"));
        main.findViewById(R.id.locationLayout).performClick();
        ShadowActivity.IntentForResult place = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PoiKeywordSearchActivity.class.getName(), place.intent.getComponent().getClassName());
        assertEquals(3003, place.requestCode);

        LocationHis his = new LocationHis();
        his.setAddress_name("潮汕家味附近");
        his.setAddress_latitude("23.152");
        his.setAddress_longitude("113.238");
        // The chosen place goes back under the request the location page was started with.
        shadowOf(main).receiveResult(place.intent, 3004, new Intent().putExtra("address", his));
        assertEquals("潮汕家味附近", ((TextView) main.findViewById(R.id.locationText)).getText().toString());
        assertEquals("潮汕家味附近", ((LocationHis) ACache.get(main).getAsObject("HOMEMEANLOCATION")).getAddress_name());

        // the kitchens reload near the place chosen
        waitForNames(main, Arrays.asList("潮汕家味", "阿婆私房菜", "湘里人家", "川味小厨", "江南小馆", "北方饺子屋"));

        // the place is kept: the next Home page starts there
        MainActivity again = open();
        assertEquals("潮汕家味附近", ((TextView) again.findViewById(R.id.locationText)).getText().toString());
    }

    @Test
    public void rowsReboundToOtherKitchensShowOnlyTheirOwn() throws Exception {
        server.table("kitchens").getJSONObject(2).remove("shopBackgroundImage"); // 湘里人家: no picture
        server.table("kitchens").getJSONObject(4).put("about", ""); // 北方饺子屋: no introduction
        MainActivity main = open();
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "江南小馆", "北方饺子屋"));
        // six rows; asking for more finds none, and the list rebinds its rows to other kitchens
        filter(main, R.id.chooseType1, "全部方式");
        waitForNames(main, Arrays.asList("阿婆私房菜", "川味小厨", "湘里人家", "江南小馆", "北方饺子屋", "潮汕家味"));
        // 7 items are the banner and six kitchens, with no loading row left. Waiting until no
        // layout is pending lets the rebinding finish before rows are read.
        waitFor(() -> recycler(main).getAdapter().getItemCount() == 7 && !recycler(main).isLayoutRequested());
        ImageView jiangnan = (ImageView) row(main, "江南小馆").findViewById(R.id.homelistimg);
        // This waits until 江南小馆 has its own picture. Only then can a reused row show a stale one,
        // so 湘里人家 must still show the default image.
        waitFor(() -> shadowOf(jiangnan.getDrawable()).getCreatedFromResId() != R.drawable.img_default);
        assertEquals(Arrays.asList("湘里人家", "湘菜", "私厨认证", "食品执照", "湘里人家的家常味道"), texts(row(main, "湘里人家")));
        assertEquals(R.drawable.img_default,
                shadowOf(((ImageView) row(main, "湘里人家").findViewById(R.id.homelistimg)).getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("支持外送,堂食,自取", "江南小馆", "本帮菜", "私厨认证", "江南小馆的家常味道"), texts(row(main, "江南小馆")));
        // The empty introduction leaves no line, so this row has five texts where the others have
        // six.
        assertEquals(Arrays.asList("支持外送,自取", "北方饺子屋", "面食", "私厨认证", "食品执照"), texts(row(main, "北方饺子屋")));
    }

    @Test
    public void homeAnswerArrivingAfterTheScreenIsLeftIsDropped() throws Exception {
        // The handler holds the InitHomePage answer until the screen has been destroyed. The
        // answer then arrives for a page that is gone, and it must not throw when delivered.
        CountDownLatch leave = new CountDownLatch(1), answered = new CountDownLatch(1);
        // on() hands back the endpoint it replaces. It is kept to answer through and to be
        // restored in finally.
        BackendServer.Endpoint real = server.on("User/InitHomePage", null);
        server.on("User/InitHomePage", params -> {
            leave.await(10, TimeUnit.SECONDS);
            answered.countDown();
            return real.handle(params);
        });
        try {
            Robolectric.buildActivity(MainActivity.class).setup().visible().pause().stop().destroy();
            leave.countDown();
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // The main looper is run for about 1.5 s so the late answer's callbacks get their
            // turn. The test fails only if one of them throws.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // The real endpoint is put back even if a step throws, so it answers as usual again
            // afterwards.
            server.on("User/InitHomePage", real);
        }
    }

    @Test
    public void adPageKeepsOtherKeysAndClosesOnBack() throws Exception {
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), WebAdvertisementActivity.class)
                .putExtra("Title", "新店开张").putExtra("WebUrl", "http://server.example/adv/1.html");
        WebAdvertisementActivity page = Robolectric.buildActivity(WebAdvertisementActivity.class, ad).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView);
        // a key typed into the page is the page's: the ad isn't reloaded over it
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideKeyEvent(web, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // A key the page doesn't handle leaves it open. Only back finishes it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
    }
}

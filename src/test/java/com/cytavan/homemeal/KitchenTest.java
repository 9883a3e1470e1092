package com.cytavan.homemeal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.gartenix.app.ui.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kitchen page ('R'), the dish page ('k'), afternoon tea ('M', 'O'), favourites, sharing and the cart. */
@Config(qualifiers = "w400dp-h4000dp")
public class KitchenTest extends AppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // ShareSDK keeps shares and profiles between tests. Clearing them stops a profile given in
        // one test from making another test's share succeed.
        ShareSDK.forgetAll();
    }

    /**
     * Pages read the user from the application. Tests that never call this act as a guest and are
     * sent to log in ('B').
     */
    private static void login(int userId) {
        User user = new User();
        user.setUserId(userId);
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = user;
    }

    private static Activity open(char fragtype, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class)
                .putExtras(extras).putExtra("fragtype", fragtype);
        return Robolectric.buildActivity(ActToFragActivity.class, intent).setup().get();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** the visible TextView showing exactly this text */
    private static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** the view of this id in the list row that shows this text */
    private static View inRow(View root, String text, int id) {
        View v = text(root, text);
        while (v.findViewById(id) == null)
            v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** a finger's tap: only a clickable view takes it */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A click may start its page from a posted callback, so this waits until an activity has been
     * started.
     */
    private static Intent started(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first row whose key has that int value, or null when none does.
     */
    private JSONObject row(String table, String key, int value) {
        for (Object o : server.table(table))
            if (((JSONObject) o).getIntValue(key) == value)
                return (JSONObject) o;
        return null;
    }

    /**
     * "用户评价" appears only once the kitchen has loaded, so waiting for it waits for the whole page.
     */
    private Activity kitchen(int id) throws Exception {
        Activity page = open('R', new Intent().putExtra("BusinessID", id));
        waitFor(() -> text(root(page), "用户评价") != null);
        return page;
    }

    @Test
    public void kitchenPageShowsItsStoryDishesAndComments() throws Exception {
        List<String> shown = texts(root(kitchen(1)));
        for (String s : new String[]{"阿婆私房菜", "食用油品牌:鲁花花生油", "11:00-13:30", "阿婆做了三十年的家常菜",
                "今日订餐", "明日订餐", "麻婆豆腐", "¥ 14.50/份", "剩余20份", "回锅肉", "回锅肉有点咸", "红红", "送餐很准时"})
            assertTrue(s, shown.contains(s));
        // two comments a page, newest first; a hidden one never shows
        assertFalse(shown.contains("麻婆豆腐很香，下次还来"));
        assertFalse(shown.contains("已被隐藏的评价"));
        assertTrue(shown.indexOf("回锅肉有点咸") < shown.indexOf("送餐很准时"));
    }

    @Test
    public void kitchenStoryExpandsToAllItsPictures() throws Exception {
        Activity page = kitchen(1);
        assertNull(text(root(page), "厨房每天清洁消毒"));
        tap(text(root(page), "查看更多"));
        assertNotNull(text(root(page), "厨房每天清洁消毒"));
        assertNotNull(text(root(page), "收起"));
    }

    @Test
    public void aDayWithoutDishesIsSaid() throws Exception {
        row("menus", "id", 2).put("isShow", false);
        List<String> shown = texts(root(kitchen(1)));
        assertTrue(shown.contains("该商家暂时没有明日订餐"));
        assertFalse(shown.contains("回锅肉"));
        assertTrue(shown.contains("麻婆豆腐"));
    }

    @Test
    public void choosingCountsFillsTheCartAndGoesOnToConfirm() throws Exception {
        login(1);
        Activity page = kitchen(1);
        TextView select = page.findViewById(R.id.select_teatimefood);
        // Nothing is chosen yet, so the order button must not take a tap.
        assertFalse(select.isClickable());
        View add = inRow(root(page), "麻婆豆腐", R.id.add);
        tap(add);
        tap(add);
        assertEquals("2", ((TextView) inRow(root(page), "麻婆豆腐", R.id.detailEditText)).getText().toString());
        assertEquals("共 2 件", ((TextView) page.findViewById(R.id.meanCount)).getText().toString());
        // 2 portions at 14.50 each come to 29.00.
        assertEquals("¥ 29.00", ((TextView) page.findViewById(R.id.meanMoney)).getText().toString());
        // The count of menu 1 is cached as "product1". This is what the next visit shows again.
        assertEquals("2", ACache.get(page).getAsString("product1"));

        tap(select);
        Intent confirm = started(page);
        assertEquals('F', confirm.getCharExtra("fragtype", ' '));
        Bundle b = confirm.getBundleExtra("INTENT_BUNDLE");
        assertEquals("1", b.getString("BusinessID"));
        assertEquals("阿婆私房菜", b.getString("BusinessName"));
        assertEquals(-1, b.getInt("where"));
        DownOrder line = ((List<DownOrder>) b.getSerializable("order")).get(0);
        assertEquals(1, line.getMenuId());
        assertEquals(2, line.getNum());
        assertEquals(1, line.getOrderType());
        assertEquals("14.50", line.getOrderMoney());
        JSONObject cart = row("shopCarts", "menuId", 1);
        assertEquals(1, cart.getIntValue("userId"));
        assertEquals(2, cart.getIntValue("num"));
        assertEquals(1, cart.getIntValue("orderType"));

        // the counts stay for the next visit
        Activity again = kitchen(1);
        assertEquals("2", ((TextView) inRow(root(again), "麻婆豆腐", R.id.detailEditText)).getText().toString());
    }

    @Test
    public void cartRefusesMoreThanTheStockAndAGuestMustLogIn() throws Exception {
        Activity guest = kitchen(1);
        tap(inRow(root(guest), "麻婆豆腐", R.id.add));
        tap(guest.findViewById(R.id.select_teatimefood));
        assertEquals('B', started(guest).getCharExtra("fragtype", ' '));
        tap(guest.findViewById(R.id.shoucang));
        assertEquals('B', started(guest).getCharExtra("fragtype", ' '));
        // A guest is sent to log in for both the order and the favourite, and nothing reaches the
        // cart.
        assertTrue(server.table("shopCarts").isEmpty());

        login(1);
        Activity page = kitchen(1);
        View add = inRow(root(page), "麻婆豆腐", R.id.add);
        tap(add);
        tap(add);
        // Stock drops to 1 after 2 were counted. The order must be refused with a toast, start
        // nothing and add nothing to the cart.
        row("menus", "id", 1).put("num", 1); // sold meanwhile
        tap(page.findViewById(R.id.select_teatimefood));
        waitFor(() -> "麻婆豆腐库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(server.table("shopCarts").isEmpty());
    }

    @Test
    public void favouriteTogglesOnTheServer() throws Exception {
        login(1);
        Activity page = kitchen(1);
        ImageView fav = page.findViewById(R.id.shoucang);
        assertEquals(R.mipmap.ic_nocollect, icon(fav));
        tap(fav);
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_star, icon(fav));
        // A kitchen favourite is saved with type 1, keyed by the kitchen's id.
        JSONObject saved = row("favs", "favId", 1);
        assertEquals(1, saved.getIntValue("userId"));
        assertEquals(1, saved.getIntValue("type"));

        tap(fav);
        waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_nocollect, icon(fav));
        assertNull(row("favs", "favId", 1));

        // the dish page shows a stored favourite and toggles dishes (type 2)
        Activity dish = dish(4);
        ImageView dishFav = dish.findViewById(R.id.shoucang);
        assertEquals(R.mipmap.ic_star, icon(dishFav));
        ShadowToast.reset(); // the kitchen's last toast was the same text
        tap(dishFav);
        waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_nocollect, icon(dishFav));
        assertNull(row("favs", "favId", 4));
    }

    private Activity dish(int menuId) throws Exception {
        Activity page = open('k', new Intent().putExtra("MenuID", menuId));
        waitFor(() -> text(root(page), "菜品介绍") != null);
        return page;
    }

    @Test
    public void dishPageShowsItsDetailsAndOpensThePicturePager() throws Exception {
        // With no MenuSelectCount the page counts one portion, hence "共 1 件" and ¥ 14.50.
        Activity page = dish(1); // opened without MenuSelectCount, as the tea menu does: one portion
        List<String> shown = texts(root(page));
        for (String s : new String[]{"麻婆豆腐", "¥ 14.50/份", "剩余20份", "少油少盐", "当天市场采购", "小明",
                "麻婆豆腐很香，下次还来", "共 1 件", "¥ 14.50"})
            assertTrue(s, shown.contains(s));
        assertFalse(shown.contains("已被隐藏的评价"));

        GridView pictures = (GridView) inRow(root(page), "麻婆豆腐很香，下次还来", R.id.gridview);
        assertEquals(2, pictures.getCount());
        // Picture 1 of 2 opens the pager at position 1, shown as "2/2". Moving to 0 shows "1/2".
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent pager = started(page);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(Arrays.asList("http://images.example/comment/1_1.jpg", "http://images.example/comment/1_2.jpg"),
                pager.getStringArrayListExtra("images"));

        Activity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        ViewPager vp = (ViewPager) ((ViewGroup) ((ViewGroup) root(viewer).findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, vp.getCurrentItem());
        assertNotNull(text(root(viewer), "2/2"));
        vp.setCurrentItem(0);
        assertNotNull(text(root(viewer), "1/2"));
    }

    @Test
    public void dishPageOrdersItsCountAndShares() throws Exception {
        // MenuSelectCount "0" starts the count at zero, so one tap orders a single portion at ¥
        // 17.00.
        Activity page = open('k', new Intent().putExtra("MenuID", 2).putExtra("TypeCount", 2).putExtra("MenuSelectCount", "0"));
        waitFor(() -> text(root(page), "菜品介绍") != null);
        TextView select = page.findViewById(R.id.select_teatimefood);
        assertFalse(select.isClickable());
        tap(inRow(root(page), "回锅肉", R.id.add));
        assertEquals("¥ 17.00", ((TextView) page.findViewById(R.id.meanMoney)).getText().toString());
        tap(select); // a guest logs in first
        assertEquals('B', started(page).getCharExtra("fragtype", ' '));
        assertTrue(server.table("shopCarts").isEmpty());
        login(1);
        tap(select);
        Intent confirm = started(page);
        assertEquals('F', confirm.getCharExtra("fragtype", ' '));
        Bundle b = confirm.getBundleExtra("INTENT_BUNDLE");
        assertEquals("1", b.getString("BusinessID"));
        DownOrder line = ((List<DownOrder>) b.getSerializable("order")).get(0);
        assertEquals(2, line.getMenuId());
        assertEquals(1, line.getNum());
        // Opened with TypeCount 2, the line and the cart row carry orderType 2.
        assertEquals(2, line.getOrderType());
        assertEquals(2, row("shopCarts", "menuId", 2).getIntValue("orderType"));
        assertEquals(1, row("shopCarts", "menuId", 2).getIntValue("userId"));

        tap(page.findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        // With no Wechat profile the share is cancelled. Once a profile is given, the same share
        // succeeds.
        tap(text(share.getWindow().getDecorView(), "微信好友"));
        waitFor(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
        ShareSDK.giveProfile("Wechat", "wx1", "小明", new java.util.HashMap<String, Object>());
        tap(page.findViewById(R.id.share));
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("住家饭", ShareSDK.shared().get(0).getTitle());
        assertEquals(Arrays.asList("Wechat"), ShareSDK.sharedOn());
    }

    @Test
    public void teaKitchensListThoseServingTeaAndOpenTheirMenu() throws Exception {
        Activity page = open('M', new Intent());
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.recyclerview);
        // the first page holds all six; asking for more then answers none and the list stops loading
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && !list.isLayoutRequested());
        List<String> shown = texts(root(page));
        for (String s : new String[]{"阿婆私房菜", "川味小厨", "湘里人家", "北方饺子屋", "潮汕家味", "支持外送,堂食,自取"})
            assertTrue(s, shown.contains(s));
        View row = text(root(page), "江南小馆");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView))
            row = (View) row.getParent();
        tap(row);
        Intent menu = started(page);
        assertEquals('O', menu.getCharExtra("fragtype", ' '));
        // The tea menu gets the kitchen id as a string, under "businessId".
        assertEquals("4", menu.getStringExtra("businessId"));
        assertEquals("江南小馆", menu.getStringExtra("BusinessName"));
    }

    @Test
    public void teaMenuListsItsItemsAndAChoiceGoesOnToConfirm() throws Exception {
        Activity page = open('O', new Intent().putExtra("businessId", "1").putExtra("BusinessName", "阿婆私房菜"));
        waitFor(() -> text(root(page), "小炒肉") != null);
        assertTrue(texts(root(page)).contains("¥ 19.5/份"));
        assertFalse(texts(root(page)).contains("麻婆豆腐")); // not a tea dish

        // choosing nothing is refused
        TextView select = page.findViewById(R.id.select_teatimefood);
        tap(select);
        assertNull(shadowOf(page).getNextStartedActivity());

        tap(inRow(root(page), "小炒肉", R.id.add));
        assertEquals("共 1 件", ((TextView) page.findViewById(R.id.meanCount)).getText().toString());
        tap(select); // a guest logs in first
        assertEquals('B', started(page).getCharExtra("fragtype", ' '));
        assertTrue(server.table("shopCarts").isEmpty());
        login(1);
        tap(select);
        Intent confirm = started(page);
        assertEquals('F', confirm.getCharExtra("fragtype", ' '));
        Bundle b = confirm.getBundleExtra("INTENT_BUNDLE");
        assertEquals("1", b.getString("BusinessID"));
        assertEquals(1, b.getInt("where"));
        DownOrder line = ((List<DownOrder>) b.getSerializable("order")).get(0);
        assertEquals(3, line.getMenuId());
        assertEquals(0, line.getOrderType());
        assertEquals(0, row("shopCarts", "menuId", 3).getIntValue("orderType"));

        // its kitchen's page opens with the kitchen's id as the kitchen page reads it
        tap(page.findViewById(R.id.detail));
        // The kitchen page reads its id as an int under "BusinessID". The unusual default shows
        // when it is missing.
        assertEquals(1, started(page).getIntExtra("BusinessID", -11));
    }

    /** while the steps run, the endpoint gives its real answer changed by edit */
    private void editing(String path, Consumer<JSONObject> edit, Steps steps) throws Exception {
        BackendServer.Endpoint real = server.on(path, null);
        server.on(path, p -> {
            JSONObject answer = (JSONObject) real.handle(p);
            edit.accept(answer);
            return answer;
        });
        try {
            steps.run();
        } finally {
            server.on(path, real);
        }
    }

    @Test
    public void kitchenWithAnEmptyStoryAndDishWithoutAPlacePictureOpen() throws Exception {
        // The kitchen must open with no story pictures, and the dish without its place picture.
        editing("User/BusinessDetail", a -> a.getJSONObject("data").put("img", new JSONArray()),
                () -> assertTrue(texts(root(kitchen(1))).contains("麻婆豆腐")));
        editing("User/MenuDetail", a -> a.getJSONObject("data").getJSONObject("img").remove("imageUrl"),
                () -> assertTrue(texts(root(dish(1))).contains("少油少盐")));
    }

    @Test
    public void dishChosenBeforeItsDetailsArriveIsNotOrdered() throws Exception {
        login(1);
        // The endpoint fails while the page opens, so the dish details never arrive. Choosing then
        // must start nothing and save no cart row.
        answering("User/MenuDetail", 500, () -> {
            Activity page = open('k', new Intent().putExtra("MenuID", 1));
            tap(page.findViewById(R.id.select_teatimefood));
            assertNull(shadowOf(page).getNextStartedActivity());
        });
        assertTrue(server.table("shopCarts").isEmpty());
    }

    private static boolean dialogClosed() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    /** opens the page while the endpoint answers so, and waits until its loading dialog closes */
    private static void failsToOpen(String path, Object answer, char fragtype, Intent extras) throws Exception {
        ShadowToast.reset();
        answering(path, answer, () -> {
            open(fragtype, extras);
            waitFor(KitchenTest::dialogClosed);
        });
    }

    @Test
    public void kitchenPageFailingToLoadClosesItsDialogAndSaysWhy() throws Exception {
        Intent kitchen = new Intent().putExtra("BusinessID", 1);
        failsToOpen("User/BusinessDetail", 500, 'R', kitchen);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        failsToOpen("User/BusinessDetail", BackendServer.fail("该商家不存在"), 'R', kitchen);
        assertEquals("该商家不存在", ShadowToast.getTextOfLatestToast());
        failsToOpen("User/BusinessDetail", BackendServer.envelope(false, "系统繁忙", null), 'R', kitchen);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teaPagesFailingToLoadOrOrderCloseTheirDialogAndSaySo() throws Exception {
        String networkError = RuntimeEnvironment.getApplication().getString(R.string.error_network);
        failsToOpen("User/AfternoonTea", 500, 'M', new Intent());
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        // a pull to refresh that fails or is refused stops its spinner
        FragmentActivity kitchens = (FragmentActivity) open('M', new Intent());
        RecyclerView list = kitchens.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        SwipeRefreshLayout spinner = kitchens.findViewById(R.id.id_swiperefreshlayout);
        // Each kind of failure is tried: an HTTP 500, a failed answer and an envelope marked
        // unsuccessful. Each must stop the spinner and close the dialog.
        for (Object answer : new Object[]{500, BackendServer.fail("系统繁忙"), BackendServer.envelope(false, "系统繁忙", null)})
            answering("User/AfternoonTea", answer, () -> {
                spinner.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) kitchens.getSupportFragmentManager().getFragments().get(0)).onRefresh();
                waitFor(() -> !spinner.isRefreshing() && dialogClosed());
            });

        Intent menu = new Intent().putExtra("businessId", "1").putExtra("BusinessName", "阿婆私房菜");
        failsToOpen("User/TeaMenuList", 500, 'O', menu);
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        failsToOpen("User/TeaMenuList", BackendServer.fail("该商家不存在"), 'O', menu);
        assertEquals("该商家不存在", ShadowToast.getTextOfLatestToast());
        failsToOpen("User/TeaMenuList", BackendServer.envelope(false, "系统繁忙", null), 'O', menu);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());

        // an order refused by the server
        login(1);
        Activity page = open('O', menu);
        waitFor(() -> text(root(page), "小炒肉") != null);
        tap(inRow(root(page), "小炒肉", R.id.add));
        // A refused order closes the dialog, shows the server's message and starts no confirm
        // page.
        answering("ShopCart/AddShopCart", BackendServer.fail("小炒肉库存不足"), () -> {
            tap(page.findViewById(R.id.select_teatimefood));
            waitFor(KitchenTest::dialogClosed);
        });
        assertEquals("小炒肉库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** the tea kitchen row showing this kitchen's name */
    private static View teaRow(Activity page, String name) {
        View row = text(root(page), name);
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        return row;
    }

    @Test
    public void teaKitchenRowsReboundToOtherKitchensShowOnlyTheirOwn() throws Exception {
        // nearest first: 江南小馆, 北方饺子屋, 川味小厨, 阿婆私房菜, 湘里人家, 潮汕家味
        row("kitchens", "id", 4).remove("shopBackgroundImage");
        // 川味小厨 no longer delivers, so its row loses the delivery line.
        row("kitchens", "id", 2).put("isDelivery", false);
        // 湘里人家 has no introduction, so its row ends at its badges.
        row("kitchens", "id", 3).remove("about");
        // 潮汕家味 loses its chef certificate.
        row("kitchens", "id", 6).put("isPassChefCert", false);
        Activity page = open('M', new Intent());
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // asking for more finds none, and the list rebinds its rows to other kitchens
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && !list.isLayoutRequested());
        ImageView north = teaRow(page, "北方饺子屋").findViewById(R.id.homelistimg);
        // The test waits for 北方饺子屋's picture, then checks that 江南小馆, which has none, keeps the
        // default image.
        waitFor(() -> icon(north) != R.drawable.img_default);
        assertEquals(R.drawable.img_default, icon(teaRow(page, "江南小馆").findViewById(R.id.homelistimg)));
        assertEquals(Arrays.asList("支持外送,自取", "北方饺子屋", "面食", "私厨认证", "食品执照", "北方饺子屋的家常味道"),
                texts(teaRow(page, "北方饺子屋")));
        assertEquals(Arrays.asList("川味小厨", "川菜", "私厨认证", "川味小厨的家常味道"), texts(teaRow(page, "川味小厨")));
        assertEquals(Arrays.asList("支持外送,自取", "阿婆私房菜", "粤菜", "私厨认证", "食品执照", "阿婆私房菜的家常味道"),
                texts(teaRow(page, "阿婆私房菜")));
        assertEquals(Arrays.asList("湘里人家", "湘菜", "私厨认证", "食品执照"), texts(teaRow(page, "湘里人家")));
        assertEquals(R.mipmap.ic_authenticate, icon(teaRow(page, "湘里人家").findViewById(R.id.kCerimg)));
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void teaItemRowReboundToAnotherItemLetsItBeAdded() throws Exception {
        JSONObject first = row("menus", "id", 3);
        // Eleven copies of menu 3, ids 101 to 111, make the list longer than the phone-sized
        // screen, so its rows get reused.
        for (int i = 1; i <= 11; i++) {
            JSONObject more = (JSONObject) first.clone();
            more.put("id", 100 + i);
            more.put("menuName", "茶点" + i);
            server.table("menus").add(more);
        }
        // One portion left: a single add uses all the stock and hides the add button.
        first.put("num", 1);
        Activity page = open('O', new Intent().putExtra("businessId", "1").putExtra("BusinessName", "阿婆私房菜"));
        waitFor(() -> text(root(page), "小炒肉") != null);
        View row = teaRow(page, "小炒肉");
        tap(row.findViewById(R.id.add)); // the only one left: no more can be added
        assertEquals(View.INVISIBLE, row.findViewById(R.id.add).getVisibility());
        // scrolled on, the row shows another item, which can be added
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Scrolls 40 px at a time, up to 100 times, until the row's view is detached or shows a
        // later item.
        for (int i = 0; i < 100 && (row.getParent() == null || list.getChildAdapterPosition(row) <= 0); i++) {
            list.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getChildAdapterPosition(row) > 0);
        // A rebound row shows the add button of its new item, not the hidden state of the old one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.add).getVisibility());
    }
}

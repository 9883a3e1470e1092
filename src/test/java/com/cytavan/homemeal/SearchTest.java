package com.cytavan.homemeal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.XCFlowLayout;
import com.cytavan.homemeal.model.Search.Search;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.SearchActivity;
import com.cytavan.homemeal.utils.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** a tall screen, so that every result row is laid out */
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest extends AppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
    }

    /** SearchActivity as the Home page's search bar starts it, once the hot keywords are shown */
    private SearchActivity open() throws Exception {
        // An empty Intent, so the page starts with no keyword and its first request is only the
        // hot-keyword list.
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().visible().get();
        // Returns only once the hot-keyword answer has laid out at least one child, so no test
        // types while that request is still running.
        waitFor(() -> flow(a).getChildCount() > 0);
        return a;
    }

    private static XCFlowLayout flow(SearchActivity a) {
        return (XCFlowLayout) a.findViewById(R.id.flowlayout);
    }

    /** types the keyword and waits until the results or the empty view are shown */
    private static void search(final SearchActivity a, String keyword) throws Exception {
        a.etSearch.setText(keyword);
        // Setting the text has to start the search at once. Seeing the loading view right after
        // setText shows a request went out, so the wait below can't pass on an earlier GONE.
        assertEquals(View.VISIBLE, a.SearchLoading.getVisibility());
        waitFor(() -> a.SearchLoading.getVisibility() == View.GONE);
    }

    private static List<String> results(SearchActivity a) {
        return texts(a.findViewById(R.id.searchExpandableListView));
    }

    /** the result row (a child of the list) that shows this text */
    private static View row(SearchActivity a, String text) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.searchExpandableListView);
        // Only children that were laid out are searched, which is why the class asks for a tall
        // screen. A row off screen would end in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + results(a));
    }

    private static List<String> history(SearchActivity a) {
        List<Search> rows = new DbHelper(a).getSearchHistory(100);
        List<String> names = new ArrayList<>();
        // getSearchHistory gives null, not an empty list, when nothing is stored (asserted after
        // clear-all), so null yields no names.
        if (rows != null)
            for (Search s : rows)
                names.add(s.getSearchName());
        return names;
    }

    @Test
    public void keywordListsMatchingKitchensAndDishes() throws Exception {
        SearchActivity a = open();
        search(a, "小");
        // kitchens whose names hold the keyword, with their food type; dishes with price and kitchen
        assertEquals(Arrays.asList("厨房", "川味小厨", "川菜", "私厨认证", "川味小厨的家常味道",
                "江南小馆", "本帮菜", "私厨认证", "江南小馆的家常味道",
                "菜品", "小炒肉", "¥ 19.50元", "阿婆私房菜", "小炒肉", "¥ 49.50元", "北方饺子屋"), results(a));
    }

    @Test
    public void hotKeywordsAreTheMostSearchedAndPickingOneSearchesIt() throws Exception {
        SearchActivity a = open();
        assertEquals(Arrays.asList("麻婆豆腐", "私房菜", "饺子", "红烧肉", "双皮奶"), texts(flow(a)));
        ((TextView) flow(a).getChildAt(0)).performClick();
        assertEquals("麻婆豆腐", a.etSearch.getText().toString());
        waitFor(() -> a.SearchLoading.getVisibility() == View.GONE);
        // Only the dishes section: with no kitchen matching, the 厨房 header is left out as well.
        assertEquals(Arrays.asList("菜品", "麻婆豆腐", "¥ 14.50元", "阿婆私房菜", "麻婆豆腐", "¥ 44.50元", "北方饺子屋"),
                results(a));

        // searched often enough, a keyword climbs the hot list
        for (int i = 0; i < 12; i++)
            search(a, "双皮奶");
        // Checked on a newly opened page. Twelve searches move 双皮奶 from fifth to third, ahead of
        // 饺子 and 红烧肉.
        SearchActivity again = open();
        assertEquals(Arrays.asList("麻婆豆腐", "私房菜", "双皮奶", "饺子", "红烧肉"), texts(flow(again)));
    }

    @Test
    public void keywordMatchingNothingShowsEmptyView() throws Exception {
        SearchActivity a = open();
        search(a, "不存在的菜");
        assertEquals(View.VISIBLE, a.findViewById(R.id.nothingdatalayout).getVisibility());
        assertTrue(results(a).isEmpty());

        // a new keyword replaces the empty view with its results
        search(a, "湘");
        assertEquals(View.GONE, a.findViewById(R.id.nothingdatalayout).getVisibility());
        assertTrue(results(a).contains("湘里人家"));

        // and an empty one covers the old results with the page's background
        search(a, "不存在的菜");
        assertEquals(View.VISIBLE, a.findViewById(R.id.nothingdatalayout).getVisibility());
        assertNotNull(a.findViewById(R.id.nothingdatalayout).getBackground());
    }

    @Test
    public void openingResultsRecordsKeywordOnceAndClearAllEmptiesHistory() throws Exception {
        SearchActivity a = open();
        search(a, "小");
        row(a, "川味小厨").performClick();
        Intent kitchen = shadowOf(a).getNextStartedActivity();
        assertEquals(ActToFragActivity.class.getName(), kitchen.getComponent().getClassName());
        assertEquals('R', kitchen.getCharExtra("fragtype", ' '));
        // Kitchen rows open fragment 'R' with the kitchen's id, and dish rows open 'k' with the
        // menu id.
        assertEquals(2, kitchen.getIntExtra("BusinessID", -1));

        search(a, "回锅");
        row(a, "北方饺子屋").performClick();
        Intent dish = shadowOf(a).getNextStartedActivity();
        assertEquals('k', dish.getCharExtra("fragtype", ' '));
        assertEquals(14, dish.getIntExtra("MenuID", -1));
        // MenuSelectCount is sent as the string "1", not as an int.
        assertEquals("1", dish.getStringExtra("MenuSelectCount"));

        search(a, "小");
        row(a, "江南小馆").performClick();
        List<String> names = history(a);
        // "小" led to results twice but is stored once, and each keyword here was stored only after
        // one of its results was opened.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("小", "回锅")));

        // the history shows under the hot keywords on the next search page; clear-all empties it
        SearchActivity next = open();
        ListView list = (ListView) next.findViewById(R.id.SearchListView);
        // Two history rows plus one more item, which is still there after clearing (count 1
        // below).
        assertEquals(3, list.getCount());
        View delete = next.findViewById(R.id.SearchHistoryDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, list.getCount());
        assertTrue(history(next).isEmpty());
        assertNull(new DbHelper(next).getSearchHistory(100));
        assertFalse(next.isFinishing());
    }

    @Test
    public void hotKeywordsOrASearchFailingStillShowTheHistoryAndEndLoading() throws Exception {
        // Stored before the page starts, so the history shows even when the keyword request fails.
        new DbHelper(org.robolectric.RuntimeEnvironment.getApplication()).insertSearchHistory("回锅");
        // Both an HTTP 500 and a backend failure message have to leave the page usable.
        for (Object answer : new Object[]{500, BackendServer.fail("系统繁忙")})
            answering("User/GetHotKey", answer, () -> {
                SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().visible().get();
                ListView list = (ListView) a.findViewById(R.id.SearchListView);
                // One history row plus the extra item: the history adapter is set even though the
                // keywords failed.
                waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
                // The latest dialog must already be closed after a failure.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals(0, flow(a).getChildCount());
            });

        SearchActivity a = open();
        answering("User/Search", 500, () -> search(a, "小"));
        // An HTTP failure shows the app's network-error text. A backend failure shows its own
        // message as sent (below). search() also checks that loading ends.
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        answering("User/Search", BackendServer.fail("系统繁忙"), () -> search(a, "湘"));
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }
}

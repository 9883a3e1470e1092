package com.cytavan.homemeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.ui.activity.Location.LocationActivity;
import com.cytavan.homemeal.ui.activity.Location.PoiKeywordSearchActivity;
import com.cytavan.homemeal.utils.DbHelper;
import com.gartenix.amap.GPSAlarmReceiver;
import com.gartenix.amap.GPSService;
import com.gartenix.app.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a location: the place search, the map picker and the GPS service over the AMap stand-ins. */
public class LocationTest extends AppTest {

    /**
     * Constants are static and outlive a test, and the GPS tests wait for locationStreet to turn
     * non-null or check that it stays null, so every test starts with it cleared.
     */
    @Before
    public void clearLocation() {
        Constants.latitude = 0;
        Constants.longitude = 0;
        Constants.adcode = Constants.locationCity = Constants.locationStreet = null;
    }

    /**
     * These properties are JVM-wide, so a device fix or places file set by one test would
     * otherwise reach the next.
     */
    @After
    public void clearSettings() {
        System.clearProperty("amap.location");
        System.clearProperty("amap.places");
    }

    /** the place search as HomeFragment starts it (request 3003, no extras) */
    private static PoiKeywordSearchActivity startSearch(Intent intent) {
        return Robolectric.buildActivity(PoiKeywordSearchActivity.class, intent).setup().get();
    }

    private static PoiKeywordSearchActivity startSearch() {
        return startSearch(new Intent(RuntimeEnvironment.getApplication(), PoiKeywordSearchActivity.class));
    }

    /** types the keyword and waits for the places found */
    private static RecyclerView search(PoiKeywordSearchActivity activity, String keyword) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.poiRecyclerView);
        ((EditText) activity.findViewById(R.id.keyWord)).setText(keyword);
        // The list shows with an adapter only once places arrive, so this waits on that state
        // instead of a fixed delay.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        // findViewHolderForAdapterPosition gives null until rows are laid out, so row() only works
        // after this.
        layout(activity);
        return list;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at a fixed 480x800 so the list creates its rows,
        // then the main looper runs whatever the layout posted.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // The position counts places, not texts: each place row gives two texts, its name then its
        // address.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> recent(PoiKeywordSearchActivity activity) {
        layout(activity);
        ListView history = (ListView) activity.findViewById(R.id.historyListView);
        // The history list must be showing, even when it is empty.
        assertEquals(View.VISIBLE, history.getVisibility());
        return texts(history);
    }

    private static LocationHis chosen(Activity activity, int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadow.getResultCode());
        // The picked place comes back as a LocationHis under "address".
        return (LocationHis) shadow.getResultIntent().getSerializableExtra("address");
    }

    private static void assertPlace(LocationHis place, String name, String lat, String lon, String province, String city, String district) {
        // All six fields are compared as one list, so a failure shows every mismatch together.
        assertEquals(Arrays.asList(name, lat, lon, province, city, district), Arrays.asList(place.getAddress_name(),
                place.getAddress_latitude(), place.getAddress_longitude(), place.getProvincename(), place.getCityname(), place.getAdname()));
    }

    @Test
    public void placeSearchedAndPickedComesBackAndIsRecentNextTime() throws Exception {
        PoiKeywordSearchActivity activity = startSearch();
        assertEquals(Arrays.asList(), recent(activity));
        RecyclerView found = search(activity, "天河");
        // Four places, each listed as name then address.
        assertEquals(Arrays.asList("天河城", "广东省广州市天河区天河路208号", "体育西路地铁站", "广东省广州市天河区体育西路与天河路交叉口",
                "广州购书中心", "广东省广州市天河区天河路123号", "正佳广场", "广东省广州市天河区天河路228号"), texts(found));
        row(found, 0).performClick();
        // The search answers with result code 3004.
        assertPlace(chosen(activity, 3004), "天河城", "23.1372", "113.323", "广东省", "广州市", "天河区");

        // A new search page lists the picked place as recent.
        assertEquals(Arrays.asList("天河城"), recent(startSearch()));
    }

    @Test
    public void recentPlaceSearchesAgainAndMovesToTheTopWhenPicked() throws Exception {
        // The rows are written straight to the table. The newer create_time is listed first, as
        // the next assertion expects.
        new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO [LocationHistory]([address_name],[create_time]) "
                + "VALUES('正佳广场','2020-01-02 09:00:00'),('王府井','2020-01-01 21:00:00')");
        PoiKeywordSearchActivity activity = startSearch();
        assertEquals(Arrays.asList("正佳广场", "王府井"), recent(activity));
        ((ListView) activity.findViewById(R.id.historyListView)).performItemClick(null, 1, 0);
        RecyclerView found = search(activity, ((EditText) activity.findViewById(R.id.keyWord)).getText().toString());
        assertEquals(Arrays.asList("王府井", "北京市东城区王府井大街"), texts(found));
        row(found, 0).performClick();
        // This place comes back with an empty city name.
        assertPlace(chosen(activity, 3004), "王府井", "39.9145", "116.4105", "北京市", "", "东城区");

        // Picking an older entry moves it ahead of the newer one.
        assertEquals(Arrays.asList("王府井", "正佳广场"), recent(startSearch()));
    }

    @Test
    public void searchMatchingNothingListsNothing() throws Exception {
        PoiKeywordSearchActivity activity = startSearch();
        RecyclerView found = search(activity, "火星基地");
        assertEquals(0, found.getAdapter().getItemCount());
        // Once a search has run, the history stays hidden even when nothing matched.
        assertEquals(View.GONE, activity.findViewById(R.id.historyListView).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void searchWithoutPlacesServiceShowsNetworkError() throws Exception {
        // With the places source pointed at this file, the search fails: a network error toast,
        // and the list stays hidden.
        System.setProperty("amap.places", "stubs/no-such-places.json");
        PoiKeywordSearchActivity activity = startSearch();
        ((EditText) activity.findViewById(R.id.keyWord)).setText("天河");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.poiRecyclerView).getVisibility());
    }

    /** the map picker as AddAddressFragment starts it (request 3001, no extras), the device at lat,lon */
    private static LocationActivity startMap(String latLon) throws Exception {
        // The device position is given as "lat,lon" and must be set before the activity is built,
        // because the picker asks for a fix as it starts.
        System.setProperty("amap.location", latLon);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.dingweiRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        return activity;
    }

    @Test
    public void mapPickerReturnsThePlaceAtTheMapCentreOrANearbyOne() throws Exception {
        LocationActivity activity = startMap("23.1372,113.3230");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dingweiRecyclerView);
        // The first row is the place at the centre, marked "[当前位置]", followed by nearby places.
        assertEquals(Arrays.asList("天河路208号附近", "[当前位置]", "天河城", "广东省广州市天河区天河路208号",
                "体育西路地铁站", "广东省广州市天河区体育西路与天河路交叉口"), texts(list));
        row(list, 0).performClick();
        // The picker answers with 3002. The centre row returns its own name in addressString.
        assertPlace(chosen(activity, 3002), "天河路208号附近", "23.1372", "113.323", "广东省", "广州市", "天河区");
        assertEquals("天河路208号附近", shadowOf(activity).getResultIntent().getStringExtra("addressString"));

        activity = startMap("23.1372,113.3230");
        // Row 2 is the second nearby place, 体育西路地铁站.
        row((RecyclerView) activity.findViewById(R.id.dingweiRecyclerView), 2).performClick();
        // A nearby pick keeps the centre's name but carries that place's coordinates; its own name
        // goes only in addressString.
        assertPlace(chosen(activity, 3002), "天河路208号附近", "23.1375", "113.3216", "广东省", "广州市", "天河区");
        assertEquals("体育西路地铁站", shadowOf(activity).getResultIntent().getStringExtra("addressString"));
    }

    @Test
    public void mapPickerPassesOnThePlaceSearched() throws Exception {
        LocationActivity activity = startMap("23.103142,113.38028");
        activity.findViewById(R.id.search_layout).performClick();
        // The picker opens the search with request 3003.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3003, started.requestCode);
        PoiKeywordSearchActivity search = startSearch(started.intent);
        row(search(search, "王府井"), 0).performClick();
        // The search's result is handed back to the picker as if the search had returned.
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The searched place is passed on unchanged, now under 3002.
        assertPlace(chosen(activity, 3002), "王府井", "39.9145", "116.4105", "北京市", "", "东城区");
        assertEquals("王府井", shadowOf(activity).getResultIntent().getStringExtra("addressString"));
    }

    /** the GPS service as GPSAlarmReceiver starts it */
    private static GPSService startGps() {
        new GPSAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
        // create() only runs onCreate, so the start command is delivered by hand below.
        GPSService service = Robolectric.buildService(GPSService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        return service;
    }

    @Test
    public void gpsServiceFillsConstantsFromTheDeviceLocationAndBroadcasts() throws Exception {
        System.setProperty("amap.location", "23.103142,113.38028");
        startGps();
        waitFor(() -> Constants.locationStreet != null);
        assertEquals(23.103142, Constants.latitude, 0);
        assertEquals(113.38028, Constants.longitude, 0);
        assertEquals(Arrays.asList("440105", "广州市", "阅江中路380号"), Arrays.asList(Constants.adcode, Constants.locationCity, Constants.locationStreet));
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // The fix is broadcast under this action once Constants are filled.
        assertEquals("com.gartenix.Quick.ui.TrackingActivity", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void gpsServiceWithoutAFixTimesOut() throws Exception {
        // An empty position means no fix is ever given.
        System.setProperty("amap.location", "");
        startGps();
        // Twelve seconds of main-looper time are run so the service's fix timeout fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.location_timeout), ShadowToast.getTextOfLatestToast());
        assertNull(Constants.locationStreet);
        // With no fix, nothing is filled and nothing is broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void mapPickerMovesNowhereOnAFailedFixAndWaitsForOne() throws Exception {
        System.setProperty("amap.location", ""); // each fix fails
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dingweiRecyclerView);
        // Five seconds of failed fixes leave the picker without a list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(list.getAdapter());
        System.setProperty("amap.location", "23.1372,113.3230");
        // The picker keeps asking, so a fix that turns up later still fills the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        assertEquals("天河路208号附近", texts(list).get(0));
    }

    @Test
    public void gpsFixIsReadUnderALocaleWritingDecimalCommas() throws Exception {
        Locale locale = Locale.getDefault();
        // The German default locale writes decimals with a comma, the same character that
        // separates lat and lon here. Reading the fix must not depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            System.setProperty("amap.location", "23.103142,113.38028");
            startGps();
            waitFor(() -> Constants.locationStreet != null);
            assertEquals(23.103142, Constants.latitude, 0);
            assertEquals(113.38028, Constants.longitude, 0);
        } finally {
            // The default locale is JVM-wide and is put back even when an assertion fails.
            Locale.setDefault(locale);
        }
    }
}

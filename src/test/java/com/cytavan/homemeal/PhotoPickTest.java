package com.cytavan.homemeal;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.cytavan.photopick.activities.PhotoBrowseActivity;
import com.cytavan.photopick.activities.PhotoSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker over the device's gallery (MediaStore), filled by each test with its own images. */
public class PhotoPickTest extends AppTest {

    /**
     * Each test's image files live here and are deleted after it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** the device's media store: a table the tests fill, answering the queries the picker sends */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * An in-memory database, built afresh each time the provider is created, so no test sees
         * another's images.
         */
        SQLiteDatabase db;
        /** while set, a query waits for it: a gallery slow to answer */
        static CountDownLatch slow;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key autoincrement, _data text,"
                    + " bucket_display_name text, _size integer, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // Static so a test can set it while the provider instance is created by
                // Robolectric; a latch not counted down still lets the query run after 10 seconds.
                if (slow != null)
                    slow.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // query cannot throw checked exceptions, so the interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
            // The picker's selection and sort order are applied as sent, so what gets listed, and
            // in what order, is the picker's doing.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri; db.insert returns -1 when the insert fails.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) { return "image/jpeg"; }

        /**
         * The picker is expected neither to delete nor to update; either throws.
         */
        @Override
        public int delete(Uri uri, String s, String[] a) { throw new UnsupportedOperationException(); }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { throw new UnsupportedOperationException(); }
    }

    private ActivityController<PhotoSelectionActivity> picker;

    @Before
    public void gallery() {
        // "media" is the authority of MediaStore URIs, so the picker's queries reach this
        // provider.
        Robolectric.buildContentProvider(MediaStoreImages.class).create("media");
    }

    /** the picker ends its selection when it is destroyed */
    @After
    public void closePicker() {
        // Null when a test never opened a picker; the lifecycle is stepped down in order.
        if (picker != null)
            picker.pause().stop().destroy();
    }

    /** puts a real image file into the gallery, in bucket, taken at time; size null: a file not yet indexed */
    private String image(String name, String bucket, long time, Long size) throws Exception {
        File file = new File(dir.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Real 8x8 PNG bytes so decoding works, whatever the file's name says.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put("bucket_display_name", bucket);
        // A null size is stored as NULL.
        values.put("_size", size);
        values.put("date_added", time);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** starts the picker as EvaluateOrderFragment does, and waits until the grid shows count photos */
    private ActivityController<PhotoSelectionActivity> picker(int maxSize, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectionActivity.class);
        intent.putExtra("max_size", maxSize);
        picker = Robolectric.buildActivity(PhotoSelectionActivity.class, intent).setup();
        GridView grid = picker.get().findViewById(R.id.grid_photos);
        // Both conditions are needed: the adapter fills asynchronously, and its children exist
        // only after layout, while check() reads the children.
        waitFor(() -> grid.getAdapter().getCount() == count && grid.getChildCount() == count);
        return picker;
    }

    private static CheckBox check(Activity a, int position) {
        GridView grid = a.findViewById(R.id.grid_photos);
        // The child index equals the position only while the grid's first child is position 0.
        return grid.getChildAt(position).findViewById(R.id.check_photo);
    }

    private static String complete(Activity a) {
        return ((TextView) a.findViewById(R.id.complete)).getText().toString();
    }

    /** clicks complete and returns the paths handed back */
    private static Object pick(Activity a) {
        a.findViewById(R.id.complete).performClick();
        ShadowActivity shadow = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(291, shadow.getResultCode());
        // The paths come back in the order they were checked: checking 0 and then 2 returns
        // [newest, older].
        return shadow.getResultIntent().getStringArrayListExtra("selection_photos");
    }

    @Test
    public void pickingTwoPhotosReturnsTheirPaths() throws Exception {
        String older = image("a.jpg", "Camera", 100, 10L);
        image("b.jpg", "Camera", 200, 10L);
        String newest = image("c.jpg", "Camera", 300, 10L);
        image("thumb.jpg", ".thumbnails", 400, 10L);
        image("partial.jpg", "Camera", 500, null);

        // newest first; hidden buckets and files without a size are not listed
        Activity a = picker(3, 3).get();
        assertEquals("完成(0/3)", complete(a));
        // With nothing checked, complete is disabled.
        assertFalse(a.findViewById(R.id.complete).isEnabled());

        check(a, 0).performClick();
        check(a, 2).performClick();
        assertEquals("完成(2/3)", complete(a));
        assertTrue(a.findViewById(R.id.complete).isEnabled());
        assertEquals(Arrays.asList(newest, older), pick(a));
    }

    @Test
    public void theLimitMaxSizeHolds() throws Exception {
        String a1 = image("a.jpg", "Camera", 100, 10L);
        String b1 = image("b.jpg", "Camera", 200, 10L);
        image("c.jpg", "Camera", 300, 10L);
        Activity a = picker(2, 3).get();

        check(a, 1).performClick();
        check(a, 2).performClick();
        check(a, 0).performClick();
        // A third check is refused at the limit of 2.
        assertFalse(check(a, 0).isChecked());
        assertEquals("完成(2/2)", complete(a));

        // nor can the browser check a third one in
        GridView grid = a.findViewById(R.id.grid_photos);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PhotoBrowseActivity browse = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ViewPager) browse.findViewById(R.id.viewpager_photos)).getAdapter().getCount() == 3);
        CheckBox choose = browse.findViewById(R.id.check_choose);
        assertFalse(choose.isChecked());
        choose.performClick();
        assertFalse(choose.isChecked());
        assertEquals("完成(2/2)", complete(a));
        assertEquals(Arrays.asList(b1, a1), pick(a));
    }

    @Test
    public void browsingChecksPhotosOutAndIn() throws Exception {
        String a1 = image("a.jpg", "Camera", 100, 10L);
        String b1 = image("b.jpg", "Camera", 200, 10L);
        image("c.jpg", "Camera", 300, 10L);
        Activity a = picker(3, 3).get();
        check(a, 0).performClick();
        check(a, 2).performClick();

        // a tap on the newest photo opens it full screen, checked
        GridView grid = a.findViewById(R.id.grid_photos);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), opened.getComponent().getClassName());
        PhotoBrowseActivity browse = Robolectric.buildActivity(PhotoBrowseActivity.class, opened).setup().get();
        CheckBox choose = browse.findViewById(R.id.check_choose);
        // The browser runs its own gallery query, so its check box is set asynchronously.
        waitFor(choose::isChecked);

        choose.performClick();
        assertEquals("完成(1/3)", complete(a));
        // Unchecking in the browser reaches the grid asynchronously.
        waitFor(() -> !check(a, 0).isChecked());

        // paging to the next one shows it unchecked; checking it adds it
        ((ViewPager) browse.findViewById(R.id.viewpager_photos)).setCurrentItem(1);
        assertFalse(choose.isChecked());
        choose.performClick();
        assertEquals("完成(2/3)", complete(a));
        browse.findViewById(R.id.back).performClick();
        assertTrue(browse.isFinishing());
        assertEquals(Arrays.asList(a1, b1), pick(a));
    }

    @Test
    public void checkingAPhotoBeforeTheGalleryAnswersChecksNothing() throws Exception {
        image("a.jpg", "Camera", 100, 10L);
        Activity a = picker(3, 1).get();
        GridView grid = a.findViewById(R.id.grid_photos);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Set after the grid has loaded, so only the browser's query waits.
        MediaStoreImages.slow = new CountDownLatch(1);
        PhotoBrowseActivity browse;
        try {
            browse = Robolectric.buildActivity(PhotoBrowseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            // Clicked before the gallery has answered.
            browse.findViewById(R.id.check_choose).performClick();
        } finally {
            // Released in finally so the provider never holds a query for the full 10 seconds and
            // later tests run without delay.
            MediaStoreImages.slow.countDown();
            MediaStoreImages.slow = null;
        }
        ViewPager pager = browse.findViewById(R.id.viewpager_photos);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        // A click made before the gallery answered leaves nothing checked.
        assertFalse(((CheckBox) browse.findViewById(R.id.check_choose)).isChecked());
        assertEquals("完成(0/3)", complete(a));
    }
}

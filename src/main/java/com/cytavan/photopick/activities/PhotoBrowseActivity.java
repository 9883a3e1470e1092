/*
 * Shows photos full-screen in a ViewPager and lets the user toggle each one in or out of the
 * shared selection held by PhotoSelectionHelper. In all mode the pages come from a media-store
 * cursor, optionally limited to one bucket, that the loader delivers to the adapter. In selected
 * mode the pages come from the helper's selected list. onPageSelected records the current page
 * index. The check box click uses that index to find the matching cursor row or list entry. A
 * start position from the intent is applied at creation and again once the cursor arrives.
 */
package com.cytavan.photopick.activities;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cytavan.WidgetWarehouse.R;
import com.cytavan.photopick.PhotoSelectionHelper;
import com.cytavan.photopick.adapters.CursorPagerAdapter;
import com.cytavan.photopick.adapters.PhotosViewPagerAdapter;
import com.cytavan.photopick.adapters.SelectedPhotosViewPagerAdapter;
import com.cytavan.photopick.entities.Photo;
import com.cytavan.photopick.utils.MediaPhotoCursorHelper;
import com.cytavan.photopick.utils.PhotupCursorLoader;

import java.util.List;

public class PhotoBrowseActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        ViewPager.OnPageChangeListener
{
    public static final String EXTRA_BUCKET_ID = "extra_bucket_id";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_MODE = "extra_mode";
    /**
     * Mode values read from EXTRA_MODE; any value other than MODE_ALL_VALUE is handled as selected
     * mode everywhere below.
     */
    public static int MODE_ALL_VALUE = 100;
    public static int MODE_SELECTED_VALUE = 101;
    private int mMode = MODE_SELECTED_VALUE;
    /**
     * -1 means no start position is pending; onLoadFinished applies a pending position once and
     * then resets this to -1.
     */
    private int mRequestedPosition = -1;
    private String mBucketId;
    private LinearLayout mBackBtn;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private CheckBox check_choose;
    private PhotoSelectionHelper mPhotoSelectionHelper;
    private List<Photo> photos;
    /**
     * Index of the page currently shown; it stays -1 until onPageSelected first fires, and onClick
     * then falls back to a default.
     */
    private int viewPagerNum = -1;
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        Intent intent = getIntent();
        // A missing extra means all mode, overriding the field's initial selected-mode value.
        mMode = intent.getIntExtra(EXTRA_MODE, MODE_ALL_VALUE);
        initView();
        initData(intent);
        initListener();
    }

    private void initView()
    {
        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_photos);
        check_choose = (CheckBox) findViewById(R.id.check_choose);
        check_choose.setOnClickListener(this);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(this);
        mPhotoSelectionHelper = PhotoSelectionHelper.getInstance(this);
        // In selected mode, page indexes map one-to-one onto this list.
        photos = mPhotoSelectionHelper.getSelected();
    }

    private void initData(Intent intent)
    {
        if (mMode == MODE_ALL_VALUE)
        {
            mBucketId = intent.getStringExtra(EXTRA_BUCKET_ID);
        }

        if (mMode == MODE_ALL_VALUE)
        {
            mAdapter = new PhotosViewPagerAdapter(this);
            // Loader id 0; the cursor comes back through onLoadFinished, so pages are not
            // available yet at this point.
            getLoaderManager().initLoader(0, null, this);
        }
        else
        {
            mAdapter = new SelectedPhotosViewPagerAdapter(this);
            // Every page in selected mode shows an already selected photo, so the box starts
            // checked.
            check_choose.setChecked(true);
        }
        mViewPager.setAdapter(mAdapter);

        if (intent.hasExtra(EXTRA_POSITION))
        {
            mRequestedPosition = intent.getIntExtra(EXTRA_POSITION, 0);
            // In all mode the adapter may still be empty here, which is why onLoadFinished repeats
            // this move after the cursor arrives.
            mViewPager.setCurrentItem(mRequestedPosition);
        }
    }

    private void initListener()
    {
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle params)
    {
        // Builds the where clause. With bucket "b1" the clause is "bucket_id = ? and
        // bucket_display_name not like ? and _size is not null " with args {"b1",
        // SELECTIONARGS[0]}. Without a bucket, only the second part is used, with SELECTIONARGS.
        String selection = "";
        String[] selectionArgs = null;
        if (mBucketId != null)
        {
            selection = "bucket_id = ? and ";
            selectionArgs = new String[]
            {
                mBucketId
            };
        }
        // Skip hidden buckets and entries without a file size
        selection += "bucket_display_name not like ?  and _size is not null ";
        if (selectionArgs == null)
        {
            selectionArgs = MediaPhotoCursorHelper.SELECTIONARGS;
        }
        else
        {
            // The bucket argument must come first so that it matches the order of the
            // placeholders.
            selectionArgs = new String[]
            {
                selectionArgs[0],
                MediaPhotoCursorHelper.SELECTIONARGS[0]
            };
        }
        // Rows are sorted newest first by date_added.
        return new PhotupCursorLoader(this,
                MediaPhotoCursorHelper.MEDIA_STORE_CONTENT_URI,
                MediaPhotoCursorHelper.PHOTOS_PROJECTION, selection,
                selectionArgs, "date_added desc", false);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // Only a cursor-backed adapter takes the cursor; the selected-mode adapter ignores it.
        if (mAdapter instanceof CursorPagerAdapter)
        {
            ((CursorPagerAdapter) mAdapter).swapCursor(cursor);
        }
        // Kept so that setCheckBox and onClick can read the row at the current page position.
        mCursor = cursor;
        if (mRequestedPosition != -1)
        {
            // The move is not animated, and the check box for the start page is synced explicitly
            // here.
            mViewPager.setCurrentItem(mRequestedPosition, false);
            setCheckBox(mRequestedPosition);
            mRequestedPosition = -1;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // A null cursor clears both the adapter and mCursor, so later lookups find no rows and do
        // nothing.
        onLoadFinished(loader, null);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.back)
        {
            finish();
        }
        else if (id == R.id.check_choose)
        {
            // CheckBox toggles its state before this listener runs, so isChecked is the new state.
            // If the helper reports the selection is already complete, checking is undone and
            // nothing is added.
            if (check_choose.isChecked()
                    && mPhotoSelectionHelper.isCompleteSelection())
            {
                check_choose.setChecked(false);
            }
            else if (mMode == MODE_ALL_VALUE)
            {
                // The user has not swiped yet, so the start position from the intent is the page
                // being shown.
                if (viewPagerNum == -1)
                {
                    Intent intent = getIntent();
                    viewPagerNum = intent.getIntExtra(EXTRA_POSITION, 0);
                }
                // moveToPosition returns false for an out-of-range index, and then the click
                // changes nothing.
                if (mCursor != null && mCursor.moveToPosition(viewPagerNum))
                {
                    Photo photo = MediaPhotoCursorHelper
                            .photosCursorToSelection(
                                    MediaPhotoCursorHelper.MEDIA_STORE_CONTENT_URI,
                                    mCursor);

                    updateController(photo);
                }
            }
            else
            {
                if (viewPagerNum == -1)
                {
                    // In selected mode without a swipe, the first entry is assumed.
                    viewPagerNum = 0;
                }

                updateController(photos.get(viewPagerNum));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        viewPagerNum = position;
        if (mMode == MODE_ALL_VALUE)
        {
            setCheckBox(position);
        }
        else
        {
            Photo photo = photos.get(position);
            check_choose.setChecked(mPhotoSelectionHelper
                    .isSelected(photo));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Reads the cursor row at this position, turns it into a Photo and checks the box if the
     * helper already holds that photo. Nothing changes if there is no cursor or the position is
     * out of range.
     */
    private void setCheckBox(int position)
    {
        if (mCursor != null && mCursor.moveToPosition(position))
        {
            Photo photo = MediaPhotoCursorHelper
                    .photosCursorToSelection(
                            MediaPhotoCursorHelper.MEDIA_STORE_CONTENT_URI,
                            mCursor);

            check_choose.setChecked(mPhotoSelectionHelper.isSelected(photo));
        }
    }

    /**
     * Mirrors the check box state into the shared selection: a checked box adds the photo and an
     * unchecked box removes it.
     */
    private void updateController(Photo photo)
    {
        if (check_choose.isChecked())
        {
            mPhotoSelectionHelper.addSelection(photo);
        }
        else
        {
            mPhotoSelectionHelper.removeSelection(photo);
        }
    }
}

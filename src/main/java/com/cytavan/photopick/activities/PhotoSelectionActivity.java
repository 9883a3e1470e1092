/*
 * Hosts the photo-grid fragment and a Complete button around the shared PhotoSelectionHelper. The
 * helper gets its maximum size from the intent, with a default of 9. This activity listens for
 * selection count changes, passes each count to the fragment and updates the button's "count/max"
 * label. Complete returns the selected photo paths and finishes. Destroying the activity clears
 * the shared selection.
 */
package com.cytavan.photopick.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.R;
import com.cytavan.photopick.PhotoSelectionHelper;
import com.cytavan.photopick.entities.Photo;
import com.cytavan.photopick.fragments.PhotoSelectionFragement;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectionActivity extends BaseActivity
        implements View.OnClickListener, PhotoSelectionHelper.OnPhotoSelectionChanged
{

    /**
     * Request code for callers; on completion the result is delivered with
     * RESPOND_SELECTION_PHOTOS_CODE rather than RESULT_OK, so callers must check for that value.
     */
    public static final int REQUEST_SELECTION_PHOTOS_CODE = 290;
    public static final int RESPOND_SELECTION_PHOTOS_CODE = 291;
    public static final String SELECTION_PHOTOS = "selection_photos";
    public static final String MAX_SELECTION_SIZE = "max_size";

    private LinearLayout mBackBtn;
    private TextView mCompleteBtn;
    private int mMaxSelectionSize;
    private PhotoSelectionFragement mPhotoSelectionFragement;
    private PhotoSelectionHelper mPhotoSelectionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection);

        mPhotoSelectionHelper = PhotoSelectionHelper.getInstance(this);
        mPhotoSelectionFragement = new PhotoSelectionFragement();
        mPhotoSelectionFragement.showProgressDialog();
        // Registered before the fragment is added, so each later count change reaches both this
        // activity and the fragment.
        mPhotoSelectionHelper.setOnPhotoSelectionChangedListener(this);
        mMaxSelectionSize = getIntent().getIntExtra(MAX_SELECTION_SIZE, 9);
        mPhotoSelectionHelper.setMaxSelectionSize(mMaxSelectionSize);
        initView();
        initListener();
        getFragmentManager().beginTransaction()
                .add(R.id.container, mPhotoSelectionFragement).commit();
    }

    private void initListener()
    {
        mBackBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    private void initView()
    {
        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mCompleteBtn = (TextView) findViewById(R.id.complete);
        // Starts at "0" of the maximum, for example 0 and 9. The button stays disabled until a
        // photo is selected.
        mCompleteBtn.setText(String.format(
                getString(R.string.photo_complete), 0, mMaxSelectionSize));
        mCompleteBtn.setEnabled(false);
    }

    @Override
    protected void onDestroy()
    {
        // The helper is a shared instance, so clearing here lets the next selection session start
        // empty.
        PhotoSelectionHelper.getInstance(this).clear();
        super.onDestroy();
    }

    @Override
    public void onPhotoSelectionChanged(int count)
    {
        if (mPhotoSelectionFragement != null)
        {
            mPhotoSelectionFragement.onPhotoSelectionChanged(count);
        }
        mCompleteBtn.setText(String.format(
                getString(R.string.photo_complete), count, mMaxSelectionSize));
        // The button is disabled only at a count of zero.
        if (count == 0)
        {
            mCompleteBtn.setEnabled(false);
        }
        else
        {
            mCompleteBtn.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The fragment gets the back press first; returning true means it handled it and the
        // activity stays open.
        if (!mPhotoSelectionFragement.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.back)
        {
            finish();
        }
        else if (id == R.id.complete)
        {
            // Paths are returned in the order the helper lists the selected photos.
            List<Photo> photos = mPhotoSelectionHelper.getSelected();
            ArrayList<String> photoPaths = new ArrayList<String>();
            for (Photo item : photos)
            {
                photoPaths.add(item.getPhotoPath());
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(SELECTION_PHOTOS, photoPaths);
            setResult(RESPOND_SELECTION_PHOTOS_CODE, intent);
            finish();
        }
    }
}

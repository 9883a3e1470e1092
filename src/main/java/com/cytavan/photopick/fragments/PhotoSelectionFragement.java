package com.cytavan.photopick.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cytavan.WidgetWarehouse.R;
import com.cytavan.photopick.PhotoSelectionHelper;
import com.cytavan.photopick.activities.PhotoBrowseActivity;
import com.cytavan.photopick.entities.Photo;
import com.cytavan.photopick.utils.MediaPhotoCursorHelper;
import com.cytavan.photopick.utils.PhotupCursorLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图库网格：勾选框选入/选出图片，点图片打开大图浏览（与浏览页同一查询、同一顺序）
 */
public class PhotoSelectionFragement extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener
{
    /**
     * Set by showProgressDialog, which may run before onCreateView; onCreateView reads it to
     * decide whether to show the dialog.
     */
    private boolean mShowProgress;
    private ProgressDialog mProgressDialog;
    private PhotosGridAdapter mAdapter;
    private PhotoSelectionHelper mPhotoSelectionHelper;

    /** 可在加入界面之前调用：图库加载完之前显示进度框 */
    public void showProgressDialog()
    {
        mShowProgress = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_photo_selection, container, false);
        mPhotoSelectionHelper = PhotoSelectionHelper.getInstance(getActivity());
        mAdapter = new PhotosGridAdapter(getActivity());
        GridView gridView = (GridView) view.findViewById(R.id.grid_photos);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        if (mShowProgress)
        {
            // The dialog is shown before initLoader, so it already exists when onLoadFinished
            // dismisses it.
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.photo_loading));
        }
        // Loader id 0 is the only loader here. When the fragment is recreated, initLoader
        // reconnects to the existing loader and its cursor instead of querying again.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Dismissed before the view goes away, so it is not left showing if loading never
        // finished.
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * count is not read: any change only redraws the rows, and bindView re-reads each checkbox
     * from the helper.
     */
    public void onPhotoSelectionChanged(int count)
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 网格只有一层，返回键不在这里消费 */
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position is the grid row. It names the same photo in PhotoBrowseActivity only because
        // both use the same query and order.
        Intent intent = new Intent(getActivity(), PhotoBrowseActivity.class);
        intent.putExtra(PhotoBrowseActivity.EXTRA_MODE, PhotoBrowseActivity.MODE_ALL_VALUE);
        intent.putExtra(PhotoBrowseActivity.EXTRA_POSITION, position);
        startActivity(intent);
    }

    /**
     * The final false keeps the result fixed when the gallery changes, so grid positions stay
     * valid while browsing.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // the same query and order as PhotoBrowseActivity, so that positions match
        return new PhotupCursorLoader(getActivity(),
                MediaPhotoCursorHelper.MEDIA_STORE_CONTENT_URI,
                MediaPhotoCursorHelper.PHOTOS_PROJECTION,
                "bucket_display_name not like ?  and _size is not null ",
                MediaPhotoCursorHelper.SELECTIONARGS, "date_added desc", false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The loader owns its cursors, so swapCursor is used: it hands over the new one without
        // closing the old.
        mAdapter.swapCursor(cursor);
        dismissProgressDialog();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // The adapter drops its reference before the loader closes the cursor.
        mAdapter.swapCursor(null);
    }

    private void dismissProgressDialog()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Rows are recycled. The click listener is attached once in newView, and each row's Photo
     * travels in the checkbox tag set by bindView.
     */
    private class PhotosGridAdapter extends CursorAdapter implements View.OnClickListener
    {
        PhotosGridAdapter(Context context)
        {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo_selection, parent, false);
            view.findViewById(R.id.check_photo).setOnClickListener(this);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            Photo photo = MediaPhotoCursorHelper.photosCursorToSelection(
                    MediaPhotoCursorHelper.MEDIA_STORE_CONTENT_URI, cursor);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_photo);
            checkBox.setTag(photo);
            // Checked state is read from the helper on every bind; otherwise a recycled row would
            // keep the previous photo's state.
            checkBox.setChecked(mPhotoSelectionHelper.isSelected(photo));
            ImageLoader.getInstance().displayImage("file://" + photo.getPhotoPath(),
                    (ImageView) view.findViewById(R.id.img_photo));
        }

        @Override
        public void onClick(View v)
        {
            // By the time onClick runs the CheckBox has already toggled itself, so isChecked() is
            // the new state.
            CheckBox checkBox = (CheckBox) v;
            Photo photo = (Photo) v.getTag();
            // When the selection is full, a new check is undone and nothing is added. Unchecking
            // always removes.
            if (checkBox.isChecked() && mPhotoSelectionHelper.isCompleteSelection())
            {
                checkBox.setChecked(false);
            }
            else if (checkBox.isChecked())
            {
                mPhotoSelectionHelper.addSelection(photo);
            }
            else
            {
                mPhotoSelectionHelper.removeSelection(photo);
            }
        }
    }
}

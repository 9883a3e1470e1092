package com.cytavan.photopick.adapters;

import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 每页一行游标的 PagerAdapter；换游标后各页重建
 */
public abstract class CursorPagerAdapter extends PagerAdapter
{
    protected Cursor mCursor;

    /**
     * The old cursor is returned, not closed; the caller must close it.
     */
    public Cursor swapCursor(Cursor cursor)
    {
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getCount()
    {
        // A null cursor means zero pages.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes ViewPager rebuild every page after notifyDataSetChanged, as needed
        // when the cursor changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is its view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}

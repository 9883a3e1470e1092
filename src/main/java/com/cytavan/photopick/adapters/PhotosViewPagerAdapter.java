package com.cytavan.photopick.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavan.photopick.utils.MediaPhotoCursorHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图库大图：每页显示游标一行的图片
 */
public class PhotosViewPagerAdapter extends CursorPagerAdapter
{
    private final Context mContext;

    public PhotosViewPagerAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(mContext);
        // If the row cannot be reached, an empty ImageView is still added, so the page count stays
        // consistent.
        if (mCursor.moveToPosition(position))
        {
            ImageLoader.getInstance().displayImage("file://"
                    + MediaPhotoCursorHelper.photosCursorToSelection(
                            MediaPhotoCursorHelper.MEDIA_STORE_CONTENT_URI,
                            mCursor).getPhotoPath(), imageView);
        }
        container.addView(imageView);
        return imageView;
    }
}

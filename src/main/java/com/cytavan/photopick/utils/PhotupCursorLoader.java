package com.cytavan.photopick.utils;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;

/**
 * CursorLoader：requeryOnChange 为 false 时，图库内容变了也不重新查询（浏览中的位置保持不变）
 */
public class PhotupCursorLoader extends CursorLoader
{
    private final boolean mRequeryOnChange;

    public PhotupCursorLoader(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder,
            boolean requeryOnChange)
    {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        mRequeryOnChange = requeryOnChange;
    }

    /**
     * With requeryOnChange false the change notice is dropped, so the cursor keeps its rows and
     * positions until the loader is restarted.
     */
    @Override
    public void onContentChanged()
    {
        if (mRequeryOnChange)
        {
            super.onContentChanged();
        }
    }
}

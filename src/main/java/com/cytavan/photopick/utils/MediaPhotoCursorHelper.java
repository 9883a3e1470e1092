package com.cytavan.photopick.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytavan.photopick.entities.Photo;

/**
 * 系统图库（MediaStore 图片）的查询参数，及把游标的当前行读成 Photo
 */
public class MediaPhotoCursorHelper
{
    public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Only _ID and DATA are queried. DATA is the file path that Photo keys on.
     */
    public static final String[] PHOTOS_PROJECTION =
    {
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
    };

    /** "bucket_display_name not like ?" 的参数：隐藏目录（名字以点开头）的图片不列出 */
    public static final String[] SELECTIONARGS =
    {
        ".%"
    };

    /**
     * Reads DATA from the cursor's current row. getColumnIndexOrThrow throws
     * IllegalArgumentException if the projection lacks it.
     */
    public static Photo photosCursorToSelection(Uri contentUri, Cursor cursor)
    {
        return new Photo(cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
    }
}

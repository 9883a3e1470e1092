package com.cytavan.photopick;

import android.content.Context;

import com.cytavan.photopick.entities.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次选图的已选列表（单例：选图网格与大图浏览共用），选中数变化时告诉监听者
 */
public class PhotoSelectionHelper
{
    public interface OnPhotoSelectionChanged
    {
        void onPhotoSelectionChanged(int count);
    }

    private static PhotoSelectionHelper sInstance;

    /**
     * A list keeps the order of selection.
     */
    private final List<Photo> mSelected = new ArrayList<Photo>();
    /**
     * The default is 9.
     */
    private int mMaxSelectionSize = 9;
    private OnPhotoSelectionChanged mListener;

    /**
     * context is not used. Creation is lazy and synchronized, so only one instance exists.
     */
    public static synchronized PhotoSelectionHelper getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new PhotoSelectionHelper();
        }
        return sInstance;
    }

    public void setOnPhotoSelectionChangedListener(OnPhotoSelectionChanged listener)
    {
        mListener = listener;
    }

    public void setMaxSelectionSize(int maxSelectionSize)
    {
        // Lowering the limit below the current count removes nothing. isCompleteSelection uses >=,
        // so it stays true.
        mMaxSelectionSize = maxSelectionSize;
    }

    /** 已选图片，按选中的先后；返回副本 */
    public List<Photo> getSelected()
    {
        return new ArrayList<Photo>(mSelected);
    }

    public boolean isSelected(Photo photo)
    {
        // Matching uses Photo.equals.
        return mSelected.contains(photo);
    }

    public boolean isCompleteSelection()
    {
        return mSelected.size() >= mMaxSelectionSize;
    }

    public boolean addSelection(Photo photo)
    {
        // Duplicates and additions past the limit return false without notifying.
        if (isSelected(photo) || isCompleteSelection())
        {
            return false;
        }
        mSelected.add(photo);
        notifyChanged();
        return true;
    }

    public boolean removeSelection(Photo photo)
    {
        // Notifies only when the photo was actually present.
        if (!mSelected.remove(photo))
        {
            return false;
        }
        notifyChanged();
        return true;
    }

    /** 选图结束：清空已选，放开监听者 */
    public void clear()
    {
        // Clearing does not notify the listener.
        mSelected.clear();
        mListener = null;
    }

    private void notifyChanged()
    {
        if (mListener != null)
        {
            mListener.onPhotoSelectionChanged(mSelected.size());
        }
    }
}

package com.cytavan.photopick.entities;

/**
 * 图库里的一张图片，以文件路径为准：从游标每次新建的 Photo 与已选的同一张相等
 */
public class Photo
{
    private final String photoPath;

    public Photo(String photoPath)
    {
        this.photoPath = photoPath;
    }

    public String getPhotoPath()
    {
        return photoPath;
    }

    /**
     * Equality and hash use only the path, so a Photo freshly built from a cursor finds the
     * already selected one.
     */
    @Override
    public boolean equals(Object o)
    {
        return o instanceof Photo && photoPath.equals(((Photo) o).photoPath);
    }

    @Override
    public int hashCode()
    {
        return photoPath.hashCode();
    }
}

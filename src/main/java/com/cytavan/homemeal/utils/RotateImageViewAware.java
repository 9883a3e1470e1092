package com.cytavan.homemeal.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 显示本地照片时按照片的 EXIF 方向旋转
 */
public class RotateImageViewAware extends ImageViewAware {
    private String path;

    /**
     * path must not be null.
     */
    public RotateImageViewAware(ImageView imageView, String path) {
        super(imageView);
        this.path = path.startsWith("file://") ? path.substring(7) : path;
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        int degree = readPictureDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotating by 90 or 270 swaps width and height; filter=true smooths the result.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ((ImageView) view).setImageBitmap(bitmap);
    }

    private static int readPictureDegree(String path) {
        try {
            // Only the three plain rotations are handled. Flipped or transposed tags, a missing
            // tag and an unreadable file all give 0, so the bitmap is shown unrotated.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

package com.gartenix.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        // resId must be a string resource; the text shows for the short duration.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

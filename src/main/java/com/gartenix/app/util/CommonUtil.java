package com.gartenix.app.util;

import android.content.Context;

public class CommonUtil
{
    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context)
    {
        // Width for the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

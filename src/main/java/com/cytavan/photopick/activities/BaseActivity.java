package com.cytavan.photopick.activities;

import android.app.Activity;

/**
 * 图片选择库的界面基类：框架 Activity（库里的界面用框架的 FragmentManager 与 LoaderManager）
 */
public class BaseActivity extends Activity
{
}

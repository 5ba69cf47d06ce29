package com.baidu.launcher.i18n.appcategory;

import android.view.View;

import com.duapps.dulauncher.AppInfo;

/**
 * 类目浮动窗口的回调接口
 */
public interface AppCategoryCallback {
    /**
     * 点击时的回调事件
     */
    public abstract void onItemClick(View v, AppInfo appInfo);

    /**
     * 选定类目的回调事件
     */
    public abstract void onCategorySelected(int categoryId);

    /**
     * 窗口关闭的回调事件
     */
    public abstract void onDismiss();
}

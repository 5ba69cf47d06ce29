/*
 * Guide overlay for hidden apps that plays an animated hint and swallows taps on itself. Its
 * confirm path puts the app held by HideAppsManager back into a folder or onto the home screen,
 * then triggers the confirm button's click. It reports its own removal to Launcher from
 * onDetachedFromWindow.
 */
package com.baidu.launcher.i18n.hideapps;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.util.DipUtils;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;

import java.util.ArrayList;

/**
 * 隐藏应用的引导视图
 */
public class HiddenGuideView extends RelativeLayout {
    /**
     * 引导视图状态标记
     */
    boolean ready = true;

    /**
     * 需要被提升硬件加速效果的提示图像view
     */
    ImageView hintImage;

    /**
     * 确认按钮
     */
    private Button confirmButton;

    public HiddenGuideView(Context context) {
        super(context);
    }

    public HiddenGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.ready = true;
        this.confirmButton = (Button) findViewById(R.id.hint_confirm);

        this.hintImage = (ImageView) findViewById(R.id.heng);
        this.hintImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The layout must give this ImageView an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) this.hintImage
                .getDrawable();
        drawable.start();

        this.confirmButton.setOnClickListener(new GuideFadeClickListener(this));

        // A click listener on the whole view consumes taps so they do not reach the views behind
        // it.
        this.setOnClickListener(new GuideClickListener(this));
    }

    /**
     * ready is set false first and is not set back here; the button click at the end runs whether
     * or not the manager was active.
     */
    public final void confirm() {
        ready = false;
        if (HideAppsManager.getInstance().isActive()) {
            HideAppsManager.getInstance().deactivate();
            Launcher launcher = Launcher.getInstance();
            // The manager's listener is assumed to be an AppInfo; any other type makes this cast
            // throw.
            AppInfo appInfo = (AppInfo) HideAppsManager.getInstance()
                    .getListener();
            // 从隐藏管理中移除该应用
            HideAppsManager.getInstance().removeItem(appInfo);
            ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(1);
            boolean isOld = false;
            // With a pending folder, the app's container becomes that folder's id. The folder is
            // then written to the database, registered with the manager and Launcher.folders, and
            // bound as the item.
            if (HideAppsManager.getInstance().getPendingItem() != null) {
                FolderInfo folderInfo = HideAppsManager.getInstance()
                        .getPendingItem();
                LauncherModel.updateItemInDatabase(LauncherApplication.getAppContext(),
                        folderInfo);
                appInfo.container = folderInfo.id;
                LauncherModel.updateItemInDatabase(LauncherApplication.getAppContext(),
                        appInfo);
                folderInfo.add(appInfo);
                items.add(folderInfo);
                HideAppsManager.putItemMap(folderInfo);
                launcher.folders.put(folderInfo.id, folderInfo);
                launcher.refreshAllAppsIfVisible();
                LauncherModel.updateItemInDatabase(LauncherApplication.getAppContext(),
                        folderInfo);
            } else {
                items.add(appInfo);
                // Without a pending folder, the app returns to the folder named by its current
                // container if Launcher.folders has one; isOld then keeps it off the home screen.
                FolderInfo fi = (FolderInfo) Launcher.folders
                        .get(appInfo.container);
                if (fi != null) {
                    fi.add(appInfo);
                    isOld = true;
                }
            }
            // 重置index
            launcher.refreshAllAppsIfVisible();
            // 注册到数据库
            LauncherModel.updateItemInDatabase(LauncherApplication.getAppContext(), appInfo);
            // Only a folder from the pending path, or an app with no known folder, is bound here,
            // with arguments 0 and 1.
            if (!isOld) {
                // 加到主屏幕
                launcher.bindItems(items, 0, 1);
            }
        }
        // Runs the confirm button's own listener, just as a tap on it would.
        this.confirmButton.performClick();
    }

    public final void setReady(boolean ready) {
        this.ready = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制设定高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                DipUtils.getScreenHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 通知Launcher引导视图已移除
        Launcher.getInstance().onHiddenGuideDetached();
        // Launcher is notified before the superclass finishes detaching the view.
        super.onDetachedFromWindow();
    }
}

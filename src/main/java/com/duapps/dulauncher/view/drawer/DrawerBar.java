/*
 * Bottom toolbar of the app drawer, switching between a normal state that shows the home and menu
 * buttons and a dragging state that shows the trash and home drop zones. It registers itself with
 * the DragController, and each drag start or end flips the mode, which also adds or removes the
 * two zones as drop targets. Its child views are found in onFinishInflate, so setLauncher, which
 * hands this bar to both zones, must run after inflation. It also keeps the ScreenIndicator in
 * step with the pager, and gives the zones actions to call back into: app details, add to desktop
 * and folder removal.
 */
package com.duapps.dulauncher.view.drawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.view.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.DragSource;
import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.Dragable;
import unnamed.DrawerPagerAdapter;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.UserFolderInfo;
import unnamed.HomeClickListener;
import com.duapps.dulauncher.ItemInfo;
import unnamed.Logger;
import unnamed.MenuClickListener;
import unnamed.PageChangeListener;
import unnamed.ThemeResources;

/**
 * 抽屉页底部工具条控制器
 *
 */
public class DrawerBar extends LinearLayout implements DragSource, PageChangeListener {
    /**
     * Public because both drop zones read drawerBar.launcher in their isDropEnabled checks.
     */
    public Launcher launcher;
    DrawerBarTrash trashZone;
    DrawerBarHome homeZone;
    DragController dragController;
    ImageView homeButton;
    ImageView menuButton;
    ScreenIndicator indicator;
    LinearLayout drawerContainer;
    boolean draggingMode = false;
    DrawerPagerAdapter pagerAdapter;

    public DrawerBar(Context context) {
        this(context, null);
    }

    public DrawerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after onFinishInflate, or trashZone and homeZone are still null. It must also run
     * before any drag, since the zones dereference their bar reference when a drop is checked.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        trashZone.setDrawerBar(this);
        homeZone.setDrawerBar(this);
    }

    /**
     * Until this is called, setDraggingMode only swaps visibilities, because the null check below
     * skips the drop target registration.
     */
    public void setDragController(DragController dragController) {
        this.dragController = dragController;
        this.dragController.addDragListener(this);
    }

    /**
     * 控制进入或退出拖动模式
     *
     * @param mode 是否进入拖动模式
     */
    public void setDraggingMode(boolean mode) {
        this.draggingMode = mode;
        homeButton.setVisibility(draggingMode ? GONE : VISIBLE);
        drawerContainer.setBackgroundResource(
                draggingMode ? R.drawable.drawer_bar_drag_bg : R.drawable.dx_dockbar_backgroud_drawer_port);
        drawerContainer.getBackground().setDither(false);
        trashZone.setVisibility(draggingMode ? VISIBLE : GONE);
        homeZone.setVisibility(draggingMode ? VISIBLE : GONE);
        menuButton.setVisibility(draggingMode ? GONE : VISIBLE);

        // The null check is needed because onFinishInflate calls setDraggingMode(false) before any
        // controller can have been set.
        if (dragController != null) {
            if (mode) {
                dragController.addDropTarget(trashZone);
                dragController.addDropTarget(homeZone);
            } else {
                dragController.removeDropTarget((Dragable) trashZone);
                dragController.removeDropTarget((Dragable) homeZone);
            }
        }
    }

    /**
     * 是否处于拖动模式下
     */
    public boolean getDraggingMode() {
        return draggingMode;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        indicator = (ScreenIndicator) findViewById(R.id.drawer_indicator);
        trashZone = (DrawerBarTrash) findViewById(R.id.drawer_delete_zone);
        homeZone = (DrawerBarHome) findViewById(R.id.drawer_home_zone);
        homeButton = (ImageView) findViewById(R.id.drawer_home_btn);
        menuButton = (ImageView) findViewById(R.id.drawer_menu_btn);
        // A themed drawable replaces the layout's image only when the theme supplies one.
        // Otherwise the inflated image stays.
        Drawable homeDrawable = ThemeResources.getDrawable(getContext(), "dx_home_button_normal");
        if (homeDrawable != null) {
            homeButton.setImageDrawable(homeDrawable);
        }

        drawerContainer = (LinearLayout) findViewById(R.id.drawer_bar_drawer_container);

        // Sets the starting state: the trash and home zones are hidden and the home and menu
        // buttons are shown.
        setDraggingMode(false);

        homeButton.setOnClickListener(new HomeClickListener(this));
        menuButton.setOnClickListener(new MenuClickListener(this));
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int index) {
        // Needs setPagerAdapter to have run first, and a real count of zero would throw on the
        // modulo. Example: realCount 4 and pager index 9 give indicator page 1.
        int realCount = pagerAdapter.getRealCount();
        int curPosition = index % realCount;
        indicator.setScreens(realCount, curPosition);
        indicator.setCurrentScreen(curPosition);
        Logger.log("position=" + index + ", realCount=" + realCount + ", realPos=" + curPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    public void setPagerAdapter(DrawerPagerAdapter adapter) {
        pagerAdapter = adapter;
        int realCount = pagerAdapter.getRealCount();
        // Only the screen count and start page are set here; the current page is set later, by
        // onPageSelected. Example: if toRealPosition(0) returns 8 with realCount 3, the indicator
        // starts on page 2.
        int curPosition = pagerAdapter.toRealPosition(0) % realCount;
        indicator.setScreens(realCount, curPosition);
        Logger.log("realCount=" + realCount + ", realPos=" + curPosition);
    }

    @Override
    public void onDragStart(DragSource2 source, Object dragInfo, int action) {
        // Any drag reported by the controller enters dragging mode, whatever its source or action.
        setDraggingMode(true);
    }

    @Override
    public void onDragEnd() {
        setDraggingMode(false);
    }

    /**
     * 显示图标信息
     */
    public void showAppInfo(ItemInfo itemInfo) {
        // Details open only for an AppInfo whose intent names an explicit component. Other items
        // just leave dragging mode.
        if (itemInfo instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) itemInfo;
            final ComponentName cn = appInfo.intent.getComponent();
            if (cn != null) {
                final String packageName = cn.getPackageName();
                openAppDetails(packageName);
            }

        }

        setDraggingMode(false);
    }


    /**
     * 关闭抽屉并退出拖动模式
     */
    public void closeDrawer() {
        launcher.hideAllApps(true);
        setDraggingMode(false);
    }

    /**
     * First looks for an external app-details activity, addressed by explicit class name, with
     * queryIntentActivities. If nothing resolves, it falls back by API level: the settings details
     * action above 8, the settings class with a "pkg" extra at 8, and ACTION_VIEW with a different
     * extra key below 8.
     */
    private void openAppDetails(String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.duapps.appmanager", "com.duapps.appmanager.InstalledAppDetails");
        List<ResolveInfo> appDetails =
                getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category,
        // which is what startActivity would launch.
        if (appDetails.size() > 0) {
            intent.setData(Uri.fromParts("package", packageName, null));
            launcher.startActivity(intent);
        } else {
            final int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel > 8) {
                intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                launcher.startActivitySafely(intent, packageName);
            } else if (apiLevel == 8) {
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("pkg", packageName);
                launcher.startActivitySafely(intent, packageName);
            } else if (apiLevel < 8) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
                launcher.startActivity(intent);
            }
        }
    }


    public void setIndicatorVisibility(int visibility) {
        if (indicator != null) {
            indicator.setVisibility(visibility);
        }
    }

    /**
     * 添加到桌面
     */
    public void addToDesktop(ItemInfo obj) {
        // Delegates to the workspace; the true flag is passed through unchanged.
        launcher.getWorkspace().addItem(obj, true);

    }

    /**
     * Unlike onFinishInflate, this falls back to the bundled drawable when the theme has none, so
     * the button always gets an image reset.
     */
    public void refreshHomeButton() {
        Drawable drawable = ThemeResources.getDrawable(getContext(), "dx_home_button_normal");
        if (drawable == null) {
            drawable = getContext().getResources().getDrawable(R.drawable.dx_home_button_normal);
        }
        homeButton.setImageDrawable(drawable);
    }


    /**
     * Returns the folder's apps to the drawer app list. It then drops the folder from the model's
     * folder list and folderMap, renumbers the remaining folder ranks, and writes the changes to
     * the database before deleting the folder's row.
     */
    public void removeFolder(UserFolderInfo cur) {
        if (!cur.contents.isEmpty()) {
            // Each content item is cast to AppInfo and has its container reset to -1 before
            // rejoining the app list.
            for (int j = 0; j < cur.contents.size(); j++) {
                ((AppInfo) cur.contents.get(j)).container = -1;
            }
            launcher.model.getAppList().addApps(cur.contents);
            launcher.model.getAppList().refresh();
        }
        ArrayList<ItemInfo> workspaceItems = launcher.model.getFolders();
        workspaceItems.remove(cur);
        launcher.model.folderMap.remove(cur.id);
        // 删除成功后重新设置所有文件夹的rank
        ArrayList<Object> updates = new ArrayList<Object>();
        // Starts at index 1, so position 0's rank is never rewritten. Only folders whose rank
        // differs from their position are queued. Example: ranks [0,1,2,3], removing rank 2 leaves
        // [0,1,3], and only the last becomes 2 and is saved.
        for (int i = 1; i < workspaceItems.size(); i++) {
            if (((FolderInfo) workspaceItems.get(i)).rank != i) {
                ((FolderInfo) workspaceItems.get(i)).rank = i;
                updates.add(workspaceItems.get(i));
            }
        }
        for (int i = 0; i < updates.size(); i++) {
            LauncherModel.updateItemInDatabase(launcher, (ItemInfo) updates.get(i));
        }

        // 删除成功后从数据库中移除该文件夹
        if (!cur.contents.isEmpty()) {
            LauncherModel.updateItemInDatabase(launcher, cur);
        }
        LauncherModel.deleteItemFromDatabase(launcher, cur);

        // An empty folder skips the app list refresh above, so here the visible drawer is
        // refreshed instead.
        if (cur.contents.isEmpty()) {
            launcher.refreshAllAppsIfVisible();
        }
    }

}

/*
 * Turns home-screen items into views and places them on workspace pages, both when the model binds
 * stored items and when a picker result adds a new one. Most add paths store the item through
 * LauncherModel or the launcher provider and then go through addToWorkspace, bindWidget or
 * bindExtra. Each of these checks that the page exists before calling addInCell. The cell that was
 * long-pressed arrives as a CellInfo or as the launcher's pendingAddInfo. An item that fits no
 * page or no free cell is dropped without an error.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.dulauncher.innerwidget.DeskClockWidget;
import com.baidu.dulauncher.innerwidget.DuPrivacyWidgetView;
import com.baidu.dulauncher.innerwidget.FeedBackInnerWidgetView;
import com.baidu.dulauncher.innerwidget.LuckyScratchWidgetView;
import com.baidu.dulauncher.innerwidget.TaskKiller;
import com.baidu.dulauncher.innerwidget.WallpaperChangeWidget;
import com.baidu.dulauncher.innerwidget.WallpaperIconWidget;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.CellLayout.CellInfo;
import com.duapps.dulauncher.ExtraItemData;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.LiveFolderInfo;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.RecentFolderInfo;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.WidgetItemData;
import com.duapps.dulauncher.Workspace;
import com.duapps.dulauncher.folder.UserFolderIcon;
import com.duapps.dulauncher.view.LiveFolderIcon;
import com.duapps.dulauncher.view.RecentInstallFolderIcon;

import java.util.ArrayList;

/**
 * Puts the home screen's items on the workspace: the loaded ones, and those that the user adds
 * (an app, a shortcut, a folder, a widget) at the cell that was long-pressed.
 */
public class ShortcutHandler {
    private final Launcher launcher;
    private final Workspace workspace;

    public ShortcutHandler(Launcher launcher, Workspace workspace) {
        this.launcher = launcher;
        this.workspace = workspace;
    }

    /** The view that shows item, made for parent (a page of the workspace); null for other kinds. */
    public View createView(ItemInfo item, ViewGroup parent) {
        // itemType picks the view: 0 and 1 share the app layout, 2 is a user folder, 3 a live
        // folder and 2001 the recent-install folder. Widgets and the launcher's own widgets are
        // bound by bindWidget and bindExtra instead.
        switch (item.itemType) {
            case 0:
            case 1:
                return launcher.createItemView(R.layout.application_workspace, parent, (AppInfo) item);
            case 2:
                return UserFolderIcon.create(R.layout.user_folder_icon, launcher, parent, parent, (UserFolderInfo) item);
            case 3:
                return LiveFolderIcon.createView(R.layout.live_folder_icon, launcher, parent, (LiveFolderInfo) item);
            case 2001:
                return RecentInstallFolderIcon.createView(R.layout.recent_folder_icon, launcher, parent, (RecentFolderInfo) item);
            default:
                return null;
        }
    }

    private void addToWorkspace(ItemInfo item) {
        // Pages are added while the item's page is past the end and the workspace still allows
        // one; e.g. an item on page 4 with three pages adds two pages, or stops sooner at the
        // limit.
        while (item.screen >= workspace.getChildCount() && workspace.addScreenIfAvailable()) {
            // add pages until the item's page exists
        }
        // A negative page, or one still missing after the workspace refused more pages, leaves the
        // item without a view; its stored row is not touched.
        if (item.screen < 0 || item.screen >= workspace.getChildCount()) {
            return;
        }
        // The view is made for the target page; a kind that createView does not handle gives null
        // and is skipped.
        View view = createView(item, (ViewGroup) workspace.getChildAt(item.screen));
        if (view != null) {
            workspace.addInCell(view, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
        }
    }

    /** Puts items[start, end) of the home screen (container -100) on their pages. */
    public void bindItems(ArrayList items, int start, int end) {
        // The bound is capped at the list size, so an end past it is harmless, and a start at or
        // past end adds nothing.
        for (int i = start; i < end && i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            // Only items in the home container are placed; items inside folders are left to their
            // folder.
            if (item.container == -100L) {
                addToWorkspace(item);
            }
        }
        // One layout request is made after the whole batch, not one per item.
        workspace.requestLayout();
    }

    public void bindWidget(WidgetItemData item) {
        // getAppWidgetInfo returns null for an id with no bound provider; such a widget is
        // skipped, and so is one on a missing page.
        AppWidgetProviderInfo info = launcher.appWidgetManager.getAppWidgetInfo(item.appWidgetId);
        if (info == null || item.screen < 0 || item.screen >= workspace.getChildCount()) {
            return;
        }
        AppWidgetHostView view = launcher.appWidgetHost.createView(launcher, item.appWidgetId, info);
        // The item is set as the view's tag, so code holding the view can reach its stored item.
        view.setTag(item);
        workspace.addInCell(view, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
    }

    /** One of the launcher's own widgets, made by its kind and put at its cell; an unknown kind is only logged. */
    public void bindExtra(ExtraItemData item) {
        View view;
        // extraType picks the factory; any type without a case, such as 2 or 9, gives no view.
        switch (item.extraType) {
            case 1:
                // Inflated without a parent, so no layout parameters come from the layout's root.
                view = android.view.LayoutInflater.from(launcher).inflate(R.layout.clock_widget_view, null);
                break;
            case 3:
                view = TaskKiller.create(launcher);
                break;
            case 4:
                view = DeskClockWidget.create(launcher);
                break;
            case 5:
                view = com.baidu.dulauncher.innerwidget.DeskSwitchWidget.create(launcher);
                break;
            case 6:
                view = FeedBackInnerWidgetView.inflate(launcher);
                break;
            case 7:
                view = WallpaperIconWidget.create(launcher);
                break;
            case 8:
                view = WallpaperChangeWidget.create(launcher);
                break;
            case 14:
                view = LuckyScratchWidgetView.inflate(launcher);
                break;
            case 15:
                view = DuPrivacyWidgetView.create(launcher);
                break;
            default:
                view = null;
                break;
        }
        // Unknown types and pages outside the workspace reach the same log line, e.g. "inner
        // widget 9 at 1,0,2", and nothing is added.
        if (view == null || item.screen < 0 || item.screen >= workspace.getChildCount()) {
            Log.i("Launcher", "inner widget " + item.extraType + " at " + item.screen + "," + item.cellX + "," + item.cellY);
            return;
        }
        view.setTag(item);
        workspace.addInCell(view, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
    }

    /** A new empty folder at the cell of info (on the page shown if info names none), stored and shown. */
    public UserFolderIcon createFolderIcon(CellInfo info) {
        return createFolderIcon(info, launcher.getText(R.string.default_folder_title));
    }

    /** As createFolderIcon(info), with the given title. */
    public UserFolderIcon createFolderIcon(CellInfo info, CharSequence title) {
        // A negative screen in info means none was named, so the page being shown is used.
        int screen = info.screen >= 0 ? info.screen : workspace.getCurrentScreen();
        UserFolderInfo folder = new UserFolderInfo();
        folder.title = title;
        // The folder is stored under the home container -100 before it goes into Launcher.folders,
        // which is keyed by its id.
        LauncherModel.addItemToDatabase(launcher, folder, -100L, screen, info.cellX, info.cellY, false);
        Launcher.folders.put(folder.id, folder);
        ViewGroup parent = (ViewGroup) workspace.getChildAt(screen);
        UserFolderIcon icon = UserFolderIcon.create(R.layout.user_folder_icon, launcher, parent, parent, folder);
        workspace.addInCell(icon, screen, info.cellX, info.cellY, 1, 1, false);
        return icon;
    }

    public void removeItem(ItemInfo item) {
        // The view goes first, then the stored row; both are found through the item itself.
        workspace.removeItemView(item);
        LauncherModel.deleteItemFromDatabase(launcher, item);
    }

    /** A shortcut that a shortcut picker returned goes to the cell that was long-pressed. */
    public void completeAddShortcut(Intent data, CellInfo cellInfo) {
        // The model turns the picker's intent into an AppInfo for the long-pressed cell; null
        // means there is nothing to add.
        AppInfo info = launcher.model.createShortcutFromIntent(launcher, data, cellInfo, false);
        if (info != null) {
            addToWorkspace(info);
        }
    }

    /** An app that the app picker returned goes to the cell that was long-pressed. */
    public void completeAddApplication(Launcher l, Intent data, CellInfo cellInfo) {
        ComponentName component = data.getComponent();
        if (component == null) {
            return;
        }
        // A standard launcher intent is rebuilt for the chosen component, so the shortcut starts
        // the app's main activity in a new task or resets the existing one.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        AppInfo info = launcher.model.createAppInfo(launcher.getPackageManager(), intent, launcher);
        if (info == null) {
            return;
        }
        info.intent = intent;
        info.container = -1L;
        // The app is stored in the home container at the long-pressed cell before it gets a view.
        LauncherModel.addItemToDatabase(launcher, info, -100L, cellInfo.screen, cellInfo.cellX, cellInfo.cellY, false);
        addToWorkspace(info);
    }

    public void completeAddLiveFolder(Intent data, CellInfo cellInfo) {
        LiveFolderInfo info = new LiveFolderInfo();
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // The base intent, the data URI and the display mode come from the live-folder picker's
        // extras; a missing display mode defaults to 1.
        info.baseIntent = data.getParcelableExtra("android.intent.extra.livefolder.BASE_INTENT");
        info.uri = data.getData();
        info.displayMode = data.getIntExtra("android.intent.extra.livefolder.DISPLAY_MODE", 1);
        LauncherModel.addItemToDatabase(launcher, info, -100L, cellInfo.screen, cellInfo.cellX, cellInfo.cellY, false);
        Launcher.folders.put(info.id, info);
        addToWorkspace(info);
    }

    public void addLiveFolder(Intent data) {
        // Request code 4; the picker's answer comes back through the launcher's activity-result
        // handling.
        launcher.startActivityForResultSafely(data, 4);
    }

    /** A bound widget goes to the cell that was long-pressed if its size fits there, else to the nearest free area. */
    public void completeAddAppWidget(Intent data, CellInfo cellInfo) {
        // A missing id extra gives -1, which has no provider, so the method returns.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo provider = launcher.appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (provider == null) {
            return;
        }
        WidgetItemData item = new WidgetItemData();
        item.appWidgetId = appWidgetId;
        CellLayout layout = (CellLayout) workspace.getChildAt(cellInfo.screen);
        int[] cell = {cellInfo.cellX, cellInfo.cellY};
        // Each span converts the provider's minimum size to cells as (size + 70) / 74, kept
        // between 1 and the page's cell count; e.g. minWidth 146 gives 216 / 74 = 2 columns, and
        // minWidth 40 gives 1.
        item.spanX = Math.max(1, Math.min(layout.getCountX(), (provider.minWidth + 70) / 74));
        item.spanY = Math.max(1, Math.min(layout.getCountY(), (provider.minHeight + 70) / 74));
        int[] px = new int[2];
        // The long-pressed cell is turned into pixels, so findNearestArea can search around it and
        // write the chosen cell back into cell.
        layout.cellToPixel(cell[0], cell[1], px);
        if (layout.findNearestArea(px[0], px[1], item.spanX, item.spanY, cell) == null) {
            // When no area fits the spans, the widget id is handed back to the host so no bound id
            // is left without a view.
            launcher.appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        LauncherModel.addItemToDatabase(launcher, item, -100L, cellInfo.screen, cell[0], cell[1], false);
        bindWidget(item);
    }

    /** The widget picker returned a widget: configure it first when it asks to be. */
    public void addAppWidget(Intent data) {
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo provider = launcher.appWidgetManager.getAppWidgetInfo(appWidgetId);
        // A widget with a configure activity is configured first under request code 5, and its
        // result reaches the launcher later.
        if (provider != null && provider.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(provider.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            launcher.startActivityForResultSafely(configure, 5);
        } else {
            // Without one, the launcher gets request 5 with result code -1 (RESULT_OK) at once, so
            // both paths finish through the same result handling.
            launcher.dispatchActivityResult(5, -1, data);
        }
    }

    /**
     * One of the launcher's own widgets that its picker returned goes to a free place on the page
     * that was long-pressed (the boost takes a cell, the clock and the search a row); anything
     * else is a shortcut.
     */
    public void completeAddCustomItem(Intent data) {
        // Type 0, the default when the extra is missing, means a plain shortcut.
        int type = data.getIntExtra("widgetType", 0);
        CellLayout layout = (CellLayout) workspace.getChildAt(launcher.pendingAddInfo.screen);
        // A missing page view also falls back to the shortcut path.
        if (type == 0 || layout == null) {
            launcher.processShortcut(data);
            return;
        }
        ExtraItemData item = new ExtraItemData(type);
        item.itemType = 2002;
        // Type 3 takes one column; every other type spans the page's full width, e.g. four columns
        // on a four-column page.
        item.spanX = type == 3 ? 1 : layout.getCountX();
        int[] cell = new int[2];
        // No free area of that size leaves the page unchanged, and nothing is stored.
        if (!layout.findVacantCell(cell, item.spanX, item.spanY)) {
            return;
        }
        item.container = -100L;
        item.screen = launcher.pendingAddInfo.screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        // The id comes from the launcher provider's addSpecialItem, called with the found cell,
        // the spans and the type, and is set before the view is bound.
        item.id = AppSettings.getLauncherProvider().addSpecialItem(item.screen, cell[0], cell[1], item.spanX, item.spanY, type);
        bindExtra(item);
    }

    /** Adds the launcher's "apps" shortcut, which opens the drawer, to the current page. */
    public void addAppDrawerShortcut() {
        CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        int[] cell = new int[2];
        // One free cell on the shown page is needed; otherwise nothing happens.
        if (layout == null || !layout.findVacantCell(cell, 1, 1)) {
            return;
        }
        AppInfo info = new AppInfo();
        info.itemType = 1;
        info.title = launcher.getText(R.string.appdrawer);
        // The custom action and category mark this shortcut as the launcher's own drawer shortcut
        // rather than an app launch.
        info.intent = new Intent("daldato.intent.action.shortcut.appdrawer").addCategory("category_dxshortcut");
        // The icon bitmap is made from the appdrawer drawable through
        // BitmapUtils.createIconBitmap.
        info.setIcon(BitmapUtils.createIconBitmap(launcher.getResources().getDrawable(R.drawable.appdrawer, null)));
        LauncherModel.addItemToDatabase(launcher, info, -100L, workspace.getCurrentScreen(), cell[0], cell[1], false);
        addToWorkspace(info);
    }
}

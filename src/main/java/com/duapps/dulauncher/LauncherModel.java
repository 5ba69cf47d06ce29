/*
 * Keeps the launcher's in-memory model: installed activities in allAppsList, home-screen, hotseat
 * and hidden items, the desktop and drawer folders. It also writes item changes to the launcher's
 * content provider. As a BroadcastReceiver it turns package and external-storage broadcasts into
 * PackageUpdateTask objects. startLoader posts a LoaderTask, and both go on the one shared
 * background handler, so loads and package updates run in posting order. Loader and helper classes
 * reach private state through the static accessors. updateGridSize sizes the drawer grid, and
 * loadPage fills a page from workspaceItems followed by the apps that are not hidden.
 */
package com.duapps.dulauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import com.baidu.util.PreferenceUtil;
import java.util.HashMap;
import java.util.List;

import com.duapps.dulauncher.DebugConfig;
import unnamed.AppDataCache;
import unnamed.PendingLoader;
import com.duapps.dulauncher.IconCache;
import unnamed.BitmapUtils;
import unnamed.AllAppsList;
import unnamed.LauncherSettings;
import unnamed.UpdateItemRunnable;
import com.duapps.dulauncher.LiveFolderInfo;
import unnamed.ActivityFilter;
import unnamed.AppNameComparator;
import unnamed.DeleteItemRunnable;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.ExtraItemData;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.WidgetItemData;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.RecentFolderInfo;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.LauncherCallbacks;
import unnamed.InstallTimeComparator;
import unnamed.TitleComparator;
import unnamed.DeleteFolderRunnable;
import unnamed.WorkspaceComparator;
import com.duapps.dulauncher.CellLayoutSpec;
import unnamed.LoaderTask;
import unnamed.PackageUpdateTask;
import unnamed.ThemeIconInfo;
import unnamed.ThemeResources;
import com.duapps.dulauncher.CellLayout.CellInfo;
import unnamed.Logger;
import unnamed.Utilities;
import unnamed.BackgroundExecutor;

/**
 * Maintains in-memory state of the Launcher.
 *
 * 加载activity列表、桌面item列表；
 * 响应应用安装、卸载、修改等广播
 * @see unnamed.LoaderTask
 */
public class LauncherModel extends BroadcastReceiver {

    /**
     * Shared by every static and instance method here; a Handler runs its posts in order on its
     * looper thread, so a row update posted before a LoaderTask is written before that load
     * starts.
     */
    private static final Handler handler = BackgroundExecutor.getHandler();

    /** Runs the task on the model's background thread. */
    public static void runInBackground(Runnable task) {
        handler.post(task);
    }
    /**
     * Default-locale collator, handed to other classes through getCollator rather than built per
     * comparison.
     */
    private static final Collator collator = Collator.getInstance();
    /**
     * appNameComparator is the order getAllAppsAndShortcuts sorts its merged list by.
     */
    public static final Comparator appNameComparator = new AppNameComparator();
    public static final Comparator installTimeComparator = new InstallTimeComparator();
    public static final Comparator titleComparator = new TitleComparator();
    /** The apps launched last; the launcher adds each app it starts. */
    public static final RecentApps recentApps = new RecentApps();
    /** The folder pager's sort order (Folder.SORT_BY_*), kept in the preferences by saveSortMode. */
    public static int sortMode = Folder.SORT_BY_NAME;

    /**
     * Changes the order only in memory; the constructor reloads sortMode from the preferences, so
     * call saveSortMode to keep a new mode for the next model.
     */
    public static void setSortMode(int mode) {
        sortMode = mode;
    }

    /**
     * Uses the same "folder_sort_mode" key the constructor reads, with SORT_BY_NAME as the default
     * when nothing was saved.
     */
    public static void saveSortMode() {
        PreferenceUtil.putInt("folder_sort_mode", sortMode);
    }

    /**
     * A weak reference to our Callbacks interface.
     */
    private WeakReference callbacks;
    public boolean workspaceLoaded;
    /**
     * Allapps是否绑定过
     */
    private boolean allAppsLoaded;
    /**
     * 用于各线程同步的lock
     */
    private final Object lock = new Object();

    /**
     * Context for resources, for startLoader's reload after external apps return, and for the row
     * writes in updateFolderContents.
     */
    private final LauncherApplication app;
    /**
     * 系统已安装的activity信息
     */
    private AllAppsList allAppsList;
    private IconCache iconCache;
    /**
     * Built once in the constructor from the package manager's default activity icon; each create
     * method falls back to it and sets useDefaultIcon, which saveIconIfNeeded then checks.
     */
    private Bitmap defaultIcon;

    /**
     * 桌面allApps加载数据库延迟
     */
    private int allAppsBatchLoadDelay;
    /**
     * 一次从数据库加载item的个数
     */
    private int allAppsBatchSize;


    private AppDataCache appDataCache = new AppDataCache();
    /**
     * Listed first by getItemDescriptions and counted by dumpState.
     */
    public final ArrayList items = new ArrayList();

    /**
     * 桌面数据、抽屉菜单数据加载线程
     */
    private LoaderTask loaderTask;
    public final HashMap itemsById = new HashMap();
    /**
     * 桌面所有item，List (桌面快捷方式item、or UserFolderInfo)
     */
    public final ArrayList workspaceItems = new ArrayList();
    /**
     * Given id -400 in the constructor; isInDesktopFolder, getAllFolderShortcuts and
     * findShortcutsByPackage cast each of its contents to AppInfo.
     */
    public final UserFolderInfo desktopFolder = new UserFolderInfo();

    public final ArrayList hotseatItems = new ArrayList();

    /**
     * Is also hiddenFolder.contents (same list object), so anything updateItem adds here appears
     * in the hidden folder, and visibleApps and isHidden match against it by target component.
     */
    public final ArrayList hiddenItems = new ArrayList();

    /** Ids of the pages that were added while the default layout was made. */
    public static final ArrayList<Integer> newScreenIds = new ArrayList<Integer>();

    /** The folders of the app drawer (container -300), in their order, and by id. */
    public final ArrayList folders = new ArrayList();
    public final HashMap folderMap = new HashMap();
    /** The apps the user hid from the drawer (container -500). */
    private final UserFolderInfo hiddenFolder = new UserFolderInfo();

    public final ArrayList shortcutItems = new ArrayList();

    /**
     * 外部存储上的应用是否不可用
     */
    private boolean externalAppsUnavailable = false;

    /**
     * Sized by updateGridSize; its cell count is the page size for loadPage, fillPage and
     * getPageCount.
     */
    private CellLayoutSpec grid = new CellLayoutSpec();

    /**
     * Stays null until loader code stores one through setPendingLoader.
     */
    private PendingLoader pendingLoader = null;

    /**
     * Built with this model, so the comparator can read the model's state when ordering workspace
     * items.
     */
    public final Comparator workspaceComparator = new WorkspaceComparator(this);

    // Static accessors used by the loader and helper classes.

    public static int getAllAppsBatchSize(LauncherModel model) {
        return model.allAppsBatchSize;
    }

    public static AppDataCache getAppDataCache(LauncherModel model) {
        return model.appDataCache;
    }

    public static PendingLoader getPendingLoader(LauncherModel model) {
        return model.pendingLoader;
    }

    /**
     * Like the other static setters here, returns the value it stored so a caller can assign and
     * use it in one expression.
     */
    public static PendingLoader setPendingLoader(LauncherModel model, PendingLoader pendingLoader) {
        model.pendingLoader = pendingLoader;
        return pendingLoader;
    }

    public static IconCache getIconCache(LauncherModel model) {
        return model.iconCache;
    }

    public static AllAppsList getAllAppsList(LauncherModel model) {
        return model.allAppsList;
    }

    public static AppInfo buildAppInfoFromCursor(LauncherModel model, Cursor c, Context context,
                                                 int iconTypeIndex, int iconPackageIndex, int iconResourceIndex,
                                                 int iconIndex, int titleIndex, Intent intent) {
        // Lets loader code reach the private cursor-to-AppInfo builder without making it public.
        return model.createAppInfoFromCursor(c, context, iconTypeIndex, iconPackageIndex, iconResourceIndex,
                iconIndex, titleIndex, intent);
    }

    /**
     * If the map holds an object of another type under itemId, it is replaced by a new
     * RecentFolderInfo.
     */
    public static RecentFolderInfo getOrCreateSpecialItem(HashMap hashMap, long itemId) {
        return obtainSpecialItem(hashMap, itemId);
    }

    public static UserFolderInfo getOrCreateUserFolder(HashMap hashMap, long id) {
        return obtainUserFolder(hashMap, id);
    }

    public static LoaderTask getLoaderTask(LauncherModel model) {
        return model.loaderTask;
    }

    public static LoaderTask setLoaderTask(LauncherModel model, LoaderTask loaderTask) {
        model.loaderTask = loaderTask;
        return loaderTask;
    }

    public static LauncherApplication getApp(LauncherModel model) {
        return model.app;
    }

    public static Object getLock(LauncherModel model) {
        return model.lock;
    }

    public static WeakReference getCallbacks(LauncherModel model) {
        return model.callbacks;
    }

    public static Collator getCollator() {
        return collator;
    }

    public static boolean isAllAppsLoaded(LauncherModel model) {
        return model.allAppsLoaded;
    }

    public static boolean setAllAppsLoaded(LauncherModel model, boolean allAppsLoaded) {
        model.allAppsLoaded = allAppsLoaded;
        return allAppsLoaded;
    }

    public static int getAllAppsBatchLoadDelay(LauncherModel model) {
        return model.allAppsBatchLoadDelay;
    }

    public LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        // allAppsList shares this model's icon cache, so icons resolved there and in
        // createAppInfoWithFallback come from the same cache.
        allAppsList = new AllAppsList(iconCache);
        this.iconCache = iconCache;
        defaultIcon = BitmapUtils.createIconBitmap(app.getPackageManager().getDefaultActivityIcon(), app, false);
        Resources res = app.getResources();
        // The batch delay and batch size come from integer resources and are read by the loader
        // through the static getters.
        allAppsBatchLoadDelay = res.getInteger(R.integer.config_allAppsBatchLoadDelay);
        allAppsBatchSize = res.getInteger(R.integer.config_allAppsBatchSize);

        // Fixed ids for the two folders this model owns; -500 is also the container value
        // updateItem writes for hidden rows.
        desktopFolder.id = -400L;
        hiddenFolder.id = -500L;
        // Aliasing rather than copying keeps the hidden folder and hiddenItems in step without
        // extra bookkeeping.
        hiddenFolder.contents = hiddenItems;
        // sortMode is static, so each new model overwrites it with the saved value.
        sortMode = PreferenceUtil.getIntWithDefault("folder_sort_mode", Folder.SORT_BY_NAME);
    }

    /** True for a drawer entry that may not be started from outside its app (not exported or disabled). */
    public static boolean isExcludedApp(Context context, AppEntry entry) {
        // A null component counts as excluded, which keeps ActivityFilter from being asked about a
        // missing package or class.
        return entry.componentName == null || ActivityFilter.isExcluded(context,
                entry.componentName.getPackageName(), entry.componentName.getClassName());
    }

    /** True when the user hid the activity's app from the drawer. */
    public static boolean isHidden(com.baidu.launcher.i18n.compat.ActivityRecord record) {
        LauncherApplication app = LauncherApplication.getInstance();
        // Before the application or its model exists nothing counts as hidden, so callers get
        // false rather than an exception.
        if (app == null || app.model == null) {
            return false;
        }
        // Linear scan: an activity is hidden when its component equals the target component of any
        // AppInfo in hiddenItems; other item types in that list are skipped.
        for (Object o : app.model.hiddenItems) {
            if (o instanceof AppInfo && record.getComponentName().equals(((AppInfo) o).getTargetComponent())) {
                return true;
            }
        }
        return false;
    }

    public AllAppsList getAppList() {
        return allAppsList;
    }

    /** The packages of the apps the running home screen has loaded (none before it starts). */
    public static List<String> getPackageNames() {
        // Package names come out in the order they first appear in allAppsList.data, each once:
        // two activities of the same package add a single entry, because names.contains is checked
        // first.
        List<String> names = new ArrayList<String>();
        Launcher launcher = Launcher.getInstance();
        if (launcher != null && launcher.getModel() != null) {
            for (AppInfo app : launcher.getModel().allAppsList.data) {
                if (app.getComponentName() != null && !names.contains(app.getComponentName().getPackageName())) {
                    names.add(app.getComponentName().getPackageName());
                }
            }
        }
        return names;
    }

    public ArrayList getFolders() {
        return folders;
    }

    public UserFolderInfo getHiddenFolder() {
        return hiddenFolder;
    }

    /** True once the drawer's apps were loaded. */
    public boolean isLoaded() {
        // Returns the same flag as hasAllAppsLoaded; loader code sets it through setAllAppsLoaded.
        return allAppsLoaded;
    }

    /**
     * 抽屉菜单数据是否绑定过
     */
    public boolean hasAllAppsLoaded() {
        return allAppsLoaded;
    }

    /**
     * Returns the workspace.
     */
    public ArrayList getWorkspaceItems() {
        return workspaceItems;
    }

    /**
     * Returns the desktop folder
     */
    public UserFolderInfo getDesktopFolder() {
        return desktopFolder;
    }

    public Bitmap getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * 数据库添加/修改item
     */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // The branch looks at the item's current container before any write changes it: container
        // -1 (not yet stored) or -300 (the drawer) inserts a new row and gives the item a new id,
        // while any other container only has its existing row moved.
        if (DebugConfig.DEBUG_DATABASE) {
            Log.i("Launcher.Model", "addOrMoveItemInDatabase item=" + item + ",container=" + container
                    + ",screen=" + screen + ",cellX=" + cellX + ",cellY=" + cellY);
        }
        if (item.container == -1L || item.container == -300L) {
            addItemToDatabase(context, item, container, screen, cellX, cellY, false);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    /**
     * 数据库更改item
     */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
        // The in-memory fields change at once on the caller's thread, but the row is written later
        // on the handler, so a query made right after this call can still see the old position.
        item.container = container;
        item.screen = (int) screen;
        item.cellX = cellX;
        item.cellY = cellY;

        final Uri uri = LauncherSettings.getContentUri(item.id, false);
        final ContentValues values = new ContentValues();
        final ContentResolver resolver = context.getContentResolver();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screen);
        // The update is queued on the shared handler and this method returns before it runs.
        handler.post(new UpdateItemRunnable(resolver, uri, values));
    }

    /** Moves each item to container and screen, keeping its cell (a folder's items in their new order). */
    public static void moveItemsInDatabase(Context context, ArrayList<ItemInfo> items, long container, int screen) {
        // Each item keeps its own cellX and cellY; one update per item is posted, in list order.
        for (ItemInfo item : items) {
            moveItemInDatabase(context, item, container, screen, item.cellX, item.cellY);
        }
    }

    /**
     * 数据库是否含有shortcut
     */
    public static boolean hasShortcutInDatabase(Context context, String title, Intent intent) {
        // Runs its query on the caller's thread, and matches a row only when its title and its
        // intent column equal the given title and intent.toUri(0) exactly.
        final ContentResolver cr = context.getContentResolver();
        final Cursor c = cr.query(LauncherSettings.CONTENT_URI,
                new String[]{"title", "intent"},
                "title=? and intent=?",
                new String[]{title, intent.toUri(0)}, null);

        // The cursor is closed in finally, so it is released on both the true and false result.
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * 从数据库加载文件夹类item（用户文件夹、加载中文件夹或特殊item）
     *
     * @param hashMap   大的数据集Map
     */
    public FolderInfo loadItemFromDatabase(Context context, HashMap hashMap, long folderId) {
        // The query admits only item types 2, 3 and 2001, and the switch maps them to
        // UserFolderInfo, LiveFolderInfo and RecentFolderInfo through the obtain helpers. The
        // returned folder is therefore the object stored in hashMap under folderId, reused or
        // newly put there. Returns null when no such row exists.
        FolderInfo retValue = null;
        final ContentResolver cr = context.getContentResolver();

        Cursor c = cr.query(LauncherSettings.CONTENT_URI,
                null/*all columns*/,
                "_id=? and (itemType=? or itemType=? or itemType=?)",
                new String[]{String.valueOf(folderId), String.valueOf(2),
                        String.valueOf(3), String.valueOf(2001)},
                null);

        try {
            if (c.moveToFirst()) {
                int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                int titleIndex = c.getColumnIndexOrThrow("title");
                int containerIndex = c.getColumnIndexOrThrow("container");
                int screenIndex = c.getColumnIndexOrThrow("screen");
                int cellXIndex = c.getColumnIndexOrThrow("cellX");
                int cellYIndex = c.getColumnIndexOrThrow("cellY");

                switch (c.getInt(itemTypeIndex)) {
                    case 2:
                        retValue = obtainUserFolder(hashMap, folderId);
                        break;
                    case 3:
                        retValue = obtainLoadingFolder(hashMap, folderId);
                        break;
                    case 2001:
                        retValue = obtainSpecialItem(hashMap, folderId);
                        break;
                }
                // The row's title and position overwrite whatever the reused map entry held;
                // container is read as an int and widened to the long field.
                retValue.title = c.getString(titleIndex);
                retValue.id = folderId;
                retValue.container = c.getInt(containerIndex);
                retValue.screen = c.getInt(screenIndex);
                retValue.cellX = c.getInt(cellXIndex);
                retValue.cellY = c.getInt(cellYIndex);

            }
            return retValue;
        } finally {
            c.close();
        }
    }

    /**
     * Add an item to the database in a specified container. Sets the container, screen, cellX and
     * cellY fields of the item. Also assigns an ID to the item.
     */
    public static void addItemToDatabase(Context context, ItemInfo item, long container,
                                         int screen, int cellX, int cellY, boolean notify) {
        // The position fields are set before writeToValues, so the inserted row carries the new
        // container and cell.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;

        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();

        item.writeToValues(values);

        // notify picks between CONTENT_URI and CONTENT_URI_NO_NOTIFICATION; the insert runs on the
        // caller's thread.
        Uri result = cr.insert(notify ? LauncherSettings.CONTENT_URI : LauncherSettings.CONTENT_URI_NO_NOTIFICATION, values);
        if (result != null) {
            // The new row id is the second path segment of the returned uri, e.g. a result path of
            // /<table>/42 gives item.id 42; when insert returns null the item keeps its old id.
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }

    /**
     * 添加allApps到数据库
     */
    public static void addAllAppsButtonToDatabase(Context context, ItemInfo item,
                                                  long container, int screen, int cellX, int cellY, boolean notify) {
        // Same steps as addItemToDatabase, except for the icon resource written below.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;

        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();

        item.writeToValues(values);

        // Put after writeToValues so this resource name replaces whatever iconResource value the
        // item wrote.
        values.put("iconResource", "dx_all_apps_button_normal");
        Uri result = cr.insert(notify ? LauncherSettings.CONTENT_URI : LauncherSettings.CONTENT_URI_NO_NOTIFICATION, values);
        if (result != null) {
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }

    /**
     * Update an item to the database in a specified container.
     */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        // Writes every column writeToValues produces, on the caller's thread, unlike
        // moveItemInDatabase, which only posts the position columns.
        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();

        item.writeToValues(values);

        cr.update(LauncherSettings.getContentUri(item.id, false), values, null, null);
    }

    /**
     * Hides an item (visible false: its row moves to the hidden container -500, and the home
     * screen's items and the drawer leave it out) or shows it again (its row gets the item's own
     * place back). In memory the item keeps its container, so that it can go back where it was.
     */
    public static void updateItem(ItemInfo item, boolean visible) {
        LauncherApplication app = LauncherApplication.getInstance();
        // Without the application instance neither the row nor the lists change.
        if (app == null) {
            return;
        }
        if (visible) {
            updateItemInDatabase(app, item);
        } else {
            // Hiding writes only the container column, so the row keeps its screen and cell for
            // when it is shown again.
            ContentValues values = new ContentValues();
            values.put("container", -500L);
            app.getContentResolver().update(LauncherSettings.getContentUri(item.id, false), values, null, null);
        }
        if (app.model != null) {
            // Removing from both lists first keeps a repeated call from adding the item twice.
            // Example: hiding a home-screen item (container -100) gives its row container -500,
            // takes it out of workspaceItems and appends it to hiddenItems. Showing it again
            // writes container -100 back and appends it to workspaceItems.
            app.model.hiddenItems.remove(item);
            app.model.workspaceItems.remove(item);
            if (!visible) {
                app.model.hiddenItems.add(item);
            } else if (item.container == -100L) {
                app.model.workspaceItems.add(item);
            }
        }
    }

    /** Whether the item starts an app's main activity, so that it follows that app's updates. */
    public static boolean isShortcutValid(AppInfo info) {
        // Example: an item of type 0 whose intent has a component but action VIEW is not counted,
        // and neither is one whose intent has no component.
        return info.itemType == 0 && info.intent != null && info.intent.getComponent() != null
                && Intent.ACTION_MAIN.equals(info.intent.getAction());
    }

    /**
     * Removes the specified item from the database
     */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        // Only the row with the item's id is deleted; a folder's child rows need
        // deleteFolderFromDatabase.
        if (DebugConfig.DEBUG_LOADER) {
            Log.i("Launcher.Model", "deleteItemFromDatabase  item = " + item.toString());
        }

        final ContentResolver cr = context.getContentResolver();
        final Uri uriToDelete = LauncherSettings.getContentUri(item.id, false);
        // The delete is queued on the shared handler, so it runs after any row writes already
        // posted for this item.
        handler.post(new DeleteItemRunnable(cr, uriToDelete));
    }

    /**
     * Remove the specified folder and its contents from the database
     */
    public static void deleteFolderFromDatabase(Context context, FolderInfo info) {
        // Two synchronous deletes: the folder's own row, then every row whose container equals the
        // folder id; rows inside those children are not reached.
        final ContentResolver cr = context.getContentResolver();
        cr.delete(LauncherSettings.getContentUri(info.id, false), null, null);

        // Also delete all of its contents
        cr.delete(LauncherSettings.CONTENT_URI,
                "container=" + info.id, null);
    }

    /** Removes a folder and its contents from the database, on the background handler if inBackground. */
    public static void deleteFolder(final FolderInfo info, boolean inBackground) {
        // Read once on the calling thread so the posted runnable uses the same context.
        final Context context = LauncherApplication.context;
        if (inBackground) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deleteFolderFromDatabase(context, info);
                }
            });
        } else {
            deleteFolderFromDatabase(context, info);
        }
    }

    public void setCallbacks(LauncherCallbacks c) {
        // Taken under the lock because startLoader reads callbacks under it; the weak reference
        // lets the launcher be collected while this model still holds it.
        synchronized (lock) {
            callbacks = new WeakReference(c);
        }
    }


    /**
     * 收到系统广播，包括安装、卸载、修改应用程序，及外部存储
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugConfig.DEBUG_LOADER) {
            Log.d("Launcher.Model", "onReceive intent=" + intent);
        }

        // The op values are passed to PackageUpdateTask as-is: 1 add, 2 update and 3 remove for
        // package broadcasts, and 4 for the unavailable broadcast below.
        final String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Package broadcasts carry a package: uri, and its scheme-specific part is the package
            // name.
            final String packageName = intent.getData().getSchemeSpecificPart();
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            // 0: none, 1: add, 2: update, 3: remove
            int op = 0;

            if (packageName == null || packageName.length() == 0) {
                // they sent us a bad intent
                return;
            }

            // An app upgrade sends REMOVED with EXTRA_REPLACING and then ADDED with it: the first
            // leaves op at 0 so nothing is posted, and the second becomes an update (2) instead of
            // a remove then add.
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = 2;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    op = 3;
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (!replacing) {
                    op = 1;
                } else {
                    op = 2;
                }
            }

            if (op != 0) {
                postTask(new PackageUpdateTask(this, op, new String[]{packageName}));
            }

        } else if (Utilities.ACTION_EXTERNAL_APPS_AVAILABLE.equals(action)) {
            // First, schedule to add these apps back in.
            externalAppsUnavailable = false;
            // The returned packages are queued for adding (op 1) before the reload is decided, so
            // they sit ahead of any LoaderTask on the handler.
            String[] packages = intent.getStringArrayExtra(Utilities.EXTRA_PACKAGES);
            postTask(new PackageUpdateTask(this, 1, packages));

            boolean loadOnResume;
            {
                // Read without the lock; a cleared weak reference is treated like no launcher.
                LauncherCallbacks launcher = callbacks != null ? (LauncherCallbacks) callbacks.get() : null;
                if (launcher == null) {
                    loadOnResume = false;
                } else {
                    // The launcher reloads on its own when it resumes.
                    loadOnResume = launcher.setLoadOnResume();
                }
            }

            // The model reloads at once only when no launcher took the reload for its next resume.
            if (!loadOnResume) {
                startLoader(app, false);
            }

        } else if (Utilities.ACTION_EXTERNAL_APPS_UNAVAILABLE.equals(action)) {
            externalAppsUnavailable = true;
            // These packages go to PackageUpdateTask with op 4, and externalAppsUnavailable is set
            // before that task runs.
            final String packages[] = intent.getStringArrayExtra(Utilities.EXTRA_PACKAGES);
            postTask(new PackageUpdateTask(this, 4, packages));
        }
    }

    /**
     * 加载应用程序及桌面数据
     */
    public void startLoader(Context context, boolean isLaunching) {
        // With no live callbacks nothing is started and loaderTask keeps its old value.
        synchronized (lock) {
            if (DebugConfig.DEBUG_LOADER) {
                Log.d("Launcher.Model", "startLoader isLaunching=" + isLaunching);
            }

            // Don't bother to start the thread if we know it's not going to do anything
            if (callbacks != null && callbacks.get() != null) {
                // If there is already one running, tell it to stop.
                LoaderTask oldTask = loaderTask;
                if (oldTask != null) {
                    // The new task inherits isLaunching from a running launch-time load. Example:
                    // an external-storage reload (false) arriving during a launch load still
                    // starts its task with true.
                    if (oldTask.isLaunching()) {
                        // don't downgrade isLaunching if we're already running
                        isLaunching = true;
                    }
                    oldTask.stop();
                }
                loaderTask = new LoaderTask(this, context, isLaunching);
                // The new task waits behind anything already posted, including the stopped task if
                // it has not finished yet.
                handler.post(loaderTask);
            }
        }
    }

    public void stopLoader() {
        synchronized (lock) {
            if (loaderTask != null) {
                // Stopping leaves loaderTask set, so dumpState and getLoaderTask still return the
                // stopped task.
                loaderTask.stop();
            }
        }
    }

    /**
     * Package updates share the loader's handler, so they never run at the same time as a
     * LoaderTask.
     */
    void postTask(PackageUpdateTask task) {
        handler.post(task);
    }


    public boolean isInDesktopFolder(ResolveInfo info) {
        boolean isInDesktopFolder = false;
        ArrayList folderItems = this.desktopFolder.contents;
        for (int i = 0; i < folderItems.size(); i++) {
            // A folder entry matches only when both its package and class equal the resolved
            // activity's; entries whose intent has no component are skipped, and every entry is
            // cast to AppInfo.
            if (((AppInfo) folderItems.get(i)).intent.getComponent() != null
                    && info.activityInfo.packageName.equals(((AppInfo) folderItems.get(i)).intent.getComponent().getPackageName())
                    && info.activityInfo.name.equals(((AppInfo) folderItems.get(i)).intent.getComponent().getClassName())) {
                isInDesktopFolder = true;
                break;
            }
        }
        return isInDesktopFolder;
    }

    public boolean isInUserFolders(ResolveInfo info) {
        boolean isInUserFolders = false;
        // Only workspace entries of item type 2 are searched, as UserFolderInfo. Their contents are
        // cast to AppInfo. The search stops at the first match.
        for (int j = 0; j < workspaceItems.size(); j++) {
            ItemInfo fInfo = (ItemInfo) workspaceItems.get(j);
            if (fInfo.itemType == 2) {
                UserFolderInfo folderInfo = ((UserFolderInfo) fInfo);
                for (int i = 0; i < folderInfo.contents.size(); i++) {
                    if (((AppInfo) folderInfo.contents.get(i)).intent.getComponent() != null
                            && info.activityInfo.packageName.equals(((AppInfo) folderInfo.contents.get(i)).intent.getComponent().getPackageName())
                            && info.activityInfo.name.equals(((AppInfo) folderInfo.contents.get(i)).intent.getComponent().getClassName())) {
                        isInUserFolders = true;
                        break;
                    }
                }
                if (isInUserFolders) {
                    break;
                }
            }
        }
        return isInUserFolders;
    }

    /**
     * Returns null when the intent has no component, or when a NumberFormatException is thrown
     * while reading the columns. Otherwise it yields a type-0 item marked customIcon, with both
     * thumbnail and icon decoded as custom icons.
     */
    public AppInfo createShortcutInfoFromCursor(Cursor c, Context context, Intent intent,
                                                int iconIndex, int thumbnailIndex,
                                                int titleIndex, int iconResourceIndex,
                                                int intentIndex) {
        AppInfo retValue = null;
        AppInfo info = new AppInfo();
        if (intent.getComponent() != null) {
            try {
                info.title = c.getString(titleIndex);
                info.thumbnail = decodeIconFromCursor(context, c, thumbnailIndex, true);
                info.icon = decodeIconFromCursor(context, c, iconIndex, true);
                info.intentUri = c.getString(intentIndex);
                info.iconResourceName = c.getString(iconResourceIndex);
                info.intent = intent;
                info.customIcon = true;
                info.itemType = 0;
                retValue = info;
            } catch (NumberFormatException exc) {
            }
        }
        return retValue;
    }

    /**
     * With isCustomIcon the decoded bitmap also goes through BitmapUtils.createIconBitmap; any
     * exception, such as a null blob, leaves the result null.
     */
    Bitmap decodeIconFromCursor(Context context, Cursor c, int iconIndex, boolean isCustomIcon) {

        byte[] iconByteArray = c.getBlob(iconIndex);
        Bitmap icon = null;
        try {
            if (!isCustomIcon) {
                icon = BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.length);
            } else {
                icon = BitmapUtils.createIconBitmap(BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.length), context);
            }
        } catch (Exception e) {
        }

        return icon;
    }


    /**
     * Make an AppInfo object for a given application, or null if the intent has no component.
     */
    public AppInfo createAppInfo(PackageManager manager, Intent intent, Context context) {
        // No fallback cursor, so the -1 indexes are never read.
        return createAppInfoWithFallback(manager, intent, context, null, -1, -1);
    }

    /**
     * Make an AppInfo object for a given application, or null if the intent has no component.
     * Uses the fallback cursor, if available and an icon isn't found.
     */
    public AppInfo createAppInfoWithFallback(PackageManager manager, Intent intent, Context context,
                                             Cursor fallbackCursor, int iconIndex, int titleIndex) {
        // Icon order: for this launcher's own package the toolbox drawable; otherwise the icon
        // cache for the resolved activity; then the cursor's blob; then the default icon with
        // useDefaultIcon set. Title order: the activity's label, then the cursor's title, then the
        // component's class name. Returns null when the intent has no component.
        ComponentName componentName = intent.getComponent();
        AppInfo info = null;
        if (componentName != null) {
            Bitmap icon = null;

            if ("com.duapps.dulauncher".equals(componentName.getPackageName())) {
                icon = BitmapUtils.createIconBitmap(context.getResources().getDrawable(R.drawable.toolbox_icon));
            }

            info = new AppInfo();

            ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
            // The icon == null check keeps the cache from replacing the toolbox icon chosen above.
            if (resolveInfo != null && icon == null) {
                icon = iconCache.getIcon(componentName, resolveInfo);
            }
            // the db
            if (icon == null && fallbackCursor != null) {
                icon = loadIconFromCursor(context, fallbackCursor, iconIndex);
            }
            // the fallback icon
            if (icon == null) {
                icon = getDefaultIcon();
                info.useDefaultIcon = true;
            }
            info.setIcon(icon);

            if (resolveInfo != null) {
                info.title = resolveInfo.activityInfo.loadLabel(manager);
            }
            // The cursor title and the class name are reached when no label was set, e.g. when
            // resolveActivity found nothing for an app no longer installed.
            if (info.title == null && fallbackCursor != null) {
                info.title = fallbackCursor.getString(titleIndex);
            }
            if (info.title == null) {
                info.title = componentName.getClassName();
            }
            info.itemType = 0;
        }
        return info;
    }

    /**
     * 从数据库游标创建应用item
     */
    private AppInfo createAppInfoFromCursor(Cursor c, Context context,
                                            int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, int iconIndex,
                                            int titleIndex, Intent intent) {
        Bitmap icon = null;
        AppInfo info = new AppInfo();
        // Items built here are type 1, unlike the type 0 of createAppInfoWithFallback.
        info.itemType = 1;
        info.title = c.getString(titleIndex);

        // iconType 0 reads the iconResource column as a key for ThemeResources; 1 uses the stored
        // blob; any other value goes straight to the default icon.
        int iconType = c.getInt(iconTypeIndex);
        switch (iconType) {
            case 0:
                String packageName = c.getString(iconResourceIndex);
                info.customIcon = false;
                ThemeIconInfo iconInfo = ThemeResources.getIconInfo(context, packageName);
                Drawable d = iconInfo != null ? iconInfo.drawable : null;
                // Only a BitmapDrawable theme icon is used. createIconBitmap gets true as its
                // third argument for the app-drawer shortcut action and for the four listed names,
                // and false for every other key.
                if (d != null && (d instanceof BitmapDrawable)) {
                    if ("daldato.intent.action.shortcut.appdrawer".equals(intent.getAction())
                            && d instanceof BitmapDrawable) {
                        icon = BitmapUtils.createIconBitmap(d, context, true);
                    } else if ("com_android_contacts2".equals(packageName)
                            || "com_android_contacts".equals(packageName)
                            || "com_android_mms".equals(packageName) ||
                            "com_android_browser".equals(packageName)) {
                        icon = BitmapUtils.createIconBitmap(d, context, true);
                    } else {
                        icon = BitmapUtils.createIconBitmap(d, context, false);
                    }
                }
                // Without a usable theme icon the stored blob is tried next, then the default
                // icon.
                if (icon == null) {
                    // the db
                    icon = loadIconFromCursor(context, c, iconIndex);
                }
                if (icon == null) {
                    icon = getDefaultIcon();
                    info.useDefaultIcon = true;
                }
                break;
            case 1:
                icon = loadIconFromCursor(context, c, iconIndex);
                if (icon == null) {
                    icon = getDefaultIcon();
                    info.customIcon = false;
                    info.useDefaultIcon = true;
                } else {
                    // customIcon is true only when the stored blob decoded, so saveIconIfNeeded
                    // leaves that icon alone.
                    info.customIcon = true;
                }
                break;
            default:
                icon = getDefaultIcon();
                info.useDefaultIcon = true;
                info.customIcon = false;
                break;
        }
        info.setIcon(icon);
        return info;
    }

    Bitmap loadIconFromCursor(Context context, Cursor c, int iconIndex) {
        Bitmap icon = null;
        if (DebugConfig.DEBUG_LOADER) {
            Log.d("Launcher.Model", "getIconFromCursor app="
                    + c.getString(c.getColumnIndexOrThrow("title")));
        }
        // A null blob makes data.length throw inside the try, so the method returns null like any
        // other decode failure.
        byte[] data = c.getBlob(iconIndex);
        try {
            icon = BitmapUtils.createIconBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), context);
        } catch (Exception e) {
        }
        return icon;
    }

    /**
     * 1. add shortcut to database .
     * 2. create icon bitmap for ui to display.
     */
    public AppInfo createShortcutFromIntent(Context context, Intent data, CellInfo info, boolean notify) {
        // The row is inserted on the given cell at container -100 before the icon is rebuilt with
        // createIconBitmap, and item.id comes from that insert.
        AppInfo item = createShortcutInfo(context, data);
        addItemToDatabase(context, item, -100L, info.screen, info.cellX, info.cellY, notify);
        item.setIcon(BitmapUtils.createIconBitmap(item.icon, context));
        return item;
    }

    /**
     * An EXTRA_SHORTCUT_ICON bitmap is used as is and marks the icon custom. Otherwise
     * EXTRA_SHORTCUT_ICON_RESOURCE is looked up in the sending app's resources, and only a
     * BitmapDrawable is kept. A failure is logged and leads to the default icon, while
     * iconResource is still stored.
     */
    private AppInfo createShortcutInfo(Context context, Intent data) {
        Bitmap bitmap = null;
        Intent.ShortcutIconResource iconResource = null;
        boolean customIcon = false;

        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

        Parcelable bitmapParcelable = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

        if (bitmapParcelable != null && bitmapParcelable instanceof Bitmap) {
            // If the intent contains an icon Bitmap, read it in
            bitmap = (Bitmap) bitmapParcelable;
            if (bitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            customIcon = true;
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra != null && extra instanceof Intent.ShortcutIconResource) {
                try {
                    iconResource = (Intent.ShortcutIconResource) extra;
                    PackageManager packageManager = context.getPackageManager();
                    Resources resources = packageManager.getResourcesForApplication(iconResource.packageName);
                    // getIdentifier with null type and package needs the full "package:type/name"
                    // form that ShortcutIconResource carries.
                    int id = resources.getIdentifier(iconResource.resourceName, null, null);
                    Drawable iconDrawable = resources.getDrawable(id);
                    if (iconDrawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                    }
                } catch (Exception e) {
                    Log.w("Launcher.Model", "Could not load shortcut icon: " + extra);
                }
            }
        }

        final AppInfo info = new AppInfo();

        Bitmap icon = bitmap;
        if (icon == null) {
            icon = getDefaultIcon();
            info.useDefaultIcon = true;
        }

        info.setIcon(icon);
        info.title = name;
        info.intent = intent;
        info.customIcon = customIcon;
        info.iconResource = iconResource;
        return info;
    }

    /**
     * Save the icon to the database, if it differs from the stored one.
     */
    public void saveIconIfNeeded(Context context, final AppInfo info, Cursor c, int iconIndex) {
        // Only icons that are neither custom nor the default are checked. The row is rewritten, on
        // the caller's thread, when the stored blob decodes to a different bitmap, when no blob is
        // stored, or when decoding throws.
        if (!info.customIcon && !info.useDefaultIcon) {
            byte[] data = c.getBlob(iconIndex);
            boolean isNeedSaveIcon = true;
            if (data != null) {
                try {
                    Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Bitmap icon = info.getIcon(iconCache);
                    if (Utilities.isSameBitmap(temp, icon)) {
                        isNeedSaveIcon = false;
                    }
                } catch (Exception e) {
                }
            }

            if (isNeedSaveIcon) {
                if (DebugConfig.DEBUG_LOADER) {
                    Log.d("Launcher.Model", "going to save icon bitmap for info=" + info);
                }
                updateItemInDatabase(context, info);
            }
        }
    }

    /**
     * Returns the RecentFolderInfo stored under itemId, creating and storing a new one if needed.
     */
    private static RecentFolderInfo obtainSpecialItem(HashMap hashMap, long itemId) {
        // An entry of another type under itemId is replaced, so the map always ends up holding the
        // returned object.
        FolderInfo folder = (FolderInfo) hashMap.get(itemId);
        if (folder == null || !(folder instanceof RecentFolderInfo)) {
            folder = new RecentFolderInfo(3);
            hashMap.put(itemId, folder);
        }
        return (RecentFolderInfo) folder;
    }

    /**
     * Same reuse-or-replace rule for user folders, used by loadItemFromDatabase for item type 2.
     */
    private static UserFolderInfo obtainUserFolder(HashMap hashMap, long id) {
        FolderInfo folderInfo = (FolderInfo) hashMap.get(id);
        if (folderInfo == null || !(folderInfo instanceof UserFolderInfo)) {
            folderInfo = new UserFolderInfo();
            hashMap.put(id, folderInfo);
        }
        return (UserFolderInfo) folderInfo;
    }

    /**
     * Same rule for LiveFolderInfo, item type 3.
     */
    private static LiveFolderInfo obtainLoadingFolder(HashMap hashMap, long id) {
        FolderInfo folderInfo = (FolderInfo) hashMap.get(id);
        if (folderInfo == null || !(folderInfo instanceof LiveFolderInfo)) {
            folderInfo = new LiveFolderInfo();
            hashMap.put(id, folderInfo);
        }
        return (LiveFolderInfo) folderInfo;
    }


    /**
     * Logs the callbacks, the four AllAppsList lists, the size of items and the loader task's own
     * dump.
     */
    public void dumpState() {
        Log.d("Launcher.Model", "mCallbacks=" + callbacks);
        AppInfo.dumpList("Launcher.Model", "mAllAppsList.data", allAppsList.data);
        AppInfo.dumpList("Launcher.Model", "mAllAppsList.added", allAppsList.added);
        AppInfo.dumpList("Launcher.Model", "mAllAppsList.removed", allAppsList.removed);
        AppInfo.dumpList("Launcher.Model", "mAllAppsList.modified", allAppsList.modified);
        Log.d("Launcher.Model", "mItems size=" + items.size());
        if (loaderTask != null) {
            loaderTask.dump();
        } else {
            Log.d("Launcher.Model", "mLoaderTask=null");
        }
    }

    public final AllAppsList getAllAppsListInstance() {
        return allAppsList;
    }

    public CellLayoutSpec getGrid() {
        return grid;
    }

    public void updateGridSize(DisplayMetrics dm) {
        Logger.debug("display: " + dm.toString());
        Resources res = app.getResources();

        int offsetX = (int) res.getDimension(R.dimen.drawer_x_offset);
        int offsetY = (int) res.getDimension(R.dimen.drawer_y_offset);
        int iw = (int) res.getDimension(R.dimen.drawer_icon_width);
        int ih = (int) res.getDimension(R.dimen.drawer_icon_height);
        int wPadding = (int) res.getDimension(R.dimen.drawer_icon_width_gap);
        int hPadding = (int) res.getDimension(R.dimen.drawer_icon_height_gap);

        int pl = (int) res.getDimension(R.dimen.drawer_padding_left);
        int pr = (int) res.getDimension(R.dimen.drawer_padding_right);
        int pt = (int) res.getDimension(R.dimen.drawer_padding_top);
        int pb = (int) res.getDimension(R.dimen.drawer_padding_bottom);

        // One gap is added back because n icons need only n-1 gaps between them. Example: width
        // 720 with no padding or offset, icon 120 and gap 20 gives 740 / 140 = 5 columns, capped
        // to 4.
        int w = dm.widthPixels - pl - pr - offsetX + wPadding;
        int wd = iw + wPadding;
        int count = w / wd;
        if (count > 4) {
            count = 4;
        }
        int colume = count;

        // Rows are not capped: height 1280 with no padding or offset, icon 140 and gap 20 gives
        // 1300 / 160 = 8 rows.
        int h = dm.heightPixels - pt - pb - offsetY + hPadding;
        int hd = ih + hPadding;
        int row = h / hd;
        grid.setSize(colume, row);
        Logger.debug(grid.toString() + ", w/wd=" + w + "/" + wd + ", h/hd=" + h + "/" + hd);
    }

    /**
     * Fills out with the items in the global range [from, to): workspace items first, then all apps.
     */
    private void fillPage(ArrayList out, int from, int to) {
        // Global indexes run over workspaceItems first, then the visible apps. Example: 5
        // workspace items and 16 cells put workspace 0-4 and apps 0-10 on page 0 (from 0, to 16).
        // Page 1 (from 16, to 32) gets apps 11-26.
        int workspaceSize = workspaceItems.size();
        ArrayList<AppInfo> apps = visibleApps();
        int listSize = apps.size();
        int wfrom = from;
        int wto = to;
        int workspaceCount = 0;
        for (int i = wfrom; i >= 0 && i < wto && i < workspaceSize; i++) {
            out.add(workspaceItems.get(i));
            workspaceCount++;
        }
        // A negative start means this page also holds workspace items, so the apps begin at index
        // 0.
        int alfrom = from - workspaceSize;
        int alto = to - from - workspaceCount;
        if (alto > 0) {
            if (alfrom < 0) {
                alfrom = 0;
            }
            // alto counts the cells the workspace items left free, and listSize stops the last
            // page early.
            for (int i = alfrom; i < alfrom + alto && i < to && i < listSize; i++) {
                out.add(apps.get(i));
            }
        }
    }

    public void loadPage(ArrayList out, int page) {
        // Page numbers wrap: with 3 pages, page 4 loads page 1. getPageCount returns at least 1.
        page = page % getPageCount();
        int pageSize = grid.getCellCount();
        int from = pageSize * page;
        int to = from + pageSize;
        fillPage(out, from, to);
    }

    /** The drawer's apps, less those the user hid. */
    private ArrayList<AppInfo> visibleApps() {
        // Builds a new list on each call, comparing every app with every hidden item by target
        // component; getItemCount and fillPage each pay this cost.
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo info : allAppsList.data) {
            boolean hidden = false;
            for (Object o : hiddenItems) {
                hidden |= o instanceof AppInfo && info.getTargetComponent() != null
                        && info.getTargetComponent().equals(((AppInfo) o).getTargetComponent());
            }
            if (!hidden) {
                apps.add(info);
            }
        }
        return apps;
    }

    public int getItemCount() {
        int workspaceSize = workspaceItems.size();
        int listSize = visibleApps().size();
        return workspaceSize + listSize;
    }

    public int getPageCount() {
        int count = getItemCount();
        int pageSize = grid.getCellCount();
        // Rounds up and never returns 0. Example: 27 items with 16 cells give 1 rest 11, so 2
        // pages; 0 items give 1 page.
        int page = count / pageSize;
        int mod = count % pageSize;
        if (mod != 0) {
            page = page + 1;
        }
        if(page == 0) {
            page = 1;
        }
        return page;
    }

    public static ArrayList getItemDescriptions(Context context) {
        // Returns null when no Launcher instance exists. Otherwise it gives one string per item of
        // items, shortcutItems, hiddenItems and hotseatItems, in that order.
        ArrayList arrayList = null;
        // home model
        final Launcher launcher = Launcher.instance;
        if (launcher != null) {
            arrayList = new ArrayList();
            final LauncherModel homeModel = launcher.model;
            ArrayList homeIconItems = homeModel.items;
            ArrayList shortcutItems = homeModel.shortcutItems;
            ArrayList hiddenItems = homeModel.hiddenItems;
            ArrayList hotseatItems = homeModel.hotseatItems;

            int size = homeIconItems.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(describeItem((ItemInfo) homeIconItems.get(i)).toString());
            }

            size = shortcutItems.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(describeItem((ItemInfo) shortcutItems.get(i)).toString());
            }

            size = hiddenItems.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(describeItem((ItemInfo) hiddenItems.get(i)).toString());
            }

            size = hotseatItems.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(describeItem((ItemInfo) hotseatItems.get(i)).toString());
            }
        }
        return arrayList;
    }

    private static StringBuffer describeItem(ItemInfo info) {
        final StringBuffer buffer = new StringBuffer("");
        // Each item type is cast to the class these cases expect: 4 widget, 2 user folder, 3 live
        // folder, 2001 recent folder, 0 and 1 app, 2002 extra item. An extraType not listed adds
        // nothing after "innerWidget:".
        switch (info.itemType) {
            case 4:
                WidgetItemData wi = (WidgetItemData) info;
                buffer.append("widget:");
                buffer.append(wi.title);
                break;
            case 2:
                UserFolderInfo ufi = (UserFolderInfo) info;
                buffer.append("UF:");
                buffer.append(ufi.title);
                buffer.append(",");
                buffer.append(ufi.getSummary());
                break;
            case 3:
                LiveFolderInfo lfi = (LiveFolderInfo) info;
                buffer.append("LF:");
                buffer.append(lfi.title);
                break;
            case 2001:
                RecentFolderInfo fi = (RecentFolderInfo) info;
                buffer.append("ZJAZ:");
                buffer.append(fi.title);
                break;
            case 0:
            case 1:
                AppInfo ai = (AppInfo) info;
                // The three built-in items are named before the intent is looked at, so they never
                // show a package.
                if (ai.isToolbox()) {
                    buffer.append("toolbox");
                } else if (ai.isBattery()) {
                    buffer.append("battery");
                } else if (ai.isBooster()) {
                    buffer.append("booster");
                } else if (ai != null && ai.intent != null) {
                    if (ai.intent.getComponent() != null) {
                        buffer.append("app:");
                        buffer.append(ai.intent.getComponent().getPackageName());
                    } else {
                        buffer.append("shortcut:");
                        buffer.append(ai.intent.toString());
                    }
                }
                break;
            case 2002:
                ExtraItemData ei = (ExtraItemData) info;
                buffer.append("innerWidget:");
                switch (ei.extraType) {
                    case 1:
                        buffer.append("clock");
                        break;
                    case 3:
                        buffer.append("taskkiller");
                        break;
                    case 4:
                        buffer.append("baidu_search");
                        break;
                    default:
                        break;
                }
                break;
            default:
                buffer.append("other:");
                break;
        }
        // Each description ends with container, screen, cellX, cellY and itemType. Example: an app
        // at container -100, screen 0, cell (1,2) gives "app:<package>,-100,0,1,2,0".
        buffer.append(",");
        buffer.append(info.container);
        buffer.append(",");
        buffer.append(info.screen);
        buffer.append(",");
        buffer.append(info.cellX);
        buffer.append(",");
        buffer.append(info.cellY);
        buffer.append(",");
        buffer.append(info.itemType);
        return buffer;
    }

    public void updateFolderContents(UserFolderInfo folderInfo, ArrayList apps, ArrayList deleteApps) {
        // Removed apps get container -1 before their deletes are posted.
        for (int i = 0; i < deleteApps.size(); i++) {
            AppInfo info = (AppInfo) deleteApps.get(i);
            info.container = -1L;
            deleteItemFromDatabase(app, info);
        }
        for (int i = 0; i < apps.size(); i++) {
            AppInfo info = (AppInfo) apps.get(i);
            // Added apps go through addOrMoveItemInDatabase at screen 0, cell (0,0): those from
            // the drawer or with no container become new rows, and the rest have their rows moved.
            addOrMoveItemInDatabase(app, info, folderInfo.id, 0, 0, 0);
        }
        // The folder and allAppsList change only after the row work above is queued; flush runs
        // last, after both the add and the remove.
        folderInfo.contents.removeAll(deleteApps);
        folderInfo.contents.addAll(apps);
        allAppsList.addApps(apps);
        allAppsList.removeApps(deleteApps);
        allAppsList.flush();
    }

    public static void deleteFolderInBackground(Context context, UserFolderInfo folderInfo) {
        // Uses BackgroundExecutor.execute with a DeleteFolderRunnable, unlike deleteFolder, which
        // posts on the shared handler.
        BackgroundExecutor.execute(new DeleteFolderRunnable(folderInfo, context));
    }

    public List getAllFolderShortcuts(boolean includeDesktopFolder) {
        ArrayList list = new ArrayList();
        ItemInfo folderInfo;
        // Only workspace entries of item type 2 are read, as user folders; the desktop folder's
        // contents follow when asked for.
        for(int i=0; i<workspaceItems.size();i++) {
            folderInfo = ((ItemInfo)workspaceItems.get(i));
            if(folderInfo.itemType == 2) {
                list.addAll(((UserFolderInfo) workspaceItems.get(i)).contents);
            }
        }
        if(includeDesktopFolder) {
            list.addAll(desktopFolder.contents);
        }
        return list;
    }

    /**
     * retList gets the folder once per matching shortcut, and out gets that shortcut at the same
     * step. When out starts empty, retList.get(i) is therefore the folder holding out.get(i).
     */
    public ArrayList findShortcutsByPackage(String packageName, ArrayList out, boolean includeDesktopFolder) {
        UserFolderInfo usFolderInfo;
        ItemInfo folderInfo;
        AppInfo appItemInfo;
        ArrayList retList = new ArrayList();
        for(int i=0; i<workspaceItems.size();i++) {
            folderInfo = ((ItemInfo)workspaceItems.get(i));
            if(folderInfo.itemType == 2) {
                usFolderInfo = (UserFolderInfo)workspaceItems.get(i);
                for(int j=0; j<usFolderInfo.contents.size(); j++) {
                    appItemInfo = (AppInfo)usFolderInfo.contents.get(j);
                    if(appItemInfo.intent.getComponent() != null) {
                        if(packageName.equals(appItemInfo.intent.getComponent().getPackageName())) {
                            retList.add(usFolderInfo);
                            out.add(usFolderInfo.contents.get(j));
                        }
                    }
                }
            }
        }
        if(includeDesktopFolder) {
            for(int i=0; i<desktopFolder.contents.size(); i++) {
                if(((AppInfo)desktopFolder.contents.get(i)).intent.getComponent() != null) {
                    if(packageName.equals(((AppInfo)desktopFolder.contents.get(i)).intent.getComponent().getPackageName())) {
                        retList.add(desktopFolder);
                        out.add(desktopFolder.contents.get(i));
                    }
                }
            }
        }
        return retList;
    }

    /** The drawer's app of the package (its first activity), or null. */
    public static AppInfo findAppInfoByPackage(String packageName) {
        // Returns null when the application, its model or the package name is missing.
        LauncherModel model = LauncherApplication.instance == null ? null : LauncherApplication.instance.model;
        if (model == null || packageName == null) {
            return null;
        }
        // Iterating a copy keeps changes to allAppsList.data during the loop from affecting it;
        // the first app in list order whose target package matches is returned.
        for (AppInfo app : new ArrayList<AppInfo>(model.getAllAppsListInstance().data)) {
            ComponentName cn = app.getTargetComponent();
            if (cn != null && packageName.equals(cn.getPackageName())) {
                return app;
            }
        }
        return null;
    }

    public static Context getContext() {
        return LauncherApplication.getAppContext();
    }

    public static ArrayList getAllAppsAndShortcuts(boolean includeDesktopFolder) {
        ArrayList ret = new ArrayList();
        // Needs LauncherApplication.instance to be set. The drawer apps and folder shortcuts are
        // merged without removing duplicates, then sorted with appNameComparator.
        LauncherModel model = LauncherApplication.instance.model;
        ret.addAll(model.getAllAppsListInstance().data);
        ret.addAll(model.getAllFolderShortcuts(includeDesktopFolder));
        Collections.sort(ret, appNameComparator);
        return ret;

    }
}

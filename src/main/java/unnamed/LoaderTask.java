/*
 * Rebuilds the launcher model from the favorites provider and the package manager. run reads every
 * row into the model under the model's lock and posts a snapshot of the workspace, folders,
 * widgets and dock to the callbacks on the main thread. It then lists all launcher activities,
 * stores them sorted in the all-apps list and posts a copy of them as well. stop may be called
 * from another thread at any time: it ends the row and app loops, drops later posts and makes run
 * return before its next step.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.ExtraItemData;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.LauncherCallbacks;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.LiveFolderInfo;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.WidgetItemData;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the home screen on the background thread: the stored items of the favorites table (apps,
 * folders, widgets, the dock) and then all installed apps for the drawer, and hands each part to
 * the home activity on the main thread.
 */
public class LoaderTask implements Runnable {
    /**
     * Shared by all loaders; every bind runs on the main thread through it, in the order posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LauncherModel model;
    private final Context context;
    /**
     * Only stored and reported, by isLaunching and dump.
     */
    private final boolean launching;
    /**
     * Volatile, so a stop from another thread is seen by the loops and checks here without
     * locking.
     */
    private volatile boolean stopped;
    /**
     * Folders built during the load, keyed by the id of a folder row or by the container id that
     * an app row names; handed whole to bindFolders.
     */
    private final HashMap<Object, FolderInfo> folders = new HashMap<Object, FolderInfo>();
    /**
     * Widget and extra items in row order; they are bound one by one instead of with the workspace
     * items.
     */
    private final ArrayList<ItemInfo> widgets = new ArrayList<ItemInfo>();

    public LoaderTask(LauncherModel model, Context context, boolean launching) {
        this.model = model;
        this.context = context;
        this.launching = launching;
    }

    public boolean isLaunching() {
        return launching;
    }

    public void stop() {
        stopped = true;
    }

    public void dump() {
        Log.d("Launcher.Model", "loader launching=" + launching + " stopped=" + stopped
                + " items=" + model.workspaceItems.size());
    }

    @Override
    public void run() {
        // Holding the model's lock keeps other users of it from seeing the lists while they are
        // cleared and refilled.
        synchronized (LauncherModel.getLock(model)) {
            loadWorkspace();
        }
        // A stop during the load ends the task before anything is bound.
        if (stopped) {
            return;
        }
        bindWorkspace();
        ArrayList<AppInfo> apps = loadAllApps();
        if (stopped) {
            return;
        }
        // loadAllApps returns the all-apps list itself, so the main thread gets its own copy.
        final ArrayList<AppInfo> bound = new ArrayList<AppInfo>(apps);
        post(new Runnable() {
            @Override
            public void run() {
                LauncherCallbacks callbacks = callbacks();
                if (callbacks != null) {
                    callbacks.bindApps(bound);
                }
            }
        });
        // Set as soon as the bind is posted, before it has run on the main thread.
        LauncherModel.setAllAppsLoaded(model, true);
    }

    private LauncherCallbacks callbacks() {
        // Looked up when each runnable runs, not when it is posted, and may be null then, so every
        // caller checks.
        return LauncherModel.getCallbacks(model) == null ? null
                : (LauncherCallbacks) LauncherModel.getCallbacks(model).get();
    }

    private void post(Runnable r) {
        // The check happens at post time; a runnable already queued still runs after stop.
        if (!stopped) {
            mainHandler.post(r);
        }
    }

    /** Reads every row of the favorites table into the model's lists. */
    private void loadWorkspace() {
        // Every list is cleared first, so a new load never keeps rows from an earlier one.
        model.items.clear();
        model.workspaceItems.clear();
        model.hotseatItems.clear();
        model.itemsById.clear();
        model.folders.clear();
        model.folderMap.clear();
        model.hiddenItems.clear();
        folders.clear();
        widgets.clear();
        PackageManager pm = context.getPackageManager();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(LauncherSettings.CONTENT_URI, null, null, null, null);
        // A null query result leaves all lists empty and skips the sort.
        if (c == null) {
            return;
        }
        try {
            // getColumnIndexOrThrow throws on a missing column, so a table lacking any of these
            // ends the load with an exception after the finally closes the cursor.
            int idIndex = c.getColumnIndexOrThrow("_id");
            int intentIndex = c.getColumnIndexOrThrow("intent");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int iconIndex = c.getColumnIndexOrThrow("icon");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
            int screenIndex = c.getColumnIndexOrThrow("screen");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            int spanXIndex = c.getColumnIndexOrThrow("spanX");
            int spanYIndex = c.getColumnIndexOrThrow("spanY");
            int uriIndex = c.getColumnIndexOrThrow("uri");
            int displayModeIndex = c.getColumnIndexOrThrow("displayMode");
            // Stop is checked before each row; the rows read so far stay in the model.
            while (!stopped && c.moveToNext()) {
                long id = c.getLong(idIndex);
                int itemType = c.getInt(itemTypeIndex);
                long container = c.getLong(containerIndex);
                ItemInfo item;
                switch (itemType) {
                    case 0:
                    case 1: {
                        Intent intent;
                        try {
                            // A null intent string makes parseUri throw NullPointerException;
                            // either failure skips the row.
                            intent = Intent.parseUri(c.getString(intentIndex), 0);
                        } catch (URISyntaxException | NullPointerException e) {
                            continue;
                        }
                        AppInfo app = model.createAppInfoWithFallback(pm, intent, context, c, iconIndex, titleIndex);
                        // A type 0 row must still resolve to an activity, so rows of apps that no
                        // longer resolve are dropped; type 1 rows are kept without that check.
                        if (app == null || itemType == 0 && pm.resolveActivity(intent, 0) == null) {
                            continue;
                        }
                        // A type 1 row's stored title, when present, replaces the title
                        // createAppInfoWithFallback produced.
                        if (itemType == 1 && c.getString(titleIndex) != null) {
                            app.title = c.getString(titleIndex);
                        }
                        app.itemType = itemType;
                        app.intent = intent;
                        item = app;
                        break;
                    }
                    case 2:
                        // Looked up in the folders map by the row's own id; apps inside a folder
                        // reach the same helper with their container id.
                        item = LauncherModel.getOrCreateUserFolder(folders, id);
                        ((FolderInfo) item).title = c.getString(titleIndex);
                        break;
                    case 3: {
                        // Cast to LiveFolderInfo; the intent column holds the base intent, and an
                        // unparsable one leaves it null.
                        LiveFolderInfo live = (LiveFolderInfo) model.loadItemFromDatabase(context, folders, id);
                        try {
                            String base = c.getString(intentIndex);
                            live.baseIntent = base == null ? null : Intent.parseUri(base, 0);
                        } catch (URISyntaxException e) {
                            live.baseIntent = null;
                        }
                        String uri = c.getString(uriIndex);
                        live.uri = uri == null ? null : android.net.Uri.parse(uri);
                        live.displayMode = c.getInt(displayModeIndex);
                        item = live;
                        break;
                    }
                    case 2001:
                        item = LauncherModel.getOrCreateSpecialItem(folders, id);
                        ((FolderInfo) item).title = c.getString(titleIndex);
                        break;
                    // Widget rows keep only their appWidgetId here; widgets and extras both go to
                    // the widgets list.
                    case 4: {
                        WidgetItemData widget = new WidgetItemData();
                        widget.appWidgetId = c.getInt(appWidgetIdIndex);
                        item = widget;
                        widgets.add(widget);
                        break;
                    }
                    case 2002:
                        // Type 2002 stores its appWidgetId column in the ExtraItemData, while any
                        // other unknown type stores the type itself.
                        item = new ExtraItemData(c.getInt(appWidgetIdIndex));
                        widgets.add(item);
                        break;
                    default: {
                        item = new ExtraItemData(itemType);
                        widgets.add(item);
                        break;
                    }
                }
                // Fields shared by all types; the row's itemType overwrites whatever the switch
                // set.
                item.id = id;
                item.itemType = itemType;
                item.container = container;
                item.screen = c.getInt(screenIndex);
                item.cellX = c.getInt(cellXIndex);
                item.cellY = c.getInt(cellYIndex);
                // Spans are at least 1, so a stored 0 or negative span becomes 1.
                item.spanX = Math.max(1, c.getInt(spanXIndex));
                item.spanY = Math.max(1, c.getInt(spanYIndex));
                model.itemsById.put(id, item);
                model.items.add(item);
                // The container decides the list: -100 goes to workspaceItems, -101 to
                // hotseatItems, -300 folders to folders and folderMap, and -500 to hiddenItems; an
                // app in any other container is treated as inside the folder of that id.
                if (container == -100L) {
                    // Widgets and extras stay out of workspaceItems, because bindWorkspace binds
                    // them separately.
                    if (!widgets.contains(item)) {
                        model.workspaceItems.add(item);
                    }
                } else if (container == -101L) {
                    model.hotseatItems.add(item);
                } else if (container == -300L && item instanceof FolderInfo) {
                    model.folders.add(item);
                    model.folderMap.put(id, item);
                } else if (container == -500L) {
                    model.hiddenItems.add(item);
                } else if (item instanceof AppInfo) {
                    // Items that are neither apps nor in a listed container stay only in items and
                    // itemsById.
                    LauncherModel.getOrCreateUserFolder(folders, container).add((AppInfo) item);
                }
            }
        } finally {
            c.close();
        }
        // Only workspaceItems is sorted, with the model's comparator; the hotseat and folder lists
        // keep row order.
        Collections.sort(model.workspaceItems, model.workspaceComparator);
    }

    /** Hands the loaded items to the home activity on the main thread. */
    private void bindWorkspace() {
        // Copies are taken on the loader thread, so a later load clearing the model's lists cannot
        // change what the main thread binds.
        final ArrayList items = new ArrayList(model.workspaceItems);
        final HashMap bindFolders = new HashMap(folders);
        final ArrayList bindWidgets = new ArrayList(widgets);
        final ArrayList dock = new ArrayList(model.hotseatItems);
        post(new Runnable() {
            @Override
            public void run() {
                LauncherCallbacks callbacks = callbacks();
                if (callbacks == null) {
                    return;
                }
                // Order of the calls: startBinding first, then items, folders, widgets and extras
                // in row order, the dock, and finishBindingItems last.
                callbacks.startBinding();
                callbacks.bindItems(items, 0, items.size());
                callbacks.bindFolders(bindFolders);
                for (Object w : bindWidgets) {
                    if (w instanceof WidgetItemData) {
                        callbacks.bindWidget((WidgetItemData) w);
                    } else {
                        // Only WidgetItemData and ExtraItemData are ever added to widgets, so
                        // every other entry is an ExtraItemData.
                        callbacks.bindExtra((ExtraItemData) w);
                    }
                }
                callbacks.bindDockbarItems(dock);
                callbacks.finishBindingItems();
            }
        });
    }

    /** All launcher activities of the installed apps, by name. */
    private ArrayList<AppInfo> loadAllApps() {
        PackageManager pm = context.getPackageManager();
        // One query for every activity with the MAIN action and LAUNCHER category across all
        // installed packages.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo ri : infos) {
            if (stopped) {
                break;
            }
            // Each app gets an explicit intent for its own class, with flags that start it in its
            // own task from the launcher.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(ri.activityInfo.packageName, ri.activityInfo.name)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            AppInfo app = model.createAppInfo(pm, intent, context);
            // Apps the model cannot build an AppInfo for are left out of the drawer.
            if (app == null) {
                continue;
            }
            app.intent = intent;
            try {
                // installTime is what InstallTimeComparator orders by; a package gone since the
                // query gets 0.
                app.installTime = pm.getPackageInfo(ri.activityInfo.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                app.installTime = 0;
            }
            // Every drawer app gets container -1.
            app.container = -1L;
            apps.add(app);
        }
        // The model's shared list is replaced, not merged, then sorted by name with
        // appNameComparator; the list returned is that same object.
        AllAppsList all = model.getAllAppsListInstance();
        all.data.clear();
        all.data.addAll(apps);
        Collections.sort(all.data, LauncherModel.appNameComparator);
        return all.data;
    }
}

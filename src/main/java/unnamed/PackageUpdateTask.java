/*
 * Runs off the main thread. For each package it rebuilds or drops the matching entries of the
 * model's AllAppsList while holding the model's lock, and collects what was added, updated and
 * removed. Ops 1 and 2 query the package manager for the package's launcher activities, while
 * every other op only removes what the list already holds. After the lock is released, the three
 * lists are posted to the main thread and bound through the model's callbacks, each list only when
 * it is non-empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.LauncherCallbacks;
import com.duapps.dulauncher.LauncherModel;

import java.util.ArrayList;

/**
 * Brings the drawer's app list up to date after packages were added (op 1), updated (op 2),
 * removed (op 3) or became unavailable on external storage (op 4), and tells the home activity.
 */
public class PackageUpdateTask implements Runnable {
    /**
     * Tied to the main looper, so the binds below always run on the UI thread, whatever thread run
     * is on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LauncherModel model;
    private final int op;
    private final String[] packages;

    public PackageUpdateTask(LauncherModel model, int op, String[] packages) {
        this.model = model;
        this.op = op;
        // A null array becomes empty, so run still flushes the list and posts, but binds nothing.
        this.packages = packages == null ? new String[0] : packages;
    }

    private ArrayList<AppInfo> appsOf(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // setPackage limits the query to launcher activities of this one package, and a package
        // with none gives an empty list.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            // Each activity found gets its own explicit intent, which is also stored on the
            // AppInfo.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(ri.activityInfo.packageName, ri.activityInfo.name)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            AppInfo app = model.createAppInfo(pm, intent, context);
            if (app != null) {
                app.intent = intent;
                // The install time recorded is the time of this run.
                app.installTime = System.currentTimeMillis();
                // Op 1 marks entries as new installs, and the only other op that reaches here, 2,
                // marks them as updated. The OR keeps any flags already set.
                app.status |= op == 1 ? AppInfo.FLAG_NEW_INSTALL : AppInfo.FLAG_UPDATED;
                apps.add(app);
            }
        }
        return apps;
    }

    private ArrayList<AppInfo> listedOf(AllAppsList all, String packageName) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo app : all.data) {
            // Entries whose target component is null never match, so removals leave them in place.
            if (app.getTargetComponent() != null && packageName.equals(app.getTargetComponent().getPackageName())) {
                apps.add(app);
            }
        }
        return apps;
    }

    @Override
    public void run() {
        Context context = LauncherModel.getApp(model);
        AllAppsList all = model.getAllAppsListInstance();
        final ArrayList<AppInfo> added = new ArrayList<AppInfo>();
        final ArrayList<AppInfo> updated = new ArrayList<AppInfo>();
        final ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
        synchronized (LauncherModel.getLock(model)) {
            for (String pkg : packages) {
                ArrayList<AppInfo> listed = listedOf(all, pkg);
                if (op == 1 || op == 2) {
                    ArrayList<AppInfo> now = appsOf(context, pkg);
                    // An update to a package the list does not hold yet is handled as an add, so
                    // its apps still appear.
                    if (op == 2 && !listed.isEmpty()) {
                        all.removeApps(listed);
                        all.addApps(now);
                        updated.addAll(now);
                    } else {
                        all.addApps(now);
                        added.addAll(now);
                    }
                } else {
                    // Ops 3 and 4, and any value other than 1 or 2, remove every listed entry of
                    // the package.
                    all.removeApps(listed);
                    removed.addAll(listed);
                }
            }
            // flush runs once, after all packages and still under the lock.
            all.flush();
        }
        // From here on the lists are only read on the main thread, because run does not touch them
        // again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing callbacks holder, or one that yields null, leaves the change unbound,
                // although the list itself has already changed.
                LauncherCallbacks callbacks = LauncherModel.getCallbacks(model) == null ? null
                        : (LauncherCallbacks) LauncherModel.getCallbacks(model).get();
                if (callbacks == null) {
                    return;
                }
                if (!added.isEmpty()) {
                    callbacks.bindAppsAdded(added, false);
                }
                if (!updated.isEmpty()) {
                    callbacks.bindAppsUpdated(updated);
                }
                if (!removed.isEmpty()) {
                    callbacks.bindAppsRemoved(removed);
                }
            }
        });
    }
}

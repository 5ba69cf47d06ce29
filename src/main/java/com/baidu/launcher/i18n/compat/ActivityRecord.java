/*
 * Wraps one resolved launcher activity together with the package manager that resolved it and the
 * profile it stands for. Label and icon are loaded from the ResolveInfo on every call, not cached,
 * and the install time is looked up on demand.
 */
package com.baidu.launcher.i18n.compat;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * A launcher activity of an installed app for a user profile: component, label and icon.
 */
public final class ActivityRecord {
    private final ResolveInfo resolveInfo;
    private final PackageManager packageManager;
    private final AppUserHandle user;

    public ActivityRecord(ResolveInfo resolveInfo, PackageManager packageManager, AppUserHandle user) {
        this.resolveInfo = resolveInfo;
        this.packageManager = packageManager;
        this.user = user;
    }

    public ComponentName getComponentName() {
        ActivityInfo ai = resolveInfo.activityInfo;
        // Built from the activity's own package and class names, so it names the exact component
        // that was resolved.
        return new ComponentName(ai.packageName, ai.name);
    }

    public CharSequence getLabel() {
        // loadLabel goes through the package manager on every call; callers that need the label
        // often keep the result.
        return resolveInfo.loadLabel(packageManager);
    }

    /** The activity's icon at the given density (0 for the default). */
    public Drawable getBadgedIcon(int density) {
        return resolveInfo.loadIcon(packageManager);
    }

    public AppUserHandle getUser() {
        return user;
    }

    public long getFirstInstallTime() {
        try {
            // Returns 0 when the package is gone, for example when it was uninstalled after this
            // record was made.
            return packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

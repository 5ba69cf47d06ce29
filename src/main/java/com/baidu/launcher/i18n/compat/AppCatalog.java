/*
 * A process-wide singleton around the system UserManager, created on first use with the
 * application context. getUserHandles wraps the device's profiles, falling back to the calling
 * user alone, and getSerialNumber turns a wrapper back into the manager's serial number. The badge
 * methods return their input unchanged.
 */
package com.baidu.launcher.i18n.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user profiles of the device and their serial numbers.
 */
public final class AppCatalog {
    private static AppCatalog instance;
    private final UserManager userManager;

    private AppCatalog(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static synchronized AppCatalog getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity alive.
            instance = new AppCatalog(context.getApplicationContext());
        }
        return instance;
    }

    public static AppCatalog from(Context context) {
        // Same instance as getInstance.
        return getInstance(context);
    }

    public long getSerialNumber(AppUserHandle user) {
        // user must not be null, since its handle is read directly.
        return userManager.getSerialNumberForUser(user.getUser());
    }

    public List<AppUserHandle> getUserHandles() {
        List<AppUserHandle> result = new ArrayList<AppUserHandle>();
        List<UserHandle> profiles = userManager.getUserProfiles();
        // A null or empty profile list still yields one entry, the calling user's, so callers
        // always get at least one handle.
        if (profiles == null || profiles.isEmpty()) {
            result.add(AppUserHandle.myUserHandle());
        } else {
            for (UserHandle user : profiles) {
                result.add(AppUserHandle.fromUser(user));
            }
        }
        return result;
    }

    /** The label as it is read out for the user (the same for the device's own user). */
    public CharSequence getBadgedLabel(CharSequence label, AppUserHandle user) {
        return label;
    }

    public Drawable getBadgedDrawable(Drawable icon, AppUserHandle user) {
        return icon;
    }
}

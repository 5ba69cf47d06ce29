/*
 * An immutable wrapper around an Android UserHandle. Equality, hash code and string form all
 * delegate to the wrapped handle, so two wrappers of the same profile are equal and can key maps.
 */
package com.baidu.launcher.i18n.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * A user profile that apps are installed for: the calling user, or a work profile.
 */
public final class AppUserHandle {
    private final UserHandle user;

    private AppUserHandle(UserHandle user) {
        this.user = user;
    }

    public static AppUserHandle myUserHandle() {
        return new AppUserHandle(Process.myUserHandle());
    }

    public static AppUserHandle current() {
        return myUserHandle();
    }

    public static AppUserHandle fromUser(UserHandle user) {
        // Null maps to null, so a wrapper is never built around a null handle and equals and
        // hashCode can use it directly.
        return user == null ? null : new AppUserHandle(user);
    }

    public UserHandle getUser() {
        return user;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppUserHandle && user.equals(((AppUserHandle) other).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public String toString() {
        return user.toString();
    }
}

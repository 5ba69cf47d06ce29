/*
 * Map key pairing a component with a user. Two keys are equal when both parts are equal, and the
 * hash is the sum of both hashes, so neither part may be null.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;

import com.baidu.launcher.i18n.compat.AppUserHandle;

final class CacheKey {
	
    public ComponentName component;
    public AppUserHandle user;

    CacheKey(ComponentName componentName, AppUserHandle userHandle) {
        this.component = componentName;
        this.user = userHandle;
    }

    @Override
    public final int hashCode() {
        return component.hashCode() + user.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        CacheKey other = (CacheKey) o;
        return other.component.equals(component) && other.user.equals(user);
    }
}

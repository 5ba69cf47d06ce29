/*
 * A key that identifies an app entry by its component and its user, for use in hash-based
 * collections. The hash is computed once from both parts in the constructor, and equality compares
 * both parts.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.ComponentName;

import com.baidu.launcher.i18n.compat.AppUserHandle;

import java.util.Arrays;

/**
 * Key made of a component and its user.
 */
public class ComponentKey {
    private final int hash;

    private ComponentName component;
    private AppUserHandle user;

    public ComponentKey(ComponentName componentName, AppUserHandle user) {
        // Both arguments must be non-null, but this is only checked when assertions are enabled.
        assert componentName != null;
        assert user != null;
        component = componentName;
        this.user = user;
        hash = Arrays.hashCode(new Object[] {componentName, user});
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object key) {
        ComponentKey other = (ComponentKey) key;
        return other.component.equals(component) && other.user.equals(user);
    }
}

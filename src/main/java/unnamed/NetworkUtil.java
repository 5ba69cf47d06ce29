/*
 * Looks up the hidden ConnectivityManager setter by reflection on every call and calls it. Both
 * public methods report a missing method or a failed call through their boolean result instead of
 * throwing.
 */
package unnamed;

import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * Switches mobile data through ConnectivityManager's hidden setMobileDataEnabled, where the
 * system still has it.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static Method findSetter() {
        try {
            // getDeclaredMethod finds the method even though it is not public. setAccessible below
            // is still needed to invoke it.
            return ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static boolean canSetMobileData() {
        return findSetter() != null;
    }

    /** True when the switch was made. */
    public static boolean setMobileDataEnabled(ConnectivityManager manager, boolean enabled) {
        Method setter = findSetter();
        if (setter == null || manager == null) {
            return false;
        }
        try {
            setter.setAccessible(true);
            // Any failure, including a SecurityException or an InvocationTargetException from the
            // system, returns false instead of propagating.
            setter.invoke(manager, enabled);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

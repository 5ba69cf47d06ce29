/*
 * Checks that DbUpgradeState keeps a separate flag for each version across a simulated restart.
 * restart clears the singleton's static field by reflection, so getInstance builds a new object
 * that reads the stored flags again. Setting version 16 must leave 17 false, and clearing 16 must
 * persist as well.
 */
package com.baidu.launcher.i18n.dbupgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DbUpgradeStateTest {
    /** As after a restart of the launcher's process: the flags are read anew. */
    private static DbUpgradeState restart(Context context) throws ReflectiveOperationException {
        Field instance = DbUpgradeState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set takes a null target; the next getInstance call must then
        // create the object anew.
        instance.set(null, null);
        return DbUpgradeState.getInstance(context);
    }

    /** A finished database upgrade stays marked, each version apart, across restarts. */
    @Test
    public void upgradeFlagsSurviveARestartEachVersionApart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is written through one instance and read through another, so only stored state
        // can carry it.
        restart(context).setUpgraded(16, true);
        DbUpgradeState state = restart(context);
        assertTrue(state.getUpgraded16());
        assertFalse(state.getUpgraded17());
        state.setUpgraded(16, false);
        assertFalse(restart(context).getUpgraded16());
    }
}

package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.launcher.i18n.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** receiver.LauncherReceiver: a theme app's apply broadcast while the home screen isn't running. */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void send(String host, String theme) {
        Intent intent = new Intent("com.duapps.dxhome.APPLY_THEME");
        intent.putExtra("host_pkg", host);
        intent.putExtra("packageName", theme);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appliedThemeIsStoredForTheNextStart() {
        send(context.getPackageName(), "org.example.theme");
        assertEquals("org.example.theme", ThemeManager.getCurrentThemePackage());
    }

    @Test
    public void broadcastForAnotherHostChangesNothing() {
        send("org.example.otherlauncher", "org.example.theme");
        assertEquals("default", ThemeManager.getCurrentThemePackage());
    }
}

/*
 * Checks that the deferred startup work, set off by the workspace's first draw, starts the daemon
 * service. The draw callback is fired by hand. The main looper is then advanced one second so that
 * work posted with a delay runs.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.launcher.i18n.service.DaemonService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start's remaining work runs after the home screen's first frame: the daemon service starts. */
@RunWith(RobolectricTestRunner.class)
public class StartupRunnableTest {
    @Test
    public void firstFrameStartsTheDaemonService() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        controller.get().getWorkspace().getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Application app = RuntimeEnvironment.getApplication();
        boolean daemonStarted = false;
        // Drains every started service, since other services may start too; the flag ORs in each
        // match, so their order doesn't matter and the queue ends empty.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            daemonStarted |= started.getComponent() != null
                    && DaemonService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(daemonStarted);
        controller.pause().stop().destroy();
    }
}

/*
 * Checks that the alarm receiver rebroadcasts only its own alarm action, sending it once to each
 * action in the shared registry.
 */
package com.duapps.dulauncher.alarmservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.AlarmActionRegistry;

/**
 * A plain Application is used so that the launcher's test application doesn't start for this test,
 * which only exercises the receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXAlarmReceiverTest {

    /** The launcher alarm is sent on to each registered action; other broadcasts are not. */
    @Test
    public void alarmIsRebroadcastToRegisteredActions() {
        Application app = RuntimeEnvironment.getApplication();
        // The registry is static, so the action added here is cleared in finally to leave later
        // tests unaffected.
        AlarmActionRegistry.actions.add("com.duapps.test.TICK");
        try {
            new DXAlarmReceiver().onReceive(app, new Intent("other.ACTION"));
            new DXAlarmReceiver().onReceive(app, new Intent("com.duapps.dxhome.ALARM_SERVICE_ACTION"));
            List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
            // One broadcast for the one registered action, which shows the other incoming action
            // produced none.
            assertEquals(1, sent.size());
            assertEquals("com.duapps.test.TICK", sent.get(0).getAction());
        } finally {
            AlarmActionRegistry.actions.clear();
        }
    }
}

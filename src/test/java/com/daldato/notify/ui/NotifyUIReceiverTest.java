package com.daldato.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.NotifyAction;
import unnamed.NotifyCenter;
import unnamed.NotifyItem;
import unnamed.NotifyTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyUIReceiverTest {

    private static NotifyItem item(String id) {
        NotifyItem item = new NotifyItem();
        item.id = id;
        item.title = "New themes";
        item.text = "Have a look";
        item.action = new NotifyAction(null, "http://themes.example/new");
        return item;
    }

    /**
     * A notice received is posted; its click (through NotifyUIReceiver) removes it, is counted and
     * opens its page; deleting another one only removes it.
     */
    @Test
    public void noticeIsShownClickedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        NotifyCenter.receive(app, item("n1"));
        assertEquals(1, notices.size());
        Notification posted = notices.getAllNotifications().get(0);
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, notices.size());
        assertEquals(1, NotifyTracker.getCount("n1", "open"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://themes.example/new", opened.getDataString());

        NotifyCenter.receive(app, item("n2"));
        notices.getAllNotifications().get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notices.size());
        assertEquals(0, NotifyTracker.getCount("n2", "open"));
    }
}

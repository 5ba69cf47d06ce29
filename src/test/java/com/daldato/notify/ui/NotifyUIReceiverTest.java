/*
 * Exercises the notice path end to end. NotifyCenter.receive posts a notification, and the test
 * fires its content or delete PendingIntent and runs the main looper so the receiving side acts.
 * It then checks the notification manager shadow, NotifyTracker counts, started activities and
 * registered action handlers. The second test routes a click to a dialog activity built by hand
 * from the started intent; its OK button runs the handler registered under the notice's handler
 * id, and its close button only finishes.
 */
package com.daldato.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.daldato.notify.ui.view.NotifySimplePushActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.NotifyAction;
import unnamed.NotifyActionHandler;
import unnamed.NotifyCenter;
import unnamed.NotifyIds;
import unnamed.NotifyItem;
import unnamed.NotifyTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyUIReceiverTest {

    /**
     * A notice whose action views a web page, so its click is expected to start ACTION_VIEW with
     * that URL.
     */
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
        // The shadow of the system notification manager shows what was posted or cancelled.
        ShadowNotificationManager notices = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        NotifyCenter.receive(app, item("n1"));
        assertEquals(1, notices.size());
        Notification posted = notices.getAllNotifications().get(0);
        // Sending the content PendingIntent plays the user's tap, and idling the looper lets it be
        // handled before the checks.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, notices.size());
        assertEquals(1, NotifyTracker.getCount("n1", "open"));
        // The opened page is taken from the application shadow's started activities.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://themes.example/new", opened.getDataString());

        NotifyCenter.receive(app, item("n2"));
        // Index 0 again, since the first notice was removed by its click; the delete intent
        // removes this one but counts no open.
        notices.getAllNotifications().get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notices.size());
        assertEquals(0, NotifyTracker.getCount("n2", "open"));
    }

    /**
     * A dialog notice's click opens its dialog with its picture and OK button; OK runs the
     * notice's registered handler and closes the dialog, as the close button does.
     */
    @Test
    public void dialogNoticeButtonsAct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real 40 by 20 PNG in the files directory gives the dialog a local picture, loaded from
        // the path set as the image URL.
        File picture = new File(app.getFilesDir(), "notice.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        NotifyItem item = item("d1");
        item.action = new NotifyAction("dialog", null);
        item.display.type = "notfdialog";
        item.display.button = new NotifyItem.Button("Get it", 0xFF00AA00);
        item.image.setUrl(picture.getAbsolutePath());
        item.handlerId = "themes";
        final List<String> ran = new ArrayList<String>();
        // Handlers are looked up by id, and the notice's handlerId "themes" ties it to this one,
        // which records each notice id it runs for.
        NotifyCenter.registerActionHandler("themes", new NotifyActionHandler() {
            @Override
            public void onAction(String notifyId, Object extra) {
                ran.add(notifyId);
            }
        });

        NotifyCenter.receive(app, item);
        ShadowNotificationManager notices = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        notices.getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts the dialog activity; the same intent is reused below to build a second
        // instance for the close button.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        NotifySimplePushActivity activity = Robolectric.buildActivity(NotifySimplePushActivity.class, dialog).setup().get();
        Button ok = (Button) activity.findViewById(NotifyIds.btn_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("Get it", ok.getText().toString());
        // Showing the dialog counts once under the "dialog" key.
        assertEquals(1, NotifyTracker.getCount("d1", "dialog"));

        ok.performClick();
        assertEquals(Arrays.asList("d1"), ran);
        assertTrue(activity.isFinishing());

        // A second instance from the same intent: close finishes it and the handler list stays at
        // one entry, so close does not run the handler.
        activity = Robolectric.buildActivity(NotifySimplePushActivity.class, dialog).setup().get();
        activity.findViewById(NotifyIds.btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, ran.size());
    }
}

/*
 * Tests the break-in photo flow for a camera frame captured for the app "Mail". The frame is
 * stored in PhotoDatabase, listed by PhotoListActivity, previewed in PhotoPreviewActivity and
 * deleted, and a two-finger spread on the preview enlarges the image. captureABreakInFrame feeds
 * one blank preview frame to CameraFrameCapture and polls photoCount until the background save
 * shows up. Screens are built from the intents the list records as started. The main looper is
 * idled after each build so posted loads fill the views.
 */
package com.evsavel.duprivacylock.d.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.polites.android.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens its own PhotoDatabase and counts every row of photos. try-with-resources closes the
     * cursor first, and finally closes the database after it.
     */
    private int photoCount() {
        PhotoDatabase database = new PhotoDatabase(app);
        try (Cursor cursor = database.getReadableDatabase().query("photos", null, null, null, null, null, null)) {
            return cursor.getCount();
        } finally {
            database.close();
        }
    }

    /** Saves one camera frame of a break-in into "Mail" and waits until the photo is stored. */
    private void captureABreakInFrame() throws Exception {
        // Sets up DasManager and LockSettings on this application before anything is captured.
        com.baidu.ipcs.das.DasManager.getInstance().init(app);
        com.evsavel.duprivacylock.lock.LockSettings.setContext(app);
        // The database is made here, before the capture's thread opens it.
        assertEquals(0, photoCount());
        // Opens camera id 1; the frame below is sized from its preview size.
        Camera camera = Camera.open(1);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank YUV 4:2:0 frame needs width × height × 3 / 2 bytes, so a 640×480 preview gives
        // 460800.
        new CameraFrameCapture(app.getPackageName(), "Mail", new PhotoDatabase(app))
                .onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        // Polls every 30 ms for up to 300 rounds, about 9 seconds, because the save finishes on
        // another thread. The caller asserts the count afterwards.
        for (int i = 0; i < 300 && photoCount() == 0; i++) {
            Thread.sleep(30);
        }
    }

    @Test
    public void breakInFrameIsSavedListedPreviewedAndDeleted() throws Exception {
        captureABreakInFrame();
        assertEquals(1, photoCount());

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.photo_list);
        // Runs the list's posted load so the adapter and rows are filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.adapter.getCount());
        View row = rows.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.name_text)).getText().toString().contains("Mail"));

        // Clicking row 0 starts the preview of that photo.
        rows.performItemClick(row, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) preview.findViewById(R.id.photo_name)).getText().toString().contains("Mail"));

        // Two clicks on the toggle area, then the dialog's confirm button, delete the listed
        // photo.
        list.findViewById(R.id.select_toggle_area).performClick();
        list.findViewById(R.id.select_toggle_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(ChoiceDialog.confirmButtonId).performClick();
        com.baidu.ipcs.das.DasManager.getInstance().init(app);
        com.evsavel.duprivacylock.lock.LockSettings.setContext(app);
        assertEquals(0, photoCount());
        // With no rows left, the empty-list tip shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_photo_tips).getVisibility());
    }

    /** Spreading two fingers apart on a break-in photo's preview zooms it in. */
    @Test
    public void pinchOnPreviewZoomsIn() throws Exception {
        captureABreakInFrame();
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.photo_list);
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is the image shown for the clicked photo.
        GestureImageView image = (GestureImageView) ((ViewGroup) preview.findViewById(R.id.photo_pager)).getChildAt(0);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // The centre of the image in window coordinates, so the touches land on it.
        float x = at[0] + image.getWidth() / 2f;
        float y = at[1] + image.getHeight() / 2f;
        // Events go through the decor view, so the window routes them to the view under the
        // fingers as a real touch would.
        View window = preview.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_DOWN, 1, x, y, 0));
        // The action carries pointer index 1 in its index bits, so the second finger goes down 30
        // pixels from the first.
        window.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, 30));
        // Moves spread the fingers from 60 to 200 pixels in steps of 20, which is eight events in
        // all.
        for (int spread = 60; spread <= 200; spread += 20) {
            window.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 2, x, y, spread));
        }
        assertTrue(image.getScaleX() > 1f);
    }

    /** Two fingers {@code spread} pixels apart, one above the other, centred on (x, y). */
    private static MotionEvent pinch(long down, int action, int pointers, float x, float y, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            // Finger 0 sits spread/2 above y and finger 1 sits spread/2 below it. For spread 60,
            // that is y − 30 and y + 30.
            coords[i].y = y - spread / 2 + i * spread;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both down. Meta and button state are 0, precision is 1 on
        // both axes, and device, edge flags, source and flags are 0.
        return MotionEvent.obtain(down, down, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

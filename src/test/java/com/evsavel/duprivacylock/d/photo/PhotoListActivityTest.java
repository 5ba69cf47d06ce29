package com.evsavel.duprivacylock.d.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;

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

    private int photoCount() {
        PhotoDatabase database = new PhotoDatabase(app);
        try (Cursor cursor = database.getReadableDatabase().query("photos", null, null, null, null, null, null)) {
            return cursor.getCount();
        } finally {
            database.close();
        }
    }

    @Test
    public void breakInFrameIsSavedListedPreviewedAndDeleted() throws Exception {
        com.baidu.ipcs.das.DasManager.getInstance().init(app);
        com.evsavel.duprivacylock.lock.LockSettings.setContext(app);
        assertEquals(0, photoCount());
        Camera camera = Camera.open(1);
        Camera.Size size = camera.getParameters().getPreviewSize();
        new CameraFrameCapture(app.getPackageName(), "Mail", new PhotoDatabase(app))
                .onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        for (int i = 0; i < 300 && photoCount() == 0; i++) {
            Thread.sleep(30);
        }
        assertEquals(1, photoCount());

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.photo_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.adapter.getCount());
        View row = rows.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.name_text)).getText().toString().contains("Mail"));

        rows.performItemClick(row, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) preview.findViewById(R.id.photo_name)).getText().toString().contains("Mail"));

        list.findViewById(R.id.select_toggle_area).performClick();
        list.findViewById(R.id.select_toggle_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(ChoiceDialog.confirmButtonId).performClick();
        com.baidu.ipcs.das.DasManager.getInstance().init(app);
        com.evsavel.duprivacylock.lock.LockSettings.setContext(app);
        assertEquals(0, photoCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_photo_tips).getVisibility());
    }
}

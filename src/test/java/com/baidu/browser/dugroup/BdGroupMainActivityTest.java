/*
 * A single Robolectric test of the family page when no licence is configured. It first requires
 * the family library's init to throw and to leave no "license" key in its preferences file. Then
 * it opens BdGroupMainActivity, runs its pending main-looper work, and checks that the list holds
 * only a footer and no ad rows.
 */
package com.baidu.browser.dugroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.daldato.common.dufamily.core.DuFamilyManager;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BdGroupMainActivityTest {

    /**
     * Without an app_license the family library refuses to start and keeps no licence; the family
     * page opens, asks for its ads and, with no ad network, shows no ads and its retry footer.
     */
    @Test
    public void familyPageStopsAtTheLicenceCheck() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Reaching fail means init returned normally; the expected IllegalArgumentException
            // skips it.
            DuFamilyManager.init(app);
            fail("started without a licence");
        } catch (IllegalArgumentException expected) {
            // the licence check holds
        }
        // Mode 0 is MODE_PRIVATE; the key must be absent even after the failed start.
        assertFalse(app.getSharedPreferences("_duf_prefs", 0).contains("license"));

        // setup drives the activity through create, start, resume and first layout.
        BdGroupMainActivity activity = Robolectric.buildActivity(BdGroupMainActivity.class).setup().get();
        // Runs the work the activity posted while starting, so the list is read in its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.family_list);
        assertEquals(1, list.getFooterViewsCount());
        // The adapter returned by a ListView with headers or footers counts them too, so
        // subtracting both leaves the content rows, which must be zero.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}

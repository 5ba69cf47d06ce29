/*
 * Builds the privacy screen and clicks its two rows, found by numeric view ids. Each row must
 * start the same gallery activity, with a different action for images and for videos.
 */
package com.baidu.launcher.i18n.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BdPrivacyActivityTest {

    /** The two rows of the privacy screen open the private gallery for images and for videos. */
    @Test
    public void rowsOpenPrivateImagesAndVideos() {
        BdPrivacyActivity activity = Robolectric.buildActivity(BdPrivacyActivity.class).setup().get();

        activity.findViewById(2131624717).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call returns
        // the one started by the second click.
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinnedCustomGalleryActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("com.evsavel.duprivacylock.allimages", images.getAction());

        activity.findViewById(2131624718).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinnedCustomGalleryActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("com.evsavel.duprivacylock.allvideos", videos.getAction());
    }
}

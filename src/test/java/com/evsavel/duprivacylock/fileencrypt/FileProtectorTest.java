/*
 * Checks that hiding a media entry whose file is gone from disk fails cleanly: protectFile must
 * return false and leave the entry's media type and the gallery's image count as they were.
 */
package com.evsavel.duprivacylock.fileencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileProtectorTest {

    @Test
    public void aFileThatCannotBeMovedStaysInTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaStore.install(app);
        int id = FakeMediaStore.put(app, "DCIM/gone.jpg", 1, 1700000000L);
        MediaFile file = new MediaFile(app, id);
        // Removing the file behind the entry is what makes the move fail, while the store row
        // itself remains.
        new File(file.getPath()).delete();

        assertFalse(FileProtector.protectFile(app, file));
        assertEquals(1, new MediaFile(app, id).getMediaType());
        assertEquals(1, FakeMediaStore.galleryImages(app));
    }
}

/*
 * Seeds the app data store with one app under the "games" list, opens the preload data activity
 * and clicks its first button. It then reads the JSON file that the export wrote to the app's
 * external files directory and looks for the seeded package name.
 */
package com.daldato.common.toolbox;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import unnamed.AppDataStore;
import unnamed.AppInfo2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadDataActivityTest {

    /** The export button writes the toolbox's kept app lists out as preload data. */
    @Test
    public void exportWritesTheKeptApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo2 game = new AppInfo2();
        game.packageName = "com.example.chess";
        AppDataStore.getInstance(app).putAppList("games", Collections.singletonList(game));

        PreloadDataActivity activity = Robolectric.buildActivity(PreloadDataActivity.class).setup().get();
        // Finds the export button by position, as the first child of the first view in the content
        // frame, so a layout change that reorders them breaks this click.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();

        // The export file name is fixed. Finding the package name in its UTF-8 text is enough,
        // because the JSON layout is not checked.
        File exported = new File(app.getExternalFilesDir(null), "toolbox_preload.json");
        assertTrue(new String(Files.readAllBytes(exported.toPath()), "UTF-8").contains("com.example.chess"));
    }
}

package com.baidu.launcher.i18n.transition.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TransitionEffectActivityTest {

    /**
     * Choosing "Cube" stores launcher.workspace_effect and the preview pages turn with the cube
     * while they scroll.
     */
    @Test
    public void choosingEffectStoresItAndPreviewScrollsWithIt() throws Exception {
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
                .setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        installApps();
        TransitionEffectActivity activity = Robolectric.buildActivity(TransitionEffectActivity.class)
                .setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.effect_grid);

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("cube-out", PreferenceUtil.getStringWithDefault("launcher.workspace_effect", "none"));
        assertTrue(activity.pageView.getTransitionEffect() instanceof CubeEffect);

        activity.pageView.layout(0, 0, 400, 600);
        activity.pageView.getChildAt(1).layout(400, 0, 800, 600);
        activity.pageView.scrollTo(200, 0);
        assertNotEquals(0f, activity.pageView.getChildAt(1).getRotationY(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The shadow's wallpaper outlives the test: later tests start with none.
        com.baidu.launcher.i18n.theme.WallpaperShadow.reset();
    }

    /** The preview's first page shows two rows of four apps. */
    private static void installApps() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (int i = 0; i < 10; i++) {
            ComponentName cn = new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main");
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = cn.getPackageName();
            activity.name = cn.getClassName();
            activity.exported = true;
            activity.nonLocalizedLabel = "App " + i;
            activity.applicationInfo = new ApplicationInfo();
            activity.applicationInfo.packageName = cn.getPackageName();
            shadowOf(pm).addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(cn, filter);
        }
    }

    /** A wallpaper exactly as tall as the preview (280 px on this screen) is drawn behind its pages. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperAsTallAsThePreviewIsDrawn() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(800, 280, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
        installApps();
        try {
            TransitionPageView preview = Robolectric.buildActivity(TransitionEffectActivity.class).setup().get().pageView;
            assertEquals(280, preview.getHeight());
            Bitmap shown = Bitmap.createBitmap(preview.getWidth(), 280, Bitmap.Config.ARGB_8888);
            preview.draw(new Canvas(shown));
            assertEquals(Color.RED, shown.getPixel(preview.getWidth() / 2, 278));
        } finally {
            com.baidu.launcher.i18n.theme.WallpaperShadow.reset();
        }
    }
}

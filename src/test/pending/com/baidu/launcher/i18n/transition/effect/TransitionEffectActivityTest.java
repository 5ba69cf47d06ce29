package com.baidu.launcher.i18n.transition.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }
}

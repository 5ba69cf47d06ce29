/*
 * Builds a real Launcher, adds a smart GroupFolder to its second workspace page, and checks two of
 * the folder's widgets. The open button is a BdStateImageView whose background alpha and image
 * color filter follow its pressed and enabled states; the title must use AppSettings' shared
 * typeface.
 */
package com.baidu.launcher.i18n.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.GroupFolder;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.UserFolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher's own views of i18n/widget, on a smart folder of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetsTest {
    /** The folder's open button dims while pressed and fades while disabled; its title has the launcher's font. */
    @Test
    public void openButtonShowsPressedAndDisabledStatesTitleHasTheLauncherFont() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        FolderInfo info = new UserFolderInfo();
        info.id = 903;
        info.title = "Tools";
        GroupFolder folder = GroupFolder.create(launcher, page, info, launcher.getIconCache());
        page.addView(folder, new CellLayout.LayoutParams(0, 2, 5, 1));

        BdStateImageView open = (BdStateImageView) folder.findViewById(R.id.open_folder_button);
        Drawable look = open.getBackground();
        // Layer 0 of the background is the image that receives the pressed color filter, while the
        // alpha is read from the whole layer drawable.
        Drawable image = ((LayerDrawable) look).getDrawable(0);
        // Pressed gives alpha 51 and a color filter; released gives full 255 alpha and no filter;
        // disabled after release gives alpha 100. Each check depends on the state left by the one
        // before it, so the order matters.
        open.setPressed(true);
        assertEquals(51, look.getAlpha());
        assertNotNull(image.getColorFilter());
        open.setPressed(false);
        assertEquals(255, look.getAlpha());
        assertNull(image.getColorFilter());
        open.setEnabled(false);
        assertEquals(100, look.getAlpha());

        // assertSame requires the title to hold the very instance AppSettings keeps, not merely an
        // equal typeface.
        assertSame(AppSettings.getInstance().getTypeface(),
                ((TextView) folder.findViewById(R.id.folder_title)).getTypeface());
        // Tears the launcher down so it does not outlast the test.
        controller.pause().stop().destroy();
    }
}

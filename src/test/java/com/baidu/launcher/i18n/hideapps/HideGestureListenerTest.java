/*
 * Runs the whole launcher under Robolectric to check the hidden-apps flow from start to end. An
 * app is hidden by dragging its home icon onto the bar. A synthetic two-finger downward swipe on
 * the drag layer then brings up the pattern view. A pattern is set up through a length check and a
 * confirmation, and after that only the same pattern opens the panel, from which the icon is
 * dragged back. Each helper advances the main looper before returning so posted work has run
 * before the asserts. The steps depend on each other and must stay in this order.
 */
package com.baidu.launcher.i18n.hideapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.util.AppSettings;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.HomeScreens;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Hidden apps: a two-finger swipe down the home screen asks for the pattern (set up first), then shows the hidden apps; one dragged from there onto the bar is shown again. */
// wider than 320 px: on narrower screens two fingers that keep their distance open the screen manager
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HideGestureListenerTest {
    /**
     * Set by the test method before any helper runs; the swipe and hide helpers read it.
     */
    private Launcher launcher;

    /**
     * Builds one event carrying the given number of fingers: finger i sits at x + 80 * i on the
     * same y, so two fingers stay 80 px apart as they move. Every event shares the same down time
     * so the drag layer treats them as one gesture.
     */
    private static MotionEvent event(long down, int action, float x, float y, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 80 * i;
            coords[i].y = y;
        }
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags; the precisions are 1 and all the others are 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on the home screen move down together, then lift. */
    private void swipeDownWithTwoFingers() {
        Rect r = new Rect();
        // The rectangle is taken in drag-layer coordinates because the events are dispatched to
        // the drag layer itself.
        launcher.getDragLayer().getViewRect(launcher.getWorkspace(), r);
        // Starts 40 px in from the workspace's left edge and a quarter of its height down, so the
        // second finger lands at left + 120.
        float x = r.left + 40;
        float y = r.top + r.height() / 4;
        long down = SystemClock.uptimeMillis();
        View layer = launcher.getDragLayer();
        layer.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y, 1));
        // A pointer-down action must carry the new pointer's index in its index bits; index 1 is
        // the second finger.
        layer.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 2));
        // Ten moves of 30 px each, 300 px in all, reach the listener as a gradual downward drag
        // rather than a jump.
        for (int i = 1; i <= 10; i++) {
            layer.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x, y + 30 * i, 2));
        }
        // The second finger lifts first and the first finger last, both at the end point y + 300.
        layer.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y + 300, 2));
        layer.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y + 300, 1));
        // One second of looper time lets the pattern view's show animation and posted callbacks
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the home screen's icon of label onto the bar's hide target, as DropTargetBarTest does. */
    private void hide(String label) throws Exception {
        // Only workspace page 1 is searched. The last matching icon wins, and if none matches,
        // icon stays null and the next lines throw.
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        View icon = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ItemInfo
                    && label.equals(String.valueOf(((ItemInfo) page.getChildAt(i).getTag()).title))) {
                icon = page.getChildAt(i);
            }
        }
        HomeScreens.touchMode(page);
        // A down event 5 px inside the icon gives the page a touch point before the long click
        // starts the drag.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.getLeft() + 5, icon.getTop() + 5, 0));
        icon.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup targets = (ViewGroup) launcher.findViewById(R.id.drop_target_bar_ll);
        Rect r = new Rect();
        // The drop point is the centre of the first child of the bar's second container, in
        // drag-layer coordinates.
        launcher.getDragLayer().getViewRect(((ViewGroup) targets.getChildAt(1)).getChildAt(0), r);
        launcher.getDragController().drop(r.centerX(), r.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeScreens.settle();
    }

    /** Draws cells ("1" top left to "9" bottom right) on the password view's pad. */
    private static void draw(HiddenGesturePwdView pwd, String cells) {
        LockPatternView pad = pwd.patternView;
        // Each cell is a third of the pad. Digit c = char - '1' maps to column c % 3 and row c /
        // 3; for example, "8" gives c = 7, column 1, row 2, centre (1.5w, 2.5h).
        float w = pad.getWidth() / 3f;
        float h = pad.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int c = cells.charAt(i) - '1';
            // The first cell sends DOWN, the last sends UP, and any between send MOVE; a one-cell
            // string sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (c % 3 + 0.5f) * w, (c / 3 + 0.5f) * h, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(HiddenGesturePwdView pwd) {
        return ((TextView) pwd.findViewById(R.id.gesture_set_title)).getText().toString();
    }

    @Test
    public void gestureSetsUpThePatternThenOnlyTheRightOneOpensTheHiddenApps() throws Exception {
        // Phone is installed before the launcher starts so its icon is on the home page that hide
        // searches.
        ComponentName dialer = HomeScreens.install(RuntimeEnvironment.getApplication(), "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        AppSettings.getInstance().setAgreePrivacy(true); // no splash over the home screen
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        HomeScreens.settle();
        HideAppsManager manager = HideAppsManager.getInstance();
        // The password view comes from the manager singleton, so it is the same view the swipe
        // later shows.
        HiddenGesturePwdView pwd = (HiddenGesturePwdView) manager.getPwdView();

        hide("Phone");
        swipeDownWithTwoFingers();
        assertTrue(manager.isGestureVisible());
        assertEquals("Draw a pattern to protect hidden apps", title(pwd));
        // "147" is three cells, below the minimum, so the setup title does not move on.
        draw(pwd, "147");
        assertEquals("Draw a pattern to protect hidden apps", title(pwd)); // fewer than 4 dots
        draw(pwd, "1478");
        assertEquals("Draw the pattern again to confirm", title(pwd));
        draw(pwd, "1478");
        // Confirming writes the key file, and setup closes the pattern view without opening the
        // panel.
        assertTrue(new File(launcher.getFilesDir(), "gesture.key").length() > 0);
        assertFalse(manager.isGestureVisible());
        assertFalse(manager.isPanelVisible());

        swipeDownWithTwoFingers();
        // With a key stored, the same swipe now asks for the existing pattern instead of a new
        // one.
        assertEquals("Draw your pattern", title(pwd));
        // "1475" shares the first three cells but ends differently, so the panel stays shut.
        draw(pwd, "1475");
        assertFalse(manager.isPanelVisible());
        draw(pwd, "1478");
        assertTrue(manager.isPanelVisible());
        // The hidden Phone is the first child of the panel's cell layout.
        View icon = manager.hiddenApps.getCellLayout().getChildAt(0);
        ItemInfo phone = (ItemInfo) icon.getTag();
        assertEquals("Phone", String.valueOf(phone.title));

        // shown again: the app is dragged out of the panel onto the bar's target above it
        HomeScreens.touchMode(icon);
        assertTrue(icon.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = new Rect();
        // The same bar target used by hide takes the icon out of the hidden list.
        launcher.getDragLayer().getViewRect(((ViewGroup) ((ViewGroup) launcher.findViewById(R.id.drop_target_bar_ll)).getChildAt(1)).getChildAt(0), r);
        launcher.getDragController().drop(r.centerX(), r.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeScreens.settle();
        assertTrue(manager.getHiddenItems().isEmpty());
        // Phone must be back on its own screen at its saved cell.
        assertEquals(phone, ((CellLayout) launcher.getWorkspace().getChildAt(phone.screen)).getViewAt(phone.cellX, phone.cellY).getTag());
        ArrayList<Object> drawer = new ArrayList<Object>();
        // Every drawer page is loaded into one list to check that the dialer component is listed
        // again.
        for (int p = 0; p < launcher.getModel().getPageCount(); p++) {
            launcher.getModel().loadPage(drawer, p);
        }
        assertTrue(drawer.stream().anyMatch(o -> o instanceof AppInfo && dialer.equals(((AppInfo) o).getTargetComponent())));
        controller.pause().stop().destroy();
    }
}

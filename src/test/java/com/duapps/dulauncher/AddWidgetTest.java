/*
 * Drives the launcher's add-widget flow: start the home screen, long-press a cell on page 1, pick
 * an entry of the add dialog, answer the started picker, then check where the widget lands and
 * what is stored. System widgets come back through a provider bound on the AppWidgetManager shadow
 * and a RESULT_OK result. The launcher's own widget comes from building DXWidgetPickActivity and
 * forwarding its result. The Launcher controller is kept in a field so the @After method tears
 * down whichever instance the test ended with, including one rebuilt mid-test.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.TaskKiller;
import com.duapps.dulauncher.activity.DXWidgetPickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** A long press on an empty cell of the home screen adds a widget there through the add dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetTest {
    /**
     * Set by pick and replaced on restart; the teardown uses it, so every test calls pick first.
     */
    private ActivityController<Launcher> controller;

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** Starts the home screen, long-presses a cell of the middle page and picks item of the dialog. */
    private ShadowActivity.IntentForResult pick(int item, int cellX, int cellY) throws Exception {
        // Page 1 is the workspace's second child, and HomeScreens.settle runs before that page is
        // read.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        CellLayout page = (CellLayout) controller.get().getWorkspace().getChildAt(1);
        int[] px = new int[2];
        // cellToPixel fills px with the cell's pixel origin, and the down event lands 5 pixels
        // inside it so that the long press targets that cell; onLongClick on the page must report
        // it handled.
        page.cellToPixel(cellX, cellY, px);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px[0] + 5, px[1] + 5, 0));
        assertTrue(controller.get().onLongClick(page));
        // Picks by index in the latest alert dialog; in these tests 2 leads to the system picker
        // (ACTION_APPWIDGET_PICK) and 3 to the launcher's own picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    /** The system picker's answer: a weather widget of 2 by 1 cells; returns its id. */
    private int bindPicked(ShadowActivity.IntentForResult started) {
        // The picker intent carries the widget id the launcher allocated, or -1 if it is missing.
        int id = started.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // the picker binds the chosen provider to that id
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("org.example.weather", "org.example.weather.Widget");
        provider.minWidth = 140;
        provider.minHeight = 70;
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The provider is installed and bound on the manager shadow first, so the launcher finds
        // it when it handles the result.
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).bindAppWidgetId(id, provider.provider);
        // Delivering RESULT_OK with the same id to the launcher plays back the picker's reply and
        // triggers placement.
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        return id;
    }

    @Test
    public void systemWidgetPickedInThePickerIsPlacedStoredAndBackAfterARestart() throws Exception {
        ShadowActivity.IntentForResult started = pick(2, 3, 0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, started.intent.getAction());
        int id = bindPicked(started);
        // The widget was placed from cell 3,0 on page 1; finding the same id there after
        // destroying and rebuilding the launcher shows it came back from storage.
        assertEquals(id, widgetOn(1).getAppWidgetId());
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreens.settle();
        assertEquals(id, widgetOn(1).getAppWidgetId());
    }

    @Test
    public void aWidgetGoesToTheLongPressedCellWhereItFits() throws Exception {
        // Long-pressing cell 2,1 places the widget with its origin there, read from the ItemInfo
        // tag of its host view.
        bindPicked(pick(2, 2, 1));
        ItemInfo placed = (ItemInfo) widgetOn(1).getTag();
        assertEquals("2,1", placed.cellX + "," + placed.cellY);
    }

    /**
     * Returns the first AppWidgetHostView child of the given workspace page, or null if there is
     * none.
     */
    private AppWidgetHostView widgetOn(int screen) {
        ViewGroup page = (ViewGroup) controller.get().getWorkspace().getChildAt(screen);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof AppWidgetHostView) {
                return (AppWidgetHostView) page.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void launcherWidgetPickedInItsPickerIsPlacedAndStored() throws Exception {
        ShadowActivity.IntentForResult started = pick(3, 3, 0);
        ActivityController<DXWidgetPickActivity> pickerController = Robolectric.buildActivity(DXWidgetPickActivity.class, started.intent).setup();
        DXWidgetPickActivity picker = pickerController.get();
        // The picker's list is found by a depth-first walk of its decor view.
        ListView list = find(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter and matched on its text; clicking the row titled
            // "Clean" sets the picker's result.
            View row = list.getAdapter().getView(i, null, list);
            if ("Clean".equals(((TextView) row).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        // The picker's result code and intent are forwarded to the launcher by hand before the
        // picker is torn down.
        shadowOf(controller.get()).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        pickerController.pause().stop().destroy();

        CellLayout page = (CellLayout) controller.get().getWorkspace().getChildAt(1);
        View boost = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            // Keeps the last TaskKiller child of the page, or null if there is none.
            boost = page.getChildAt(i) instanceof TaskKiller ? page.getChildAt(i) : boost;
        }
        ItemInfo stored = (ItemInfo) boost.getTag();
        // Reads the stored row for the placed item's id from the launcher content provider.
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherProvider.CONTENT_URI,
                new String[] {"itemType", "appWidgetId", "screen"}, "_id=?", new String[] {String.valueOf(stored.id)}, null);
        assertTrue(c.moveToFirst());
        // itemType, appWidgetId and screen are joined into one string so a single assertion checks
        // all three.
        assertEquals("2002 3 1", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
        c.close();
    }

    /**
     * Depth-first search for the first ListView in the view tree, v itself included; returns null
     * if there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

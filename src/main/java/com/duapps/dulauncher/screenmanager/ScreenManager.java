/*
 * Builds a vertical list of buttons from the workspace's current pages, one per page plus an add
 * button. Each button's tag tells onClick what to do: a page index shows that page, and −1 adds a
 * page. After a page is added, the launcher hides the manager and shows it again, so a new manager
 * is built with the extra button. Static helpers read and write the page count, the default page
 * and the current page in the launcher's preferences; the default page falls back to the middle
 * page and is capped at the last one.
 */
package com.duapps.dulauncher.screenmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherPrefs;
import com.duapps.dulauncher.Workspace;

/**
 * The screen manager that a long press on the dock opens: one button per home-screen page (a tap
 * shows that page) and one that adds a page. Its statics keep the number of pages, the default
 * page and the last shown page in the launcher's preferences.
 */
public class ScreenManager extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_SCREEN_COUNT = 3;
    private final Launcher launcher;
    private DragController dragController;

    /**
     * Private, so instances are made through create. The buttons reflect the page count at the
     * moment the manager is built.
     */
    private ScreenManager(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            Button page = new Button(launcher);
            // Buttons are numbered from 1 while their tags hold the index from 0, so the button
            // "1" shows page 0.
            page.setText(String.valueOf(i + 1));
            page.setTag(i);
            page.setOnClickListener(this);
            addView(page);
        }
        Button add = new Button(launcher);
        add.setText("+");
        // A tag of −1 marks the add button, which onClick tells apart by its negative index.
        add.setTag(-1);
        add.setOnClickListener(this);
        addView(add);
    }

    public static ScreenManager create(Launcher launcher) {
        return new ScreenManager(launcher);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(LauncherPrefs.getPrefsName(), Context.MODE_PRIVATE);
    }

    public static int getScreenCount(Context context) {
        // With nothing stored, the count is 3.
        return prefs(context).getInt("pref_screen_count", DEFAULT_SCREEN_COUNT);
    }

    public static void setScreenCount(Context context, int count) {
        // apply writes in the background, and a read right after it already sees the new count.
        prefs(context).edit().putInt("pref_screen_count", count).apply();
    }

    /** The middle page, unless the user chose another. */
    public static int getDefaultScreen(Context context) {
        int count = getScreenCount(context);
        // With 3 pages the fallback is 3 / 2 = 1. A stored 5 is capped at 2, the last page.
        return Math.min(count - 1, prefs(context).getInt("pref_default_screen", count / 2));
    }

    /** The page the home screen showed when it went to the back. */
    public static int getCurrentScreen(Context context) {
        // With nothing stored yet, the current page is the default page.
        return prefs(context).getInt("pref_current_screen", getDefaultScreen(context));
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        Workspace workspace = launcher.getWorkspace();
        if (index < 0) {
            // The manager is rebuilt only if a page was actually added, so its buttons match the
            // new count.
            if (workspace.addScreenIfAvailable()) {
                launcher.hideScreenManager();
                launcher.showScreenManager();
            }
        } else {
            workspace.showScreen(index);
        }
    }

    public void release() {
        // Removes the buttons and drops the drag controller reference when the manager is no
        // longer needed.
        removeAllViews();
        dragController = null;
    }
}

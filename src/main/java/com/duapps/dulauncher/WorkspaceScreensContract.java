/*
 * Names the pages table and builds its content uri from the provider's authority.
 */
package com.duapps.dulauncher;

import android.net.Uri;

/**
 * The table of home-screen pages: _id is the page's id, screenRank its place from left to right.
 */
public final class WorkspaceScreensContract {
    public static final String TABLE = "workspaceScreens";
    public static final Uri screensUri = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE);

    private WorkspaceScreensContract() {
    }
}

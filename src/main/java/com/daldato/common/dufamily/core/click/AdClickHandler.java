/*
 * Reports a click on a family ad and then either starts the ad's app when it is installed or opens
 * its market page. handleAction and onMessage are the hooks a subclass can override: the first
 * opens the address, and the second receives the error text when no activity can show it and does
 * nothing here.
 */
package com.daldato.common.dufamily.core.click;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.dufamily.core.PrefsWriter;
import com.daldato.common.dufamily.stats.ToolStatsHelper;

/**
 * Opens a clicked family ad: an installed app is started, else its store page is opened. The
 * click is counted first (pager clicks as tctp, list clicks as tctb), so that the install that
 * follows is reported by DuFamilyManager.onPackageAdded.
 */
public class AdClickHandler {
    protected final Activity activity;
    private PrefsWriter callback;

    public AdClickHandler(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PrefsWriter callback) {
        this.callback = callback;
    }

    public void handleClick(AdClickEvent event, boolean fromPager) {
        // Ads without a package are still reported but open nothing.
        String pkg = event.getAdData().pkg;
        // Reporting comes before opening, so the click is counted even when opening fails.
        if (fromPager) {
            ToolStatsHelper.reportTctp(activity, event);
        } else {
            ToolStatsHelper.reportTctb(activity, event);
        }
        if (pkg != null && DuFamilyUtils.isPackageInstalled(activity, pkg)) {
            DuFamilyUtils.launchApp(activity, pkg);
        } else if (pkg != null) {
            handleAction("market://details?id=" + pkg);
        }
    }

    /**
     * Opens the given address; a subclass may post it to its own thread.
     */
    protected void handleAction(String action) {
        try {
            // NEW_TASK starts the viewer in its own task rather than on top of this activity's
            // stack.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            onMessage(e.getMessage());
        }
    }

    /**
     * Tells the user that the ad could not be opened.
     */
    protected void onMessage(String msg) {
    }
}

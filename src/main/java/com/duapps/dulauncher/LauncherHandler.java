/*
 * Handles launcher messages keyed on message.what: it staggers widget auto-advance, repeats a
 * splash hint pulse, clears two static item caches, and hands a pending recommendation list to
 * access$6200, where message 7 is a delayed fallback that messages 16, 17 and 18 can pre-empt.
 * Code 3 and any unlisted value do nothing.
 */
package com.duapps.dulauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;

import java.util.Iterator;

final class LauncherHandler extends Handler {
    private Launcher launcher;

    LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void handleMessage(Message message) {
        int i;
        if (message.what == 1) {
            i = 0;
            // Each widget's advance is posted i * 250 ms later, with i counted over all widgets,
            // not only advanceable ones; for example, if the second of three widgets cannot
            // advance, the other two run at 0 and 500 ms.
            Iterator it = this.launcher.widgetsToAdvance.keySet().iterator();
            while (it.hasNext()) {
                View widgetView = (View) it.next();
                View advanceView = widgetView.findViewById(((AppWidgetProviderInfo)
                        this.launcher.widgetsToAdvance.get(widgetView)).autoAdvanceViewId);
                // Stagger the advance of each widget by 250 ms
                if (advanceView instanceof Advanceable) {
                    postDelayed(new AdvanceRunnable(this, advanceView), i * 250);
                }
                i++;
            }
            // Called once every advance is queued and before any of them runs, since even the
            // first is posted rather than called.
            Launcher.access$5600(this.launcher, 20000L);
        } else if (message.what == 2) {
            SplashOverlay.getInstance().pulseHint();
            // The handler re-sends message 2 to itself every 2000 ms, so the pulses repeat until
            // message 2 is removed from the queue.
            this.launcher.handler.sendEmptyMessageDelayed(2, 2000L);
        } else if (message.what != 3) {
            if (message.what == 4) {
                this.launcher.handleDelayedMessage(message);
            } else if (message.what == 5) {
                if (this.launcher.statusController != null) {
                    this.launcher.statusController.refresh();
                }
            } else if (message.what == 6) {
                // Both static cache arrays are emptied entry by entry, keeping their lengths,
                // before onCachesCleared runs.
                for (i = 0;
                        i < Launcher.cachedItems.length;
                        i++) {
                    Launcher.cachedItems[i] = null;
                }
                for (i = 0;
                        i < Launcher.cachedExtras.length;
                        i++) {
                    Launcher.cachedExtras[i] = null;
                }
                this.launcher.onCachesCleared();
            } else if (message.what == 7) {
                // Fallback path for the list that RecommendAppTask stored; a null list makes this
                // a no-op.
                if (this.launcher.pendingRecommendList != null) {
                    Launcher.access$6200(this.launcher, this.launcher.pendingRecommendList);
                }
            } else if (message.what == 16 ||
                    message.what == 18 ||
                    message.what == 17) {
                // A pending list is delivered now and its queued message 7 is dropped, so the list
                // is not delivered twice; otherwise a pending recommend folder is bound the same
                // way message 8 does, with message 8 dropped.
                if (this.launcher.recommendListPending &&
                        this.launcher.pendingRecommendList != null) {
                    removeMessages(7);
                    Launcher.access$6200(this.launcher, this.launcher.pendingRecommendList);
                } else if (this.launcher.recommendFolderPending) {
                    if (this.launcher.recommendFolder == null) {
                        this.launcher.createRecommendFolder();
                    }
                    removeMessages(8);
                    // The category is bound only when its page is cached and a folder exists;
                    // access$7600 is called with false either way.
                    if (RecommendAppManager.getInstance().getCachedPage(this.launcher.recommendCategory) !=
                            null &&
                            this.launcher.recommendFolder != null) {
                        this.launcher.recommendFolder.bindCategory(this.launcher.recommendCategory);
                    }
                    Launcher.access$7600(this.launcher, false);
                }
            } else if (message.what == 8) {
                if (this.launcher.recommendFolder == null) {
                    this.launcher.createRecommendFolder();
                }
                if (RecommendAppManager.getInstance().getCachedPage(this.launcher.recommendCategory) != null &&
                        this.launcher.recommendFolder != null) {
                    this.launcher.recommendFolder.bindCategory(this.launcher.recommendCategory);
                }
                Launcher.access$7600(this.launcher, false);
            } else if (message.what == 10) {
                this.launcher.refreshState();
            }
        }
    }
}

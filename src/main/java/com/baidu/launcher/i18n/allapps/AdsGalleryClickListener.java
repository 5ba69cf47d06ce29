/*
 * When clicked, opens the ads gallery screen with category "-1" over the running launcher and then
 * sends a page-view event. If no launcher instance exists, neither happens.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.folder.adsgallery.AdsGalleryActivity;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

final class AdsGalleryClickListener implements View.OnClickListener {

    AdsGalleryClickListener(BdAllAppsListView owner) {
    }

    @Override
    public final void onClick(View v) {
        Launcher launcher = Launcher.getInstance();
        // Launcher.getInstance can return null, so the null check guards both the activity start
        // and the event.
        if (launcher != null) {
            Intent intent = new Intent(launcher, AdsGalleryActivity.class);
            intent.putExtra("category", "-1");
            launcher.startActivity(intent);
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("040005", new String[0]);
        }
    }
}

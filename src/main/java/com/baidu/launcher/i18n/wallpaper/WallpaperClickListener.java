/*
 * Opens the full-screen wallpaper viewer for a tapped cell, passing the image path, the adapter's
 * whole list as JSON and list mode as the source. The viewer is started for a result with request
 * code 1, so the fragment gets its result under that code. Each opening also sends a page-view
 * event "060003" tagged with the loader's title.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.activity.ExplorerMode;
import com.baidu.launcher.i18n.wallpaper.activity.WallpaperExplorerActivity;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

final class WallpaperClickListener implements View.OnClickListener {
    private WallpaperAdapter adapter;
    private WallpaperInfo info;

    WallpaperClickListener(WallpaperAdapter adapter2, WallpaperInfo wallpaperInfo) {
        this.adapter = adapter2;
        this.info = wallpaperInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Placeholder entries with id "-1" ignore taps.
        if (!this.info.getId().equals("-1")) {
            Intent intent = new Intent(LauncherApplication.getAppContext(), WallpaperExplorerActivity.class);
            intent.putExtra("extra_pic_path", this.info.getImg());
            // The whole dataList, ad entries included, is serialized on every tap, so the cost
            // grows with the length of the list.
            intent.putExtra("extra_all_pic_list", new Gson().toJson(this.adapter.dataList));
            intent.putExtra("extra_from", ExplorerMode.List.toString());
            this.adapter.host.startActivityForResult(intent, 1);
            this.adapter.host.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("060003", this.adapter.host.loader.getTitle());
        }
    }
}

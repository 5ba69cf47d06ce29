/*
 * Opens the theme detail screen for a tapped theme cell. The whole ThemeInfo is passed as JSON
 * under "extra_data", and fade animations are used for the transition.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.activity.ThemeExplorerActivity;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

final class ThemeClickListener implements View.OnClickListener {
    private WallpaperAdapter adapter;
    private ThemeInfo info;

    ThemeClickListener(WallpaperAdapter adapter2, ThemeInfo themeInfo) {
        this.adapter = adapter2;
        this.info = themeInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Id "-1" marks the placeholder entries that the adapter creates before real data arrives,
        // so taps on those cells do nothing.
        if (!this.info.getId().equals("-1")) {
            Intent intent = new Intent(LauncherApplication.getAppContext(), ThemeExplorerActivity.class);
            intent.putExtra("extra_data", new Gson().toJson(this.info));
            this.adapter.host.startActivity(intent);
            this.adapter.host.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }
}

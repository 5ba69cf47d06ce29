/*
 * Handles the wallpaper response: the JSON string is parsed with Gson into BdWallpaperChangeModel,
 * each item is copied into a WallpaperInfo on the host's wallpapers list, and then the host either
 * shows the wallpaper cover or is sent message 1, depending on ColorEggApi.isSupportedLocale.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.android.volley.Response;
import com.baidu.launcher.i18n.coloregg.ColorEggApi;
import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

final class WallpaperResponseListener implements Response.Listener {
    private LuckyScratchContentView host;

    WallpaperResponseListener(LuckyScratchContentView host) {
        this.host = host;
    }

    @Override
    public final void onResponse(Object arg0) {
        String response = (String) arg0;
        if (host.wallpapers == null) {
            host.wallpapers = new ArrayList<DataInfo>();
        }
        // The list is emptied before parsing, so a failed or empty response leaves it empty rather
        // than holding the previous batch.
        host.wallpapers.clear();
        try {
            Gson gson = new Gson();
            BdWallpaperChangeModel model = gson.fromJson(response,
                    new WallpaperModelTypeToken(this).getType());

            // Items are copied only for status 0 with a non-empty result; the locale branch below
            // still runs when nothing was added.
            if (model != null && model.getStatus() == 0
                    && model.getResult().size() != 0) {
                for (BdWallpaperChangeModel.WallpaperItem item : model.getResult()) {
                    WallpaperInfo info = new WallpaperInfo();
                    info.setId(String.valueOf(item.getId()));
                    info.setThumbnail(item.getThumbnail());
                    info.setImg(item.getImg());
                    info.setTitle(item.getTitle());
                    info.setDesc(item.getDesc());
                    info.setLike(item.getLike());
                    info.setDownload(item.getDownload());
                    info.setWidth(item.getWidth());
                    info.setHeight(item.getHeigth());
                    info.setCategory(String.valueOf(item.getCategory()));
                    host.wallpapers.add(info);
                }
            }

            if (ColorEggApi.isSupportedLocale()) {
                host.showWallpaperCover();
            } else {
                host.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Parses the wallpaper reply into the result view's wallpaper list, converting each item into a
 * WallpaperInfo. For supported languages it then shows the wallpapers; otherwise it asks
 * ResultHandler to show an ad or wallpaper. Loading is cleared at the end.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.Response;
import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.baidu.launcher.i18n.model.BdWallpaperChangeModel.WallpaperItem;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

final class WallpaperResponseListener implements Response.Listener {

    private ColorEggResultView view;

    WallpaperResponseListener(ColorEggResultView view) {
        this.view = view;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        // The list is created once and cleared each time, so it holds only this reply's items.
        if (view.wallpapers == null) {
            view.wallpapers = new ArrayList<DataInfo>();
        }
        view.wallpapers.clear();
        try {
            Gson gson = new Gson();
            Type type = new WallpaperListTypeToken(this).getType();
            // Gson returns null for null or empty input, which skips the copy loop.
            BdWallpaperChangeModel model = gson.fromJson(result, type);
            if (model != null) {
                // Status 0 marks success here, unlike the "1" used by the news and piece replies.
                if (model.getStatus() == 0
                        && model.getResult().size() != 0) {
                    for (WallpaperItem item : model.getResult()) {
                        // The numeric id and category are stored as strings.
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
                        view.wallpapers.add(info);
                    }
                }
            }
            // This choice runs even when the list is empty.
            if (ColorEggApi.isSupportedLocale()) {
                view.showWallpaper();
            } else {
                // Message 1 makes ResultHandler call showAdOrWallpaper.
                view.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // On a parse error nothing is shown, but any items already added stay in the list.
            e.printStackTrace();
        }
        // Runs after success or a caught exception.
        view.setLoading(false);
    }

}

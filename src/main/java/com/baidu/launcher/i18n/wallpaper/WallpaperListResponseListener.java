/*
 * Parses a wallpaper-list reply into WallpaperInfo items and hands them to the loader's
 * updateList, after clearing the loader's loading flag.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WallpaperListResponseListener implements Response.Listener {
    private WallpaperListLoader2 loader;

    WallpaperListResponseListener(WallpaperListLoader2 wallpaperListLoader) {
        loader = wallpaperListLoader;
    }

    @Override
    public final void onResponse(Object response) {

        String wpResponse = (String) response;
        // Cleared before parsing, so the flag is reset even when the reply is null or malformed.
        loader.loading = false;

        ArrayList<DataInfo> newList = new ArrayList<DataInfo>();

        // A null reply still reaches updateList, as an empty list.
        if (wpResponse != null) {
            try {
                JSONObject wpJson = new JSONObject(wpResponse);
                // A missing "result" array throws and yields an empty list. A non-object entry
                // stops parsing there, and the items before it are kept.
                JSONArray wpResult = wpJson.getJSONArray("result");
                for (int i = 0; i < wpResult.length(); i++) {
                    JSONObject wp = wpResult.getJSONObject(i);
                    WallpaperInfo wpItem = new WallpaperInfo();
                    wpItem.setId(wp.optString("id", ""));
                    wpItem.setThumbnail(wp.optString("thumbnail", ""));
                    wpItem.setImg(wp.optString("img", ""));
                    wpItem.setTitle(wp.optString("title", ""));
                    wpItem.setDesc(wp.optString("desc", ""));
                    wpItem.setLike(wp.optInt("like", 0));
                    wpItem.setDownload(wp.optInt("download", 0));
                    // A missing width or height becomes 1, not 0.
                    wpItem.setWidth(wp.optInt("width", 1));
                    wpItem.setHeight(wp.optInt("height", 1));
                    wpItem.setCategory(wp.optString("category", ""));
                    newList.add(wpItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called even with an empty list, just as the error listener does.
        loader.updateList(newList);
    }
}

/*
 * Parses the wallpaper list JSON with Gson. For a status-0 reply with at least one item, it queues
 * the items and posts 112 to load the first; any other reply posts 113.
 */
package com.baidu.dulauncher.innerwidget;

import com.android.volley.Response;
import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.google.gson.Gson;

final class WallpaperResponseListener implements Response.Listener<String> {

    private WallpaperChangeWidget widget;

    WallpaperResponseListener(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onResponse(String response) {
        try {
            Gson gson = new Gson();
            BdWallpaperChangeModel wallPaperChange = gson.fromJson(response,
                    new WallpaperModelTypeToken(this).getType());
            if (wallPaperChange != null && wallPaperChange.getStatus() == 0
                    && wallPaperChange.getResult().size() != 0) {
                widget.wallpaperItems.addAll(wallPaperChange.getResult());
                // This is the same queue step as message 115: the first item is removed at once,
                // and its id becomes the start id of the next request.
                widget.currentItem = widget.wallpaperItems.remove(0);
                widget.appliedIndex = (int) widget.currentItem.getId();
                widget.handler.sendEmptyMessage(112);
            } else {
                widget.handler.sendEmptyMessage(113);
            }
        } catch (Exception e) {
            // Malformed JSON or a null result list also ends here and takes the same 113 fallback.
            widget.handler.sendEmptyMessage(113);
            e.printStackTrace();
        }
    }
}

/*
 * Default request parameters for a wallpaper list fetch: order "1", category "-1", type "2", a
 * page size of 10, and the screen width and height from DipUtils.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.INoProGuard;

public class WallpaperListParams extends CommonParams implements INoProGuard {
    public String api;
    public String category;
    public String count;
    public String height;
    public String id;
    public String order;
    public String type;
    public String width;

    public WallpaperListParams() {
        this.order = "1";
        this.category = "-1";
        this.width = String.valueOf(DipUtils.getScreenWidth());
        this.height = String.valueOf(DipUtils.getScreenHeight());
        this.type = "2";
        // A page of 10 equals the number of wallpapers that prependAndCache keeps in the cache.
        this.count = String.valueOf(10);
        this.api = "1";
    }
}

/*
 * Default request parameters for a theme list fetch: order "1", category "-1", type "2", a page
 * size of 5 and the app's version code as appver.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.util.DeviceInfo;
import com.duapps.dulauncher.INoProGuard;

public class ThemeListParams extends CommonParams implements INoProGuard {
    public String api;
    public String appver;
    public String category;
    public String count;
    public String id;
    public String order;
    public String type;

    public ThemeListParams() {
        this.order = "1";
        this.category = "-1";
        this.type = "2";
        this.count = String.valueOf(5);
        this.appver = String.valueOf(DeviceInfo.getVersionCode());
        this.api = "1";
    }
}

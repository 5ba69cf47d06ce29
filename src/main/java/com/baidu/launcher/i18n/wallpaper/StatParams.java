/*
 * Request parameters carrying an id, with type and api both defaulting to "1".
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.api.CommonParams;
import com.duapps.dulauncher.INoProGuard;

public class StatParams extends CommonParams implements INoProGuard {
    public String id;
    public String type = "1";
    public String api = "1";
}

/*
 * A read-only holder of one picture entry. Gson fills the private fields by name from the server's
 * JSON, and a field missing from the JSON stays null.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.INoProGuard;

/**
 * One picture of the content server's picture list (Gson fills the fields by name).
 */
public class PieceInfo implements INoProGuard {
    private String id;
    private String desc;
    private String imgUrl;
    private String thumbUrl;
    private String time;
    private String source;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }
}

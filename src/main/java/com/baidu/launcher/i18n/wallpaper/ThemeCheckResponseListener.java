/*
 * Handles the theme-list reply by comparing its first theme id with the stored ids. When nothing
 * is stored yet, it saves the whole list as the baseline. Otherwise it posts a new-theme notice
 * unless that id is already stored.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;

import java.util.List;

final class ThemeCheckResponseListener implements Response.Listener {

    @Override
    public final void onResponse(Object response) {
        String wpResponse = (String) response;
        List<DataInfo> latestList = ThemeChecker.parseThemes(wpResponse);
        // An empty or unparseable reply returns here and leaves the stored ids untouched.
        if (latestList == null || latestList.size() <= 0) return;

        // Only the first theme in the reply is checked against the stored ids.
        String latestId = latestList.get(0).getId();

        List<String> lastIds = ThemeChecker.getLastThemeIds();
        if (lastIds == null || lastIds.size() == 0) {
            ThemeChecker.saveThemeIds(latestList);
            return;
        }
        if (lastIds != null) {
            for (int i = 0; i < lastIds.size(); i++) {
                if (lastIds.get(i).equals(latestId)) {
                    return;
                }
            }
        }
        android.support.v4.app.NewThemeNotice.post(latestId);
    }
}

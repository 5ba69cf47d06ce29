/*
 * After a successful installed-app list upload, stores the current time in milliseconds under the
 * last full app upload preference key.
 */
package com.baidu.util.cache;

import com.baidu.util.PreferenceUtil;

final class AppListUploadSuccessListener implements com.android.volley.Response.Listener {
    
    AppListUploadSuccessListener(BehaviorStatsManager manager) { }

    @Override
    public final void onResponse(Object response) {
        PreferenceUtil.putLong("last_upload_all_app_date", System.currentTimeMillis());
    }
}

/*
 * Parses the server's JSON update reply and decides whether to offer an update. It copies popup
 * and download fields into the handler and tracks each update task by its md5, so the interval and
 * remaining-times counters survive restarts through preferences. It records the server version
 * code, then sends 145 to download or 147 to show the popup. A forced request skips the interval
 * check and uses up no remaining time.
 */
package com.baidu.launcher.update;

import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.launcher.i18n.network.NetworkState;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;

import org.json.JSONObject;

final class UpdateResponseListener implements Response.Listener {
    private boolean forced;
    
    private AutoUpdateHandler updateHandler;

    private boolean showErrorToast;
    
    UpdateResponseListener(AutoUpdateHandler updateHandler, boolean forced, boolean showErrorToast) {
        this.updateHandler = updateHandler;
        this.forced = forced;
        this.showErrorToast = showErrorToast;
    }
    
    @Override
    public final void onResponse(Object response) {
        String responseStr = (String) response;
        
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String jsonString = jsonObject.toString();
            int status = jsonObject.getInt("status");
            // Only status 0 carries a result object; any other status saves -1 as the server
            // version code and shows the toast if one was requested.
            if (status == 0) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");

                // parse remote server response
                String md5 = jsonResult.getString("md5");
                // getString and getInt throw when a key is missing, so every key is required; a
                // missing key goes to the catch block, and the fields set before it keep their new
                // values.
                updateHandler.popupImageUrl = jsonResult.getString("img");
                updateHandler.popupTitle = jsonResult.getString("title");
                updateHandler.popupContent = jsonResult.getString("content");
                updateHandler.apkUrl = jsonResult.getString("url");
                updateHandler.storeUrl = jsonResult.getString("gpurl");
                String webUrl = jsonResult.getString("weburl");
                updateHandler.updateType = jsonResult.getInt("type");
                
                // check old task
                if (!updateHandler.updateMd5.equals(md5)) {
                    // new update task
                    updateHandler.updateMd5 = md5;
                    // A new md5 starts a new task: interval and times come from the server, the
                    // day counter restarts at 0, and all four are saved so the next launch
                    // restores them.
                    updateHandler.updateInterval = jsonResult.getInt("interval");
                    updateHandler.updateTimes = jsonResult.getInt("times");
                    if (updateHandler.updateTimes == -1) {
                        // -1 means practically no limit
                        updateHandler.updateTimes = 65500;
                    }
                    updateHandler.updateDay = 0;

                    PreferenceUtil.putInt("update_times", updateHandler.updateTimes);
                    PreferenceUtil.putInt("update_interval", updateHandler.updateInterval);
                    PreferenceUtil.putString("update_md5", updateHandler.updateMd5);
                    PreferenceUtil.putInt("update_day", updateHandler.updateDay);
                    String str = "" + updateHandler.updateTimes;
                    
                } else {
                    // old update task
                    if (!forced) {
                        // Example with interval 3: a stored day 0 becomes 1 and then 2, each saved
                        // and the offer skipped; on the third check day becomes 3, 3 % 3 = 0 is
                        // saved and the offer continues.
                        updateHandler.updateDay++;
                        if (updateHandler.updateDay < updateHandler.updateInterval) {
                            // interval not reached yet
                            PreferenceUtil.putInt("update_day", updateHandler.updateDay);
                            showToast(showErrorToast);
                            return;
                            
                        } else {
                            // interval reached, keep the remainder
                            updateHandler.updateDay = updateHandler.updateDay % updateHandler.updateInterval;
                            PreferenceUtil.putInt("update_day", updateHandler.updateDay);
                        }
                    }
                }
                // Saved before the version check, so the server's code is recorded even when no
                // update is offered.
                SetDefaultManager.getInstance().saveServerVersionCode(jsonResult.getInt("avcode"));
                boolean newVersion = AutoUpdateHandler.isNewerVersion(jsonResult.getInt("avcode"));
                String str = newVersion + ":" + jsonResult.getInt("avcode");
                // An offer needs a newer server build and, unless forced, at least one remaining
                // time; each unforced offer uses up one time and saves the new count.
                if (newVersion && (updateHandler.updateTimes > 0 || forced)) {
                    // new version exist, then record the times
                    if (!forced) {
                        updateHandler.updateTimes--;
                        PreferenceUtil.putInt("update_times", updateHandler.updateTimes);
                    }
                    
                    str = "" + updateHandler.updateType;
                    // A silent download needs a type other than 0, a connection and Wi-Fi. A
                    // forced request downloads here too, but visibly with a notification.
                    // Otherwise the popup is shown.
                    if (updateHandler.updateType != 0 && NetworkState.connected
                            && NetworkState.networkType.equals("wifi")) {
                        updateHandler.downloadSilently = true;
                        if (forced) {
                            updateHandler.downloadSilently = false;
                        }
                        updateHandler.sendEmptyMessage(145);
                        
                    } else {
                        updateHandler.sendEmptyMessage(147);
                    }
                } else {
                    // no newer version or no times left
                    showToast(showErrorToast);
                }
                
            } else {
                SetDefaultManager.getInstance().saveServerVersionCode(-1);
                showToast(showErrorToast);
            }
        } catch (Exception e) {
            // Covers JSON errors and missing keys; unlike the non-zero status path, no toast is
            // shown here.
            SetDefaultManager.getInstance().saveServerVersionCode(-1);
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-update toast only for requests that asked for it; the daily 136 check passes
     * false.
     */
    private static void showToast(boolean showErrorToast) {
        if (showErrorToast) {
            String text = LauncherApplication.getAppContext().getString(2131428092);
            Toast t = Toast.makeText(LauncherApplication.getAppContext(), text, Toast.LENGTH_LONG);
            t.show();
        }
    }
}

/*
 * Decides once, when the singleton is first built, whether this launch is a first install or an
 * upgrade. It compares the installed version code with the version codes kept in preferences, then
 * records the new ones. On an upgrade it resets state that depends on the version and runs one-off
 * migrations chosen by the previous version. The two getters only return flags fixed by the
 * constructor.
 */
package com.baidu.util.cache;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;

public final class AppVersionManager{
    private static AppVersionManager instance;
    private boolean firstSetup = false;
    private boolean upgraded = false;
    
    public static AppVersionManager getInstance() {
        if(instance == null)
            instance = new AppVersionManager();
        return instance;
    }
    
    private AppVersionManager() {
        // Defaults to true, so a missing key means a first run; the first-setup branch stores
        // false, so later launches take the version comparison path.
        firstSetup = PreferenceUtil.getBooleanWithDefault("is_app_first_setup", true);
        int versionCode = DeviceInfo.getVersionCode();
        if(firstSetup) {
            SharedPreferences.Editor editor = PreferenceUtil.getEditor();
            editor.putBoolean("is_app_first_setup", false);
            editor.putInt("first_install_version", versionCode);
            editor.putInt("latest_upgrade_version", versionCode);
            editor.putInt("current_version", versionCode);
            editor.apply();
            android.support.v4.app.v.f();
        }
        else {
            // The version code stored at the previous launch; for example, stored 920 and
            // installed 930 sets upgraded to true.
            int currentVersion = PreferenceUtil.getInt2("current_version");
            if(versionCode > currentVersion) {
                upgraded = true;
                // latest_upgrade_version only moves forward: it takes the previous version only
                // when that is higher than the value already stored.
                if(currentVersion > PreferenceUtil.getInt2("latest_upgrade_version"))
                    PreferenceUtil.putInt("latest_upgrade_version", currentVersion);
                PreferenceUtil.putInt("current_version", versionCode);
                android.support.v4.app.v.g();
                
                // An upgrade restarts these counters and flags for the new version.
                PreferenceUtil.commitLong("last_gp_grade_time", 0L);
                PreferenceUtil.commitInt("close_count", 0);
                PreferenceUtil.commitBoolean("feedback", false);
                
                // Upload type 2 follows an upgrade, and type 4 any launch where the version code
                // did not rise; a first install sets neither.
                PvAlarmScheduler.getInstance().setUploadType(2);
                
                // Only upgrades from a version below 909 refresh the wallpaper, one second later
                // on the main thread.
                if(currentVersion < 909) {
                    new Handler(Looper.getMainLooper()).postDelayed(new WallpaperRefreshTask(), 1000L);
                }
                
                // Upgrades from below 921 wipe cached weather data and location by storing empty
                // strings.
                if(currentVersion < 921){
                	PreferenceUtil.putString("weather_data_", "");
                	PreferenceUtil.putString("weather_location_", "");
                }
                
            } else {
                PvAlarmScheduler.getInstance().setUploadType(4);
            }
        }
    }
    
    public final boolean getFirstSetup() {
    	return firstSetup;
    }
    
    public final boolean getUpgraded() {
    	return upgraded;
    }
}

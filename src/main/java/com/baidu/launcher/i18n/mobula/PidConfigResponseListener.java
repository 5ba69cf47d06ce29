/*
 * Applies the reply to PidConfigManager.requestConfigs. It reads the string at "i" → "pids" and
 * parses it with Gson into a PidConfig list. Only when that list is non-empty does it replace the
 * manager's map, record the request time and serialize the list to pidconfigs.cache in the app's
 * files directory.
 */
package com.baidu.launcher.i18n.mobula;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.StringUtil;
import com.duapps.dulauncher.LauncherApplication;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

final class PidConfigResponseListener implements Response.Listener {

    private PidConfigManager manager;

    PidConfigResponseListener(PidConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        try {
            String strs = "configs:" + (response);
            // A missing key or malformed JSON throws into the outer catch, leaving the map,
            // timestamp and cache file as they were.
            JSONObject json = new JSONObject(response).getJSONObject("i");
            String configs = json.getString("pids");
            ArrayList<PidConfig> list = null;

            if (!StringUtil.isBlank(configs)) {
                list = new Gson().fromJson(configs, new PidConfigListType().getType());
            }
            if (list != null && !list.isEmpty()) {
                // Cleared before refilling so pids absent from the new reply are dropped; when two
                // entries share a getN() value, the later one wins.
                manager.pidConfigs.clear();
                for (PidConfig config : list) {
                    manager.pidConfigs.put(config.getN(), config);
                }

                Calendar calendar = Calendar.getInstance();
                long baseTime = calendar.getTimeInMillis();
                // This timestamp drives the once-a-day check in getPidConfig.
                PreferenceUtil.putLong(
                        "key_pidconfig_request_time", baseTime);

                ObjectOutputStream oos = null;
                try {
                    Context context = LauncherApplication.getAppContext();
                    File file = new File(context.getFilesDir()
                            .getAbsolutePath()
                            + File.separator
                            + "pidconfigs.cache");
                    // Overwrites any previous cache. If the list cannot be serialized, writeObject
                    // throws and the exception is caught, but the map has already been updated.
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    oos.writeObject(list);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

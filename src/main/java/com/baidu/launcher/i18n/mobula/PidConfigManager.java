/*
 * Keeps pid configurations in memory, keyed by each PidConfig's getN() value, behind one eagerly
 * created instance. getPidConfig serves lookups and, at most once a day by a stored timestamp,
 * starts an asynchronous Volley request. PidConfigResponseListener applies the reply by rewriting
 * pidConfigs and the timestamp. An empty map is filled from the on-disk cache, or else from
 * built-in defaults.
 */
package com.baidu.launcher.i18n.mobula;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 获取PID配置信息的管理接口类
 */
public final class PidConfigManager {
    /**
     * single instance of this manager
     */
    private static PidConfigManager instance = new PidConfigManager();
    /**
     * Package-private so PidConfigResponseListener can clear and refill it directly.
     */
    HashMap<String, PidConfig> pidConfigs = new HashMap<String, PidConfig>();

    public static PidConfigManager getInstance() {
        return instance;
    }

    /**
     * 从缓存图中获取单个PID配置信息对象
     */
    public final PidConfig getPidConfig(String sachetId) {
        // A blank id returns null before any refresh check or map loading.
        if (StringUtil.isBlank(sachetId)) {
            return null;
        }

        long now = Calendar.getInstance().getTimeInMillis();
        // The default of 0 makes the very first call start a request. The timestamp is written
        // only after a non-empty reply, so after a failed request each call starts another until
        // one succeeds.
        long lastRequestTime = PreferenceUtil.getLongWithDefault(
                "key_pidconfig_request_time", 0L);

        // refresh the configs once a day
        if (now - lastRequestTime >= 86400000L) {
            // Asynchronous: this call still answers from the current map. 86400000 ms is 24 hours.
            requestConfigs();
        }
        // Filled only when empty, so once loaded the map changes only through the response
        // listener.
        if (pidConfigs.isEmpty()) {
            ArrayList<PidConfig> configList = AdViewHolder.readPidConfigCache();
            if (configList != null && !configList.isEmpty()) {
                for (PidConfig config : configList) {
                    pidConfigs.put(config.getN(), config);
                }
            } else {
                // Built-in defaults, used only when the cache yields no entries.
                PidConfig mobula_home_search_box = new PidConfig(1, "100004", 0, -1, "1001");
                PidConfig mobula_home_template = new PidConfig(1, "100002", 0, -1, "1002");
                PidConfig mobula_home_hotlist = new PidConfig(1, "100001", 0, -1, "1003");
                PidConfig mobula_home_foot = new PidConfig(1, "200001", 5, -1, "1004");
                PidConfig facebook_home_hotword = new PidConfig(0, "200001", -1, -1, "1005");
                PidConfig mobula_home_templateclick = new PidConfig(128, "0", 0, -1, "1007");
                PidConfig duapss_home_templateclick = new PidConfig(128, "0", 0, -1, "1008");
                pidConfigs.put(mobula_home_search_box.getN(), mobula_home_search_box);
                pidConfigs.put(mobula_home_template.getN(), mobula_home_template);
                pidConfigs.put(mobula_home_hotlist.getN(), mobula_home_hotlist);
                pidConfigs.put(mobula_home_foot.getN(), mobula_home_foot);
                pidConfigs.put(facebook_home_hotword.getN(), facebook_home_hotword);
                pidConfigs.put(mobula_home_templateclick.getN(), mobula_home_templateclick);
                pidConfigs.put(duapss_home_templateclick.getN(), duapss_home_templateclick);
            }
        }
        return pidConfigs.get(sachetId);
    }

    public static Integer getIconRes(PidConfig pidConfig) {
        return PidIconRegistry.iconResIds.get(pidConfig.getB());
    }

    /**
     * 发送网络请求获取PID配置信息
     */
    public final void requestConfigs() {
        // Cancelling by the "pidconfig" tag first leaves at most one config request queued under
        // that tag.
        NetworkRequestManager.getInstance().cancelAll("pidconfig");

        PidConfigResponseListener responseListener = new PidConfigResponseListener(this);
        PidConfigErrorListener errorListener = new PidConfigErrorListener(this);

        StringRequest request = new StringRequest(
                ApiUrls.getInstance().getAdConfigUrl(), responseListener,
                errorListener);
        // Volley adds timeout × multiplier on each retry: 2000 ms, then 6000, then 18000, for up
        // to three attempts.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        2000,
                        2,
                        2.0F));// 设置超时时间，最大重试次数，退避乘数

        NetworkRequestManager.getInstance().addRequest(request,
                "pidconfig");
    }
}

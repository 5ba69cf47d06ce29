/*
 * Builds the device and app parameters sent with page-view and event uploads. commonParams
 * collects them into a TreeMap. buildSignedParams adds the current time as ct and turns the map
 * into a query-like string for PvBuildTask. buildPayload URL-encodes each value into a JSON object
 * and adds the event array under data. The pt value is whatever upload type PvAlarmScheduler holds
 * when the build runs.
 */
package com.baidu.util.cache;

import android.text.TextUtils;

import com.baidu.dulauncher.setdefault.DefaultLauncherWizard;
import com.baidu.util.DeviceInfo;
import com.baidu.util.InstallReferrerReceiver;
import com.baidu.util.StringUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatParams2 {

    private static String dataKey = "data";

    private static String uidKey = "uid";

    private static String pnKey = "pn";

    private static String avKey = "av";

    private static String acKey = "ac";

    private static String coKey = "co";

    private static String laKey = "la";

    private static String sdKey = "sd";

    private static String svKey = "sv";

    private static String ofKey = "of";

    private static String cfKey = "cf";

    private static String lfKey = "lf";

    private static String pdKey = "pd";

    private static String sbKey = "sb";

    private static String mmKey = "mm";

    private static String pmKey = "pm";

    private static String reKey = "re";

    private static String ptKey = "pt";

    private static String ctKey = "ct";

    /**
     * Pv上传的数据构造
     *
     * @param data
     *            pv/event具体数据
     */
    public static byte[] buildPayload(JSONArray data) {
        byte[] bytes = null;
        // common params
        final Map<String, String> params = commonParams();
        // upload type
        params.put(ptKey, String.valueOf(PvAlarmScheduler.getInstance().getUploadType()));

        String valuesStr = null;
        // construct
        try {
            JSONObject rootJsonObject = new JSONObject();

            for (String key : params.keySet()) {
                String value = params.get(key);
                // URLEncoder.encode throws NullPointerException on a null value, and the catch
                // leaves valuesStr null, so a single missing parameter makes the method return
                // null.
                rootJsonObject.put(key, URLEncoder.encode(value, "UTF-8"));
            }
            rootJsonObject.put(dataKey, data);

            valuesStr = rootJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when building the JSON failed; otherwise the bytes in the platform default charset.
        if (!TextUtils.isEmpty(valuesStr)) {
            bytes = valuesStr.getBytes();
        }
        return bytes;
    }

    private static Map<String, String> commonParams() {
        // TreeMap sorts its keys, so output order is fixed: ac, av, cf, co, ct, la and so on,
        // whatever the insertion order.
        final Map<String, String> params = new TreeMap<String, String>();
        // uid
        String uid = DeviceInfo.getUid();
        params.put(uidKey, uid);

        // pn
        String packageName = DeviceInfo.getPackageName2();
        params.put(pnKey, packageName);

        // av
        String va = DeviceInfo.getVersionName();
        params.put(avKey, va);

        // ac
        String vc = String.valueOf(DeviceInfo.getVersionCode());
        params.put(acKey, vc);

        // co
        String co = DeviceInfo.getCountry2();
        params.put(coKey, co);

        // sd
        boolean isLauncherSelected = DefaultLauncherWizard.isOwnLauncherDefault();
        // sd is inverted: "0" when this launcher is the default, "1" otherwise.
        String sd = toFlag(isLauncherSelected);
        params.put(sdKey, sd);

        // la
        String la = DeviceInfo.getLanguage2();
        params.put(laKey, la);

        // sv
        String sv = DeviceInfo.getSystemVersionTag();
        params.put(svKey, sv);

        // of
        String of = android.support.v4.app.v.c();
        params.put(ofKey, of);

        // cf
        String cf = android.support.v4.app.v.d();
        params.put(cfKey, cf);

        // lf
        String lf = android.support.v4.app.v.e();
        params.put(lfKey, lf);

        // pd
        String pd = InstallReferrerReceiver.getPid();
        params.put(pdKey, pd);

        // sb
        String sb = InstallReferrerReceiver.getAfSub1();
        params.put(sbKey, sb);


        // mm
        String mm = DeviceInfo.getManufacturer();
        params.put(mmKey, mm);

        // pm
        String pm = DeviceInfo.getModel();
        params.put(pmKey, pm);

        // re
        String re = DeviceInfo.getScreenSizeString();
        params.put(reKey, re);

        // pt
        String pt = String.valueOf(PvAlarmScheduler.getInstance().getUploadType());
        params.put(ptKey, pt);

        return params;
    }

    /**
     * true返回"0"，false返回"1"
     */
    public static String toFlag(boolean bool) {
        return bool ? "0" : "1";
    }

    /**
     * Pv上传的参数，附带当前时间戳
     */
    public static String buildSignedParams() {
        final Map<String, String> params = commonParams();
        // ct

        String _ctKey = ctKey;

        // ct is the wall-clock time in milliseconds when the params are built, not when they are
        // uploaded, so a cached entry keeps its original timestamp.
        String ct = String.valueOf(System.currentTimeMillis());
        params.put(_ctKey, ct);

        // Called by PvBuildTask on the worker thread, so every value reflects the moment that task
        // runs.
        String urlQueryLikeString = StringUtil.mapToQuery(params);
        return urlQueryLikeString;
    }
}

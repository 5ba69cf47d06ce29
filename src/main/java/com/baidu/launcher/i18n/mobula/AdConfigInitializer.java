/*
 * Builds one JSON configuration string from fixed pid/fbids pairs and passes it, with the context,
 * to DuAdNetwork.init. buildConfigJson joins entries from two small formatters into a "native"
 * array and a "list" array. The two formatters differ only in whether fbids is wrapped in a
 * one-element array. Nothing is read from network or disk; the string is rebuilt from constants on
 * each call.
 */
package com.baidu.launcher.i18n.mobula;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;

public final class AdConfigInitializer {
    public static boolean initialized = false;

    /**
     * The JSON text is built in full before DuAdNetwork.init is called, and nothing here parses or
     * validates it.
     */
    public static void init(Context context) {
        DuAdNetwork.init(context, buildConfigJson());
        buildConfigJson();
    }

    /**
     * Produces {"native": [...],"list": [...]} with 20 entries in the first array and 28 in the
     * second. Every entry except the last in each array gets a trailing comma. Adding or removing
     * an entry therefore means moving that comma as well, or the output is no longer valid JSON.
     */
    private static String buildConfigJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"native\": [");

        // Native entries carry fbids as an array, e.g. {"pid": "10279","fbids":
        // ["YOUR_FB_PLACEMENT_ID_1"]}.
        sb.append(pidEntryWithArray("10279", "YOUR_FB_PLACEMENT_ID_1") + ",");
        sb.append(pidEntryWithArray("10280", "YOUR_FB_PLACEMENT_ID_2") + ",");
        sb.append(pidEntryWithArray("10281", "YOUR_FB_PLACEMENT_ID_3") + ",");
        sb.append(pidEntryWithArray("10282", "YOUR_FB_PLACEMENT_ID_4") + ",");
        sb.append(pidEntryWithArray("10318", "YOUR_FB_PLACEMENT_ID_5") + ",");
        sb.append(pidEntryWithArray("10319", "YOUR_FB_PLACEMENT_ID_6") + ",");
        sb.append(pidEntryWithArray("10328", "YOUR_FB_PLACEMENT_ID_7") + ",");
        sb.append(pidEntryWithArray("10405", "YOUR_FB_PLACEMENT_ID_8") + ",");
        sb.append(pidEntryWithArray("10388", "YOUR_FB_PLACEMENT_ID_9") + ",");
        sb.append(pidEntryWithArray("10389", "YOUR_FB_PLACEMENT_ID_10") + ",");

        sb.append(pidEntryWithArray("10489", "YOUR_FB_PLACEMENT_ID_11") + ",");
        sb.append(pidEntryWithArray("10476", "YOUR_FB_PLACEMENT_ID_12") + ",");
        sb.append(pidEntryWithArray("10477", "YOUR_FB_PLACEMENT_ID_13") + ",");
        sb.append(pidEntryWithArray("10478", "YOUR_FB_PLACEMENT_ID_14") + ",");
        sb.append(pidEntryWithArray("10479", "YOUR_FB_PLACEMENT_ID_15") + ",");
        sb.append(pidEntryWithArray("10481", "YOUR_FB_PLACEMENT_ID_16") + ",");
        sb.append(pidEntryWithArray("10482", "YOUR_FB_PLACEMENT_ID_17") + ",");
        sb.append(pidEntryWithArray("10483", "YOUR_FB_PLACEMENT_ID_18") + ",");
        sb.append(pidEntryWithArray("10484", "YOUR_FB_PLACEMENT_ID_19") + ",");

        // Last native entry has no comma, because "]," closes the array right after it.
        sb.append(pidEntryWithArray("10480", "YOUR_FB_PLACEMENT_ID_20"));

        sb.append("],");

        sb.append("\"list\": [");

        // List entries carry fbids as a plain string rather than an array, via pidEntryWithString.
        sb.append(pidEntryWithString("10427", "YOUR_FB_PLACEMENT_ID_21") + ",");
        sb.append(pidEntryWithString("10428", "YOUR_FB_PLACEMENT_ID_22") + ",");
        sb.append(pidEntryWithString("10429", "YOUR_FB_PLACEMENT_ID_23") + ",");
        sb.append(pidEntryWithString("10430", "YOUR_FB_PLACEMENT_ID_24") + ",");

        sb.append(pidEntryWithString("10436", "YOUR_FB_PLACEMENT_ID_25") + ",");
        sb.append(pidEntryWithString("10437", "YOUR_FB_PLACEMENT_ID_26") + ",");
        sb.append(pidEntryWithString("10438", "YOUR_FB_PLACEMENT_ID_27") + ",");
        sb.append(pidEntryWithString("10439", "YOUR_FB_PLACEMENT_ID_28") + ",");

        sb.append(pidEntryWithString("10431", "YOUR_FB_PLACEMENT_ID_29") + ",");
        sb.append(pidEntryWithString("10268", "YOUR_FB_PLACEMENT_ID_30") + ",");
        sb.append(pidEntryWithString("10260", "YOUR_FB_PLACEMENT_ID_31") + ",");
        sb.append(pidEntryWithString("10261", "YOUR_FB_PLACEMENT_ID_32") + ",");
        sb.append(pidEntryWithString("10262", "YOUR_FB_PLACEMENT_ID_33") + ",");
        sb.append(pidEntryWithString("10263", "YOUR_FB_PLACEMENT_ID_34") + ",");
        sb.append(pidEntryWithString("10264", "YOUR_FB_PLACEMENT_ID_35") + ",");
        sb.append(pidEntryWithString("10265", "YOUR_FB_PLACEMENT_ID_36") + ",");

        sb.append(pidEntryWithString("10342", "YOUR_FB_PLACEMENT_ID_37") + ",");
        sb.append(pidEntryWithString("10267", "YOUR_FB_PLACEMENT_ID_38") + ",");

        sb.append(pidEntryWithString("10266", "YOUR_FB_PLACEMENT_ID_39") + ",");

        sb.append(pidEntryWithString("10417", "YOUR_FB_PLACEMENT_ID_40") + ",");
        sb.append(pidEntryWithString("10418", "YOUR_FB_PLACEMENT_ID_41") + ",");
        sb.append(pidEntryWithString("10419", "YOUR_FB_PLACEMENT_ID_42") + ",");
        sb.append(pidEntryWithString("10420", "YOUR_FB_PLACEMENT_ID_43") + ",");
        sb.append(pidEntryWithString("10421", "YOUR_FB_PLACEMENT_ID_44") + ",");
        sb.append(pidEntryWithString("10422", "YOUR_FB_PLACEMENT_ID_45") + ",");
        sb.append(pidEntryWithString("10423", "YOUR_FB_PLACEMENT_ID_46") + ",");
        sb.append(pidEntryWithString("10424", "YOUR_FB_PLACEMENT_ID_47") + ",");
        // Last list entry has no comma; "]}" then closes the array and the top-level object.
        sb.append(pidEntryWithString("10425", "YOUR_FB_PLACEMENT_ID_48"));


        sb.append("]}");
        return sb.toString();
    }

    /**
     * Concatenates without escaping, so pid and fbids must not contain quotes or backslashes.
     * Example: ("10280", "A") gives {"pid": "10280","fbids": ["A"]}.
     */
    private static String pidEntryWithArray(String pid, String fbids) {
        return "{\"pid\": " + "\"" + pid + "\"" + "," + "\"fbids\": " + "[\"" + fbids + "\"]}";
    }

    /**
     * Same shape as pidEntryWithArray except fbids is a bare JSON string: ("10427", "B") gives
     * {"pid": "10427","fbids": "B"}.
     */
    private static String pidEntryWithString(String pid, String fbids) {
        return "{\"pid\": " + "\"" + pid + "\"" + "," + "\"fbids\": " + "\"" + fbids + "\"}";
    }
}

/*
 * Process-wide report settings kept as mutable public static fields, so every class shares one
 * copy without creating an instance; the class is final and holds only static state.
 */
package com.baidu.ipcs.das.common;

public final class DasConfig {
    public static boolean enabled = true;
    public static boolean debugMode = false;

    /** Report identity, read from the privacy lock's preferences at start. */
    public static String reportId = "";
    public static String reportKey = "";
    public static String devId = "";
    public static String guid = "";

    /** Package, version and manifest meta-data, filled by DasManager.init. */
    public static String packageName = "";
    public static String versionName = "";
    public static String production = "";
    public static String channel = "";
    public static String country = "";

    /** Report addresses; the periodic and daily reporters exist only when theirs are set. */
    public static String uuReportUrl = "";
    public static String installReportUrl = "";
    public static String removeReportUrl = "";
    public static String activeReportUrl = "";
    public static String periodicReportUrl = "";
    public static String dailyReportUrl = "";
    public static String actionReportUrl = "";

    /** Actions are uploaded once a day at most. */
    public static long reportInterval = 24L * 60 * 60 * 1000;
    /** The action file is rotated for upload once it grows past this many bytes. */
    public static long fileSizeLimit = 16 * 1024;
}

// Stand-in for the crash-report SDK's settings (BatSDK, not served by any registry). The server
// address comes from the system property "batsdk.server" (a local replacement in tests).
package com.baidu.batsdk;

public final class BatConfig {

    public static boolean UPLOAD_CRASH_ONLY_WIFI = false;
    public static boolean ENCODE_DATA = true;

    private BatConfig() {
    }

    private static String server() {
        return System.getProperty("batsdk.server", "http://bat.crash.example");
    }

    public static String getCrashUrl() {
        return server() + "/crash";
    }

    public static String getSdkRecordUrl() {
        return server() + "/record";
    }

    public static String getSyncUrl() {
        return server() + "/sync";
    }
}

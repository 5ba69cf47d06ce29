package com.baidu.ipcs.das.common;

public final class DasConfig {
    public static boolean enabled = true;
    /** Distribution channel sent with reports and feedback. */
    public static String channel = "";
}

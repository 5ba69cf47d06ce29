package com.baidu.ipcs.das.common;

public final class DasConfig {
    public static boolean enabled = true;
}

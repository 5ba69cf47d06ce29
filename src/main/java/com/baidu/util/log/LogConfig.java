/*
 * Holds a private static logging flag that starts as false.
 */
package com.baidu.util.log;

public final class LogConfig {

    private static boolean enabled = false;

    public static void init() {
    }
}

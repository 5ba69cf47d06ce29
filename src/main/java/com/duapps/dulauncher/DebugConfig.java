/*
 * Keeps the logging switches as mutable statics that any code can read or change at runtime.
 */
package com.duapps.dulauncher;

/**
 * Switches for the launcher's debug logging; all off in a release build. setEnvironment names the
 * server environment that the backend config chose ("test" turns logging on).
 */
public final class DebugConfig {
    public static boolean DEBUG = false;
    public static boolean DEBUG_LOADER = false;
    public static boolean DEBUG_DATABASE = false;
    public static boolean LOGGABLE = false;
    public static boolean debugLog = false;
    public static boolean verboseLog = false;
    public static boolean verbose = false;
    public static boolean enabled = false;
    public static boolean isDebug = false;
    public static boolean logErrors = true;
    public static String environment = "release";

    private DebugConfig() {
    }

    public static void setEnvironment(String env) {
        environment = env;
        boolean on = "test".equals(env);
        // Every switch follows the environment except DEBUG_DATABASE, verboseLog and logErrors,
        // which keep their values. Any environment other than "test", null included, turns the
        // rest off.
        DEBUG = DEBUG_LOADER = LOGGABLE = debugLog = verbose = enabled = isDebug = on;
    }
}

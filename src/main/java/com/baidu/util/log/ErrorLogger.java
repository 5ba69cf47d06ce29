/*
 * Writes error and warning messages to the Android log, under the fixed tag "dulauncher-i18n" or a
 * caller-given tag, and supplies a CrashHandler for uncaught exceptions. Every public log method
 * passes stack depth 2 to a private helper. The helper prefixes the message with the file, method
 * and line found at that depth of a fresh stack trace. It then picks the Log call from the
 * LogLevel and adds the throwable when one is given.
 */
package com.baidu.util.log;

import android.util.Log;

public class ErrorLogger {

    /**
     * Each ErrorLogger instance owns one CrashHandler, and getCrashHandler returns that same
     * object every time.
     */
    private final CrashHandler crashHandler = new CrashHandler();

    public final Thread.UncaughtExceptionHandler getCrashHandler() {
        return crashHandler;
    }

    public static void logError(String msg) {
        // Depth 2 skips the frames of logInternal and logError, so the prefix names the code that
        // called logError.
        logInternal(LogLevel.ERROR, msg, 2, true, null);
    }

    public static void logErrorThrowable(String msg, Throwable e) {
        logInternal(LogLevel.ERROR, msg, 2, true, e);
    }

    public static void logErrorWithTag(String tag, String msg) {
        logInternalWithTag(tag, LogLevel.ERROR, msg, 2, true, null);
    }

    public static void logErrorWithTagThrowable(String tag, String msg, Throwable e) {
        logInternalWithTag(tag, LogLevel.ERROR, msg, 2, true, e);
    }

    public static void logWarn(String msg) {
        logInternal(LogLevel.WARN, msg, 2, true, null);
    }

    /**
     * Prints only to standard error, without the Android log or its tag.
     */
    public static void logException(Exception e) {
        e.printStackTrace();
    }

    /**
     * Adds one frame, so depth 2 lands on logThrowable itself and the prefix names logThrowable
     * rather than its caller.
     */
    public static void logThrowable(Throwable e) {
        logErrorThrowable("printStackTrace:", e);
    }

    private static void logInternal(LogLevel logLevel, String msg, int delta, boolean isDetailed, Throwable t) {
        try {
            String transMsg = msg;
            if (isDetailed) {
                StackTraceElement[] stacks = new Throwable().getStackTrace();
                int len = stacks.length;
                // With fewer than delta + 1 frames, the message is logged without a prefix.
                if (delta >= 0 && delta < len) {
                    String fileName = stacks[delta].getFileName();
                    if (fileName != null && fileName.contains(".java")) {
                        fileName = fileName.replace(".java", "");
                    }
                    String funcName = stacks[delta].getMethodName();
                    int line = stacks[delta].getLineNumber();
                    transMsg = String.format("[%s: %s: %d]%s", fileName, funcName, line, msg);
                }
            }
            String tag = "dulauncher-i18n";
            switch (logLevel) {
                case ERROR:
                    if (t == null) {
                        Log.e(tag, transMsg);
                    } else {
                        Log.e(tag, transMsg, t);
                    }
                    break;
                case WARN:
                    if (t == null) {
                        Log.w(tag, transMsg);
                    } else {
                        Log.w(tag, transMsg, t);
                    }
                    break;
                case INFO:
                    if (t == null) {
                        Log.i(tag, transMsg);
                    } else {
                        Log.i(tag, transMsg, t);
                    }
                    break;
                case DEBUG:
                    if (t == null) {
                        Log.d(tag, transMsg);
                    } else {
                        Log.d(tag, transMsg, t);
                    }
                    break;
                case VERBOSE:
                    if (t == null) {
                        Log.v(tag, transMsg);
                    } else {
                        Log.v(tag, transMsg, t);
                    }
                    break;
            }
        } catch (Throwable e) {
            // A failure in formatting or logging is printed here instead of reaching the caller.
            e.printStackTrace();
        }
    }

    /**
     * Same steps as logInternal, but the caller's tag replaces the fixed one, and a failure is
     * reported through logErrorThrowable under the fixed tag.
     */
    private static void logInternalWithTag(String tag, LogLevel logLevel, String msg, int delta,
                                           boolean isDetailed, Throwable t) {
        try {
            String transMsg = msg;
            if (isDetailed) {
                StackTraceElement[] stacks = new Throwable().getStackTrace();
                int len = stacks.length;
                if (delta >= 0 && delta < len) {
                    String fileName = stacks[delta].getFileName();
                    if (fileName != null && fileName.contains(".java")) {
                        fileName = fileName.replace(".java", "");
                    }
                    String funcName = stacks[delta].getMethodName();
                    int line = stacks[delta].getLineNumber();
                    transMsg = String.format("[%s: %s: %d]%s", fileName, funcName, line, msg);
                }
            }
            switch (logLevel) {
                case ERROR:
                    if (t == null) {
                        Log.e(tag, transMsg);
                    } else {
                        Log.e(tag, transMsg, t);
                    }
                    break;
                case WARN:
                    if (t == null) {
                        Log.w(tag, transMsg);
                    } else {
                        Log.w(tag, transMsg, t);
                    }
                    break;
                case INFO:
                    if (t == null) {
                        Log.i(tag, transMsg);
                    } else {
                        Log.i(tag, transMsg, t);
                    }
                    break;
                case DEBUG:
                    if (t == null) {
                        Log.d(tag, transMsg);
                    } else {
                        Log.d(tag, transMsg, t);
                    }
                    break;
                case VERBOSE:
                    if (t == null) {
                        Log.v(tag, transMsg);
                    } else {
                        Log.v(tag, transMsg, t);
                    }
                    break;
            }
        } catch (Throwable e) {
            logErrorThrowable("printStackTrace:", e);
        }
    }
}

/*
 * Keeps one process-wide instance built from the first caller's context; later calls ignore their
 * context argument.
 */
package com.baidu.dulauncher.grade;

import android.content.Context;

/**
 * The manager of the "rate us" prompt, one per process. Its callers obtain it just before they
 * store the flag that asks for the prompt ("needShowGradeDialog" and the like).
 */
public final class GradeManager {
    private static GradeManager instance;
    private final Context context;

    private GradeManager(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized GradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GradeManager(context);
        }
        return instance;
    }
}

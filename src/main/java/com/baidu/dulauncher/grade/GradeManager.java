package com.baidu.dulauncher.grade;

import android.content.Context;

/**
 * The rate-the-app prompt's manager, made once with the application context; the callers store
 * the prompt's flags ("needShowGradeDialog", "feedback", ...) in PreferenceUtil after getting it.
 */
public final class GradeManager {
    private static GradeManager instance;
    private final Context context;

    private GradeManager(Context context) {
        this.context = context;
    }

    public static synchronized GradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GradeManager(context.getApplicationContext());
        }
        return instance;
    }
}

/*
 * Watches a directory for entries that are created, deleted, written and closed, or moved in. When
 * the changed entry is named gesture.key, it sets PatternStore.hasPattern from whether
 * PatternStore.keyFile has a length above zero.
 */
package com.baidu.launcher.i18n.hideapps;

import android.os.FileObserver;
import android.util.Log;

/**
 * 手势密码文件关联监听器
 */
final class GestureKeyObserver extends FileObserver {
    public GestureKeyObserver(String path, int mask) {
        super(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO
                | FileObserver.CREATE | FileObserver.DELETE);
    }

    @Override
    public final void onEvent(int event, String path) {
        // The path passed to onEvent is relative to the watched directory, so it is compared with
        // the bare file name below.
        Log.d("LockPatternUtils", "file path" + path);
        // 是否修改的是锁保存文件
        if ("gesture.key".equals(path)) {
            Log.d("LockPatternUtils",
                    "lock pattern file changed");
            // 是否有锁
            PatternStore.hasPattern.set(PatternStore.keyFile.length() > 0);
        }
    }
}

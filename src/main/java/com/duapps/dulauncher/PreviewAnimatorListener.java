/*
 * Marks the folder icon as drawing the drop preview for as long as the animation runs, then runs
 * an optional callback.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * While the drop preview runs the folder icon draws it; onComplete runs when it ends.
 */
final class PreviewAnimatorListener extends AnimatorListenerAdapter {
    private final FolderIcon icon;
    private final Runnable onComplete;

    PreviewAnimatorListener(FolderIcon icon, Runnable onComplete) {
        this.icon = icon;
        this.onComplete = onComplete;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // While this flag is set, the folder icon draws the preview.
        icon.lShowingPreview = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before the callback runs, so the callback sees the icon in its
        // normal state.
        icon.lShowingPreview = false;
        // A null callback is allowed when nothing has to follow the animation.
        if (onComplete != null) {
            onComplete.run();
        }
    }
}

/*
 * Listens to the slide of an icon that was moved aside during a drag. When the slide ends, the
 * icon's animation is dropped, its layout is redone at the new cell and the workspace is redrawn.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.duapps.dulauncher.Workspace;

/**
 * When an icon that made room for a drag has slid to its new cell, the workspace lays it out
 * there.
 */
public class MovedViewAnimationListener implements Animation.AnimationListener {
    private final Workspace workspace;
    private final View view;

    public MovedViewAnimationListener(Workspace workspace, View view) {
        this.workspace = workspace;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared before requestLayout, so the view is next drawn where layout
        // puts it.
        view.clearAnimation();
        view.requestLayout();
        workspace.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

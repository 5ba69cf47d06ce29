/*
 * Uses Animation only for its per-frame time callback: nothing is transformed, and each frame
 * writes progress into the bar instead.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Fills the splash's progress bar from 0 to its maximum over the animation's duration.
 */
public final class ProgressAnimation extends Animation {

    private final ProgressBar progressBar;

    public ProgressAnimation(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Scales the bar's maximum by the fraction, e.g. max 100 at 0.37 gives 37; the cast
        // truncates, so 99.9 shows 99.
        progressBar.setProgress((int) (progressBar.getMax() * interpolatedTime));
    }
}

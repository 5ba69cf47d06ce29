/*
 * An interpolator with a mutable tension: the page-scroll calls set it, and getInterpolation reads
 * it every frame, so a new value also changes a scroll that is already running.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * The easing of the workspace's page scroll: a scroll over several pages eases out more softly
 * than a scroll to the next page; a page set at once is not eased.
 */
public class ScrollListener implements Interpolator {
    private float tension = 1.3f;

    public void onPageScrollAnimated(int pageDelta) {
        // pageDelta 2 gives 0.65; a zero or negative delta keeps 1.3.
        tension = pageDelta > 0 ? 1.3f / pageDelta : 1.3f;
    }

    public void onPageScrollInstant() {
        tension = 0f;
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        // Shifting t to t - 1 gives an ease-out where 0 maps to 0 and 1 maps to 1 for any tension.
        // At 0.5, tension 1.3 gives about 1.04 (past the target), 0.65 gives about 0.96, and 0
        // gives 0.875.
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}

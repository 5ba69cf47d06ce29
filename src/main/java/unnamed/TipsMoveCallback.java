/*
 * The listener contract for ball movement, implemented by TipsViewMoveListener.
 */
package unnamed;

/**
 * Hears where the slide bar's ball is drawn (its centre on the screen) and whether it is dragged.
 */
public interface TipsMoveCallback {
    void onMove(int x, int y, boolean dragging);
}

/*
 * A single-method callback whose flag carries the new ellipsized state.
 */
package unnamed;

/**
 * Hears an EllipsizingTextView's text become cut or whole again.
 */
public interface EllipsizeListener {
    void onEllipsizeChanged(boolean ellipsized);
}

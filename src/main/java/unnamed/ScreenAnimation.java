/*
 * An Animation that carries a fixed name and adds no drawing of its own, so callers compare names
 * to find a pending one.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * An animation of the workspace that can be told apart by its name, so that a pending one can be
 * cancelled.
 */
public class ScreenAnimation extends Animation {
    private final String name;

    public ScreenAnimation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

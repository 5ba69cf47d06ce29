/*
 * Sets up a ScreenAnimation tagged "screen" whose duration is the platform's config_shortAnimTime,
 * read from the resources once, at construction.
 */
package unnamed;

import android.content.Context;

/**
 * The workspace's screen-change animation, lasting the system's short animation time.
 */
public class AnimationHelper extends ScreenAnimation {
    public AnimationHelper(Context context) {
        super("screen");
        setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

}

/*
 * Re-exports two styleable attribute arrays from the app's generated R class in a holder that
 * cannot be instantiated.
 */
package unnamed;

import com.duapps.dulauncher.R;

/**
 * The attributes that the launcher's own views read from their layouts.
 */
public final class ViewStyleable {
    /** handleDirection: the way the drawer handle's arrow points. */
    public static final int[] HandleView = R.styleable.HandleView;
    /** clipZone: the height of the image's bottom part that is cut off. */
    public static final int[] ClippedImageView = R.styleable.ClippedImageView;

    private ViewStyleable() {
    }
}

/*
 * Wraps the drawable that ThemeResources.getIconInfo finds in the applied theme; the field is
 * public and can be replaced.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A theme's icon for an app, found by its resource name.
 */
public class ThemeIconInfo {
    public Drawable drawable;

    public ThemeIconInfo(Drawable drawable) {
        this.drawable = drawable;
    }
}

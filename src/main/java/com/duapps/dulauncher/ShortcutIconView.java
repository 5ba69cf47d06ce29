/*
 * An image view that scales an icon to fit inside its bounds.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.widget.ImageView;

/**
 * An app's icon in a group folder's row (the icon alone, without its title).
 */
public class ShortcutIconView extends ImageView {
    public ShortcutIconView(Context context) {
        super(context);
        // FIT_CENTER keeps the icon's aspect ratio and centres it in the view.
        setScaleType(ScaleType.FIT_CENTER);
    }
}

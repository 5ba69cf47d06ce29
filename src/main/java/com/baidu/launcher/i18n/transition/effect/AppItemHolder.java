package com.baidu.launcher.i18n.transition.effect;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class for ListView and GridView, for optimizing drawing.
 */
final class AppItemHolder {
    /**
     * Icon and label views cached per cell.
     */
    public ImageView icon;
    public TextView label;
}

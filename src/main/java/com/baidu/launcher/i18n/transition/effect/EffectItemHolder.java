package com.baidu.launcher.i18n.transition.effect;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The holder class for adapter view
 */
class EffectItemHolder {
    /**
     * Views cached per grid cell so lookups run once.
     */
    public TextView title;
    public ImageView icon;
    public ImageView check;
}

/*
 * Gives a text view a rounded background that switches between a normal and a pressed color.
 * setBackgroud builds a HotWordDrawable for this view and installs it through the API the running
 * platform offers, and the drawable then recolors itself whenever the view's drawable state
 * changes.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.R;

public class HotWordTextView extends BdCustomTextView {

    public HotWordTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HotWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotWordTextView(Context context) {
        super(context);
    }

    /**
     * Both arguments pass through ColorUtil.getColor inside the drawable; setBackground only
     * exists from Jelly Bean on, so older platforms take setBackgroundDrawable.
     */
    public void setBackgroud(int normalColor, int pressColor) {
        HotWordDrawable d = new HotWordDrawable(this, normalColor, pressColor);
        if (LayoutModeUtil.isJellyBeanOrLater()) {
            super.setBackground(d);
        } else {
            super.setBackgroundDrawable(d);
        }

        return;
    }

    public static class HotWordDrawable extends GradientDrawable {
        /**
         * These resource ids are only defaults; the constructor overwrites both with
         * ColorUtil.getColor results.
         */
        int normalColor = R.color.hu_search_hot_suggestion_item_bg;
        int pressedColor = R.color.hu_search_hot_suggestion_item_bg_press;

        final HotWordTextView owner;

        public HotWordDrawable(HotWordTextView owner, int normal, int press) {
            super();

            this.owner = owner;
            this.normalColor = ColorUtil.getColor(normal);
            this.pressedColor = ColorUtil.getColor(press);

            this.setCornerRadius(ColorUtil
                    .getDimensionPixelSize(R.dimen.hu_search_hot_suggestion_item_radius));
        }

        /**
         * The pressed color applies only when the state holds both enabled and pressed, so a
         * pressed but disabled view keeps the normal color. mutate keeps the color change from
         * reaching other drawables that share this one's constant state.
         */
        @Override
        protected boolean onStateChange(int[] stateSet) {
            boolean pressed = false;
            boolean enabled = false;
            for (int j : stateSet) {
                if (j == android.R.attr.state_enabled) {
                    enabled = true;
                } else if (j == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }
            mutate();
            if (enabled && pressed) {
                setColor(pressedColor);
            } else {
                setColor(normalColor);
            }
            invalidateSelf();
            return super.onStateChange(stateSet);
        }

        /**
         * Returning true makes the view pass state changes to this drawable; without it
         * onStateChange would not be called.
         */
        @Override
        public boolean isStateful() {
            return true;
        }
    }
}

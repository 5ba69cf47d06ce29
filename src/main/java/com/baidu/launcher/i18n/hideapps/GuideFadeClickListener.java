/*
 * On click, fades a HiddenGuideView from opaque to transparent over 200 ms, and
 * RemoveViewOnAnimationEnd, given this listener, handles the end of the fade.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class GuideFadeClickListener implements View.OnClickListener {
    final HiddenGuideView guide;

    GuideFadeClickListener(final HiddenGuideView guideView) {
        guide = guideView;
    }

    @Override
    public void onClick(View v) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new RemoveViewOnAnimationEnd(this));
        // Clearing any running animation first lets a repeated click restart the fade from full
        // opacity.
        guide.clearAnimation();
        guide.startAnimation(animation);
    }
}

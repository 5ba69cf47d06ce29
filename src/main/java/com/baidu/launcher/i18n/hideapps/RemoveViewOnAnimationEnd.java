/*
 * Cleans up once the hide-apps guide's fade-out animation ends. It clears the hint image's layer
 * type and detaches the guide from its parent, if it has one. It then resets the HideAppsManager's
 * listener, active flag and pending item. Any exception during this is printed and swallowed.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.duapps.dulauncher.Launcher;

final class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    private GuideFadeClickListener container;

    RemoveViewOnAnimationEnd(GuideFadeClickListener container)
    {
        this.container = container;
    }

	@Override
	public final void onAnimationEnd(Animation animation) {
		
		try{
			container.guide.hintImage.setLayerType(View.LAYER_TYPE_NONE, null);
			
			ViewGroup parent = (ViewGroup)(container.guide.getParent());
			
			if(parent != null)
			{
				parent.removeView(container.guide);
			}
			
			// Only a guide marked ready notifies the launcher; the manager reset below runs either
			// way.
			if(container.guide.ready)
			{
                                Launcher.getInstance().onHideAppsGuideClosed();
			}
			
			HideAppsManager.getInstance().setListener(null);
			HideAppsManager.getInstance().setActive(false);
			HideAppsManager.getInstance().clearPendingItem(null);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
		
		
	}

}

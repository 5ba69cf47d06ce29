/*
 * Shows one ImageView child per screen, drawing the current screen with a "current" drawable while
 * all other children share a single "other" drawable. Each drawable is first looked up by name
 * through ThemeResources, and the bundled resource is used when that lookup returns null.
 * setScreens rebuilds the children only when the count changes and then marks the current screen,
 * while addScreen and removeScreen change the count by one. The shared "other" drawable is loaded
 * in onFinishInflate or updateIndicators, and it must be loaded before addScreen runs, because
 * addScreen sets it on the new child and calls setDither on it.
 */
package com.duapps.dulauncher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.dulauncher.R;

import com.duapps.dulauncher.DebugConfig;
import unnamed.ThemeResources;

/**
 * A view that indicates the current screen.
 */
public class ScreenIndicator extends LinearLayout {
    /**
     * Index of the child shown as current. After a rebuild it can point past the last child, so
     * setCurrentScreen checks it against the count before touching the old child.
     */
    private int currentScreen=0;
    private LayoutInflater inflater;
    private Drawable otherDrawable=null;

    public ScreenIndicator(Context context) {
        this(context, null);
    }

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Drawable drawable = ThemeResources.getDrawable(getContext(), "screen_indicator_other");
        if (drawable != null) {
            otherDrawable = drawable;
        } else {
            otherDrawable = getContext().getResources().getDrawable(R.drawable.screen_indicator_other);
        }
        setDrawingCacheEnabled(true);
    }

    public void updateIndicators() {
        Drawable drawable = ThemeResources.getDrawable(getContext(), "screen_indicator_other");
        if ( drawable != null) {
            otherDrawable = drawable;
        } else {
            otherDrawable = getContext().getResources().getDrawable(R.drawable.screen_indicator_other);
        }
        // Every non-current child holds this same instance, so this setting applies to all of them
        // at once.
        otherDrawable.setDither(false);

        int N = getChildCount();
        for (int k = 0; k < N; k++) {
            ImageView child = (ImageView) getChildAt(k);
            if(k==currentScreen){
                drawable = ThemeResources.getDrawable(getContext(), "screen_indicator_current");
                if (drawable != null) {
                    child.setImageDrawable(drawable);
                } else {
                    child.setImageResource(R.drawable.screen_indicator_current);
                }
                child.getDrawable().setDither(false);
                // The drawable's level is set to the screen index, here and in setCurrentScreen.
                child.getDrawable().setLevel(k);
            }else{
                child.setImageDrawable(otherDrawable);
            }
        }
    }
    /**
     * Removes every child and inflates count new ones, all showing the "other" drawable.
     * currentScreen is not changed here, so callers follow with setCurrentScreen, as setScreens
     * does.
     */
    private void setScreenCount(int count) {
        this.removeAllViews();
        for(int c=0;c<count;c++){
            addScreen();
        }
    }
    
    public int getCurrentScreen(){
        return currentScreen;
    }
    
    public void setCurrentScreen(int which) {
        int N = getChildCount();
        // An index at or past the child count is ignored, logged only in debug builds, and
        // currentScreen keeps its old value.
        if ( which >= N ) {
            if (DebugConfig.enabled) {
                Log.e("ScreenIndicator", "setCurrentScreen failed. currentScreen=" + which +
                        ",screenCount=" + N);
            }
            return;
        }

        // The old child is reset only if its index still exists. Example: after a rebuild to 3
        // children with currentScreen at 5, this check is skipped, because the fresh children
        // already show the "other" drawable.
        if(currentScreen<N && currentScreen!=which){
            ImageView old = (ImageView) getChildAt(currentScreen);
            old.setImageDrawable(otherDrawable);
        }
        
        ImageView child = (ImageView) getChildAt(which);
        Drawable drawable = ThemeResources.getDrawable(getContext(), "screen_indicator_current");
        if (drawable != null) {
            child.setImageDrawable(drawable);
        } else {
            child.setImageResource(R.drawable.screen_indicator_current);
            
        }
        child.getDrawable().setLevel(which);

        currentScreen = which;
    }

    public void addScreen(){
        ImageView child = (ImageView) inflater.inflate(R.layout.screen_indicator_item, this, false);
        child.setImageDrawable(otherDrawable);
        child.getDrawable().setDither(false);
        addView(child);
    }
    
    public void removeScreen() {
        int N = getChildCount();
        // At least one child is always kept. Example: with 4 children and current 3, the child at
        // index 3 is removed and setCurrentScreen(min(3, 2)) marks index 2.
        if(N>1){
            removeViewAt(N-1);
            setCurrentScreen(Math.min(currentScreen, N-2));
        }
    }

    /**
     * The children are rebuilt only when the count differs, but the current marker is always
     * reapplied.
     */
    public void setScreens(int count, int current){
        if(count!=getChildCount()){
            setScreenCount(count);
        }
        setCurrentScreen(current);
    }
}

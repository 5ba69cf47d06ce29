/*
 * A launcher icon labelled as the wallpaper entry that hands every click to
 * Launcher.onWallpaperIconClicked. It implements ProgressController with a fixed progress code, no
 * animation and empty lifecycle calls. It uses progress values only to recolour its label.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BubbleTextView;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.TouchUtils;

/**
 * the wallpaper icon view, clicking it is passed on to the launcher
 * 
 */
public class WallpaperIconWidget extends BubbleTextView implements View.OnClickListener,
        View.OnLongClickListener, ProgressController {
    /**
     * default constructor
     * @param context
     */
    public WallpaperIconWidget(Context context) {
        this(context, null);
    }
    /**
     * constructor
     * @param context
     * @param attrs
     */
    public WallpaperIconWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public WallpaperIconWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }   

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The top icon comes from a raw resource id and gets the launcher's standard icon bounds
        // and drawable padding.
        Drawable topDrawable = android.support.v4.app.v.i(2130838049);
        TouchUtils.setIconBounds(topDrawable);
        setCompoundDrawables(null, topDrawable, null, null);
        setContentDescription(getContext().getString(R.string.bd_wallpaper));
        LauncherConfig lc = AppSettings.getInstance().getConfigProvider().getConfig();
        setCompoundDrawablePadding(lc.iconDrawablePadding);
        String text = getResources().getString(R.string.bd_wallpaper);
        setText(text);
        setTypeface(AppSettings.getInstance().getTypeface());
        // Only a click listener is registered here.
        setOnClickListener(this);
    }
    
    /**
     * create the view
     * @param context
     * @return
     */
    public static WallpaperIconWidget create(Context context) {
        // Inflated without a parent; the caller must attach the view.
        return (WallpaperIconWidget) LayoutInflater.from(context).inflate(
                R.layout.bd_wallpaper_icon_widget, null);
    }

    @Override
    public boolean onLongClick(View view) {
        // Defers to the view's own long-click handling.
        return performLongClick();
    }

    @Override
    public final int getProgress() {
        // Fixed progress code, distinct from the change widget's 8.
        return 7;
    }

    @Override
    public final boolean isRunning() {
        // The view never animates, so it never reports running.
        return false;
    }

    @Override
    public final void startAnimation() {

    }

    @Override
    public final void stopAnimation() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public void onClick(View view) {
        android.support.v4.app.v.l();
        // Needs a live Launcher instance; the click is passed to it together with this view.
        Launcher launcher = Launcher.getInstance();
        launcher.onWallpaperIconClicked(this);
    }

  
  
    @Override
    public final void setProgress(int progress) {
        int textcolor = 0;
        if (progress == 1) {
            textcolor = android.support.v4.app.v.e(
                    R.color.working_label_color);
        }
        boolean showShadow = false;
        if (progress == 0) {
            textcolor = android.support.v4.app.v.e(
                    R.color.clicking_label_color);
            showShadow = true;
        }
        setTextColor(textcolor);
        setShadowVisible(showShadow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getContext().getResources().getDrawable(
                R.drawable.bd_wallpaper_icon_widget);
        drawable.setBounds(0, 0, 80, 80);
    }
}
